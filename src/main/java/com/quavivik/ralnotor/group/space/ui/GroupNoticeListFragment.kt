/*
 * Shows one group's notices in a pull-to-refresh RecyclerView, loading pages from NoticeApi by an
 * offset that grows by the page size after each successful page and goes back to zero on refresh.
 * Observers registered with GroupZoneUINotify in onCreateView, and removed in onDestroyView,
 * either reload the list or drop a single deleted row. Tapping a row opens a detail or creation
 * screen. The row menu pins or unpins a notice through CCGroupBoardService. When the editor
 * returns with RESULT_OK, the new notice id is kept, a refresh is posted, and once that id shows
 * up in a loaded page the user is offered the chance to pin it.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.uitls.IdentityHelper
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.adapter.NoticeAdapter
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.model.BaseItems
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.LoadingStatusLayout

/**
 * Implements the adapter's click listener, so row and more-button taps arrive here with the row
 * position stored in the clicked view's tag.
 */
class GroupNoticeListFragment : AbstractFragment(), NoticeAdapter.OnRecyclerClickListener {
    private lateinit var mRootView: View
    private lateinit var mLayout: PullRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLoadingStatusLayout: LoadingStatusLayout

    /**
     * Gets mList at construction; every change to mList in this class is followed by a notify call
     * on this adapter.
     */
    var mAdapter: NoticeAdapter? = null
    /**
     * For group managers, the list can begin with a placeholder entry built by getDefinedNotice
     * (mode 1, noticeType 1) that is not one of the server's items.
     */
    private val mList = ArrayList<NoticeVO>()
    private var groupId: Long = 0
    /**
     * Offset sent to getNoticeList. While it equals defaultTime, the next response replaces the
     * list. Otherwise the response is appended. With limit 20 it goes 0, 20, 40 as pages arrive.
     */
    private var start = 0
    private var limit = 20
    /**
     * Value start is reset to; a refresh is recognised by start matching it.
     */
    private var defaultTime = 0
    /**
     * Id of a notice just returned from the editor; 0 means no pin prompt is pending. It is
     * cleared after the next successful response, whether or not the notice was found.
     */
    private var addTopId: Long = 0

    /**
     * Built once per fragment instance, with its base URL read from app config and the token
     * interceptor attached.
     */
    private val noticeApi: NoticeApi = CCRetrofit.createService(NoticeApi::class.java, AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor())

    /**
     * Holds the pin prompt that is showing, so a new prompt can dismiss the old one first.
     */
    private var mDialog: Dialog? = null

    /**
     * 公告刷新监听
     */
    private val noticeRefreshObserver: ConcurrentPublisher.Observer<ZoneNotifyVO> = ConcurrentPublisher.Observer { data -> refreshData() }

    /**
     * 删除公告监听
     */
    private val deleteRefreshObserver: ConcurrentPublisher.Observer<ZoneNotifyVO> = ConcurrentPublisher.Observer { data -> processDeleteNotice(data) }

    /**
     * 删除公告消息
     */
    private fun processDeleteNotice(data: ZoneNotifyVO) {
        val noticeId = data.noticeId
        // Returns -1 when the notice is not in the list, and the range check below then does
        // nothing.
        val index = getTargetPosition(noticeId)
        if (index in 0 until mList.size) {
            // A row the adapter reports as view type 1 is not removed in place; the whole list is
            // reloaded instead.
            if (mAdapter?.getItemViewType(index) == 1) {
                refreshData()
            } else {
                mList.removeAt(index)
                mAdapter?.notifyItemRemoved(index)
                if (mList.isEmpty()) {
                    //list is empty
                    start = defaultTime
                    // Resetting start makes the next load a full refresh rather than a page
                    // append.
                    showEmpty()
                } else if (mList.size > index) {
                    // Rebinds the rows that moved up so their position tags stay correct: with 5
                    // rows and index 2 removed, rows 2 and 3 of the remaining 4 are refreshed.
                    mAdapter?.notifyItemRangeChanged(index, mList.size - index)
                }
            }
        }
    }

    /**
     * 获取目标所在位置
     */
    private fun getTargetPosition(noticeId: Long): Int {
        // Linear scan; if an id appears twice, the first match wins.
        for (i in mList.indices) {
            if (mList[i].noticeId == noticeId) {
                return i
            }
        }
        return -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.cc_group_space_fragment_notice_list, container, false)
        initializeView()
        // Registration here is paired with unregistration in onDestroyView, so the observers only
        // act while the views exist.
        registerNoticeNotify()
        return mRootView
    }

    override fun onStop() {
        super.onStop()
        //如果不是在最上面的Activity
        if (!Foreground.get(activity).isAppTopActivity(this.requireActivity().javaClass.name)) {
            AudioEngineManager.releaseAudioEngine(activity, "onStop" + this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterNoticeNotify()
    }

    private fun registerNoticeNotify() {
        GroupZoneUINotify.getInstance().registerNoticeRefreshNotify(noticeRefreshObserver)
        GroupZoneUINotify.getInstance().registerNoticeDeleteNotify(deleteRefreshObserver)
    }

    private fun unregisterNoticeNotify() {
        GroupZoneUINotify.getInstance().unregisterNoticeRefreshNotify(noticeRefreshObserver)
        GroupZoneUINotify.getInstance().unregisterNoticeDeleteNotify(deleteRefreshObserver)
    }

    private fun initializeView() {
        // Missing extra gives groupId 0, which is then used for the manager check and every
        // request.
        groupId = requireActivity().intent.getLongExtra("groupId", 0)
        mAdapter = NoticeAdapter(requireActivity(), mList, width)
        // The manager flag is read once at view creation and is not updated later.
        mAdapter!!.setGroupManager(IdentityHelper.isGroupManager(groupId))
        mAdapter!!.setOnRecyclerClickListener(this)
        mLoadingStatusLayout = mRootView.findViewById(R.id.notice_status_view_layout)
        mLayout = mRootView.findViewById(R.id.notice_pull_refresh_layout)
        mRecyclerView = mRootView.findViewById(R.id.notice_recycler_view)

        //onRefresh onLoading
        mLayout.setHeaderView(PullToRefreshHeader(requireActivity()))
        mLayout.setRefreshEnable(true)
        mLayout.setHeaderShowGravity(6)

        mLayout.setFooterView(LoadMoreFooter(requireActivity()))
        mLayout.setLoadMoreEnable(true)
        // With auto loading on, reaching the footer calls onLoading and so loadMore.
        mLayout.setAutoLoadingEnable(true)
        mLayout.setFooterShowGravity(6)

        mLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoading() {
                loadMore()
            }
        })

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        //retry
        mLoadingStatusLayout.setOnRetryListener {
            showLoading()
            request()
        }

        showLoading()
        // First load runs with start at defaultTime, so it takes the refresh path.
        request()
    }

    private val width: Int
        get() {
            val wm = requireActivity().windowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            // Screen width minus 56dp: if 56dp converts to 168px, a 1080px screen gives 912.
            return dm.widthPixels - DensityUtil.dip2px(context, 56f)
        }

    override fun onItemClick(view: View) {
        if (isActivityFinished) {
            return
        }
        // Position comes from the view tag; a tag that is not an Int would make this cast throw.
        val position = view.tag as Int
        if (position > -1 && position < mList.size) {
            val vo = mList[position]

            val context: Context = requireActivity()
            val groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
            if (vo.noticeType == 1) {
                // noticeType 1 with mode 1 matches the placeholder entry, so it opens the creation
                // screen and passes this fragment. onActivityResult below handles the editor's
                // request code.
                if (vo.mode == 1) {
                    groupZoneRouter?.gotoCreateNotice(this, context, groupId, 1, 0)
                } else {
                    groupZoneRouter?.gotoGroupNoticeDetailActivity(context, groupId, vo.noticeId, vo.noticeType)
                }
            } else {
                groupZoneRouter?.gotoGroupNoticeDetailActivity(context, groupId, vo.noticeId, vo.noticeType)
            }
            //打点
            BIReportHammer.create().buildEvent(activity, "noticelist_item")
                    .addExtData("groupid", vo.groupId)
                    .addExtData("noticeid", vo.noticeId)
                    .addExtData("type", vo.noticeType)
                    .addExtData("source", "android")
                    .commit()
        }
    }

    override fun onMoreClick(view: View) {
        val position = view.tag as Int
        if (position > -1 && position < mList.size) {
            // The group id passed on is the one read from the activity intent, not the notice's
            // own groupId.
            showMoreDialog(mList[position], groupId)
        }
    }

    /**
     * 更多操作的dialog--置顶，取消置顶
     */
    private fun showMoreDialog(noticeVo: NoticeVO?, groupId: Long) {
        if (noticeVo == null) {
            LogUtils.d("GroupNotice", "noticeVO == null...")
            return
        }
        val list: MutableList<String> = ArrayList()
        val dialogTop = getString(R.string.cc_group_space_top)
        val dialogCancelTop = getString(R.string.cc_group_space_cancel_top)
        // The first menu entry is pin or unpin depending on isInBoard; the second is a cancel
        // entry.
        list.add(if (noticeVo.isInBoard) dialogCancelTop else dialogTop)
        val dialogCancel = getString(R.string.cc_group_space_cancel)
        list.add(dialogCancel)

        val builder = BottomItemDialog.Builder()
        builder.setContext(activity)
                .setItems(list.toTypedArray())
                .setLineHeight(8)
                .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener { position ->
                    val selectedText = list[position]
                    // Entries are matched by their text; the cancel entry matches neither branch
                    // and just closes the menu.
                    if (selectedText == dialogTop) {
                        //置顶
                        topArticle(noticeVo, groupId)
                    } else if (selectedText == dialogCancelTop) {
                        //取消置顶
                        cancelTopArticle(noticeVo, groupId)
                    }
                }
        val dialog = builder.build()
        dialog.show()
    }

    /**
     * 置顶公告
     */
    private fun topArticle(noticeVo: NoticeVO, groupId: Long) {
        if (isActivityFinished) {
            return
        }
        BridgeServiceManager.getInstance().getService(CCGroupBoardService::class.java)
                .addToBoardList(requireActivity(), 2, groupId, noticeVo.noticeId.toString(), noticeVo.noticeTitle) { success ->
                    if (success) {
                        // The flag is only changed after the board service reports success, then
                        // all rows are redrawn.
                        noticeVo.isInBoard = true
                        mAdapter?.notifyDataSetChanged()
                    }
                }
    }

    /**
     * 取消置顶公告
     */
    private fun cancelTopArticle(noticeVo: NoticeVO, groupId: Long) {
        if (isActivityFinished) {
            return
        }
        BridgeServiceManager.getInstance().getService(CCGroupBoardService::class.java)
                .deleteBoard(requireActivity(), 2, groupId, noticeVo.noticeId.toString(), noticeVo.noticeTitle) { success ->
                    if (success) {
                        // Mirrors topArticle: the flag is cleared only on success, followed by a
                        // full redraw.
                        noticeVo.isInBoard = false
                        mAdapter?.notifyDataSetChanged()
                    }
                }
    }

    fun refreshData() {
        // Resets paging and turns load-more back on, which an earlier last page or empty list may
        // have turned off.
        start = defaultTime
        loadMoreEnable(true)
        refreshEnable(true)
        request()
    }

    fun loadMore() {
        // Asks for the page at the current start, which the last successful response already moved
        // forward.
        request()
    }

    /**
     * Builds an entry with only group, mode and type set; other fields, including noticeId, keep
     * NoticeVO's defaults.
     */
    private fun getDefinedNotice(groupId: Long, mode: Int, noticeType: Int): NoticeVO {
        val vo = NoticeVO()
        vo.groupId = groupId
        vo.mode = mode
        vo.noticeType = noticeType
        return vo
    }

    private fun request() {
        // The subscription is tied to the activity through bind. Responses that arrive after the
        // activity is finishing are ignored in both the success and the failure path.
        noticeApi.getNoticeList(groupId, limit, start)
                .transform()
                .subscribe({ data ->
                    if (isActivityFinished) {
                        return@subscribe
                    }
                    // Throws if the success callback gets a null body.
                    processRequestSuccess(data!!)
                    // The pin prompt is only offered when the notice created in the editor is
                    // among the rows just loaded.
                    if (addTopId > 0) {
                        val position = getTargetPosition(addTopId)
                        if (position < mList.size && position >= 0) {
                            showAddTopDialog(mList[position])
                        }
                        addTopId = 0
                    }
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        processRequestFailure()
                    }
                }).bind(activity)
    }

    private fun processRequestFailure() {
        // A failed refresh shows the error page. A failed page append keeps the current rows and
        // only stops the footer.
        if (start == defaultTime) {
            showError()
            finishRefresh(false)
        } else {
            finishLoadMore(false)
        }
    }

    private fun processRequestSuccess(data: BaseItems<NoticeVO>) {
        val list = data.items
        if (start == defaultTime) {
            //刷新
            finishRefresh(true)
            mList.clear()
            if (list == null || list.isEmpty()) {
                // With no notices, a manager sees only the placeholder with load-more off. start
                // does not advance, so the next pull is still a refresh.
                if (IdentityHelper.isGroupManager(groupId)) {
                    showContent()
                    mList.add(getDefinedNotice(groupId, 1, 1))
                    mAdapter?.notifyDataSetChanged()
                    loadMoreEnable(false)
                } else {
                    showEmpty()
                }
            } else {
                //列表不空
                if (IdentityHelper.isGroupManager(groupId) && list[0].noticeType == 2) {
                    //*不是公告与预览放在顶部
                    mList.add(0, getDefinedNotice(groupId, 1, 1))
                }
                showContent()
                mList.addAll(list)
                mAdapter?.notifyDataSetChanged()
                if (!data.nextPage) {
                    loadMoreEnable(false)
                }
                //列表开启，增加start
                start += limit
            }
        } else {
            //加载更多
            finishLoadMore(true)
            showContent()
            val preSize = mList.size
            mList.addAll(list)
            // Only the appended range is announced, starting at the old size, so rows already
            // shown are not rebound.
            mAdapter?.notifyItemRangeInserted(preSize, list.size)
            if (!data.nextPage) {
                loadMoreEnable(false)
            }
            //列表开启，增加start
            start += limit
        }
    }

    private fun showLoading() {
        mLoadingStatusLayout.showLoading()
    }

    private fun showContent() {
        mLoadingStatusLayout.showContent()
    }

    private fun showEmpty() {
        // Sets the empty text before the empty state is shown.
        onEmpty()
        mLoadingStatusLayout.showEmpty()
    }

    private fun showError() {
        mLoadingStatusLayout.showError()
    }

    private fun finishRefresh(result: Boolean) {
        mLayout.refreshComplete(result)
    }

    private fun finishLoadMore(result: Boolean) {
        mLayout.loadMoreComplete(result)
    }

    private fun refreshEnable(enable: Boolean) {
        mLayout.setRefreshEnable(enable)
    }

    private fun loadMoreEnable(enable: Boolean) {
        mLayout.setLoadMoreEnable(enable)
    }

    private fun onError(result: Int) {
    }

    private fun onEmpty() {
        if (isActivityFinished) {
            return
        }
        mLoadingStatusLayout.setEmptyText(R.id.text_assignment_empty, applicationContext.getString(R.string.cc_group_space_notice_empty))
    }

    private fun showAddTopDialog(noticeVo: NoticeVO) {
        if (isActivityFinished) {
            return
        }
        // Any prompt still showing is dismissed first, so at most one pin prompt is held in
        // mDialog.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog = null
        }
        val builder = CCAlertDialog.Builder()
                .setCancelText(getString(R.string.cc_group_space_cancel))
                .setSureText(getString(R.string.cc_group_space_notice_add_top))
                .setSureTextColor(R.color.cc_richtext_business_base_app_color)
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    override fun onPositive(dialog: DialogInterface) {
                        //添加到置顶
                        topArticle(noticeVo)
                        dialog.dismiss()
                        mDialog = null
                    }

                    override fun onNegative(dialog: DialogInterface) {
                        dialog.dismiss()
                        mDialog = null
                    }
                })
                .setMessage(getString(R.string.cc_group_space_notice_add_top_tip))
                .setTitle(getString(R.string.cc_group_space_notice_publish_success))
                .setTitleTextSize(DensityUtil.sp2px(activity, 20f).toFloat())
        mDialog = builder.create(activity)
        mDialog?.show()
    }

    /**
     * Pins with the fragment's groupId and, on success, only sets the flag. No notify call
     * follows, so the row redraws on its next bind.
     */
    private fun topArticle(noticeVo: NoticeVO) {
        if (isActivityFinished) {
            return
        }
        BridgeServiceManager.getInstance().getService(CCGroupBoardService::class.java)
                .addToBoardList(requireActivity(), 2, groupId, noticeVo.noticeId.toString(), noticeVo.noticeTitle) { success ->
                    if (success) {
                        noticeVo.isInBoard = true
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the editor's request code with RESULT_OK is handled; any other result leaves state
        // unchanged.
        if (requestCode == CCGroupRichTextEditorRouterConstants.KEY_INTENT_NOTIFY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Stays empty when no result intent came back, and that value is then passed to the
            // cache cleanup below.
            var uniqueId = ""
            if (data != null) {
                uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA_UNIQUE_ID) ?: ""
                val resultRichTextContent = data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA) as RichTextEditorIntentBackResult
                // Stores the created notice's id so the next successful response can offer to pin
                // it.
                addTopId = resultRichTextContent.content.id
            }
            val vo = ZoneNotifyVO()
            vo.type = 13
            // Posts a notice refresh through GroupZoneUINotify rather than calling refreshData
            // directly.
            GroupZoneUINotify.getInstance().notifyNoticeRefresh(vo)
            // Clears the editor caches kept under the returned unique id.
            RichTextEditorMemory.cleanEditorCachesBy(uniqueId)
        }
    }
}
