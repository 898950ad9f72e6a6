/*
 * Drives a program detail page. openProgramDetail fetches the detail together with chat and
 * subtitle info and publishes a page state. On success it fans out follow-up requests for series
 * episodes, recommendations, promote info and banners. Results reach the UI through LiveData
 * fields, and several event kinds share programObserver, detailObserver and menuClickObserver as
 * different ProgramObserverData subclasses. Loaded objects are cached in private fields that later
 * calls read: click handlers need detailVo, sharing reads promoteInfoVo, and the previous/next
 * lookups walk seriesVo around cacheVideoId. Subscriptions, including a 30-second operation-tip
 * timer, go into one CompositeDisposable that is cleared when a different video is opened and when
 * the view model is cleared.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.api.series.model.SeriesAllVideoVo
import com.quavivik.ralnotor.api.series.model.SeriesVideoInfoVo
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.business.group.`object`.GroupStatBaseInfo
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.`object`.BannerInfoVO
import com.quavivik.ralnotor.content.ui.content.remote.ProgramRepository
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramSimpleInfoVo
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.CollectClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.DetailObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.FeedbackClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.GroupObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.LikeClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.OpenSeriesData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.OpenSummaryData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.ProgramObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.PromotePowerObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.RecommendObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.SeriesObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.ShareClickData
import com.quavivik.ralnotor.content.util.ContentSpHelper
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.model.PosterShareWebVo
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.model.CCMiniProgramShareMedia
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.common.util.ArrayUtils
import com.quavivik.framework.app.RunTimeManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

const val PROGRAM_VIEW_MODEL_TAG = "ProgramViewModel"

class ProgramViewModel : ViewModel() {
    private val tag = "ProgramViewModel"
    /**
     * Holds every request and the tip timer; clearing it disposes in-flight work, so late results
     * from a previous video are never delivered.
     */
    private val programDisposable = CompositeDisposable()

    /**
     * Shared by several event kinds: the loaded detail, series episodes, recommendations and
     * promote info, each a different ProgramObserverData subclass that observers tell apart by
     * type.
     */
    private val _programObserver = MutableLiveData<ProgramObserverData<*>>()
    val programObserver: LiveData<ProgramObserverData<*>> = _programObserver

    /**
     * Receives OpenSummaryData and OpenSeriesData when the user asks to open those views.
     */
    private val _detailObserver = MutableLiveData<ProgramObserverData<*>>()
    /**
     * Unlike programObserver, this and the following public fields expose the MutableLiveData
     * itself, so outside code can set values on them too.
     */
    val detailObserver = _detailObserver

    /**
     * Receives the results of the collect, like, feedback and share buttons.
     */
    private val _menuClickObserver = MutableLiveData<ProgramObserverData<*>>()
    val menuClickObserver = _menuClickObserver

    /**
     * Each load posts STATUS_LOADING first, then one result state: success, one of the
     * no-permission states, or an error state.
     */
    private val _pageStateObserver = MutableLiveData<ProgramPageData>()
    val pageStateObserver = _pageStateObserver

    private val _bottomViewStatus = MutableLiveData<Boolean>()
    val bottomViewStatus = _bottomViewStatus

    private val _closeObserver = MutableLiveData<Boolean>()
    val closeObserver = _closeObserver

    /**
     * Set only when the loaded detail grants permission, and before the success page state is
     * posted.
     */
    private val _openResultObserver = MutableLiveData<ProgramDetailVo>()
    val openResultObserver = _openResultObserver

    private val _programStateChangeObserver = MutableLiveData<ProgramSimpleInfoVo>()
    val programStateChangeObserver = _programStateChangeObserver

    /**
     * 推荐课程列表显示消失监听器
     */
    private val _programRecommendStateObserver = MutableLiveData<Boolean>()
    val programRecommendStateObserver = _programRecommendStateObserver

    /**
     * banner 通知监听器
     */
    private val _bannerInfoObserver = MutableLiveData<BannerInfoVO>()
    val bannerInfoObserver = _bannerInfoObserver

    /**
     *  反馈弹框状态监听器
     */
    private val _feedbackDialogStatusObserver = MutableLiveData<Boolean>()
    val feedbackDialogStatusObserver = _feedbackDialogStatusObserver

    /**
     * 点赞分享等操作提示监听
     */
    private val _operateTipObserver = MutableLiveData<Boolean>()
    val operateTipObserver = _operateTipObserver

    /**
     * Subtitle list taken from the chat info; it can be null when the response carries none.
     */
    private val _programSrtObserver = MutableLiveData<ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>>()
    val programSrtObserver = _programSrtObserver

    /**
     * Receives false when the chat info leaves avSwitch null.
     */
    private val _programAdObserver = MutableLiveData<Boolean>()
    val programAdObserver = _programAdObserver

    /**
     * Last detail loaded for cacheVideoId, kept for no-permission results too and reset to null
     * only when a different video is opened. The click handlers do nothing while it is null.
     */
    private var detailVo: ProgramDetailVo? = null
    /**
     * Series episodes, already numbered and marked; read by the previous/next lookups and the
     * download status query.
     */
    private var seriesVo: SeriesAllVideoVo? = null
    private var groupVo: GroupStatBaseInfo? = null
    /**
     * Set by getPromotePowerInfo, which is not requested for live entries; while it is null,
     * sharing falls back to the poster option.
     */
    private var promoteInfoVo: PromoteInfoVo? = null

    /**
     * Pending 30-second tip timer; replaced on each start and disposed by any collect, like or
     * feedback tap.
     */
    private var timeDownDisposable: Disposable? = null

    /**
     * Formats timestamps as an eight-digit day key; two times on the same day in the default time
     * zone give equal strings.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Group id of the first detail loaded from a group content list; it stays -1 until then and
     * resetDataSource leaves it untouched.
     */
    private var originalFromGroupId:Long = -1L

    fun openProgramDetail(
        context: Context, videoId: Long, seriesId: Long, isFromLiving: Boolean,
        isFromGroupContentList: Boolean
    ) {
        // Opening a different video drops pending requests and cached data. Reopening the same id
        // keeps the cached detail, so the loading state below still carries it.
        if (cacheVideoId != videoId) {
            resetDataSource()
            cacheVideoId = videoId
        }

        // May be null when no chat service is registered; the zip then uses an empty
        // DanmuChatMsgInfoModel.
        val danmuService =
            BridgeServiceManager.getInstance().getService(CCDanmuService::class.java)
        _pageStateObserver.value = ProgramPageData(detailVo, ProgramPageState.STATUS_LOADING)
        // zip emits only after both the detail and the chat info arrive; if either source errors,
        // the error callback runs instead. Live entries skip the chat request and pair the detail
        // with an empty model.
        val disposable =
            Observable.zip(
                ProgramRepository.getDetail(videoId, seriesId),
                if(isFromLiving) Observable.just(DanmuChatMsgInfoModel()) else (danmuService?.getMsgInfoObserver(videoId)?: Observable.just(DanmuChatMsgInfoModel())),
                { detailInfo, msgInfo ->
                    Pair(detailInfo, msgInfo)
                }).subscribe({
                // The message entrance shows only when the chat info carries a non-empty msgUrl.
                it.first.showMsgEntrance = !TextUtils.isEmpty(it.second.msgUrl)
                // Cached before the permission check so that click handlers and later error states
                // can use it either way.
                detailVo = it.first
                // Follow-up requests start only for programs the user may view.
                if (it.first.hasPermission()) {
                    _openResultObserver.value = it.first
                    _pageStateObserver.value =
                        ProgramPageData(it.first, ProgramPageState.STATUS_SUCCESS)
                    _programObserver.value = DetailObserverData(it.first)

                    // 往期
                    it.first.seriesInfo?.apply {
                        // A seriesId of 0 or less means no series list is requested.
                        if (this.seriesId > 0) {
                            getSeriesInfo(videoId, this.seriesId)
                        }
                    }

                    // 推荐列表看后台配置来决定
                    if (it.first.showRecommend) {
                        getRecommend(videoId)
                    }

                    // 意向度直播中不需获取
                    if (!isFromLiving) {
                        // Skipped for live entries, leaving promoteInfoVo as it was.
                        getPromotePowerInfo(it.first.videoId)
                    }

                    // banner 信息
                    if(isFromGroupContentList && originalFromGroupId <= 0L) {
                        // Only the first group-list load records its group, because the guard
                        // needs originalFromGroupId to still be 0 or less.
                        originalFromGroupId = it.first.groupId
                    }
                    // Banner choice: isShowBanner true always fetches. Otherwise, an entry that is
                    // neither from a group list nor live fetches, a live entry outside a group
                    // list does not, and a group-list entry fetches only when its group differs
                    // from the recorded one. Example: first opened from a group list in group 5, a
                    // later detail in group 5 with isShowBanner false gets no banner, while one in
                    // group 7 does.
                    if(it.first.isShowBanner) {
                        getBannerInfo(it.first.groupId)
                    }else {
                        if(!isFromGroupContentList && !isFromLiving) {
                            //非live且非group
                            getBannerInfo(it.first.groupId)
                        }else if(isFromGroupContentList && originalFromGroupId != it.first.groupId) {
                            //group且不同公会
                            getBannerInfo(it.first.groupId)
                        }
                    }

                    // Passes the subtitle list to the download service with the current user id
                    // and the courseware id; a missing courseware or subtitle list is sent as 0 or
                    // an empty list. Nothing happens if no download service is registered.
                    BridgeServiceManager.getInstance()
                        .getService(CCOCSDownloadService::class.java)?.updateSrtSetting(
                        context,
                        CCAccountSDK.getInstance().userId.toLong(),
                        it.first.coursewareInfo?.coursewareId ?: 0L, it.second.videoSrtList ?: ArrayList()
                    )
                    _programSrtObserver.value = it.second.videoSrtList
                    _programAdObserver.value = it.second.avSwitch ?: false
                } else {
                    // Without permission, a server-given reason selects the server state and its
                    // absence selects the normal state. Both still fetch the banner, and no other
                    // follow-up requests run.
                    if (it.first.noPermissionReason != null) {
                        _pageStateObserver.value =
                            ProgramPageData(it.first, ProgramPageState.STATUS_SERVER_NO_PERMISSION)
                        getBannerInfo(it.first.groupId)
                    } else {
                        _pageStateObserver.value =
                            ProgramPageData(it.first, ProgramPageState.STATUS_NORMAL_NO_PERMISSION)
                        getBannerInfo(it.first.groupId)
                    }
                }
                // Runs for permitted and unpermitted details alike, after the page state is set.
                startOperateTipTimeDown()
            }, {
                // Every failure maps to a page state carrying the cached detailVo, which is null
                // right after switching videos.
                it.printStackTrace()
                if (it is RemoteResultException) {
                    // Only these two server codes get dedicated states; any other
                    // RemoteResultException code shows the retry state.
                    when (it.errorCode) {
                        -43025 ->
                            _pageStateObserver.value =
                                ProgramPageData(detailVo, ProgramPageState.STATUS_DELETED)
                        -40402 ->
                            _pageStateObserver.value =
                                ProgramPageData(detailVo, ProgramPageState.STATUS_NOT_EXIST)
                        else -> _pageStateObserver.value =
                            ProgramPageData(detailVo, ProgramPageState.STATUS_LOADING_FAILED_REFRESH)
                    }
                }else if(it is RemoteContentErrorException) {
                    // The redirect URL is set on the page data afterwards because the constructor
                    // has no parameter for it.
                    val data = ProgramPageData(detailVo, ProgramPageState.STATUS_SERVER_REDIRECT_ERROR)
                    data.redirectUrl = it.redirectUrl
                    _pageStateObserver.value = data
                } else {
                    // Any other exception type also ends in the retry state.
                    _pageStateObserver.value =
                        ProgramPageData(detailVo, ProgramPageState.STATUS_LOADING_FAILED_REFRESH)
                }
            })
        // Registered so that a later reset or onCleared disposes it.
        programDisposable.add(disposable)
    }

    /**
     * Schedules the operation tip after 30 seconds. It does so only for a program not yet liked,
     * collected or given feedback, and only when the stored tip time is not on the same day as the
     * remote-offset clock.
     */
    private fun startOperateTipTimeDown() {
        if (detailVo?.isLiked == true || detailVo?.collectInfo?.isCollected() == true || detailVo?.feedbackInfo?.haveFeedback() == true) {
            LogUtils.d(tag, "program have operated")
            return
        }

        val lastOperatedDate = ContentSpHelper.getProgramOperationTipShownTime(
            RunTimeManager.instance().applicationContext
        )
        val lastDate = dateFormat.format(lastOperatedDate)
        // If the stored time and the current time format to the same yyyyMMdd string, the tip is
        // skipped for today.
        if(dateFormat.format(SPDefaultContext.getInstance().currentTimeWithRemoteOffset) == lastDate) {
            LogUtils.d(tag, "today have operated")
            return
        }

        // Cancels any earlier timer so that repeated loads never stack two tips.
        timeDownDisposable?.dispose()
        // timer emits one item and then completes; only the completion callback acts, posting true
        // to the tip observer.
        timeDownDisposable = Observable.timer(30, TimeUnit.SECONDS)
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe({

            }, {

            }, {
                LogUtils.d(tag, "time down finished")
                _operateTipObserver.value = true
            })
        // Also added to the composite, so a video switch or onCleared cancels it.
        timeDownDisposable?.let {
            programDisposable.add(it)
        }
    }

    /**
     * Cancels a tip timer that is still pending; once the timer has fired, this has no effect.
     */
    private fun dismissOperateTip() {
        timeDownDisposable?.apply {
            if (!isDisposed) {
                LogUtils.d(tag, "dismiss time down")
                dispose()
            }
        }
    }

    /**
     * 获取意向度
     */
    private fun getPromotePowerInfo(videoId: Long) {
        // Caches the result for sharing and publishes it; failures are only logged.
        programDisposable.add(
            ProgramRepository.getUserPromotePower(videoId)
                .subscribe({
                    promoteInfoVo = it
                    val promotePowerData = PromotePowerObserverData(it)
                    _programObserver.value = promotePowerData
                    LogUtils.w(tag, "PromotePowerObserverData --> ")
                }, { error ->
                    error.printStackTrace()
                })
        )
    }

    /**
     * 获取banner信息
     */
    private fun getBannerInfo(groupId: Long) {
        // Publishes the banner for the given group; failures are only logged, and the observer
        // keeps its previous value.
        programDisposable.add(
            ProgramRepository.getBannerInfo(groupId)
                .subscribe({
                    _bannerInfoObserver.value = it
                    LogUtils.w(tag, "BannerObserverData --> " + it)
                }, { error ->
                    error.printStackTrace()
                })
        )
    }

    /**
     * 获取group信息
     */
    private fun getGroupInfo(groupId: Long) {
        val disposable = ProgramRepository.getGroupInfo(groupId)
            .subscribe({
                this.groupVo = it
                val groupInfoData = GroupObserverData(it)
                _programObserver.value = groupInfoData
                LogUtils.w(tag, "GroupObserverData --> ")
            }, { error ->
                error.printStackTrace()
            })
        programDisposable.add(disposable)
    }

    /**
     * 获取系列往期
     */
    private fun getSeriesInfo(videoId: Long, seriesId: Long) {
        // Numbers and marks the episodes before publishing them, then queries the download status
        // of the same episodes.
        val disposable = ProgramRepository.getSeriesInfo(seriesId)
            .subscribe({
                seriesVo = it
                if (!ArrayUtils.isEmpty(it.items)) {
                    it.items?.forEach { item ->
                        val index = it.items!!.indexOf(item)
                        // Gives each episode its 1-based position, so the third item gets index 3.
                        item.videoInfo?.index = index + 1
                        // Selects only the item whose videoId matches the opened video.
                        item.videoInfo?.selected = item.videoInfo?.videoId == videoId
                    }
                }
                val seriesInfoData = SeriesObserverData(it)
                _programObserver.value = seriesInfoData
                LogUtils.w(tag, "SeriesObserverData --> ")

                // 获取系列往期的下载状态
                queryLessonsDownloadStatus(seriesId)
            }, { error ->
                error.printStackTrace()
            })
        programDisposable.add(disposable)
    }

    /**
     * 获取推荐课程
     */
    fun getRecommend(showLoading: Boolean, videoId: Long) {
        // The loading flag goes out before the request; the result arrives later on
        // programObserver.
        if (showLoading) {
            _programRecommendStateObserver.value = true
        }
        getRecommend(videoId)
    }

    private fun getRecommend(videoId: Long) {
        // Every request publishes one RecommendObserverData. On failure it is an empty list with
        // isSuccess false.
        val disposable = ProgramRepository.getRecommend(videoId)
            .subscribe({
                if (!ArrayUtils.isEmpty(it.items)) {
                    it.items?.forEachIndexed { index: Int, item: ProgramRecommendVo ->
                        item.index = index + 1
                        item.dataSource = it.dataSource
                    }
                }
                val recommendInfoData = RecommendObserverData(it)
                recommendInfoData.isSuccess = true
                _programObserver.value = recommendInfoData
                LogUtils.w(tag, "RecommendObserverData --> ")
            }, { error ->
                val recommendInfoData = RecommendObserverData(ProgramRecommendListVo())
                recommendInfoData.isSuccess = false
                _programObserver.value = recommendInfoData
                error.printStackTrace()
            })
        programDisposable.add(disposable)
    }

    /**
     * 获取最新的节目状态信息
     */
    fun getProgramStatusInfo(videoId: Long) {
        // Posts the latest simple info; failures are only logged.
        val disposable = ProgramRepository.getDetailSimpleInfo(videoId)
            .subscribe({
                _programStateChangeObserver.value = it
                LogUtils.w(tag, "getProgramStatusInfo --> ")
            }, { error ->
                error.printStackTrace()
            })
        programDisposable.add(disposable)
    }

    private fun resetDataSource() {
        // Disposes everything pending, including the tip timer, before the cached objects are
        // dropped.
        programDisposable.clear()
        detailVo = null
        seriesVo = null
        groupVo = null
        promoteInfoVo = null
    }

    /**
     * 打开节目集摘要
     */
    fun openProgramSummary() {
        LogUtils.d(tag, "openProgramSummary --> ")
        // Nothing is posted before a detail has loaded.
        detailVo?.let {
            _detailObserver.value = OpenSummaryData(it)
        }
    }

    /**
     * 打开节目集系列列表
     */
    fun openProgramSeries() {
        LogUtils.d(tag, "openProgramSeries --> ")
        detailVo?.let {
            _detailObserver.value = OpenSeriesData(it)
        }
    }

    /**
     * 点击收藏按钮
     */
    fun clickProgramCollect(cancelCollect: Boolean) {
        LogUtils.d(tag, "clickProgramCollect --> ")
        // Only a collect goes to the server here. A cancel makes no request and posts
        // CollectClickData with cancelCollect set to true.
        detailVo?.let { vo ->
            if (!cancelCollect) {
                programDisposable.add(
                    ProgramRepository.collectProgram(vo.videoId)
                        .subscribe({ resultData ->
                            val collectClickData = CollectClickData(vo)
                            // Copies the server's success flag as is.
                            collectClickData.isSuccess = resultData.isSuccess
                            _menuClickObserver.value = collectClickData
                        }, { error ->
                            val collectClickData = CollectClickData(vo)
                            collectClickData.isSuccess = false
                            // Error text is kept only from a RemoteResultException with a
                            // non-empty message; otherwise errorMsg stays null.
                            if ((error is RemoteResultException)) {
                                if (!error.message.isNullOrEmpty()) {
                                    collectClickData.errorMsg = error.message
                                }
                            }
                            _menuClickObserver.value = collectClickData
                            error.printStackTrace()
                        })
                )
            } else {
                val collectClickData = CollectClickData(vo)
                collectClickData.cancelCollect = cancelCollect
                _menuClickObserver.value = collectClickData
            }
            // Any collect or cancel tap stops the pending tip, even before the request returns.
            dismissOperateTip()
        }
    }

    /**
     * 点击喜欢按钮
     */
    fun clickProgramLike() {
        LogUtils.d(tag, "clickProgramLick --> ")
        // The request sends the target state: 0 to unlike a liked program, 1 to like an unliked
        // one.
        detailVo?.let { vo ->
            programDisposable.add(
                ProgramRepository.postLikeProgram(
                    vo.videoId,
                    if (vo.isLiked) 0 else 1
                )
                    .subscribe({
                        if (it.isSuccess) {
                            // On success, the detail object captured at tap time is updated in
                            // place. A liked program with likeCount 10 becomes likeStatus 0 with
                            // count 9; an unliked one with 10 becomes 1 with count 11.
                            if (vo.isLiked) {
                                vo.likeStatus = 0
                                vo.likeCount = vo.likeCount - 1
                            } else {
                                vo.likeStatus = 1
                                vo.likeCount = vo.likeCount + 1
                            }
                            val likeClickData = LikeClickData(vo)
                            likeClickData.isSuccess = true
                            _menuClickObserver.value = likeClickData
                        } else {
                            // A response that reports failure leaves the detail unchanged.
                            val likeClickData = LikeClickData(vo)
                            likeClickData.isSuccess = false
                            _menuClickObserver.value = likeClickData
                        }
                    }, { error ->
                        val likeClickData = LikeClickData(vo)
                        likeClickData.isSuccess = false
                        if ((error is RemoteResultException)) {
                            if (!error.message.isNullOrEmpty()) {
                                likeClickData.errorMsg = error.message
                            }
                        }
                        _menuClickObserver.value = likeClickData
                        error.printStackTrace()
                    })
            )
            dismissOperateTip()
        }
    }

    /**
     * 点击反馈按钮
     */
    fun clickProgramFeedback() {
        LogUtils.d(tag, "clickProgramFeedback --> ")
        detailVo?.let { vo ->
            _menuClickObserver.value = FeedbackClickData(vo)
            // Like the collect and like taps, this stops the pending tip; sharing does not.
            dismissOperateTip()
        }
    }

    /**
     * 点击分享按钮
     */
    fun clickProgramShare() {
        LogUtils.d(tag, "clickProgramShare --> ")
        // Builds the share popup from the server's share info plus the cached promote info; on
        // failure it posts an empty builder.
        detailVo?.let { vo ->
            programDisposable.add(
                ProgramRepository.getPromoteShareInfo(vo.videoId, vo.groupId)
                    .subscribe({
                        val ccShareModel = CCShareModel()
                        ccShareModel.shareTitle = it.title
                        ccShareModel.description = it.content
                        ccShareModel.imageUrl = it.imgUrl
                        ccShareModel.link = it.shareUrl
                        ccShareModel.ralnotorLink = it.ralnotorShareUrl
                        // Puts the group id in mTag first; the poster branch below replaces it.
                        ccShareModel.mTag = vo.groupId
                        ccShareModel.promotePosterUrl = it.promotePosterUrl
                        ccShareModel.contentId = vo.videoId.toString()
                        // Falls back to 0 when promote info has not loaded.
                        ccShareModel.distributionType = promoteInfoVo?.distributionType ?: 0
                        // Mini-program media is attached only when the server info supports it.
                        it.wxMiniProgramInfo?.let { wxMpInfo ->
                            if (wxMpInfo.supportWXMiniProgramShare()) {
                                val mpm = CCMiniProgramShareMedia()
                                mpm.userName = wxMpInfo.miniProgramInfoName
                                mpm.path = wxMpInfo.miniProgramInfoPage
                                mpm.webpageUrl = it.shareUrl
                                ccShareModel.shareMedia = mpm
                            }
                        }
                        // 分享类型：直播中 102，未直播 101，其余 103
                        ccShareModel.type = if (vo.isInLive) {
                            102
                        } else if (vo.liveStatus == 0) {
                            101
                        } else {
                            103
                        }

                        // Poster mode applies when no promote info is cached or the cached info
                        // grants no promote power. Otherwise the promote options are enabled, with
                        // the earn price as the reward text.
                        var isPoster = false
                        val shareBuilder = SharePopWindow.Builder()
                        shareBuilder.setShareModel(ccShareModel)
                            .setExtra(it.detail)
                        promoteInfoVo?.let { pvo ->
                            shareBuilder.setPromoteEnabled(pvo.hasPromotePower())
                                .setPromoteReward(promoteInfoVo!!.promoteEarnPrice.toString())
                                .setShowAllinPayInfo(it.allinPayInfo?.showAllinInfo() ?: false)
                            isPoster = !(promoteInfoVo!!.hasPromotePower())
                        } ?: let {
                            isPoster = true
                        }
                        if (isPoster) {
                            val model = PosterShareWebVo().apply {
                                businessId = vo.videoId.toString()
                                businessType = 3
                            }
                            // Replaces the group id tag set earlier with the poster model.
                            ccShareModel.mTag = model
                            shareBuilder.setBtnPosterEnabled(true)
                        }
                        val shareData = ShareClickData(shareBuilder)
                        shareData.isSuccess = true
                        _menuClickObserver.value = shareData
                    }, { error ->
                        val shareData = ShareClickData(SharePopWindow.Builder())
                        shareData.isSuccess = false
                        if ((error is RemoteResultException)) {
                            if (!error.message.isNullOrEmpty()) {
                                shareData.errorMsg = error.message
                            }
                        }
                        _menuClickObserver.value = shareData
                        error.printStackTrace()
                    })
            )
        }
    }

    /**
     * 获取系列往期的下载状态
     */
    private fun queryLessonsDownloadStatus(seriesId: Long) {
        // Needs at least one cached episode; otherwise nothing is queried.
        if (seriesVo == null || ArrayUtils.isEmpty(seriesVo?.items)) {
            return
        }

        val lessonList = ArrayList<Long>()
        // Episodes without videoInfo are left out of the id list.
        seriesVo?.items?.forEach {
            it.videoInfo?.let { vo: SeriesVideoInfoVo ->
                lessonList.add(vo.videoId)
            }
        }

        val downloadService =
            BridgeServiceManager.getInstance().getService(CCOCSDownloadService::class.java)
        downloadService?.apply {
            // A call with two arguments inside apply resolves to the download service's method,
            // not to this one-argument function.
            queryLessonsDownloadStatus(seriesId, lessonList)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pending request and the tip timer together with the view model.
        programDisposable.clear()
        LogUtils.d(tag, "onCleared")
    }

    fun getGroupName(): String {
        return groupVo?.groupName ?: ""
    }

    /**
     * Id of the video whose data is cached. It starts at 0, is compared on each open, and anchors
     * the previous/next lookups.
     */
    private var cacheVideoId: Long = 0

    /**
     * 从往期列表中读取上一集
     * @return ProgramDetailVo?
     */
    fun getPreviousReviewFromCache(): ProgramDetailVo? {
        // Finds the entry for cacheVideoId and returns a minimal detail holding only the id and
        // name of the entry before it. For episodes A, B and C with B current, A is returned; with
        // A current or no match, the result is null. No playability check is made here.
        var resultVo: ProgramDetailVo? = null
        seriesVo?.apply {
            if (!items.isNullOrEmpty()) {
                val list = items!!
                for (item in list) {
                    if (item.videoInfo?.videoId == cacheVideoId) {
                        val index = list.indexOf(item)
                        // A match at position 0 has no predecessor, so the loop keeps scanning.
                        if (index > 0) {
                            val currentItem = list[index - 1]
                            resultVo = ProgramDetailVo().apply {
                                videoId = currentItem.videoInfo!!.videoId
                                videoName = currentItem.videoInfo!!.videoName
                            }
                            return resultVo
                        }
                    }
                }
            }
        }
        return resultVo
    }

    /**
     * 从往期列表中读取下一集
     * @return ProgramDetailVo?
     */
    fun getNextReviewFromCache(): ProgramDetailVo? {
        // Mirrors the previous lookup, except the following entry must be playable: with B current
        // and C not playable, null is returned.
        var resultVo: ProgramDetailVo? = null
        seriesVo?.apply {
            if (!items.isNullOrEmpty()) {
                val list = items!!
                for (item in list) {
                    if (item.videoInfo?.videoId == cacheVideoId) {
                        val index = list.indexOf(item)
                        if (index < list.size - 1) {
                            val currentItem = list[index + 1]
                            if (currentItem.videoInfo?.isCanPlay == true) {
                                resultVo = ProgramDetailVo().apply {
                                    videoId = currentItem.videoInfo!!.videoId
                                    videoName = currentItem.videoInfo!!.videoName
                                }
                                return resultVo
                            }
                        }
                    }
                }
            }
        }
        return resultVo
    }

    /**
     * 更新底部控件状态
     */
    fun updateBottomViewStatus(showBottomView: Boolean) {
        _bottomViewStatus.value = showBottomView
    }

    /**
     * 关闭详情页
     */
    fun closeProgramDetail() {
        // Only ever posts true.
        _closeObserver.value = true
    }

    /**
     * 更新反馈弹框状态
     */
    fun updateFeedbackDialogStatus(showFeedbackDialog: Boolean) {
        _feedbackDialogStatusObserver.value = showFeedbackDialog
    }
}
