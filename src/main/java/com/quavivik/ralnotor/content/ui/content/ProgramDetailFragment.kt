/*
 * Shows one program's detail page as a single RecyclerView whose rows are rebuilt from each
 * ProgramDetailVo that the activity-scoped ProgramViewModel publishes. onCreateView wires the
 * views, registers the view-model and global observers, then asks the view model to load.
 * openFlowObserver receives the detail, series, recommendation and promotion results and patches
 * rows in mProgramItemVos in place, finding them through the position fields that buildPositions
 * fills. Menu and summary events open child-fragment panels (series list, intro, collect folder,
 * chat) over the list, and each panel hides the view model's bottom view while it is shown.
 * resetView clears rows, positions, panels and ids so the same instance can load another program,
 * and onDestroyView removes every observer that onCreateView registered.
 */
package com.quavivik.ralnotor.content.ui.content

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.api.series.model.SeriesAllVideoVo
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.`object`.GroupStatBaseInfo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.collect.CollectSuccessPopupWindow
import com.quavivik.ralnotor.content.ui.collect.ContentCollectFragment
import com.quavivik.ralnotor.content.ui.content.adapter.ProgramAdapter
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramBannerItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramDetailItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramIntroItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramMenuItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramNoMoreItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramRecommendItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramSeriesItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramTagItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramTeacherItemVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramFeedbackInfoVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo
import com.quavivik.ralnotor.content.ui.content.util.joinChargeGroup
import com.quavivik.ralnotor.content.ui.content.util.joinGroup
import com.quavivik.ralnotor.content.ui.content.view.ProgramAnchorView
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramPageState
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramViewModel
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.ProgramObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.event.ProgramDetailViewEvent
import com.quavivik.ralnotor.content.ui.content.viewmodel.event.ProgramMenuClickEvent
import com.quavivik.ralnotor.content.ui.content.viewmodel.event.ProgramOpenFlowEvent
import com.quavivik.ralnotor.content.ui.content.viewmodel.observer.ProgramDetailViewObserver
import com.quavivik.ralnotor.content.ui.content.viewmodel.observer.ProgramMenuClickObserver
import com.quavivik.ralnotor.content.ui.content.viewmodel.observer.ProgramOpenFlowObserver
import com.quavivik.ralnotor.content.ui.content.vo.ProgramAnchorVo
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView
import com.quavivik.ralnotor.danmu.ui.DanmuChatMsgFragment
import com.quavivik.ralnotor.feedback.FeedbackDialogFragment
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.ShareReportListener
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.recyclerview.layoutmanager.TopLayoutManager
import com.quavivik.common.util.DisplayUtils

import java.util.Observable
import java.util.Observer

/**
 * @description: 节目详情页
 */
class ProgramDetailFragment : AbstractFragment(), Observer {

    /**
     * Root layout of the page: the collect-success popup anchors to it, Glide scopes the cover
     * request to it, and its bottom padding follows the banner state.
     */
    lateinit var mContentRoot: RelativeLayout

    private lateinit var mContentRecyclerView: RecyclerView

    private lateinit var mTopLayoutManager: TopLayoutManager

    lateinit var mAdapter: ProgramAdapter

    lateinit var mViewModel: ProgramViewModel

    /**
     * Each of these four containers hosts one child-fragment panel and stays GONE until that panel
     * opens; the close paths hide it again 300 ms after the fragment is removed or hidden.
     */
    private lateinit var mContentChatMsgContainer: View

    private lateinit var mContentProgrammeContainer: View

    private lateinit var mContentIntroContainer: View

    private lateinit var mContentCollectContainer: View

    /**
     * Only one collect-success popup is kept; a new successful collect dismisses a showing one
     * before creating its replacement.
     */
    private var mCollectSuccessPopupWindow: CollectSuccessPopupWindow? = null

    private lateinit var mContentExceptionView: ContentExceptionView //各种异常情况的页面

    private lateinit var mProgramAnchorView: ProgramAnchorView //悬浮View

    var mVideoId: Long = 0L  //节目ID

    var mSeriesId: Long = 0L //节目所属系列ID

    private var mGroupId: Long = 0L  //节目所属群组ID

    /**
     * Last detail received in onDetail; null before the first one and after resetView, and
     * onRecommend returns at once while it is null.
     */
    private var mDetailVo: ProgramDetailVo? = null

    /**
     * When true the menu row is never built, so every menu updater below returns early.
     */
    private var mIsFromLiving = false

    private var mIsFromGroupContentList = false

    /**
     * Last download state passed to updateDownloadStatus, stored even when no menu row exists yet.
     */
    private var mCacheState: Int = 0

    /**
     * Play count pushed by updatePlayCount; while it is above 0 it overrides the server count when
     * the detail row is rebuilt and is copied into the series list when that arrives. resetView
     * sets it back to 0.
     */
    private var playCount: Int = 0

    /**
     * Colour that updateIntroBg copies into the intro row.
     */
    var mBgColor: Int = 0

    /**
     * -1 unless a square item id is passed in; it is forwarded unchanged to the menu row.
     */
    private var mSquareItemId = -1L

    companion object {
        /**
         * Packs the five values under the bundle keys that onCreate reads back; a key that differs
         * on either side makes onCreate fall back to its default.
         */
        fun newInstance(
            videoId: Long,
            seriesId: Long,
            isFromLiving: Boolean,
            isFromGroupContentList: Boolean,
            squareItemId: Long
        ): ProgramDetailFragment {
            val fragment = ProgramDetailFragment()
            val bundle = Bundle()
            bundle.putLong("content_id", videoId)
            bundle.putLong("series_id", seriesId)
            bundle.putBoolean("from_living", isFromLiving)
            bundle.putBoolean("from_group_content_list", isFromGroupContentList)
            bundle.putLong("square_item_id", squareItemId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * RecyclerView的数据列表
     */
    var mProgramItemVos: MutableList<ProgramBaseItemVo> = mutableListOf()

    /**
     * All six row indices are written by buildPositions and reset to 0 by cleanPositions. Because
     * the detail row is always at index 0, the other updaters read 0 as no such row, and they also
     * check the row type before casting.
     */
    private var mDetailPosition = 0  //节目信息在列表的位置

    var mSeriesPosition = 0//节目系列信息在列表的位置

    /**
     * Points at the tag row, which always sits directly before the loading footer.
     */
    private var mRecommendTagPosition = 0//节目推荐标签在列表的位置

    var mTeacherPosition = 0//教师信息在列表的位置

    private var mMenuPosition = 0 //菜单在列表的位置

    private var mIntroPosition = 0 //简介在列表的位置

    /**
     * Looked up once per fragment instance and may be null, in which case onDetail skips all
     * chat-entrance handling.
     */
    private val ccDanmuService: CCDanmuService? =
        BridgeServiceManager.getInstance().getService(CCDanmuService::class.java)

    /**
     * 监听详情数据模块
     */
    private val openFlowObserver =
        ProgramOpenFlowObserver<ProgramObserverData<*>>(object :
            ProgramOpenFlowEvent {
            // Rebuilds the whole page for a new detail: it first decides the chat entrance and may
            // open the chat panel, then replaces all rows, then sets up the anchor tabs from the
            // fresh positions and starts the cover load.
            override fun onDetail(detailVo: ProgramDetailVo) {
                mDetailVo = detailVo

                val anchorVo = ProgramAnchorVo()
                anchorVo.isFromLiving = mIsFromLiving
                anchorVo.isInLive = detailVo.isInLive
                anchorVo.isShowSeries = detailVo.isShowSeries
                anchorVo.isShowRecommend = detailVo.showRecommend

                ccDanmuService?.let {
                    // Chat info and the entrance flag are read for this video id. The panel opens
                    // by itself only when the entrance is shown, info exists, the fragment has an
                    // activity, the requested orientation is neither 8 nor 0, and no mobile-data
                    // tip is due.
                    it.onlyTeacher(false)
                    val chatMsgInfo = it.getChatMsgInfo(detailVo.videoId)
                    val showEntrance = it.showEntrance(detailVo.videoId)
                    anchorVo.isShowMsgEntrance = showEntrance
                    if (showEntrance && chatMsgInfo != null && activity != null) {
                        // A tip is due when the status manager asks for one and the device is not
                        // on Wi-Fi; then the chat panel waits for the user to open it.
                        val needTip = GroupStatusManager.getInstance()
                            .isNeed4GTip() && !DeviceUtils.isWIFINet(activity)
                        if (!isLandScape(activity!!.requestedOrientation) && !needTip) {
                            openChatMsg(chatMsgInfo)
                        }
                    }
                }

                // The list object itself is kept, since initView handed it to ProgramAdapter; rows
                // are replaced in place, and buildRecyclerViewData also refreshes the position
                // fields as a side effect.
                mProgramItemVos.clear()
                mProgramItemVos.addAll(buildRecyclerViewData(detailVo))
                mAdapter.notifyDataSetChanged()

                // The tabs take the rows' positions that the build above has just set.
                anchorVo.seriesPosition = mSeriesPosition
                anchorVo.recommendPosition = mRecommendTagPosition
                mProgramAnchorView.visibility = View.VISIBLE
                mProgramAnchorView.setupAnchorView(anchorVo, mContentRecyclerView)

                // The cover bitmap is delivered to DetailCoverTarget, which is given this
                // fragment; Glide.with(mContentRoot) scopes the request to that view's host.
                Glide.with(mContentRoot).asBitmap().load(detailVo.coverUrl)
                    .into(DetailCoverTarget(this@ProgramDetailFragment))
            }

            // Fills the series row that buildSeriesData left without name, cover or items. Nothing
            // happens when there is no series row, since position 0 belongs to the detail row and
            // the type is checked too.
            override fun onSeriesInfo(seriesVo: SeriesAllVideoVo) {
                if (mSeriesPosition > 0 && mSeriesPosition < mProgramItemVos.size) {
                    if (mProgramItemVos[mSeriesPosition] is ProgramSeriesItemVo) {
                        (mProgramItemVos[mSeriesPosition] as ProgramSeriesItemVo).let {
                            it.seriesName = seriesVo.seriesName
                            it.seriesCoverUrl = seriesVo.seriesCoverUrl
                            // Permission follows the held detail's banner flag, and is false when
                            // no detail is held.
                            it.hasSeriesPermission = mDetailVo?.isShowBanner ?: false
                            it.items = seriesVo.items

                            //同步播放次数到系列目录
                            if (playCount > 0 && !it.items.isNullOrEmpty()) {
                                for (item in it.items!!) {
                                    if (item.isVideo() && item.videoInfo != null && mVideoId == item.videoInfo!!.videoId) {
                                        item.videoInfo?.playCount = playCount
                                        break
                                    }
                                }
                            }
                        }
                        mAdapter.notifyItemChanged(mSeriesPosition, true)
                    }
                }
            }

            // Appends recommendations after the tag row and settles the loading footer. Example
            // with rows detail, menu, teacher, intro, series, tag, footer (size 7): on failure the
            // footer at 6 turns to RETRY; on success with 3 items the footer is taken out, rows 6
            // to 8 are added with index 0 to 2, and either a banner with index 3 or the footer as
            // NO_MORE is appended at 9.
            override fun onRecommend(
                isSuccess: Boolean,
                recommendListVo: ProgramRecommendListVo
            ) {
                if (mDetailVo == null) {
                    return
                }

                //失败，显示错误状态
                var noMoreItemVo: ProgramNoMoreItemVo? = null
                // The footer is recognised only when it is the last row; buildRecommendData adds
                // it only when the detail has showRecommend.
                if (mProgramItemVos.size > 0 && mProgramItemVos[mProgramItemVos.size - 1] is ProgramNoMoreItemVo) {
                    noMoreItemVo = mProgramItemVos[mProgramItemVos.size - 1] as ProgramNoMoreItemVo
                }
                if (!isSuccess && noMoreItemVo != null) {
                    noMoreItemVo.loadStatus = LoadMoreFooterView.LoadStatus.RETRY
                    mAdapter.notifyItemChanged(mProgramItemVos.size - 1, true)
                    return
                }


                val recommendList = recommendListVo.items
                val showBanner = recommendListVo.showBanner
                // Read before the footer is removed, so it is the footer's old index and
                // lastPosition - 1 is the tag row.
                val lastPosition = mProgramItemVos.size - 1

                //移除加载状态
                noMoreItemVo?.let {
                    mProgramItemVos.remove(it)
                }

                if (!recommendList.isNullOrEmpty()) {
                    for ((index, recommendVo) in recommendList.withIndex()) {

                        // Each recommendation row gets the current detail's shared fields plus its
                        // position in the server list.
                        val baseItemVo: ProgramBaseItemVo =
                            bindProgramBaseInfo(
                                mDetailVo!!,
                                ProgramRecommendItemVo(recommendVo).apply {
                                    this.index = index
                                })
                        mProgramItemVos.add(baseItemVo)
                    }

                    //添加推荐广告位
                    if (showBanner) {
                        val bannerVo: ProgramBaseItemVo =
                            bindProgramBaseInfo(
                                mDetailVo!!,
                                ProgramBannerItemVo().apply {
                                    // The banner's index continues after the last recommendation,
                                    // e.g. 3 after three items.
                                    setIndex(recommendList.size)
                                })
                        mProgramItemVos.add(bannerVo)
                    } else {  //添加推荐加载状态
                        noMoreItemVo?.let {
                            it.loadStatus = LoadMoreFooterView.LoadStatus.NO_MORE
                            mProgramItemVos.add(it)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Empty result with a banner: the banner takes the footer's old index, so only
                    // that single row is refreshed.
                    if (showBanner) {
                        val bannerVo: ProgramBaseItemVo =
                            bindProgramBaseInfo(
                                mDetailVo!!,
                                ProgramBannerItemVo().apply {
                                    setIndex(0)
                                })
                        mProgramItemVos.add(bannerVo)
                        //有广告位，只刷新自己的位置
                        mAdapter.notifyItemRangeChanged(lastPosition, 2 - 1)
                    } else {
                        //没有推荐数据也没有广告位，删除推荐标签
                        mProgramItemVos.removeAt(lastPosition - 1)
                        // The footer was already taken out above and this drops the tag at
                        // lastPosition - 1 as well, so in the seven-row example rows 5 and 6
                        // disappear and five remain; the recommend tab, id 970, is then hidden in
                        // the anchor view.
                        mAdapter.notifyItemRangeRemoved(lastPosition - 1, 2)
                        mProgramAnchorView.changeTabVisibility(
                            970,
                            false
                        )   //这里需要通知父层，推荐列表为空，不再展示Tab列表
                    }
                }


            }


            // Group info changes nothing on this page.
            override fun onGroupInfo(groupVo: GroupStatBaseInfo) {
            }

            // The promote permission goes only to the menu row, and is ignored when opened from
            // living or when no menu row exists.
            override fun onPromoteInfo(promoteInfoVo: PromoteInfoVo) {
                updateMenuHasPromotePower(promoteInfoVo.hasPromotePower())
            }
        })

    /**
     * 注册数据监听
     */
    private fun registerListeners() {
        // openFlowObserver is registered with observeForever, so it keeps receiving after the
        // fragment stops and has to be removed explicitly in unregisterListeners; the observers
        // added by the observe* methods below are bound to this fragment's lifecycle.
        mViewModel.programObserver.observeForever(openFlowObserver)
        observeMenuClick()
        observeProgramDetail()
        observePageState()
        observeRecommendState()
        observeOperateTip()
        // Four global java.util.Observable sources notify update(); each addObserver here has a
        // matching deleteObserver in unregisterListeners.
        ProxyFactory.getInstance().uiNotifyProxy.programmeSubscribeObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.userFollowRelationObserver.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.ocsDownloadStatusChangeObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.myCacheListItemChangeObservable.addObserver(this)
    }

    /**
     * 取消注册数据监听
     */
    private fun unregisterListeners() {
        // Mirrors registerListeners; removeObservers(this) drops every observer this fragment owns
        // on that LiveData, which covers the wrapper observers created in the observe* methods.
        mViewModel.programObserver.removeObserver(openFlowObserver)
        mViewModel.menuClickObserver.removeObservers(this)
        mViewModel.pageStateObserver.removeObservers(this)
        mViewModel.programRecommendStateObserver.removeObservers(this)
        mViewModel.detailObserver.removeObservers(this)
        mViewModel.operateTipObserver.removeObservers(this)
        ProxyFactory.getInstance().uiNotifyProxy.programmeSubscribeObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.userFollowRelationObserver.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.ocsDownloadStatusChangeObservable
            .deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.myCacheListItemChangeObservable
            .deleteObserver(this)
    }

    /**
     * Notifications that arrive while the fragment is detached or the activity is finishing are
     * dropped; the rest are wrapped together with this fragment in UpdateObservableAction and
     * handed to Tool.runOnMain.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (!isAdded) return
        if (isActivityFinished) return
        Tool.runOnMain(UpdateObservableAction(o, arg, this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: both ids 0, both flags false, square item id -1.
        val bundle = arguments
        bundle?.let {
            mVideoId = it.getLong("content_id", 0L)
            mSeriesId = it.getLong("series_id", 0L)
            mIsFromLiving = it.getBoolean("from_living", false)
            mIsFromGroupContentList = it.getBoolean("from_group_content_list", false)
            mSquareItemId = it.getLong("square_item_id", -1L)
        }

        activity?.let {
            // The view model comes from the activity's provider, so it is shared with the activity
            // and any other fragment there that asks for the same class; every later method
            // assumes this assignment happened.
            mViewModel = ViewModelProviders.of(it)[ProgramViewModel::class.java]
        }
        LogUtils.d("ProgramViewModel", "INIT :: ${mViewModel.hashCode()}")
    }

    /**
     * Maps each page state to a ContentExceptionView status code and shows the exception view for
     * any state other than success. Two states share code 10, and only for that code is the
     * no-permission reason from the state's detail set before the status.
     */
    private fun observePageState() {
        mViewModel.pageStateObserver.observe(
            this,
            androidx.lifecycle.Observer { detailViewData ->

                detailViewData?.let { data ->
                    // ContentExceptionView 的状态码
                    val pageStatus = when (data.pageState) {
                        ProgramPageState.STATUS_NORMAL_NO_PERMISSION -> 0
                        ProgramPageState.STATUS_SERVER_NO_PERMISSION -> 10
                        ProgramPageState.STATUS_NOT_EXIST -> 2
                        ProgramPageState.STATUS_DELETED -> 1
                        ProgramPageState.STATUS_LOADING_FAILED_REFRESH -> 4
                        ProgramPageState.STATUS_SERVER_REDIRECT_ERROR -> 10
                        else -> 9
                    }
                    // Success would map to 9 in the when above, but that code is never applied
                    // because success hides the view instead.
                    if (data.pageState != ProgramPageState.STATUS_SUCCESS) {   //异常
                        mContentExceptionView.visibility = View.VISIBLE
                        mContentExceptionView.setIsFromeContentActivity()
                        if (pageStatus == 10) {
                            mContentExceptionView.setNoPermissionReason(data.detailVo?.noPermissionReason)
                        }
                        mContentExceptionView.setStatus(pageStatus)

                    } else {  //正常
                        mContentExceptionView.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * Only a true value acts: the footer, when it is the last row, goes back to LOADING and that
     * row alone is refreshed.
     */
    private fun observeRecommendState() {
        mViewModel.programRecommendStateObserver.observe(
            this,
            androidx.lifecycle.Observer {
                if (it == true) {
                    if (mProgramItemVos.size > 0 && mProgramItemVos[mProgramItemVos.size - 1] is ProgramNoMoreItemVo) {
                        (mProgramItemVos[mProgramItemVos.size - 1] as ProgramNoMoreItemVo)
                            .loadStatus = LoadMoreFooterView.LoadStatus.LOADING
                        mAdapter.notifyItemChanged(mProgramItemVos.size - 1, true)
                    }
                }
            }
        )
    }

    /**
     * Any emission, whatever its value, turns the menu row's operate tip on; nothing in this class
     * turns it off again.
     */
    private fun observeOperateTip() {
        mViewModel.operateTipObserver.observe(
            this,
            androidx.lifecycle.Observer {
                if (mMenuPosition > 0 && mMenuPosition < mProgramItemVos.size && mProgramItemVos[mMenuPosition] is ProgramMenuItemVo) {
                    (mProgramItemVos[mMenuPosition] as ProgramMenuItemVo).showOperateTip = true
                    mAdapter.notifyItemChanged(mMenuPosition)
                }
            }
        )
    }

    /**
     * Results of menu actions arrive as events from the view model; each handler shows a popup,
     * panel or toast depending on success and on whether the server sent an error message.
     */
    private fun observeMenuClick() {
        mViewModel.menuClickObserver.observe(
            this,
            ProgramMenuClickObserver(
                object : ProgramMenuClickEvent {
                    override fun onShareClick(
                        isSuccess: Boolean,
                        errorMsg: String?,
                        shareInfo: SharePopWindow.Builder
                    ) {
                        // On success the builder gets the current activity and a report listener
                        // before the popup is built and shown; a finishing activity stops this.
                        if (isSuccess) {
                            if (isActivityFinished) return
                            shareInfo.setActivity(requireActivity())
                                .setReportListener(ShareReportListener(applicationContext))
                                .build().let {
                                    it!!.create()
                                    it.show()
                                }
                        } else {
                            // Server error text is shown when present; otherwise a generic share
                            // failure string.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showShortToast(applicationContext, errorMsg)
                            } else {
                                ToastUtils.showShortToast(
                                    applicationContext, R.string
                                        .cc_core_share_info_failure
                                )
                            }
                        }
                    }

                    // cancelCollect reopens the collect panel instead of counting; a successful
                    // collect shows the success popup and raises the local count, and failures
                    // show a toast.
                    override fun onCollectClick(
                        isSuccess: Boolean,
                        errorMsg: String?, cancelCollect: Boolean, detailVo: ProgramDetailVo
                    ) {
                        if (this@ProgramDetailFragment.activity == null || isActivityFinished) return
                        LogUtils.w("ProgramViewModel", "onCollectClick -->  需要提示更改")
                        if (cancelCollect) {
                            openCollect(detailVo.videoId, detailVo)
                        } else {
                            if (isSuccess) { //收藏成功
                                // Only a popup that is still showing is dismissed and nulled here;
                                // a new one is created either way.
                                mCollectSuccessPopupWindow?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                        mCollectSuccessPopupWindow = null
                                    }
                                }
                                mCollectSuccessPopupWindow =
                                    CollectSuccessPopupWindow(requireActivity())
                                // Tapping modify in the popup reports the folder-change event,
                                // then opens the collect panel for the same video.
                                mCollectSuccessPopupWindow?.modifyCollectFolderCallback = {
                                    biForModifyCollectFolder(
                                        detailVo.videoId,
                                        detailVo.groupId
                                    )
                                    openCollect(detailVo.videoId, detailVo)
                                }
                                mCollectSuccessPopupWindow?.showAtLocation(
                                    mContentRoot, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                                    0, DisplayUtils.dp2px(32f)
                                )

                                // false means add: the count rises only when the row is not
                                // already collected.
                                updateCollectState(false)
                            } else if (!TextUtils.isEmpty(errorMsg)) {    //收藏失败
                                ToastUtils.showShortToast(applicationContext, errorMsg)
                            } else {
                                ToastUtils.showShortToast(
                                    applicationContext, R.string
                                        .cc_pubres_network_error_tip
                                )
                            }
                        }
                    }

                    // Liked state and count come from the detail carried by the event, so the menu
                    // row mirrors whatever the view model holds.
                    override fun onLikeClick(
                        isSuccess: Boolean,
                        errorMsg: String?,
                        detailVo: ProgramDetailVo
                    ) {
                        if (isSuccess) {
                            updateMenuLikeStatus(detailVo.isLiked, detailVo.likeCount)
                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showShortToast(applicationContext, errorMsg)
                            } else {
                                ToastUtils.showShortToast(
                                    applicationContext, R.string
                                        .cc_pubres_network_retry_tip
                                )
                            }
                        }
                    }

                    // Opens the feedback dialog prefilled with any earlier feedback content and
                    // tags, then tells the view model the dialog is showing; its dismiss callback
                    // reports it closed.
                    override fun onFeedbackClick(detailVo: ProgramDetailVo) {
                        if (isActivityFinished) return
                        FeedbackDialogFragment.newInstance(
                            detailVo.videoId,
                            detailVo.groupId,
                            false,
                            detailVo.feedbackInfo?.haveFeedback() ?: false,
                            detailVo.feedbackInfo?.content,
                            detailVo.feedbackInfo?.tags
                        )
                            .apply {
                                mFeedbackSuccessCallback = FeedbackSubmitAction(this@ProgramDetailFragment, detailVo)

                                mFeedbackDismissCallback = {
                                    mViewModel.updateFeedbackDialogStatus(false)
                                }

                            }
                            .let {
                                // The dialog is added through the activity's fragment manager, not
                                // this fragment's child manager, so none of the reset methods here
                                // remove it.
                                requireActivity().supportFragmentManager
                                    .beginTransaction().add(it, "feedbackDialogFragment")
                                    .commitAllowingStateLoss()
                                mViewModel.updateFeedbackDialogStatus(true)

                            }
                    }
                }
            )
        )
    }

    /**
     * Removes the chat fragment completely and hides its container without animation, so the next
     * openChatMsg has to create a new one.
     */
    private fun resetChatMsg() {
        mContentChatMsgContainer.visibility = View.GONE
        childFragmentManager
            .findFragmentByTag("DanmuChatMsgFragment")?.let {
                childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
    }

    /**
     * Shows the chat panel and hides the bottom view. An existing chat fragment is shown again;
     * otherwise the danmu service builds one for mVideoId, which is added under the same tag.
     */
    private fun openChatMsg(chatMsgInfoModel: DanmuChatMsgInfoModel) {
        if (isActivityFinished) return
        mContentChatMsgContainer.visibility = View.VISIBLE
        mViewModel.updateBottomViewStatus(false)
        childFragmentManager
            .findFragmentByTag("DanmuChatMsgFragment")?.let {
                childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.bottom_in, 0)
                    .show(it)
                    .commitAllowingStateLoss()
            } ?: run {
            val chatMsgFragment =
                ccDanmuService?.getDanmuFragment(chatMsgInfoModel, mVideoId) as DanmuChatMsgFragment
            // Closing only hides the fragment, so a later open reuses it; the container and the
            // bottom view are restored 300 ms later, after the bottom_out animation has begun.
            chatMsgFragment.setOnCloseContentChatMsgListener {
                childFragmentManager
                    .findFragmentByTag("DanmuChatMsgFragment")
                    ?.let {
                        childFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(
                                0, R.anim.bottom_out
                            )
                            .hide(it)
                            .commitAllowingStateLoss()
                    }
                Handler().postDelayed({
                    mContentChatMsgContainer.visibility = View.GONE
                    mViewModel.updateBottomViewStatus(true)
                }, 300)
            }
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.bottom_in, 0
                )
                .add(mContentChatMsgContainer.id, chatMsgFragment, "DanmuChatMsgFragment")
                .commitAllowingStateLoss()
        }
    }


    /**
     * Summary clicks open the intro panel and series clicks open the series list; a detail without
     * series info passes 0 as the series id.
     */
    private fun observeProgramDetail() {
        mViewModel.detailObserver.observe(
            this,
            ProgramDetailViewObserver(
                object : ProgramDetailViewEvent {
                    override fun onContentSummaryClick(detailVo: ProgramDetailVo) {
                        LogUtils.w("ProgramViewModel", "onContentSummaryClick --> ")
                        openSummary(detailVo)
                    }

                    override fun onOpenProgramme(detailVo: ProgramDetailVo) {
                        LogUtils.w("ProgramViewModel", "onOpenProgramme --> ")
                        openProgramme(detailVo.seriesInfo?.seriesId ?: 0, detailVo)
                    }
                }
            )
        )
    }


    /**
     * Replaces any existing collect fragment with a new one for videoId and adds it on the back
     * stack; completion updates the menu's collect count before the panel closes.
     */
    internal fun openCollect(videoId: Long, detailVo: ProgramDetailVo) {
        if (isActivityFinished) return
        mContentCollectContainer.visibility = View.VISIBLE
        mViewModel.updateBottomViewStatus(false)
        childFragmentManager
            .findFragmentByTag("ContentCollectFragment")
            ?.let {
                childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        ContentCollectFragment.newInstance(
            videoId,
            detailVo.seriesInfo?.seriesId ?: 0,
            1, detailVo.groupId
        )
            .let {
                it.setOnCloseCollectListener(object :
                    ContentCollectFragment.OnCloseCollectListener {
                    override fun onCompleteCollect(isCancel: Boolean) {
                        LogUtils.w("ProgramViewModel", "onCompleteCollect --> ")
                        // isCancel true lowers the count; false raises it only when the row is not
                        // yet collected.
                        updateCollectState(isCancel)
                        onCloseCollect()
                    }

                    override fun onCloseCollect() {
                        childFragmentManager.findFragmentByTag("ContentCollectFragment")?.let {
                            childFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(0, R.anim.bottom_out)
                                .remove(it)
                                .commitAllowingStateLoss()
                        }
                        // The delay lets the remove transaction's exit animation run before the
                        // container collapses and the bottom view returns.
                        Handler().postDelayed({
                            mContentCollectContainer.visibility = View.GONE
                            mViewModel.updateBottomViewStatus(true)
                        }, 300)
                    }
                })
                childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.bottom_in, 0)
                    .add(mContentCollectContainer.id, it, "ContentCollectFragment")
                    .addToBackStack(null)
                    .commitAllowingStateLoss()

            }
    }

    /**
     * Adjusts the menu row's collect count and status locally. Example: count 5 and not collected
     * becomes 6 with status 1; a second add keeps 6; needCancel then gives 5 with status 0.
     */
    private fun updateCollectState(needCancel: Boolean) {
        if (mMenuPosition > 0 && mMenuPosition < mProgramItemVos.size && mProgramItemVos[mMenuPosition] is ProgramMenuItemVo) {
            (mProgramItemVos[mMenuPosition] as ProgramMenuItemVo).collectInfoVo?.let {
                if (needCancel) {
                    it.collectCount = it.collectCount - 1
                    it.collectStatus = 0
                } else if (!it.isCollected()) {
                    it.collectCount = it.collectCount + 1
                    it.collectStatus = 1
                }
            }
            mAdapter.notifyItemChanged(mMenuPosition, true)
        }
    }

    /**
     * Closes the collect panel at once, with no animation or delay, and only when its container is
     * showing; resetView calls it together with the other reset methods.
     */
    private fun resetCollect() {
        if (mContentCollectContainer.visibility == View.VISIBLE) {
            mContentCollectContainer.visibility = View.GONE
            childFragmentManager
                .findFragmentByTag("ContentCollectFragment")
                ?.let {
                    childFragmentManager
                        .beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
                }
        }
    }


    /**
     * Opens the series list panel for seriesId, replacing any existing one, with the same show and
     * close-after-300-ms handling as openCollect.
     */
    private fun openProgramme(seriesId: Long, detailVo: ProgramDetailVo) {
        if (isActivityFinished) return
        mContentProgrammeContainer.visibility = View.VISIBLE
        mViewModel.updateBottomViewStatus(false)
        childFragmentManager.findFragmentByTag("ProgramSeriesFragment")?.let {
            childFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
        val programmeFragment = ProgramSeriesFragment.newInstance(detailVo, seriesId)
        programmeFragment.setCloseSeriesClickListener {
            childFragmentManager.findFragmentByTag("ProgramSeriesFragment")?.let {
                childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(0, R.anim.bottom_out)
                    .remove(it)
                    .commitAllowingStateLoss()
            }
            Handler().postDelayed({
                mContentProgrammeContainer.visibility = View.GONE
                mViewModel.updateBottomViewStatus(true)
            }, 300)
        }
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.bottom_in, 0)
            .add(mContentProgrammeContainer.id, programmeFragment, "ProgramSeriesFragment")
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Same immediate close as resetCollect, for the series list panel.
     */
    private fun resetProgramme() {
        if (mContentProgrammeContainer.visibility == View.VISIBLE) {
            mContentProgrammeContainer.visibility = View.GONE
            childFragmentManager.findFragmentByTag("ProgramSeriesFragment")?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Opens the intro panel with the detail's intro text, replacing any existing intro fragment.
     */
    private fun openSummary(detailVo: ProgramDetailVo) {
        if (isActivityFinished) return
        mContentIntroContainer.visibility = View.VISIBLE
        mViewModel.updateBottomViewStatus(false)
        childFragmentManager.findFragmentByTag("ContentIntroFragment")?.let {
            childFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
        val introFragment = ContentIntroFragment.newInstance(detailVo.intro)
        introFragment.setOnCloseContentIntroListener {
            childFragmentManager.findFragmentByTag("ContentIntroFragment")?.let {
                childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(0, R.anim.bottom_out)
                    .remove(it)
                    .commitAllowingStateLoss()
            }
            Handler().postDelayed({
                mContentIntroContainer.visibility = View.GONE
                mViewModel.updateBottomViewStatus(true)
            }, 300)
        }
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.bottom_in, 0)
            .add(mContentIntroContainer.id, introFragment, "ContentIntroFragment")
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Same immediate close as resetCollect, for the intro panel.
     */
    private fun resetSummary() {
        if (mContentIntroContainer.visibility == View.VISIBLE) {
            mContentIntroContainer.visibility = View.GONE
            childFragmentManager.findFragmentByTag("ContentIntroFragment")?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
    }


    /**
     * 构建RecycleView展示数据列表
     */
    private fun buildRecyclerViewData(detailVo: ProgramDetailVo): List<ProgramBaseItemVo> {
        // Row order is fixed: detail, menu, teacher, intro, series, then the recommend tag and
        // footer. Optional rows are simply left out, so later indices shift and must be recomputed
        // by buildPositions.
        val itemList = mutableListOf<ProgramBaseItemVo>()

        itemList.addAll(buildDetailData(detailVo))
        itemList.addAll(buildMenuData(detailVo))

        itemList.addAll(buildTeacherData(detailVo))

        itemList.addAll(buildIntroData(detailVo))

        itemList.addAll(buildSeriesData(detailVo))

        itemList.addAll(buildRecommendData(detailVo))

        // Positions are computed on the new list before it is returned, so they already match once
        // onDetail copies its rows into mProgramItemVos.
        buildPositions(itemList)

        return itemList
    }

    /**
     * Records the index of each known row type. For the footer it stores its own index minus one,
     * because buildRecommendData always puts the tag directly before it. Types that are absent
     * keep their previous value; only cleanPositions resets them.
     */
    private fun buildPositions(itemList: MutableList<ProgramBaseItemVo>) {
        itemList.forEach { vo ->
            when (vo) {
                is ProgramNoMoreItemVo -> {
                    mRecommendTagPosition = itemList.indexOf(vo) - 1
                }
                is ProgramSeriesItemVo -> {
                    mSeriesPosition = itemList.indexOf(vo)
                }
                is ProgramTeacherItemVo -> {
                    mTeacherPosition = itemList.indexOf(vo)
                }
                is ProgramDetailItemVo -> {
                    mDetailPosition = itemList.indexOf(vo)
                }
                is ProgramMenuItemVo -> {
                    mMenuPosition = itemList.indexOf(vo)
                }
                is ProgramIntroItemVo -> {
                    mIntroPosition = itemList.indexOf(vo)
                }
            }
        }
    }

    /**
     * 0 is the detail row's index, which the menu, series, intro and recommend updaters read as no
     * row.
     */
    private fun cleanPositions() {
        mDetailPosition = 0 //节目信息在列表的位置

        mSeriesPosition = 0//节目系列信息在列表的位置

        mTeacherPosition = 0//教师信息在列表的位置

        mRecommendTagPosition = 0//节目推荐标签在列表的位置

        mMenuPosition = 0 //菜单在列表的位置

        mIntroPosition = 0
    }


    /**
     * 构造节目详情数据
     */
    private fun buildDetailData(detailVo: ProgramDetailVo): MutableList<ProgramBaseItemVo> {
        // The detail row gets the schedule, rating, task, trial and review fields from the detail
        // on top of the shared fields.
        val detailItem = bindProgramBaseInfo(
            detailVo, ProgramDetailItemVo()
                .apply {
                    exerciseId = detailVo.exerciseId
                    exerciseName = detailVo.exerciseName
                    forecastEndDate = detailVo.forecastEndDate
                    forecastStartDate = detailVo.forecastStartDate
                    liveNum = detailVo.liveNum
                    liveStartDate = detailVo.liveStartDate
                    reserveCount = detailVo.reserveCount
                    ratingCount = detailVo.ratingCount
                    starAvg = detailVo.starAvg
                    taskInfo = detailVo.taskInfo
                    isTrial = detailVo.isTrial()
                    // The locally pushed count wins when it is above 0, e.g. 12 from
                    // updatePlayCount beats a server value of 10; with 0 the server count is used.
                    playCount =
                        if (this@ProgramDetailFragment.playCount > 0) {
                            this@ProgramDetailFragment.playCount
                        } else {
                            detailVo.playCount
                        }
                    reviewStatus = detailVo.reviewStatus
                    blockStatus = detailVo.blockStatus
                }
        )

        val detailData = mutableListOf<ProgramBaseItemVo>()
        detailData.add(detailItem)
        return detailData
    }


    private fun buildSeriesData(detailVo: ProgramDetailVo): MutableList<ProgramBaseItemVo> {
        val seriesData = mutableListOf<ProgramBaseItemVo>()
        // Only a present series with an id above 0 gets a row; its name, cover and items are
        // filled in later by onSeriesInfo.
        detailVo.seriesInfo?.let {
            if (it.seriesId > 0) {
                val seriesItem = bindProgramBaseInfo(
                    detailVo, ProgramSeriesItemVo().apply {
                        subscribeCount = it.subscribeCount
                        isSubscribe = it.hasSubscribe
                        seriesVideoCount = it.videoCount
                    }
                )

                seriesData.add(seriesItem)
            }
        }
        return seriesData
    }


    /**
     * Always yields exactly one teacher row, whether or not the detail carries a user card.
     */
    private fun buildTeacherData(detailVo: ProgramDetailVo): MutableList<ProgramBaseItemVo> {
        val teacherItem =
            bindProgramBaseInfo(
                detailVo,
                ProgramTeacherItemVo()
                    .apply {
                        userCard = detailVo.userCard
                    }
            )
        val teacherData = mutableListOf<ProgramBaseItemVo>()
        teacherData.add(teacherItem)
        return teacherData
    }


    /**
     * One intro row when the detail says to show the intro, otherwise none.
     */
    private fun buildIntroData(detailVo: ProgramDetailVo): MutableCollection<ProgramBaseItemVo> {
        val introData = mutableListOf<ProgramBaseItemVo>()
        if (detailVo.isShowIntro) {
            val introItemVo = bindProgramBaseInfo(
                detailVo,
                ProgramIntroItemVo()
                    .apply {
                        intro = detailVo.intro
                    }
            )
            introData.add(introItemVo)
        }
        return introData
    }


    /**
     * 构造节目推荐数据
     */
    private fun buildRecommendData(detailVo: ProgramDetailVo): MutableList<ProgramBaseItemVo> {
        // When recommendations are enabled this adds the tag row and a footer in LOADING state;
        // onRecommend later replaces the footer with results, a banner or a NO_MORE footer. The
        // tag row is not passed through bindProgramBaseInfo.
        val recommendData = mutableListOf<ProgramBaseItemVo>()


        if (detailVo.showRecommend) {
            val recommendTagString =
                getString(R.string.cc_content_tab_recommend)

            val tagItem = ProgramTagItemVo(recommendTagString).apply {
                bgResourse = R.drawable.cc_content_program_recomment_tag_top_bg
            }

            recommendData.add(tagItem)

            //首次进入加载更多状态
            val noMoreVo = ProgramNoMoreItemVo(LoadMoreFooterView.LoadStatus.LOADING)
            recommendData.add(bindProgramBaseInfo(detailVo, noMoreVo))
        }
        return recommendData
    }

    /**
     * 构造菜单数据
     */
    private fun buildMenuData(detailVo: ProgramDetailVo): MutableList<ProgramBaseItemVo> {
        // No menu row when opened from living; otherwise the row starts from the detail's cache,
        // courseware, collect, like and feedback values plus the square item id.
        var menuData = mutableListOf<ProgramBaseItemVo>()
        if (!mIsFromLiving) {
            val menuItemVo = ProgramMenuItemVo().apply {
                enableCache = detailVo.enableCache
                isOCSAvailable = detailVo.coursewareInfo?.isOCSAvailable ?: false
                collectInfoVo = detailVo.collectInfo
                hasLiked = detailVo.isLiked
                likeCount = detailVo.likeCount
                feedbackInfo = detailVo.feedbackInfo
                squareItemId = mSquareItemId
            }

            val menuBaseInfoVo = bindProgramBaseInfo(detailVo, menuItemVo)
            menuData.add(menuBaseInfoVo)
        }
        return menuData
    }


    /**
     * Copies the fields every row shares from the detail and returns the same object typed as T,
     * so callers keep the concrete row type. A missing series gives series id 0 and a missing user
     * card gives creator id 0.
     */
    private fun <T : ProgramBaseItemVo> bindProgramBaseInfo(
        detailVo: ProgramDetailVo,
        baseItemVo: T
    ): T {
        baseItemVo.videoId = detailVo.videoId
        baseItemVo.videoName = detailVo.videoName
        baseItemVo.groupId = detailVo.groupId
        baseItemVo.seriesId = detailVo.seriesInfo?.seriesId ?: 0
        baseItemVo.hasPermission = detailVo.hasPermission()
        baseItemVo.isCharge = detailVo.isCharge
        baseItemVo.isPrivate = detailVo.isPrivate
        baseItemVo.isVideoDeleted = detailVo.isVideoDeleted
        baseItemVo.liveStatus = detailVo.liveStatus
        baseItemVo.liveStatusDesc = detailVo.liveStatusDesc
        baseItemVo.createUserId = detailVo.userCard?.userId ?: 0
        baseItemVo.isGroupMember = detailVo.isGroupMember

        return baseItemVo
    }


    /**
     * Runs initView, then registerListeners, then initData, so every observer is attached before
     * the view model is asked to load.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.cc_content_fragment_content_refactor, null)

        initView(rootView)

        registerListeners()
        initData()
        return rootView
    }

    /**
     * Loads another program into this instance without recreating it; mIsFromLiving keeps the
     * value read from the arguments.
     */
    fun initData(
        videoId: Long,
        seriesId: Long,
        fromGroupContentList: Boolean,
        squareItemId: Long
    ) {
        mVideoId = videoId
        mSeriesId = seriesId
        mIsFromGroupContentList = fromGroupContentList
        mSquareItemId = squareItemId
        initData()
    }

    /**
     * Starts the load; results come back through openFlowObserver and the page-state observer. The
     * exception view's refresh action calls this too.
     */
    private fun initData() {
        mViewModel.openProgramDetail(
            applicationContext,
            mVideoId,
            mSeriesId,
            mIsFromLiving,
            mIsFromGroupContentList
        )
    }

    /**
     * Looks up the views, creates the layout manager and the adapter over mProgramItemVos, wires
     * the anchor and exception callbacks, and hides every overlay until data arrives.
     */
    private fun initView(view: View) {

        mContentRoot = view.findViewById(R.id.content_root)


        //初始化RecyclerView
        mContentRecyclerView = view.findViewById(R.id.content_recycler_view)
        mTopLayoutManager = TopLayoutManager(activity)
        mTopLayoutManager.orientation = RecyclerView.VERTICAL
        mContentRecyclerView.layoutManager = mTopLayoutManager
        // The adapter receives the same list object that onDetail and onRecommend later change.
        mAdapter = ProgramAdapter(activity, mProgramItemVos)
        mContentRecyclerView.adapter = mAdapter

        mProgramAnchorView = view.findViewById(R.id.content_anchor_view)
        mProgramAnchorView.onLiveCloseClickCallback = {
            mViewModel.closeProgramDetail()
        }
        // Tapping the message entrance opens the chat panel only when the danmu service exists and
        // returns info for the current detail's video; with no detail it asks for id 0.
        mProgramAnchorView.onMsgInfoClickCallback = {
            ccDanmuService?.getChatMsgInfo(mDetailVo?.videoId ?: 0)
                ?.apply { openChatMsg(this) }
        }

        mContentExceptionView =
            view.findViewById<ContentExceptionView>(R.id.content_exception_view)
                .apply {
                    setOnClickActionListener(object :
                        ContentExceptionView.OnClickActionListener {
                        override fun onRefresh() {
                            initData()
                        }

                        override fun onJoinGroup() {
                            // The join actions do nothing until a detail has arrived.
                            mDetailVo?.let { detailVo ->
                                joinGroup(
                                    activity,
                                    mVideoId.toString(),
                                    detailVo.groupId,
                                    true,
                                    detailVo.isGroupMember
                                )
                            }
                        }

                        override fun onChargeAction() {
                            mDetailVo?.let {
                                joinChargeGroup(
                                    activity,
                                    mVideoId.toString(),
                                    it.groupId
                                )
                            }

                        }
                    })
                }

        mContentProgrammeContainer =
            view.findViewById(R.id.content_programme_container)

        mContentIntroContainer =
            view.findViewById(R.id.content_intro_container)

        mContentChatMsgContainer = view.findViewById(R.id.content_chat_msg_container)

        mContentCollectContainer = view.findViewById<View>(R.id.content_collect_container)

        mProgramAnchorView.visibility = View.GONE
        mContentExceptionView.visibility = View.GONE
        mContentProgrammeContainer.visibility = View.GONE
        mContentIntroContainer.visibility = View.GONE
        mContentCollectContainer.visibility = View.GONE
    }

    /**
     * 根据底部Banner状态调整详情页底部间距
     */
    fun updateDetailPaddingByBottomBanner(status: Int) {
        if (isActivityFinished) {
            LogUtils.e("updateFootStatus activity finished ???")
            return
        }
        // Status 1 reserves 70 dp at the bottom of the root; any other value removes the padding.
        when (status) {
            1 -> {
                mContentRoot.setPadding(
                    0,
                    0,
                    0,
                    DensityUtil.dip2px(applicationContext, 70f)
                )
            }
            else -> mContentRoot.setPadding(0, 0, 0, 0)
        }
    }


    /**
     * Delegates to the TopLayoutManager; resetView uses (0, 0) to return to the top.
     */
    fun moveToPosition(targetIndex: Int, offset: Int) {
        mTopLayoutManager.scrollToPositionWithOffset(targetIndex, offset)
    }


    /**
     * Observers are removed before the view goes away; the next onCreateView registers them again.
     */
    override fun onDestroyView() {
        unregisterListeners()

        mAdapter.resetView()
        super.onDestroyView()
    }

    /**
     * Returns the page to an empty state for reuse: scrolls to the top, closes all panels, clears
     * rows and the held detail, marks ids as -1, zeroes positions and the pushed play count, and
     * dismisses the collect popup. initData with new ids loads the next program.
     */
    fun resetView() {
        moveToPosition(0, 0)

        resetChatMsg()
        resetProgramme()

        //intro
        resetSummary()

        //collect
        resetCollect()

        mContentExceptionView.visibility = View.GONE
        mProgramItemVos.clear()
        mDetailVo = null
        // -1 here differs from the 0 that onCreate uses when arguments are missing.
        mVideoId = -1
        mSeriesId = -1
        mGroupId = -1
        mAdapter.notifyDataSetChanged()
        mAdapter.resetView()

        //position is 0
        cleanPositions()
        // Back to 0 so the next detail row takes the server's play count.
        playCount = 0
        mProgramAnchorView.resetContentViews()

        //收藏专辑弹框
        mCollectSuccessPopupWindow?.dismiss()
    }


    /**
     * Only the detail row's reserve count changes; it is guarded by size and type but not by > 0,
     * because the detail row lives at index 0.
     */
    fun updateReverseCount(reverseCount: Int) {
        if (mDetailPosition < mProgramItemVos.size && mProgramItemVos[mDetailPosition] is ProgramDetailItemVo) {
            (mProgramItemVos[mDetailPosition] as ProgramDetailItemVo)
                .reserveCount = reverseCount
            mAdapter.notifyItemChanged(mDetailPosition, mDetailPosition)
        }
    }


    /**
     * 更新节目列表刷新播放次数逻辑
     */
    fun updatePlayCount(playCount: Int) {
        // Stored first, so later rebuilds and the series result use it even when no rows exist
        // yet.
        this.playCount = playCount
        if (mDetailPosition < mProgramItemVos.size && mProgramItemVos[mDetailPosition] is ProgramDetailItemVo) {
            (mProgramItemVos[mDetailPosition] as ProgramDetailItemVo)
                .playCount = playCount
            mAdapter.notifyItemChanged(mDetailPosition, true)
        }

        if (mSeriesPosition > 0 && mSeriesPosition < mProgramItemVos.size
            && mProgramItemVos[mSeriesPosition] is ProgramSeriesItemVo
        ) {
            (mProgramItemVos[mSeriesPosition] as ProgramSeriesItemVo).let {
                // Only the first matching video in the series list is updated, and the row is
                // refreshed only when a match is found.
                if (!it.items.isNullOrEmpty()) {
                    for (item in it.items!!) {
                        if (item.isVideo() && item.videoInfo != null && mVideoId == item.videoInfo!!.videoId) {
                            item.videoInfo?.playCount = playCount
                            mAdapter.notifyItemChanged(mSeriesPosition, true)
                            break
                        }
                    }
                }
            }

        }
    }


    /**
     * Skips the recommend tab (970) when the current detail disables recommendations; without a
     * detail every type reaches the anchor view.
     */
    fun anchorPerformClick(type: Int) {
        // 970 为推荐Tab
        mDetailVo?.let {
            if (!it.showRecommend && 970 == type) {
                return
            }
        }

        mProgramAnchorView.performClick(type)
    }


    /**
     * The value is kept in mCacheState even when there is no menu row; the row only gets it when
     * present.
     */
    fun updateDownloadStatus(status: Int) {
        if (mIsFromLiving) return
        mCacheState = status
        if (mMenuPosition > 0 && mMenuPosition < mProgramItemVos.size && mProgramItemVos[mMenuPosition] is ProgramMenuItemVo) {
            (mProgramItemVos[mMenuPosition] as ProgramMenuItemVo).cacheState = status
            mAdapter.notifyItemChanged(mMenuPosition, true)
        }
    }

    /**
     * Like the other menu updaters, it returns when opened from living and writes only when the
     * index is above 0, within size and points at a menu row.
     */
    fun updateMenuHasPromotePower(hasPromotePower: Boolean) {
        if (mIsFromLiving) return

        if (mMenuPosition > 0 && mMenuPosition < mProgramItemVos.size && mProgramItemVos[mMenuPosition] is ProgramMenuItemVo) {
            (mProgramItemVos[mMenuPosition] as ProgramMenuItemVo).hasPromotePower = hasPromotePower
            mAdapter.notifyItemChanged(mMenuPosition, true)
        }
    }


    private fun updateMenuLikeStatus(isLiked: Boolean, likeCount: Int) {
        if (mIsFromLiving) return

        if (mMenuPosition > 0 && mMenuPosition < mProgramItemVos.size && mProgramItemVos[mMenuPosition] is ProgramMenuItemVo) {
            (mProgramItemVos[mMenuPosition] as ProgramMenuItemVo).let {
                it.hasLiked = isLiked
                it.likeCount = likeCount
            }
            mAdapter.notifyItemChanged(mMenuPosition, true)
        }
    }

    /**
     * 更新节目详情列表反馈状态
     */
    internal fun updateFeedbackStatus(feedbackInfoVo: ProgramFeedbackInfoVo?) {
        if (mIsFromLiving) return

        // A null value is stored as is, clearing the row's feedback info.
        if (mMenuPosition > 0 && mMenuPosition < mProgramItemVos.size && mProgramItemVos[mMenuPosition] is ProgramMenuItemVo) {
            (mProgramItemVos[mMenuPosition] as ProgramMenuItemVo).feedbackInfo = feedbackInfoVo
            mAdapter.notifyItemChanged(mMenuPosition, true)
        }
    }

    /**
     * Reports a program_collect_change event carrying the current user id, group id and program
     * id.
     */
    internal fun biForModifyCollectFolder(videoId: Long, groupId: Long) {
        BIReportHammer.create().buildEvent(context, "program_collect_change")
            .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
            .addExtData("groupid", groupId)
            .addExtData("programid", videoId)
            .commit()
    }

    /**
     * Copies mBgColor into the intro row; does nothing when there is no intro row.
     */
    internal fun updateIntroBg() {
        if (mIntroPosition > 0 && mIntroPosition < mProgramItemVos.size && mProgramItemVos[mIntroPosition] is ProgramIntroItemVo) {
            (mProgramItemVos[mIntroPosition] as ProgramIntroItemVo).bgColor = mBgColor
            mAdapter.notifyItemChanged(mIntroPosition, true)
        }
    }


    /**
     * Returns a fixed string that does not depend on the program shown.
     */
    override fun getPath(): String {
        return "https://www.video-portal.example/fake_url/jump_from_app?source=4.2.2"
    }

    /**
     * True only for requested orientation 8 or 0; onDetail opens the chat panel by itself only
     * when this is false.
     */
    private fun isLandScape(orientate: Int) = orientate == 8 || orientate == 0

}
