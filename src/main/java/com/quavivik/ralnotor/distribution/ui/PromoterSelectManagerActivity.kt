/*
 * Lets the user choose, for one product and one promoter rank level, between promoting to every
 * promoter of that level and promoting to a hand-picked subset. Launch extras set the level,
 * product and initial mode. The list's group 0 is backed by mPromoterPowerGroupVo, and expanding
 * that group starts a paged load from the distribution proxy. Each pull-up loads the next page.
 * Tapping a child flips its isSelect flag. On "done", the current selections are compared with the
 * ids that arrived already selected. The resulting add and delete id sets, the mode and the net
 * count are returned through setResult, and a BI event is reported.
 */
package com.quavivik.ralnotor.distribution.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.distribution.R
import com.quavivik.ralnotor.distribution.adapter.PromoterSelectAdapter
import com.quavivik.ralnotor.distribution.constant.Constant
import com.quavivik.ralnotor.kotlin.extension.showShortToast
import com.quavivik.ralnotor.model.business.PromoterInfoVo
import com.quavivik.ralnotor.model.business.PromotersPowerGroupVo
import com.quavivik.ralnotor.model.business.PromotersPowerListVo
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.PullToRefreshPinnedHeaderExpandableListView

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView

/**
 * Acts as its own click, expandable-list, pull-to-refresh and pinned-header listener. setView and
 * setData register it on each view.
 */
class PromoterSelectManagerActivity : BaseActivity(), View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupExpandListener,
        PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>, PinnedHeaderExpandableListView.OnHeaderUpdateListener {


    private lateinit var mIvBack: ImageView
    private lateinit var mTvDone: TextView
    private lateinit var mExpandableListView: PullToRefreshPinnedHeaderExpandableListView
    private lateinit var mPromoterSelectAdapter: PromoterSelectAdapter
    private lateinit var mHeadView: View
    private lateinit var mAllPromotersView: View
    private lateinit var mEmptyView: View

    /**
     * Shared with the adapter by reference, so changing it and calling notifyDataSetChanged
     * redraws the list. isChecked true means partial mode. promoterInfoVoList grows page by page,
     * and its size is the next request offset.
     */
    private var mPromoterPowerGroupVo: PromotersPowerGroupVo = PromotersPowerGroupVo()
    /**
     * Baseline of ids the server marked as selected when each page arrived. handlePromoterChoose
     * compares the user's final choices against it.
     */
    private val mPromoterSelectedUserIdList = ArrayList<Int>()
    /**
     * Filled only by handlePromoterChoose. The ordered set keeps load order and ignores repeated
     * ids, and the same holds for the delete set below.
     */
    private val mPromoterAddUserIdSet = LinkedHashSet<Int>()
    private val mPromoterDelUserIdSet = LinkedHashSet<Int>()

    private lateinit var mIvAllPromotersCheck: ImageView
    private lateinit var mTvAllPromotersTips: TextView
    private lateinit var mTvEmptyTips: TextView

    /**
     * -1 stays when the extra is missing. getRank then yields "" and no empty tip is set.
     */
    private var mLevel = -1
    private var mProductId = -1
    private var mProductType = -1
    /**
     * Starts true so the first request is allowed. Each successful response overwrites it with
     * that response's isNextPage.
     */
    private var mHasNextPage = true
    /**
     * Cleared only after a response with a non-null list. Until then, every group expansion issues
     * a fresh request.
     */
    private var mIsFirstRequestData = true

    private var mPromoteAll = false
    private var mPromoteState = -1


    /**
     * setView must run before setData, because setData writes to the lateinit views that setView
     * assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promoter_activity_select)
        setView()
        setData()
    }

    private fun setView() {
        mIvBack = findViewById(R.id.igb_msg_detail_back)
        mIvBack.setOnClickListener(this)

        mTvDone = findViewById(R.id.tv_done)
        mTvDone.setOnClickListener(this)

        mExpandableListView = findViewById(R.id.elv_partial_promoters)
        mHeadView = LayoutInflater.from(this).inflate(R.layout.promoter_activity_select_head, null)
        mExpandableListView.refreshableView.addHeaderView(mHeadView)

        mAllPromotersView = mHeadView.findViewById(R.id.ll_all_promoters)
        mAllPromotersView.setOnClickListener(this)
        mIvAllPromotersCheck = mHeadView.findViewById(R.id.iv_head_select_all)
        mTvAllPromotersTips = mHeadView.findViewById(R.id.all_promoters_tips)


        mEmptyView = findViewById(R.id.promote_view_no_data)
        mTvEmptyTips = findViewById(R.id.promoter_empty_tv_tips)
    }

    private fun setData() {
        // Reads the launch extras written by start. The keys are shared through the companion
        // object.
        mLevel = intent.getIntExtra(PromoterSelectManagerActivity.EXTRA_LEVEL, -1)
        mProductId = intent.getIntExtra(PromoterSelectManagerActivity.EXTRA_PRODUCT_ID, -1)
        mProductType = intent.getIntExtra(PromoterSelectManagerActivity.EXTRA_PRODUCT_TYPE, -1)
        mPromoteAll = intent.getBooleanExtra(PromoterSelectManagerActivity.EXTRA_PROMOTE_TYPE,
                false)
        mPromoteState = intent.getIntExtra(PromoterSelectManagerActivity.EXTRA_PRMOTE_STATE, -1)
        val rankTips = getRank(mLevel)
        mTvAllPromotersTips.text = getString(R.string.promote_all_promoters_tips, rankTips)
        val partialPromotersTips = getString(R.string.promote_partial_promoters_tips,
                getRank(mLevel))

        // A null indicator removes the list's default group arrow. updatePinnedHeader draws its
        // own arrow instead.
        mExpandableListView.refreshableView.setGroupIndicator(null)
        mPromoterSelectAdapter = PromoterSelectAdapter(mPromoterPowerGroupVo, partialPromotersTips, this)
        mExpandableListView.refreshableView.setAdapter(mPromoterSelectAdapter)
        mExpandableListView.refreshableView.setOnChildClickListener(this)
        mExpandableListView.refreshableView.setOnGroupClickListener(this)
        mExpandableListView.refreshableView.setOnGroupExpandListener(this)
        mExpandableListView.refreshableView.setOnHeaderUpdateListener(this)
        mExpandableListView.setOnRefreshListener(this)

        // Pull-to-refresh stays disabled until a response reports another page. The mode then
        // switches to PULL_FROM_END.
        mExpandableListView.setScrollingWhileRefreshingEnabled(true)
        mExpandableListView.mode = PullToRefreshBase.Mode.DISABLED

        // In partial mode this expands group 0. That fires onGroupExpand, which performs the first
        // fetch.
        setPromoteCheckStatus(mPromoteAll)

        // Only the three known ranks set an empty-state tip. Any other level leaves the layout's
        // own text.
        when (mLevel) {
            Constant.RANK_GOLDEN -> {
                mTvEmptyTips.text = getString(R.string.promote_promoter_golden_no_data)
            }
            Constant.RANK_SLIVER -> {
                mTvEmptyTips.text = getString(R.string.promote_promoter_silver_no_data)
            }
            Constant.RANK_CROPPER -> {
                mTvEmptyTips.text = getString(R.string.promote_promoter_cropper_no_data)
            }
        }
    }

    /**
     * In "all" mode, only the header check icon is shown and the group stays collapsed, so nothing
     * is fetched until the user expands it.
     */
    private fun setPromoteCheckStatus(promoteAll:Boolean) {
        if (promoteAll) {
            mIvAllPromotersCheck.setImageResource(R.drawable.promote_icon_select_normal)
        } else {
            mExpandableListView.refreshableView.expandGroup(0)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.igb_msg_detail_back -> {
                finish()
            }
            R.id.tv_done -> {
                saveAndFinish()
                // finish() inside saveAndFinish does not return early, so this report still runs
                // and reads the final isChecked.
                BIReportDistributionCommodityDisClick()
            }
            // Choosing "all" ticks the header icon and collapses group 0. Loaded data and
            // per-promoter flags are kept.
            R.id.ll_all_promoters -> {
                mIvAllPromotersCheck.setImageResource(R.drawable.promote_icon_select_normal)
                collapseGroup()
            }
            else -> {
            }
        }
    }

    /**
     * Toggles the tapped promoter in place on the shared list. Returning false leaves the click
     * unconsumed.
     */
    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        val promoterInfoVo = mPromoterSelectAdapter.getChild(groupPosition, childPosition) as PromoterInfoVo
        promoterInfoVo.isSelect = !promoterInfoVo.isSelect
        mPromoterSelectAdapter.notifyDataSetChanged()
        return false
    }

    /**
     * Returning false leaves the default expand or collapse to run, which may trigger
     * onGroupExpand.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        showOrHideEmptyView(false)
        return false
    }

    /**
     * Expanding switches to partial mode by clearing the "all" icon and setting isChecked. Later
     * expansions reuse the cached list. A null list gives a null isEmpty() through the safe call,
     * which showOrHideEmptyView ignores.
     */
    override fun onGroupExpand(groupPosition: Int) {
        mIvAllPromotersCheck.setImageDrawable(null)
        mPromoterPowerGroupVo.isChecked = true
        if (mIsFirstRequestData) {
            getSellerPromotePower()
        } else {
            val promotersPowerItemArray = mPromoterPowerGroupVo.promoterInfoVoList
            showOrHideEmptyView(promotersPowerItemArray?.isEmpty())
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<PinnedHeaderExpandableListView>?) {

    }

    /**
     * Each pull-up requests the next page. getSellerPromotePower ends the refresh animation when
     * no page remains.
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<PinnedHeaderExpandableListView>?) {
        getSellerPromotePower()
    }

    /**
     * 获取token
     */
    private fun getToken() =
            if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken
            else ""

    /**
     * Requests LIMIT items starting at the current list size. For example, after two pages of 20
     * the offset is 40. ORDER_REVERSE is passed as the order argument.
     */
    private fun getSellerPromotePower() {
        // Without a network, the refresh indicator must still be completed, or the list stays
        // stuck in its refreshing state.
        if (!DeviceUtils.isNetwork(this)) {
            showShortToast(R.string.promote_load_net_error)
            mExpandableListView.onRefreshComplete()
            return
        }

        val token = getToken()
        if (mHasNextPage) {
            val offset = mPromoterPowerGroupVo.promoterInfoVoList.size
            ProxyFactory.getInstance().distributionProxy
                    .getSellerPromotePower(token, LIMIT, offset, mLevel, ORDER_REVERSE, mProductId,
                            mProductType,
                            ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<PromotersPowerListVo> {
                                override fun onSuccess(promotersPowerListVo: PromotersPowerListVo?) {
                                    // Completes the refresh before any early return, so the
                                    // indicator stops even when the body or its list is null.
                                    mExpandableListView.onRefreshComplete()
                                    // A null response or list returns here without clearing
                                    // mIsFirstRequestData, so the next expansion retries.
                                    if (promotersPowerListVo == null) {
                                        return
                                    }
                                    val promotersPowerItemArray = promotersPowerListVo
                                            .promoterInfoVoList ?: return

                                    // Must be updated before handlePromoterPowerResponse, which
                                    // reads it to decide the refresh mode.
                                    mHasNextPage = promotersPowerListVo.isNextPage
                                    handlePromoterPowerResponse(promotersPowerItemArray)
                                    if (mHasNextPage) {
                                        mExpandableListView.mode =
                                                PullToRefreshBase.Mode.PULL_FROM_END
                                    }
                                    showOrHideEmptyView(promotersPowerItemArray.isEmpty())
                                    mIsFirstRequestData = false
                                }

                                // Shows the text mapped from the error code when one exists,
                                // otherwise a generic network message. Paging state is left
                                // unchanged.
                                override fun onFailure(code: Int?, msg: String?) {
                                    mExpandableListView.onRefreshComplete()
                                    val errorDesc = ErrorCodeUtil.getErrorDesc(this@PromoterSelectManagerActivity, code)
                                    if (!TextUtils.isEmpty(errorDesc)) {
                                        showShortToast(errorDesc)
                                    } else {
                                        showShortToast(R.string.promote_network_error_toast)
                                    }
                                }
                            })
                            )
        } else {
            mExpandableListView.onRefreshComplete()
        }
    }

    /**
     * Records server-side selections as the baseline, appends the page to the shared group, and
     * marks the group expanded for the pinned header arrow.
     */
    private fun handlePromoterPowerResponse(promotersPowerItemArray: List<PromoterInfoVo>) {
        for (promoterInfoVo in promotersPowerItemArray) {
            if (promoterInfoVo.isSelect) {
                mPromoterSelectedUserIdList.add(promoterInfoVo.userId)
            }
        }
        mPromoterPowerGroupVo.isExpanded = true
        mPromoterPowerGroupVo.promoterInfoVoList.addAll(promotersPowerItemArray)
        mPromoterSelectAdapter.notifyDataSetChanged()
        if (mHasNextPage) {
            mExpandableListView.mode = PullToRefreshBase.Mode.PULL_FROM_END
        }
    }

    /**
     * Maps a rank constant to its display string. Unknown levels give an empty string, which still
     * fills the tip templates.
     */
    private fun getRank(level: Int): String {
        return when (level) {
            Constant.RANK_GOLDEN -> {
                getString(R.string.promote_golden)
            }
            Constant.RANK_SLIVER -> {
                getString(R.string.promote_sliver)
            }
            Constant.RANK_CROPPER -> {
                getString(R.string.promote_cropper)
            }
            else -> ""
        }
    }

    /**
     * The header is 75dp tall, converted to pixels for the current density.
     */
    override fun getPinnedHeader(): View {
        val headView = LayoutInflater.from(this).inflate(R.layout.promote_list_item_group_promoter_group, null)
        headView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 75f))
        return headView
    }

    /**
     * Only group 0 is drawn. For any other first visible group, the header keeps its previous
     * look.
     */
    override fun updatePinnedHeader(headView: View, firstVisibleGroupPos: Int) {
        if (firstVisibleGroupPos != 0) return

        val promotersPowerGroupVo = mPromoterSelectAdapter.getGroup(firstVisibleGroupPos) as PromotersPowerGroupVo
        val arrow = headView.findViewById<ImageView>(R.id.iv_partial_arrow)
        // A down arrow means expanded and an up arrow means collapsed, following isExpanded, which
        // handlePromoterPowerResponse sets.
        if (promotersPowerGroupVo.isExpanded) {
            arrow.setImageResource(R.drawable.promote_icon_arrow_down)
        } else {
            arrow.setImageResource(R.drawable.promote_icon_arrow_up)
        }
        val groupCheck = headView.findViewById<ImageView>(R.id.iv_promote_group_select_all)
        if (promotersPowerGroupVo.isChecked) {
            groupCheck.setImageResource(R.drawable.promote_icon_select_normal)
        } else {
            groupCheck.setImageDrawable(null)
        }
        headView.findViewById<TextView>(R.id.tv_partial_promoters_tips).text = getString(R.string.promote_partial_promoters_tips,getRank(mLevel))
    }

    /**
     * Compares loaded items with the baseline. For example, if the baseline is {5,7} and 7 and 9
     * are selected at "done", the add set is {9} and the delete set is {5}. Promoters on pages
     * never loaded are not considered.
     */
    private fun handlePromoterChoose() {
        val promoterInfoVoList = mPromoterPowerGroupVo.promoterInfoVoList
        for (promoterInfoVo in promoterInfoVoList) {
            if (promoterInfoVo.isSelect) {
                if (!mPromoterSelectedUserIdList.contains(promoterInfoVo.userId)) {
                    mPromoterAddUserIdSet.add(promoterInfoVo.userId)
                }
            } else {
                if (mPromoterSelectedUserIdList.contains(promoterInfoVo.userId)) {
                    mPromoterDelUserIdSet.add(promoterInfoVo.userId)
                }
            }
        }
    }

    /**
     * A null argument leaves the visibility unchanged. true shows the empty view and false hides
     * it.
     */
    private fun showOrHideEmptyView(isShow: Boolean?) {
        if (isShow == null) return
        if (isShow) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    /**
     * Collapsing group 0 and clearing isChecked marks "all" mode. The empty view is hidden because
     * "all" needs no list.
     */
    private fun collapseGroup() {
        mExpandableListView.refreshableView.collapseGroup(0)
        mPromoterPowerGroupVo.isChecked = false
        mPromoterSelectAdapter.notifyDataSetChanged()
        showOrHideEmptyView(false)
    }


    private fun BIReportDistributionCommodityDisClick() {
        // 2 is reported for partial mode and 1 for "all" mode.
        val choose = if (mPromoterPowerGroupVo.isChecked) 2 else 1
        BIReportHammer.create().buildEvent(this, "Distribution_Commodity_ChooseDistributor")
                .addExtData("dev_type", "android")
                .addExtData("userid",
                        CCAccountSDK.getInstance().userId)
                .addExtData("groupid", mProductId.toString())
                .addExtData("choose", choose.toString())
                .addExtData("state",
                        convertPromoteStatusToBI(mPromoteState).toString())
                .commit()
    }

    /**
     * Turns the promote-state constant into the BI code: will-promote gives 3, promoting gives 1,
     * no-longer-promoting gives 2, and anything else gives -1.
     */
    private fun convertPromoteStatusToBI(promoteStatus: Int): Int {
        return when (promoteStatus) {
            Constant.STATUS_WILL_PROMOTE -> { //待推广
                3
            }
            Constant.STATUS_PROMOTING -> {//推广中
                1
            }
            Constant.STATUS_UN_PROMOTE -> {//不再推广
                2
            }
            else -> -1
        }
    }

    /**
     * The "all" flag is the inverse of isChecked. The partial count is a net change, so 3 adds and
     * 1 delete give 2, and it can be negative.
     */
    private fun saveAndFinish() {
        handlePromoterChoose()
        val intent = Intent()
        val bundle = Bundle()
        bundle.putInt(
                Constant.EXTRA_BUNDLE_PROMOTERS_RANK_LEVEL, mLevel)
        bundle.putBoolean(
                Constant.EXTRA_BUNDLE_PROMOTERS_ALL, !mPromoterPowerGroupVo.isChecked)
        bundle.putInt(
                Constant.EXTRA_BUNDLE_PROMOTERS_PARTIAL_COUNT,
                mPromoterAddUserIdSet.size - mPromoterDelUserIdSet.size)
        bundle.putIntArray(
                Constant.EXTRA_BUNDLE_PROMOTERS_ADD_USER_ID_LIST, mPromoterAddUserIdSet.toIntArray())
        bundle.putIntArray(
                Constant.EXTRA_BUNDLE_PROMOTERS_DELETE_USER_ID_LIST,
                mPromoterDelUserIdSet.toIntArray())
        intent.putExtras(bundle)
        // Returns with Constant.PROMOTER_SELECT_RESULT_CODE. Leaving through the back button calls
        // finish() without setResult, so the caller gets RESULT_CANCELED with no data.
        setResult(Constant.PROMOTER_SELECT_RESULT_CODE, intent)
        finish()
    }

    /**
     * The extra keys are shared by start, which writes them, and setData, which reads them.
     */
    companion object {

        val EXTRA_LEVEL = "extra_level"

        val EXTRA_PRODUCT_ID = "extra_product_id"

        val EXTRA_PRODUCT_TYPE = "extra_product_type"

        val EXTRA_PROMOTE_TYPE = "extra_promote_type"

        val EXTRA_PRMOTE_STATE = "extra_promote_state"

        /**
         * Page size for each getSellerPromotePower request. It is also the step by which the
         * offset grows when a page is full.
         */
        val LIMIT = 20

        val ORDER_REVERSE = 2

        /**
         * 开启
         *
         * @param activity     Activity
         * @param level        等级
         * @param productId    商品id
         * @param productType  商品类型
         * @param promoteType  推广方式
         * @param promoteState 推广状态
         * @param requestCode  requestCode
         */
        fun start(activity: Activity, level: Int, productId: Int, productType: Int,
                  promoteType: Boolean, promoteState: Int, requestCode: Int) {
            // Started for a result. The caller receives the bundle built in saveAndFinish under
            // the given requestCode.
            val starter = Intent(activity, PromoterSelectManagerActivity::class.java)
            starter.putExtra(EXTRA_LEVEL, level)
            starter.putExtra(EXTRA_PRODUCT_ID, productId)
            starter.putExtra(EXTRA_PRODUCT_TYPE, productType)
            starter.putExtra(EXTRA_PROMOTE_TYPE, promoteType)
            starter.putExtra(EXTRA_PRMOTE_STATE, promoteState)
            activity.startActivityForResult(starter, requestCode)
        }
    }

}
