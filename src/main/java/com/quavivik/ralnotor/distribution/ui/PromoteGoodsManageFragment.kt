/*
 * Shows a paged list of promoted goods for the promote type given to newInstance, loading LIMIT
 * items per request through the distribution proxy. onViewCreated binds the views, attaches the
 * adapter over mPromotersListVo and requests the first page. When the list comes to rest on its
 * last row, the scroll listener appends a placeholder row and, after LOAD_TIME_DELAY, requests the
 * next page from the current item count. Each change to mPromotersListVo is followed by a matching
 * adapter notification, and isLoading and mNextPage gate further page requests. A
 * UIPublisherNotify event clears the list and reloads from the first page, and item clicks open a
 * detail page or fetch share info for a share popup.
 */
package com.quavivik.ralnotor.distribution.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil
import com.quavivik.ralnotor.distribution.R
import com.quavivik.ralnotor.distribution.adapter.OnItemClickListener
import com.quavivik.ralnotor.distribution.adapter.PromoteGoodsManageAdapter
import com.quavivik.ralnotor.distribution.constant.Constant
import com.quavivik.ralnotor.distribution.notify.UIPublisherNotify
import com.quavivik.ralnotor.distribution.router.DistributionInnerRouter
import com.quavivik.ralnotor.distribution.widget.CustomLinearLayoutManager
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.kotlin.extension.showShortToast
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.model.business.PromotersItemVo
import com.quavivik.ralnotor.model.business.PromotersListVo
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.ShareReportListener
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.common.util.ToastUtils
import com.quavivik.framework.app.RunTimeManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 分销商品管理列表
 */
class PromoteGoodsManageFragment : AbstractFragment() {

    /**
     * Rows handed to the adapter: the loaded goods, followed while a page loads by a placeholder
     * tagged 3, or, once no next page remains, by an end row tagged 2.
     */
    private var mPromotersListVo = ArrayList<PromotersItemVo>()
    /**
     * Service with a token interceptor; only getShareInfo uses it.
     */
    private val promoteApi: PromoteApi = com.quavivik.ralnotor.http.CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var mPromoteGoodsManageAdapter : PromoteGoodsManageAdapter
    /**
     * Sent with every list request and used by setEmptyView to pick the empty text.
     */
    private var mPromoteType: Int = 0
    private lateinit var mLoadingView: View
    private lateinit var mIvLoading: ImageView
    private lateinit var mEmptyView: View
    private lateinit var mEmptyViewTvTips: TextView
    private lateinit var mEmptyViewBtn: Button
    /**
     * Copied from each successful response's isNextPage; false stops scroll-triggered loading.
     */
    private var mNextPage = true
    private var isLoading = false

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The cast requires the layout manager set in setView to be a LinearLayoutManager.
            val lm = recyclerView.layoutManager as LinearLayoutManager

            // This count includes a trailing end row, but that row exists only when mNextPage is
            // already false, so it never triggers a load.
            val totalItemCount = mPromotersListVo.size

            //如果正在加载，不再加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastCompletelyVisibleItemPosition() == totalItemCount - 1 && !isLoading && mNextPage) {
                // Set before the delayed request so that repeated idle events cannot append a
                // second placeholder. It is cleared when the load-more ends, with or without
                // items.
                isLoading = true
                // Placeholder row. With 20 goods it goes in at index 20, making 21 rows, and the
                // request start (size - 1 = 20) leaves it out.
                val endVo = PromotersItemVo()
                endVo.setTag(3)
                mPromotersListVo.add(totalItemCount, endVo)
                mPromoteGoodsManageAdapter.notifyItemInserted(totalItemCount)
                mRecyclerView.scrollToPosition(totalItemCount)
                // The single signal is held for 500 ms, and it is observed on the main thread so
                // that onLoadMore can touch the list and views.
                buildLoadObservable().delay(LOAD_TIME_DELAY, TimeUnit.MILLISECONDS)
                    .subscribeOn(HJExecutorManager.executeScheduler()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(object : Observer<Int> {
                        var disposable: Disposable? = null
                        override fun onSubscribe(d: Disposable) {
                            disposable = d
                        }

                        // The source emits once and never completes, so disposing after the first
                        // value ends the subscription.
                        override fun onNext(integer: Int) {
                            onLoadMore()
                            if (null != disposable) {
                                disposable!!.dispose()
                            }
                        }

                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Emits the value 1 and never completes; the value itself is ignored and only acts as a
     * trigger.
     */
    private fun buildLoadObservable(): Observable<Int> {
        return Observable.create { e -> e.onNext(1) }
    }

    /**
     * Full reset: shows the loading view, empties the list, clears both paging flags, puts back
     * the loading drawable and restarts its animation, then requests page one from start 0.
     */
    var observer: ConcurrentPublisher.Observer<Unit> = ConcurrentPublisher.Observer {
        mLoadingView.visibility = View.VISIBLE
        mPromotersListVo.clear()
        mPromoteGoodsManageAdapter.notifyDataSetChanged()
        isLoading = false
        mNextPage = true
        mIvLoading.setImageResource(R.drawable.cc_loading_white_anim)
        startLoadingAnim(true)
        getPromoteGoodsList(false)
    }

    /**
     * Called from onViewCreated and paired with unRegisterObserver in onDestroy, using the same
     * observer instance.
     */
    private fun registerObserver() {
        UIPublisherNotify.subscribe(observer)
    }

    private fun unRegisterObserver() {
        UIPublisherNotify.unsubscribe(observer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.promote_frag_promoter_goods_list,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no arguments were given, the type falls back to 0.
        mPromoteType = arguments?.getInt(EXTRA_PROMOTE_TYPE) ?: 0
        setView()
        setData()
        registerObserver()
    }

    /**
     * Must run before setData and the first request, because every lateinit view field is assigned
     * here from the fragment's root view.
     */
    private fun setView() {
        val linearLayoutManager = CustomLinearLayoutManager(activity)
        mRecyclerView = view?.findViewById<View>(R.id.rv_goods) as RecyclerView
        mRecyclerView.layoutManager = linearLayoutManager
        mLoadingView = view?.findViewById<View>(R.id.goods_loading_view) as View
        mLoadingView.visibility = View.VISIBLE
        mIvLoading = mLoadingView.findViewById(R.id.iv_loading)
        startLoadingAnim(true)
        mEmptyView = view?.findViewById<View>(R.id.goods_empty_view) as View
        mEmptyView.visibility = View.GONE
        mEmptyViewTvTips = mEmptyView.findViewById(R.id.tv_empty_tips)
        mEmptyViewBtn = mEmptyView.findViewById(R.id.btn_empty_promote_look_how_create)
        // The empty view shows this button only for the not-promoting type (see setEmptyView).
        mEmptyViewBtn.setOnClickListener {
            DistributionInnerRouter.gotoCreateProduct(activity)
        }
    }

    /**
     * When the image has no drawable, the safe calls skip starting or stopping.
     */
    private fun startLoadingAnim(isStart: Boolean) {
        val frameAnimation = mIvLoading.drawable as AnimationDrawable?
        if (isStart) {
            frameAnimation?.start()
        } else {
            frameAnimation?.stop()
        }
    }

    private fun setData() {
        // Requires the fragment to be attached, because context is force-unwrapped.
        mPromoteGoodsManageAdapter = PromoteGoodsManageAdapter(mPromotersListVo, context!!)
        mPromoteGoodsManageAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onDetailClick(itemVo: PromotersItemVo, isEdit: Boolean) {
                if (isActivityFinished()){
                    return
                }
                // Started for a result with this request code, so onActivityResult can write the
                // edited item back into the list.
                PromoteGoodsDetailActivity.start(this@PromoteGoodsManageFragment,itemVo,isEdit, Constant.PROMOTE_DETAIL_REQUEST_CODE)
            }

            override fun onShareClick(itemVo: PromotersItemVo) {
                if (isActivityFinished()){
                    return
                }
                // The share model is built only after share info for this product arrives and is
                // non-null.
                getShareInfo(itemVo.productId.toLong()) {
                    var shareModel = CCShareModel().apply {
                        this.shareTitle = itemVo.productName
                        this.description = it.content
                        // The link is the configured web base URL, then "m/group/", then the
                        // product id.
                        this.link = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/group/" + itemVo.productId
                        this.imageUrl = itemVo.productAvatar
                    }
                    // A missing detail is passed on as an empty reward text.
                    showSharePop(activity!!, itemVo.productId, shareModel, it.detail ?: "")
                }
            }

        })
        // Without an item animator, the range notifications below take effect without animation.
        mRecyclerView.itemAnimator = null
        mRecyclerView.adapter = mPromoteGoodsManageAdapter
        mRecyclerView.addOnScrollListener(mOnScrollListener)
        getPromoteGoodsList(false)
    }

    /**
     * Attaches reporting parameters (title, id and a UI tag) to the share listener, then builds
     * the popup with the model and the reward text as its extra.
     */
    internal fun showSharePop(activity: Activity, dialogId: Int, shareModel: CCShareModel, reward: String) {
        val reportListener = ShareReportListener(RunTimeManager.instance().applicationContext)
        val reportParams = hashMapOf<String, Any>()

        reportParams["groupname"] = shareModel.shareTitle
        reportParams["groupnumber"] = dialogId
        reportParams["UI"] = "groupdialogue"
        reportListener.setExtraBiParams(reportParams)

        SharePopWindow.Builder().setActivity(activity)
            .setShareTitle(RunTimeManager.instance().applicationContext.getString(R.string.cc_core_share_to_platform))
            .setShareModel(shareModel).setExtra(reward).setReportListener(reportListener).build()
            .apply {
                // create is called before show on the built popup.
                this.create()
                this.show()
            }
    }

    /**
     * Requests share info for a group content id. A non-null response goes to onSuccess; a null
     * response or an error shows a failure toast. Both paths do nothing once the activity is
     * finishing.
     */
    private fun getShareInfo(dialogId: Long, onSuccess: (PromoteShareInfoVo) -> Unit) {
        val reqMap = hashMapOf<String, Any>()
        reqMap["contentType"] = PromoteContentType.GROUP.value
        reqMap["contentId"] = dialogId
        reqMap["appType"] = "appand"
        reqMap["urlParam"] = "&ui=groupdialogue&terminal=android"
        promoteApi.getPromoteShareInfo(
            reqMap
        ).transform().subscribe({
            if (isActivityFinished()){
                return@subscribe
            }
            if (it != null) {
                onSuccess(it)
            } else {
                ToastUtils.show(activity, resources.getString(R.string.cc_core_share_info_failure))
            }
        }, {
            if (isActivityFinished()){
                return@subscribe
            }
            ToastUtils.show(activity, resources.getString(R.string.cc_core_share_info_failure))
        }).bind(activity)
    }

    /**
     * Detaches the scroll listener and the publisher observer before the fragment is destroyed, so
     * neither can start another load afterwards.
     */
    override fun onDestroy() {
        mRecyclerView.removeOnScrollListener(mOnScrollListener)
        unRegisterObserver()
        super.onDestroy()
    }

    /**
     * A registered user sends the account access token; any other user gets an empty string.
     */
    private fun getToken() : String {
        return if (CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountDataManager.getInstance().accessToken
        } else ""
    }

    fun onLoadMore() {
        getPromoteGoodsList(true)
    }

    private fun getPromoteGoodsList(isLoadMore: Boolean) {
        // Without a network connection only a toast is shown. The loading view stays as it is,
        // and a load-more's placeholder is removed.
        if (!DeviceUtils.isNetwork(activity)) {
            activity?.showShortToast(getString(R.string.promote_load_net_error))
            if (isLoadMore) {
                removeLoadingRow()
            }
            return
        }
        val token = getToken()
        // A load-more skips the trailing placeholder row. For example, 40 goods plus the
        // placeholder make 41 rows, so start is 40.
        val start = if (isLoadMore) mPromotersListVo.size - 1 else 0
        ProxyFactory.getInstance().distributionProxy.getPromotersList(token,LIMIT,start,mPromoteType,ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<PromotersListVo>{
            override fun onSuccess(result: PromotersListVo?) {
                // A null or finishing activity drops the result without touching the views.
                if (activity?.isFinishing != false){
                    return
                }
                // A null result also returns early, so the loading view stays visible.
                result?: return
                mLoadingView.visibility = View.GONE
                startLoadingAnim(false)
                // Stored before the branches below, so even an empty page can end scroll loading.
                mNextPage = result.isNextPage
                // An empty page shows the empty view only on a first load (start 0). An empty
                // load-more only removes the placeholder row.
                if ((result.items?.size ?: 0) > 0){
                    if (mEmptyView.visibility == View.VISIBLE){
                        mEmptyView.visibility = View.GONE
                    }
                    this@PromoteGoodsManageFragment.notifyGoodsLoad(start,result.isNextPage,isLoadMore,result.items)
                } else if (isLoadMore) {
                    removeLoadingRow()
                } else if (start == 0) {
                    mEmptyView.visibility = View.VISIBLE
                    setEmptyView(mPromoteType)
                }

            }

            // Hides the loader and removes any load-more placeholder. The toast uses the
            // description for the error code when one exists, otherwise a generic network message.
            override fun onFailure(errorCode: Int?, errMsg: String?) {
                if (activity?.isFinishing != false){
                    return
                }
                mLoadingView.visibility = View.GONE
                startLoadingAnim(false)
                if (isLoadMore) {
                    removeLoadingRow()
                }
                val tips = ErrorCodeUtil.getErrorDesc(activity,errorCode)
                if (!TextUtils.isEmpty(tips)) {
                    activity?.showShortToast(tips)
                } else {
                    activity?.showShortToast(R.string.promote_network_error_toast)
                }
            }

        }))
    }

    /**
     * Clears isLoading even when the list is empty. It then removes the last row, which callers
     * expect to be the load-more placeholder.
     */
    private fun removeLoadingRow() {
        isLoading = false
        if (mPromotersListVo.isEmpty()) return
        val removeIndex = mPromotersListVo.size - 1
        mPromotersListVo.removeAt(removeIndex)
        mPromoteGoodsManageAdapter.notifyItemRemoved(removeIndex)
    }

    /**
     * Acts only on the detail request code together with the detail result code, an item of type
     * PromotersItemVo and the update flag (default -1). Matching rows are replaced in place and
     * redrawn one at a time.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constant.PROMOTE_DETAIL_REQUEST_CODE && resultCode == Constant.PROMOTE_DETAIL_RESULT_CODE){
            val promoter: PromotersItemVo = data?.getSerializableExtra(Constant.EXTRA_BUNDLE_PROMOTERS_DETAIL_INFO) as? PromotersItemVo ?: return
            val updateTypeFlag = data.getIntExtra(Constant.EXTRA_BUNDLE_PROMOTERS_UPDATE,-1)
            if (updateTypeFlag == Constant.EXTRA_BUNDLE_PROMOTERS_UPDATE_VALUE){
                val position = findPromotePosition(promoter)
                if (position != -1){
                    mPromotersListVo[position] = promoter
                    mPromoteGoodsManageAdapter.notifyItemRangeChanged(position,1)
                }
            }
        }
    }

    /**
     * Linear scan by productId that keeps the last match, or -1 when none matches. With ids [5, 7,
     * 5] and a target of 5, it returns 2.
     */
    private fun findPromotePosition(promoter: PromotersItemVo) : Int {
        var position = -1
        mPromotersListVo.forEachIndexed { index, obj ->
            if (obj.productId == promoter.productId) {
                position = index
            }
        }
        return position
    }

    /**
     * Merges a non-empty page into the list. For a load-more from start 20 with 20 rows plus the
     * placeholder: the placeholder at index 20 is removed, the 20 new goods are appended, and 20
     * rows are reported inserted at 20. If this was the last page with 5 goods, an end row is
     * added as well and 6 rows are reported inserted.
     */
    private fun notifyGoodsLoad(start: Int, isNextPage: Boolean, isLoadMore: Boolean, promotersItemVo: List<PromotersItemVo>) {
        var added : Int = 0
        if (isLoadMore) {
            isLoading = false
            added = promotersItemVo.size
            val removeIndex = (mPromotersListVo.size - 1)
            mPromotersListVo.removeAt(removeIndex)
            mPromoteGoodsManageAdapter.notifyItemRangeRemoved(removeIndex,1)
            mPromotersListVo.addAll(promotersItemVo)
            if (!isNextPage) {
                val endVo = PromotersItemVo()
                endVo.setTag(2)
                mPromotersListVo.add(endVo)
                mPromoteGoodsManageAdapter.notifyItemRangeInserted(start,added + 1)
            } else {
                mPromoteGoodsManageAdapter.notifyItemRangeInserted(start, added)
            }
        } else {
            // A first load replaces everything. Start is 0 here, so the inserted range covers the
            // whole new list, including any end row.
            val oldSize = mPromotersListVo.size
            mPromotersListVo.clear()
            mPromoteGoodsManageAdapter.notifyItemRangeRemoved(0, oldSize)
            mPromotersListVo.addAll(promotersItemVo)
            if (!isNextPage) {
                val endVo = PromotersItemVo()
                endVo.setTag(2)
                mPromotersListVo.add(endVo)
                mPromoteGoodsManageAdapter.notifyItemRangeInserted(start,mPromotersListVo.size)
            } else {
                mPromoteGoodsManageAdapter.notifyItemRangeInserted(start,mPromotersListVo.size)
            }
        }

    }

    /**
     * Promote types other than these two constants leave the empty texts and the button as they
     * were.
     */
    private fun setEmptyView(promoteType: Int) {
        if (promoteType == Constant.PROMOTE_STATUS_YES) {
            mEmptyViewTvTips.text = (resources.getString(R.string.promote_goods_pomoting_empty))
            mEmptyViewBtn.visibility = View.GONE
        } else if (promoteType == Constant.PROMOTE_STATUS_NO) {
            mEmptyViewTvTips.text = resources.getString(R.string.promote_goods_empty)
            mEmptyViewBtn.visibility = View.VISIBLE
        }
    }

    /**
     * LIMIT is the page size sent with each request, and LOAD_TIME_DELAY is the wait in
     * milliseconds before a load-more request.
     */
    companion object{
        val EXTRA_PROMOTE_TYPE = "extra_promote_type"
        val LIMIT = 20
        val LOAD_TIME_DELAY = 500L

        /**
         * Stores the promote type in the arguments, where onViewCreated reads it back.
         */
        fun newInstance(promoteType: Int) : PromoteGoodsManageFragment{
            return PromoteGoodsManageFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_PROMOTE_TYPE, promoteType)
                }
            }
        }
    }

}
