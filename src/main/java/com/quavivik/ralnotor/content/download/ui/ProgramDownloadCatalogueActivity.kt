/*
 * Shows one lesson series as a paged, unit-grouped catalogue and lets the user pick lessons to
 * queue for offline download. Pages come from DownloadAPI in loadData and are grouped in
 * setupDataFromNetwork, which also fills id-keyed caches that the adapter callbacks, the size
 * check and the download step all read. Selection lives in mSelectedLessonSet, with
 * mId2PositionMap pointing each selected id back to its group and child row so single rows can be
 * patched in place. Local database queries fill mDownloadAddedLessonSet and
 * mAllUnCompleteLessonSet, and checkAllItemDownloadStatus uses the first to mark rows already
 * queued. The confirm button runs login, network, Wi-Fi setting and free-space checks, then
 * prepareDownload checks one lesson with the sign service, and download fetches signatures in
 * batches and hands the built records to the download service.
 */
package com.quavivik.ralnotor.content.download.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralnotor.module.misc.UserSignInfo
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.bridge.service.content.CCContentService
import com.quavivik.ralnotor.bridge.service.content.listener.ContentDownloadCompleteListener
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.download.adapter.DownloadCatalogueAdapter
import com.quavivik.ralnotor.content.download.api.DownloadAPI
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper
import com.quavivik.ralnotor.content.download.`object`.DownloadCatalogueChildVo
import com.quavivik.ralnotor.content.download.`object`.DownloadCatalogueVo
import com.quavivik.ralnotor.content.download.`object`.DownloadInfoExt
import com.quavivik.ralnotor.content.download.`object`.PositionModel
import com.quavivik.ralnotor.content.download.`object`.course.SeriesItemVo
import com.quavivik.ralnotor.content.download.`object`.course.SeriesListDataVo
import com.quavivik.ralnotor.content.download.ui.widget.LoadMoreExpandableListView
import com.quavivik.ralnotor.content.download.utils.OCSCoursewareHelper
import com.quavivik.ralnotor.content.download.utils.OCSDownloadConvertUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException
import com.quavivik.ralnotor.core.http.filter.ContentErrorSingleDataFilter
import com.quavivik.ralnotor.core.uitls.DownloadUtils
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl
import com.quavivik.ralnotor.library.misc.exception.MiscRemoteErrorException
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.ocs.download.OCSDownloadInfo
import com.kotlinthree.andex.component.findView

import com.quavivik.ralnotor.content.ocsdownload.R

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Observer

/**
 * Acts as its own click listener, as a java.util.Observer of the cache list observable, and as the
 * adapter's data, selection and intercept callback, so every piece of catalogue and selection
 * state is kept in the fields of this one activity.
 */
class ProgramDownloadCatalogueActivity : BaseActivity(), View.OnClickListener, Observer,
    DownloadCatalogueAdapter.OnRequestDataListener,
    DownloadCatalogueAdapter.OnItemSelectedListener,
    DownloadCatalogueAdapter.OnItemSelectedInterceptListener {
    private val TAG = "ProgramDownloadCatalogueActivity"
    /**
     * 下载的剩余空间阈值限制（300MB）
     * 下载完成后剩余空间的大小若小于该数值，提示用户是否继续下载
     */
    private val SPACE_LIMIT_THRESHOLD = (300 * 1024 * 1024).toLong()
    companion object {
        private const val KEY_ABLE_TO_DOWNLOAD_MANAGER = "key_able_to_download_manager"
        private const val KEY_SORT = "sort"
        private const val KEY_SERIES_ID = "series_id"
        // Packs the three extras that onCreate reads back; when the caller is an Activity the
        // bottom slide-in animation is applied after startActivity, which pairs with the bottom
        // slide-out used in onBackAction. Any other Context starts the screen without that
        // animation.
        fun start(context: Context, seriesId: Long, sort: Int, ableToDownloadManager: Boolean) {
            val intent = Intent(context, ProgramDownloadCatalogueActivity::class.java)
            intent.putExtra(KEY_SERIES_ID, seriesId)
            intent.putExtra(KEY_SORT, sort)
            intent.putExtra(KEY_ABLE_TO_DOWNLOAD_MANAGER, ableToDownloadManager)
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromBottomAnim(context)
            }

        }
    }

    /**
     * updatePageStatus maps each of these states to exactly one visible view among the loading
     * view, catalogue container, network failure tip and empty view.
     */
    enum class PageStatus {
        SUCCESS, LOADING, FAILED, EMPTY
    }

    /**
     * 系列信息
     */
    data class SeriesInfo(
        val seriesId: Long? = 0L,
        val seriesName: String? = null,
        val seriesCoverUrl: String? = null,
        val groupId: Long? = 0L,
        val groupName: String? = null,
        var nextPage: Boolean? = false
    )

    private lateinit var mBtnClose: ImageView// 返回
    private lateinit var mBtnMyCache: TextView// 我的缓存
    private lateinit var mMyCacheCount: TextView // 我的缓存数目
    private lateinit var mCatalogueContainer: LinearLayout // 点播视频列表
    private lateinit var mSeriesCatalogueList: LoadMoreExpandableListView// 目录列表
    private lateinit var mBtnSelectAll: TextView// 全选按钮
    private lateinit var mBtnOk: TextView// 下载按钮
    private lateinit var mDownloadSpacesize: TextView // 空间信息
    /**
     * Holds only the low-space confirmation dialog; dismissCommonDialog is called before a new one
     * is built and again in onDestroy, so at most one such dialog is referenced at a time.
     */
    private var mCommonDialog: Dialog? = null// 弹窗
    // 网络请求相关的变量
    private var mDownloadApi: DownloadAPI? = null// 请求目录的接口
    /**
     * This list is the same instance handed to the adapter in initView, so adding groups to it or
     * clearing it and then calling notifyDataSetChanged is how the rows change. The map below keys
     * each group by unit id, so lessons of a unit that arrive on a later page join the group
     * already created instead of opening a second one.
     */
    private val mDownloadCatalogueVos = ArrayList<DownloadCatalogueVo>()// 目录数据
    private val mDownloadCatalogueCache = HashMap<Long, DownloadCatalogueVo>()// 目录数据缓存：key unit id
    /**
     * Page size for the catalogue request; mStart grows by this after each page that has items,
     * e.g. 0, 20, 40, so mStart == 0 is how both the success and error handlers recognise the
     * first page.
     */
    private val LIMIT = 20
    private var mStart = 0// 分页起始位置
    /**
     * Set by update() when the cache list changes; onResume then reloads the two local id sets
     * once and clears the flag, so the reload happens when the screen comes back rather than at
     * the moment of the change.
     */
    private var mIsNeedRefreshLocalDBData = false
    private var mSeriesId = 0L// 课程系列id
    private var mSort = 0// 课程系列排序方式
    private var mSeriesInfo: SeriesInfo? = null// 系列信息
    /**
     * Also gates the cache count badge in updateMyCacheTaskCount, so the badge never shows when
     * this flag is false.
     */
    private var mAbleToDownloadManage = true// 用户是否能进入下载管理，若为true 表示当前入口进入下载管理页面
    private val mUnitNameCacheMap = HashMap<Long, String>()// 单元缓存
    /**
     * Keyed by videoId and filled from every loaded page. A lesson missing here is treated as not
     * cacheable by select-all and by onChildSelectedIntercept, and this map also supplies the
     * names, sizes and download fields used later.
     */
    private val mLessonInfoCacheMap = HashMap<Long, SeriesItemVo>()// 下载内容的缓存，方便填充下载实体
    /**
     * Keyed by videoId; holds each lesson's index in the series, read back when the failure toast
     * in download lists the lessons that got no user signature.
     */
    internal val mLessonIndexCacheMap = HashMap<Long, Int>()// 下载内容index缓存
    // 选中上课的id
    internal val mSelectedLessonSet = HashSet<Long>()
    // 添加进下载任务的id
    internal val mDownloadAddedLessonSet = HashSet<Long>()
    // 我的缓存中所有未完成的id
    internal val mAllUnCompleteLessonSet = ArrayList<Long>()
    /**
     * Number of loaded lessons not yet in mDownloadAddedLessonSet, recomputed by
     * checkAllItemDownloadStatus. The select-all button shows as selected only when the selection
     * size equals this count, e.g. 12 downloadable lessons and 12 selected.
     */
    private var mAllCanDownloadSize = 0// 所有的可下载数量
    // id 索引集合
    private val mId2PositionMap = HashMap<Long, PositionModel>()
    // 用来存储需要在页面销毁时进行销毁的rx链
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Serves both as the page loading indicator and as the overlay shown while download is
     * fetching signatures.
     */
    internal lateinit var mLoadingView: View// 加载动画
    private lateinit var mNetworkFailTip: CustomTipView// 网络失败提示与操作
    private lateinit var mEmptyView: View// 空数据提示
    internal var mDownloadCatalogueAdapter: DownloadCatalogueAdapter? = null// 目录适配器
    /**
     * Extras are read before initView because initView uses mAbleToDownloadManage for visibility.
     * The two local database queries are started before the first network page, and both paths end
     * in checkAllItemDownloadStatus, so the rows are marked correctly whichever result arrives
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_program_download_catalogue)
        // A missing series id or sort falls back to 0, and that value is sent as is in the
        // catalogue request.
        mSeriesId = intent?.getLongExtra(KEY_SERIES_ID, 0L) ?: 0L
        mSort = intent?.getIntExtra(KEY_SORT, 0) ?: 0
        mAbleToDownloadManage = intent?.getBooleanExtra(KEY_ABLE_TO_DOWNLOAD_MANAGER, false) ?: true
        mDownloadApi = CCRetrofit.createServiceWithTokenInterceptor(DownloadAPI::class.java)
        initView()
        getAllUnCompleteLessonCount()
        getDownloadedLessonList()
        updatePageStatus(PageStatus.LOADING)
        loadData()
        updateSpace()
        registerListeners()
        // 异常数据补偿
        if (!OCSDownloadDataComplementHelper.isDownloadDataComplement(this)) {
            // The complement screen is opened on top while this one keeps loading underneath; it
            // is started only when OCSDownloadDataComplementHelper reports false.
            DownloadDataComplementActivity.start(this)
        }
    }

    /**
     * The reload is skipped unless update() flagged a cache list change, so an ordinary resume
     * does not query the database again.
     */
    override fun onResume() {
        super.onResume()
        if (mIsNeedRefreshLocalDBData) {
            getAllUnCompleteLessonCount()
            getDownloadedLessonList()
            mIsNeedRefreshLocalDBData = false
        }
    }

    /**
     * clear() disposes the chains that prepareDownload and download added; the catalogue and
     * database chains are tied to the activity through bind instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterListeners()
        dismissCommonDialog()
        mCompositeDisposable.clear()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        mBtnClose = findView(R.id.btn_close)
        mBtnMyCache = findView(R.id.btn_my_cache)
        mMyCacheCount = findView(R.id.my_cache_count_tv)
        mCatalogueContainer = findView(R.id.catalogue_container)
        mSeriesCatalogueList = findView(R.id.course_catalogue)
        mBtnSelectAll = findView(R.id.cb_select_all)
        mBtnOk = findView(R.id.btn_ok)
        mDownloadSpacesize = findView(R.id.download_spacesize)
        mLoadingView = findView(R.id.loading_view)
        mNetworkFailTip = findView(R.id.network_fail_tip)
        mEmptyView = findView(R.id.empty_view)
        mBtnClose.setOnClickListener(this)
        mBtnMyCache.setOnClickListener(this)
        mBtnSelectAll.setOnClickListener(this)
        mBtnOk.setOnClickListener(this)
        // Stays disabled until updateSelectedCount sees a count above zero.
        mBtnOk.isEnabled = false
        // The retry action on the failure tip shows the loader and requests again from the current
        // mStart, which is still 0 after a first-page failure.
        mNetworkFailTip.setOnActionListener {
            updatePageStatus(PageStatus.LOADING)
            loadData()
        }

        // 初始化目录适配器
        mDownloadCatalogueAdapter = DownloadCatalogueAdapter(
            mDownloadCatalogueVos, this, this
        )
        mDownloadCatalogueAdapter?.setProgramSeriesDownload(true)
        // Registering this activity lets onChildSelectedIntercept veto selecting any lesson that
        // is absent from mLessonInfoCacheMap.
        mDownloadCatalogueAdapter?.setOnItemSelectedInterceptListener(this)
        mSeriesCatalogueList.setAdapter(mDownloadCatalogueAdapter)
        // 屏蔽 Group 的展开与收起功能
        mSeriesCatalogueList.setOnGroupClickListener { _, v, _, _ ->
            v.isClickable = true
            // Returning true consumes the group click, so the list never collapses or expands a
            // group on tap; groups stay expanded as setupDataFromNetwork left them.
            true
        }
        // Scrolling to the end asks for the next page; loadData uses the current mStart, so each
        // call continues where the last successful page ended.
        mSeriesCatalogueList.mLoadMoreCallBack = {
            loadData()
        }
        // When the user may not enter download management, the My Cache button and its count badge
        // are both hidden.
        mBtnMyCache.visibility = if (mAbleToDownloadManage) View.VISIBLE else View.GONE
        mMyCacheCount.visibility = if (mAbleToDownloadManage) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        // Every click, on any of the four buttons, is dropped when FastClickLimitUtil reports a
        // fast repeat.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.btn_close -> {
                onBackAction()
                return
            }
            R.id.btn_my_cache -> {
                gotoMyDownload()
                return
            }
            // 全选：若为未选中状态，则全部选中，否则，全部不选中
            R.id.cb_select_all -> {
                // The target state is the opposite of the button's current selected flag, so a
                // single button toggles between selecting all and clearing all.
                val isChecked = !mBtnSelectAll.isSelected
                // When clearing, the selection set and position map are emptied up front and the
                // loop below only resets each child's checked flag.
                if (!isChecked) {
                    mSelectedLessonSet.clear()
                    mId2PositionMap.clear()
                    updateSelectedCount(0)
                }

                var unSupportedNum = 0// 不支持缓存的课程数量

                // When selecting, lessons already queued are skipped, and lessons missing from
                // mLessonInfoCacheMap are counted as unsupported and keep their group from being
                // marked all-checked. Example: a group of 3 with one unknown lesson gives 2
                // selections, unSupportedNum 1, and the group flag left as it was.
                mDownloadCatalogueVos.forEachIndexed { groupIndex, vo ->

                    var isAllChecked = true

                    vo.catalogueChildList.forEachIndexed { childIndex, childVo ->
                        if (isChecked) {
                            if (!childVo.isInDownload) {// 已经在下载任务中的不做处理
                                // 检查是否支持缓存,不支持缓存的不被选中
                                val seriesItemVo = mLessonInfoCacheMap[childVo.childId]
                                if (seriesItemVo != null) {
                                    mSelectedLessonSet.add(childVo.childId)
                                    mId2PositionMap[childVo.childId] = PositionModel(groupIndex, childIndex)
                                    childVo.isChecked = isChecked
                                } else {
                                    isAllChecked = false
                                    unSupportedNum++
                                }
                            }
                        } else {
                            childVo.isChecked = isChecked
                        }
                    }
                    // isAllChecked is only cleared in select mode, so when clearing every group
                    // gets its flag set to false here.
                    if (isAllChecked) {
                        vo.isChildAllChecked = isChecked
                    }
                }
                // One toast is shown for the whole pass, however many lessons were skipped.
                if (0 != unSupportedNum) {
                    ToastUtils.showShortToast(this, R.string.cc_content_some_lesson_can_not_cache_tip)
                }
                mBtnSelectAll.isSelected = isChecked
                // The count comes from the set, so lessons selected earlier and still selected are
                // included, not only the ones added in this pass.
                updateSelectedCount(mSelectedLessonSet.size)
                mDownloadCatalogueAdapter?.notifyDataSetChanged()
                BIReportHammer.create()
                    .buildEvent(this, "select_all")
                    .commit()
            }
            R.id.btn_ok -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                if (mSelectedLessonSet.isEmpty()) {
                    return
                }
                // 下载之前处理各种判断，比如是否登录，是否已经使用流量,下载内容是否禁用
                val seriesItemVo = mLessonInfoCacheMap[mSelectedLessonSet.last()]
                // Only the lesson found by last() on the selection set is checked here;
                // enableCache equal to 0 shows the disabled-cache toast and closes the page.
                if (seriesItemVo?.enableCache == 0) {
                    ToastUtils.showShortToast(this, R.string.cc_core_program_content_disable_cache)
                    onBackAction()
                    return
                }
                // Without a network connection the press ends with a toast and nothing is queued.
                if (!NetworkUtils.isNetWorkAvailable(this)) {
                    ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip)
                    return
                }
                // An unregistered user is sent to the foreground login and the press ends, so the
                // user has to press again after logging in.
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    CCAccountSDK.getInstance().foregroundLogin(
                        this,
                        false,
                        null
                    )
                    return
                }
                // The Wi-Fi setting is read per user id. On a non-Wi-Fi connection with that
                // setting on, the dialog below is shown and the press ends; on Wi-Fi, or with the
                // setting off, the checks continue.
                if (!DeviceUtils.isWIFINet(this)) {
                    if (SPDefaultContext.getInstance().getSettingDownloadWifi(CCAccountSDK.getInstance().userId.toLong())) {
                        DialogUtils.showCommonAlertDialog(
                            this,
                            resources.getString(R.string.cc_content_wifi_setting),
                            resources.getString(R.string.cc_content_go_setting),
                            resources.getString(R.string.cc_pubres_action_cancel),
                            object : CommonDialogCallback {
                                // The positive action opens the user's settings page through the
                                // router service from BridgeServiceManager; the negative action
                                // does nothing, leaving the press ended.
                                override fun doPositiveAction() {
                                    val mRalnoTorRouter = BridgeServiceManager.getInstance()
                                        .getService(RalnoTorRouter::class.java)
                                    mRalnoTorRouter?.gotoMySettings(this@ProgramDownloadCatalogueActivity)
                                }

                                override fun doNegativeAction() {
                                }
                            })
                        return
                    }
                }
                // mSeriesInfo is set only by setupDataFromNetwork, so nothing can be queued until
                // at least one page with items has loaded.
                if (null == mSeriesInfo) {
                    LogUtils.d(TAG, "series info is null ")
                    return
                }

                // 判断是否有足够下载空间
                if (haveEnoughFreeSize()) {
                    // Enough space means at least SPACE_LIMIT_THRESHOLD bytes stay free after the
                    // selected sizes; otherwise the dialog below lets the user go on anyway.
                    prepareDownload()
                } else {
                    // Any earlier dialog is dismissed first so mCommonDialog refers only to the
                    // one shown now.
                    dismissCommonDialog()
                    mCommonDialog = CCAlertDialog.Builder()
                        .setSureText(getString(R.string.cc_content_continue_download))
                        .setCancelText(resources.getString(R.string.cc_pubres_action_cancel))
                        .setMessage(resources.getString(R.string.cc_content_continue_download_message))
                        .setDialogListener(object : CCAlertDialog.OnDialogListener {
                            override fun onPositive(dialog: DialogInterface?) {
                                dialog?.dismiss()
                                prepareDownload()
                            }

                            override fun onNegative(dialog: DialogInterface?) {
                                dialog?.dismiss()
                            }
                        })
                        .create(this)
                    mCommonDialog?.show()
                }
                return
            }
        }
    }

    /**
     * Asks the sign service about one lesson, taken with last() from the selection set; only a
     * non-empty result leads on to download(). A MiscRemoteErrorException with code 10001 opens
     * the redirectUrl parsed from its message in the in-app browser, and any other
     * MiscRemoteErrorException shows its message. A lesson missing from the cache makes this a
     * no-op.
     */
    private fun prepareDownload() {
        // 校验一下当前下载课程服务端是否支持下载
        val seriesItemVo = mLessonInfoCacheMap[mSelectedLessonSet.last()]
        if (seriesItemVo != null) {
            val isSupportedDisposable =
                MiscUserSignServiceImpl.getUserSignObserver(
                    1, seriesItemVo.videoId.toString(), 2
                ).subscribe({ userSignDatas ->
                    if (userSignDatas != null && userSignDatas.size > 0) {
                        download()
                    }
                }, { throwable ->
                    if (throwable != null) {
                        if (throwable is MiscRemoteErrorException) {
                            if (throwable.errorCode == 10001) {
                                val redirectUrl = JSONUtils.getString(throwable.message, "redirectUrl", "")
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    CCBrowserSDK.getInstance().startWebActivity(this, "", redirectUrl, false)
                                }
                            } else {
                                ToastUtils.showShortToast(this, throwable.message)
                            }
                        }
                    }
                })
            // Held in the composite so onDestroy disposes it if the page closes before the sign
            // service answers.
            mCompositeDisposable.add(isSupportedDisposable)
        }
    }

    /**
     * 下载课程 并 以返回到我的缓存列表中
     */
    private fun download() {
        // The overlay is hidden in this method only on the path where nothing could be queued and
        // on the error path.
        mLoadingView.visibility = View.VISIBLE
        val info = ArrayList<OCSDownloadExtraVo>()// 过滤后的数据
        val errorList = ArrayList<Long>()// 无用户 SIGN 下载内容提示
        val userInfos = ArrayList<UserSignInfo>()// 用于存储请求到的用户签名列表
        // Selected ids are cut into batches of 30, e.g. 65 selections give batches of 30, 30 and
        // 5, one signature request each. flatMap merges the responses as they arrive, each emitted
        // list is added to userInfos, and doOnComplete runs only after every batch has answered.
        val disposable = Observable.fromIterable(mSelectedLessonSet)
            .buffer(30)
            .flatMap { vidos ->
                val streams = ArrayList<String>()
                vidos.forEach {
                    streams.add(it.toString())
                }
                MiscUserSignServiceImpl.getUserSignObserver(
                    1, streams, 2
                )
            }
            .doOnComplete {
                // Each returned signature is matched back to its lesson by contentId; entries
                // whose contentId is not in the cache are dropped. A blank signature puts the
                // videoId in errorList, otherwise a download record is built and the row is marked
                // queued and unchecked through mId2PositionMap.
                userInfos.forEach {
                    val seriesItemVo = mLessonInfoCacheMap[it.contentId.toLong()]
                    if (seriesItemVo != null) {
                        if (it.userSign == null || it.userSign.isEmpty()) {// 用户签名信息为空，则不进行下载后续处理
                            errorList.add(seriesItemVo.videoId)
                        } else {
                            val downloadExtendedVo = OCSDownloadExtraVo()
                            // 课程信息
                            downloadExtendedVo.courseId = mSeriesId.toLong()
                            downloadExtendedVo.courseName = mSeriesInfo?.seriesName
                            downloadExtendedVo.courseUrl = mSeriesInfo?.seriesCoverUrl
                            // 分组信息
                            downloadExtendedVo.groupId =  mSeriesInfo?.groupId ?: 0L // 存在NULL值，需要手动容错
                            downloadExtendedVo.groupName = mSeriesInfo?.groupName
                            // 视频信息
                            downloadExtendedVo.contentId = seriesItemVo.videoId.toString()
                            downloadExtendedVo.contentName = mLessonInfoCacheMap[seriesItemVo.videoId]?.videoName
                            downloadExtendedVo.contentUrl = seriesItemVo.videoCoverUrl
                            // 用户信息
                            downloadExtendedVo.ocsId = seriesItemVo.courseWareId.toLong()
                            downloadExtendedVo.userId = CCAccountSDK.getInstance().userId
                            downloadExtendedVo.userSign = it.userSign
                            downloadExtendedVo.tenantId = seriesItemVo.tenantId.toString()
                            downloadExtendedVo.lessonVersion = 5
                            downloadExtendedVo.contentType = 0
                            downloadExtendedVo.fileSize = seriesItemVo.totalSize
                            downloadExtendedVo.lessonIndex = seriesItemVo.index// 课程在系列课中的排序
                            info.add(downloadExtendedVo)
                            // 添加进下载任务的记录
                            mAllUnCompleteLessonSet.add(seriesItemVo.videoId)
                            mDownloadAddedLessonSet.add(seriesItemVo.videoId)
                            // 更新选中状态
                            updateItemSelectStatus(seriesItemVo.videoId, false)
                            // 更新下载状态
                            updateItemDownloadStatus(seriesItemVo.videoId, true)
                        }
                    }

                }
                // When no record could be built, the toast lists the failed lessons by series
                // index, sorted; joinToString with limit 5 shows at most five and appends its
                // default truncation marker. Example: failures at indices 7, 3 and 12 read "3, 7,
                // 12".
                if (info.isEmpty()) {
                    if (errorList.isNotEmpty()) {
                        val lessonIndexList = errorList.map { videoId ->
                            mLessonIndexCacheMap[videoId]
                        }.sortedBy {
                            it
                        }.joinToString(limit = 5)
                        ToastUtils.showShortToast(
                            this, getString(R.string.cc_content_download_fail_tip_format, lessonIndexList)
                        )
                    }
                    mLoadingView.visibility = View.GONE
                    // Leaves only the doOnComplete block; there is no completion handler in
                    // subscribe, so nothing else runs afterwards.
                    return@doOnComplete
                }
                // 数据添加
                val downloadService =
                    BridgeServiceManager.getInstance().getService(CCOCSDownloadService::class.java)
                // The as? cast gives null when no download service is registered under that
                // interface, and then the ?. call below does nothing.
                val ocsDownloadService = downloadService as? CCOCSDownloadService<OCSDownloadExtraVo, OCSDownloadExtraVo>
                // A single enable-cache query, built from the last entry of info, stands for the
                // whole list that is passed on to CacheEnabledCallback.
                ocsDownloadService?.queryDownloadEnableCache(
                    this,
                    info.last().userId.toString(),
                    info.last().ocsId,
                    info.last().userSign,
                    info.last().tenantId,
                    CacheEnabledCallback(this, ocsDownloadService, info, errorList),
                    NetworkRetryCallback(this)
                )
            }
            .subscribe({
                // Each emission is one batch's list of signatures; they pile up here and are only
                // processed in doOnComplete.
                userInfos.addAll(it as MutableList<UserSignInfo>)
            }, {
                // A failure in any batch ends the whole chain, so doOnComplete never runs and no
                // record from any batch is queued.
                LogUtils.d("-------------userInfos error-------------")
                mLoadingView.visibility = View.GONE
                ToastUtils.showShortToast(this, R.string.cc_pubres_network_retry_tip)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 返回监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of Back is taken over, so the page closes with the bottom slide-out
        // animation rather than the default one.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            onBackAction()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 响应返回操作
     */
    internal fun onBackAction() {
        // The exit animation is applied after finish(), matching the bottom slide-in used by
        // start().
        finish()
        AnimUtils.finishActivityToBottomAnim(this)
    }

    /**
     * 跳转到我的下载页面
     */
    private fun gotoMyDownload() {
        // Passes 1 to the download page when mAllUnCompleteLessonSet has entries and 0 otherwise.
        val isShowProgram =  !mAllUnCompleteLessonSet.isEmpty()
        val mRalnoTorRouter = BridgeServiceManager.getInstance()
            .getService(CCOCSDownloadRouter::class.java)
        mRalnoTorRouter?.gotoMyDownloadActivity(this, if (isShowProgram) 1 else 0)
    }

    /**
     * 是否拦截回掉
     *
     * @param showToast      是否显示toast提示
     * @param isGroupClick  true：标识为全选按钮的选中回调 false：标识为子项的选中回调
     * @param childId  内容id
     * @return 是否拦截
     */
    override fun onChildSelectedIntercept(showToast: Boolean, isGroupClick: Boolean, childId: Long): Boolean {
        // 检查是否支持缓存,不支持缓存的不被选中
        if (mLessonInfoCacheMap[childId] == null) {
            // Returning true stops the adapter from selecting the lesson; the toast text differs
            // for a group-level selection and a single child.
            if (showToast) {
                ToastUtils.showShortToast(this,
                    if (isGroupClick) R.string.cc_content_some_lesson_can_not_cache_tip else R.string.cc_content_lesson_can_not_cache_tip
                )
            }
            return true
        }
        return false
    }

    /**
     * 选中单个条目会回调哦
     */
    override fun onChildSelected(groupPosition: Int, childPosition: Int, childId: Long, isSelected: Boolean) {
        // Keeps the selection set and the position map in step, so every selected id can be
        // located later by updateItemSelectStatus and updateItemDownloadStatus.
        if (isSelected) {
            mSelectedLessonSet.add(childId)
            mId2PositionMap[childId] = PositionModel(groupPosition, childPosition)
        } else {
            mSelectedLessonSet.remove(childId)
            mId2PositionMap.remove(childId)
        }
        // Same rule as in checkAllItemDownloadStatus, e.g. 10 downloadable lessons and 10 selected
        // show select-all as selected.
        mBtnSelectAll.isSelected = mAllCanDownloadSize == mSelectedLessonSet.size
        updateSelectedCount(mSelectedLessonSet.size)
    }

    /**
     * 更新选中数量
     */
    internal fun updateSelectedCount(count: Int) {
        // The space line is refreshed on every count change because the expected size shown there
        // depends on the current selection.
        if (count > 0) {
            mBtnOk.text = getString(R.string.cc_content_cache_btn_ok, count)
        } else {
            mBtnOk.text = getString(R.string.cc_pubres_action_ok)
        }
        mBtnOk.isEnabled = count > 0
        updateSpace()
    }

    /**
     * 选中组
     */
    override fun onGroupSelected(groupPosition: Int, childIds: List<Long>?, isSelected: Boolean) {
        // The index within childIds is stored as the child position, so position lookups are right
        // only when that list follows the group's child order.
        if (isSelected) {
            childIds?.forEachIndexed { index, id ->
                mSelectedLessonSet.add(id)
                mId2PositionMap[id] = PositionModel(groupPosition, index)
            }
        } else {
            childIds?.forEach {
                mSelectedLessonSet.remove(it)
                mId2PositionMap.remove(it)
            }
        }
        mBtnSelectAll.isSelected = mAllCanDownloadSize == mSelectedLessonSet.size
        updateSelectedCount(mSelectedLessonSet.size)
    }

    /**
     * 获取父级 name
     *
     * @param catalogueGroupId 父级id
     */
    override fun getCatalogueGroupName(catalogueGroupId: Int): String? {
        // Group ids are stored as Int on the group but the name map is keyed by the Long unitId,
        // hence the widening before lookup.
        return mUnitNameCacheMap[catalogueGroupId.toLong()]
    }

    /**
     * 获取子级 name
     *
     * @param catalogueChildId
     */
    override fun getCatalogueChildName(catalogueChildId: Long): String? {
        // Child names are not stored on the child rows; they are read from the lesson cache filled
        // by setupDataFromNetwork.
        return mLessonInfoCacheMap[catalogueChildId]?.videoName
    }

    ////////////////////////////
    ///        数据加载          ///
    ///////////////////////////

    /**
     * 加载课程目录
     */
    private fun loadData() {
        // Requests LIMIT lessons from offset mStart with the current sort; the subscription is
        // bound to the activity.
        mDownloadApi?.getContentList(mSeriesId, mSeriesId, LIMIT, mStart, mSort)
            ?.compose(RxJavaHelper.HJ_MAIN())
            ?.map(ContentErrorSingleDataFilter())
            ?.subscribe({
                    // Only the first page clears the groups; an empty first page shows the empty
                    // view and leaves mStart at 0.
                    if (0 == mStart) {
                        mDownloadCatalogueVos.clear()
                        // 此时应该为空的容错
                        if (ArrayUtils.isEmpty(it.items)) {
                            updatePageStatus(PageStatus.EMPTY)
                            return@subscribe
                        }
                    }
                    // mStart moves on only after a page has items, so a failed page is asked for
                    // again from the same offset.
                    mStart += LIMIT
                    // A null nextPage is treated as no more pages.
                    mSeriesCatalogueList.setHasMore(it.nextPage ?: false)
                    setupDataFromNetwork(it)
                    updatePageStatus(PageStatus.SUCCESS)
            }, { throwable ->
                if (0 == mStart) {
                    updatePageStatus(PageStatus.FAILED)
                } else {
                    mSeriesCatalogueList.setHasMore(null)// 重试控制
                }
                // A content error that carries a redirect URL opens it in the in-app browser, on
                // either page.
                if (throwable is RemoteContentErrorException) {
                    if (!TextUtils.isEmpty(throwable.redirectUrl)) {
                        CCBrowserSDK.getInstance().startWebActivity(this, "", throwable.redirectUrl, false)
                    }
                }
                LogUtils.e(TAG, throwable.message)
            })?.bind(this)
    }

    /**
     * 设置网络获取的数据
     */
    private fun setupDataFromNetwork(seriesData: SeriesListDataVo) {
        LogUtils.d(TAG, "setupDataFromNetwork --> ")
        // Rebuilt from every page, so mSeriesInfo always reflects the most recent response.
        mSeriesInfo = SeriesInfo(
            seriesId = seriesData.seriesId,
            seriesName = seriesData.seriesName,
            seriesCoverUrl = seriesData.seriesCoverUrl,
            groupId = seriesData.groupId,
            groupName = seriesData.groupName,
            nextPage = seriesData.nextPage
        )
        val items = seriesData.items
        if (items != null) {
            items.forEach {
                val downloadCatalogueVo: DownloadCatalogueVo
                // A unit seen on an earlier page reuses its group; a new unit gets a group
                // appended in arrival order and its name cached, with a null name stored as an
                // empty string.
                if (mDownloadCatalogueCache.keys.contains(it.unitId)) {
                    downloadCatalogueVo = mDownloadCatalogueCache[it.unitId] ?: DownloadCatalogueVo()
                } else {
                    downloadCatalogueVo = DownloadCatalogueVo()
                    downloadCatalogueVo.catalogueGroupId = it.unitId.toInt()
                    mDownloadCatalogueVos.add(downloadCatalogueVo)
                    mUnitNameCacheMap[it.unitId] = it.unitName ?: ""
                    mDownloadCatalogueCache[it.unitId] = downloadCatalogueVo
                }
                var downloadCatalogueChildVos: MutableList<DownloadCatalogueChildVo>
                // A fresh group has no child list yet, so one is created and attached before the
                // first child is added.
                if (null == downloadCatalogueVo.catalogueChildList) {
                    downloadCatalogueChildVos = ArrayList()
                    downloadCatalogueVo.catalogueChildList = downloadCatalogueChildVos
                } else {
                    downloadCatalogueChildVos = downloadCatalogueVo.catalogueChildList
                }
                val catalogueChildVo = DownloadCatalogueChildVo()
                catalogueChildVo.childIndex = it.index
                val childId = it.videoId
                catalogueChildVo.childId = childId
                // 设置是否在使用中
                val isInDownload = mDownloadAddedLessonSet.contains(childId)
                catalogueChildVo.isInDownload = isInDownload
                // 缓存内容
                mLessonIndexCacheMap[childId] = it.index
                mLessonInfoCacheMap[childId] = it
                downloadCatalogueChildVos.add(catalogueChildVo)
                LogUtils.d(TAG, "${catalogueChildVo.childIndex} download status is ${catalogueChildVo.isInDownload}, video name is ${it.videoName}")
            }
            // Runs only when the page had an item list, recounting downloadable lessons and group
            // flags across all loaded groups.
            checkAllItemDownloadStatus()
        }
        // Every group is expanded after each page, including groups from earlier pages, since
        // group clicks cannot expand them.
        mDownloadCatalogueAdapter?.let { adapter ->
            adapter.notifyDataSetChanged()
            for (i in 0 until adapter.groupCount) {
                mSeriesCatalogueList.expandGroup(i)
            }
        }
    }

    /**
     * 检查本地已下载课程列表
     */
    private fun getDownloadedLessonList() {
        // The set is emptied before the query, so until the result arrives no row is treated as
        // queued.
        mDownloadAddedLessonSet.clear()
        // Reads this user's queued records for the current series; a null result becomes an empty
        // list and records with an empty contentId are skipped.
        Observable.create<List<OCSDownloadExtraVo>> { emit ->
            var downloadInfoList = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryItemsOfClass(CCAccountSDK.getInstance().userId.toLong(), mSeriesId)// 获取数据
            downloadInfoList = downloadInfoList ?: ArrayList()
            emit.onNext(downloadInfoList)
            emit.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN<List<OCSDownloadExtraVo>>()).subscribe({ downloadInfoList ->
            for (downloadInfo in downloadInfoList) {
                val contentId = downloadInfo.contentId
                if (contentId.isNotEmpty()) {
                    mDownloadAddedLessonSet.add(contentId.toLong())
                }
            }
            // Row marks are refreshed from the new set and then redrawn, so queued lessons show
            // their state even if the catalogue loaded first.
            checkAllItemDownloadStatus()
            mDownloadCatalogueAdapter?.notifyDataSetChanged()
        }, { throwable ->
            throwable.printStackTrace()
            LogUtils.e(TAG, throwable.message)
        }).bind(this)
    }

    /**
     * 获取所有未完成内容以用于标记
     */
    private fun getAllUnCompleteLessonCount() {
        // Counts unfinished items for the user across all series, not just this one; each
        // OCSDownloadInfo is converted with parseExtraData and only items with extra data and a
        // non-empty contentId are counted.
        mAllUnCompleteLessonSet.clear()
        //获取 ocs lesson 数量
        OCSCoursewareHelper.getInstance().queryUnCompleteItems(CCAccountSDK.getInstance().userId)
            .compose(RxJavaHelper.HJ_MAIN<List<OCSDownloadInfo>>())
            .subscribe({ downloadInfos ->
                if (downloadInfos != null) {
                    for (downloadInfo in downloadInfos) {
                        val validDownloadInfo = OCSDownloadConvertUtils.parseExtraData(DownloadInfoExt(downloadInfo))
                        val downloadExtendedVo = validDownloadInfo.extraVo
                        if (downloadExtendedVo != null) {
                            val contentId = downloadExtendedVo.contentId
                            if (contentId.isNotEmpty()) {
                                mAllUnCompleteLessonSet.add(contentId.toLong())
                            }
                        }
                    }
                }
                // The badge shows the list size, which in download can also include ids appended
                // after this query.
                updateMyCacheTaskCount(mAllUnCompleteLessonSet.size)
            }).bind(this)
    }

    /**
     * 更新我的缓存的数量
     */
    internal fun updateMyCacheTaskCount(contentCount: Int) {
        // A zero count hides the badge, as does a page opened without download management access.
        if (contentCount > 0 && mAbleToDownloadManage) {
            mMyCacheCount.visibility = View.VISIBLE
            mMyCacheCount.text = contentCount.toString()
        } else {
            mMyCacheCount.visibility = View.GONE
        }
    }

    /**
     * 更新下载状态
     */
    internal fun updateItemDownloadStatus(contentId: Long, isInDownload: Boolean) {
        // Only ids present in mId2PositionMap are patched, and clearing the queued flag also
        // clears the group's all-downloaded flag; setting it leaves group flags to
        // checkAllItemDownloadStatus.
        if (contentId > 0) {
            val model = mId2PositionMap[contentId]
            if (model != null) {
                mDownloadCatalogueVos[model.groupPosition].catalogueChildList[model.childPosition].isInDownload = isInDownload
                if (!isInDownload) {
                    mDownloadCatalogueVos[model.groupPosition].isChildAllDownloaded = false
                }
            }
        }
    }

    /**
     * 更新选中状态
     */
    internal fun updateItemSelectStatus(contentId: Long, isSelected: Boolean) {
        // Unchecking a child also clears its group's all-checked flag; checking it leaves the
        // group flag untouched.
        if (contentId > 0) {
            val model = mId2PositionMap[contentId]
            if (model != null) {
                mDownloadCatalogueVos[model.groupPosition].catalogueChildList[model.childPosition].isChecked = isSelected
                if (!isSelected) {
                    mDownloadCatalogueVos[model.groupPosition].isChildAllChecked = false
                }
            }
        }
    }

    /**
     * 根据 mDownloadAddedLessonSet 检查所有条目的下载状态
     */
    internal fun checkAllItemDownloadStatus() {
        // Recomputes each child's queued flag from mDownloadAddedLessonSet and each group's flags
        // from its children. Example: a group of 4 lessons with 1 queued and the other 3 unchecked
        // ends with both group flags false and adds 3 to the downloadable count.
        var canDownloadCount = 0
        mDownloadCatalogueVos.forEach { downloadCatalogueVo ->
            var isAllDownloaded = true
            var isAllChecked = true
            downloadCatalogueVo.catalogueChildList.forEach { catalogueChildVo ->
                LogUtils.d(TAG, "${catalogueChildVo.childIndex} download status is ${catalogueChildVo.isInDownload}")
                val downloaded = mDownloadAddedLessonSet.contains(catalogueChildVo.childId)
                catalogueChildVo.isInDownload = downloaded
                if (!downloaded) {
                    isAllDownloaded = false
                    canDownloadCount++
                }
                if (!catalogueChildVo.isChecked) {
                    isAllChecked = false
                }
            }
            downloadCatalogueVo.isChildAllDownloaded = isAllDownloaded
            downloadCatalogueVo.isChildAllChecked = isAllChecked
        }
        mAllCanDownloadSize = canDownloadCount
        mBtnSelectAll.isSelected = mAllCanDownloadSize == mSelectedLessonSet.size
        // Select-all is disabled when every loaded lesson is already queued.
        mBtnSelectAll.isEnabled = canDownloadCount > 0
    }

    /**
     * 更新下载空间显示信息
     */
    private fun updateSpace() {
        // Kept as a separate entry point that currently only redraws the space line.
        updateSpaceView()
    }

    /**
     * 更新下载空间显示信息
     */
    private fun updateSpaceView() {
        // Free space is read fresh on each call from the user's download storage info.
        val freeSize = DownloadUtils.getUserDownLoadSDInfo(this, CCAccountSDK.getInstance().userId.toLong()).freeSize
        val expectSize = getExpectSize()
        // Holds true when the selection is not empty, despite its name.
        val isEmptySelectedSet = mSelectedLessonSet.isNotEmpty()

        if (isEmptySelectedSet) {//选中项不为空
            // A selection whose lessons all report no size gives 0 here, so only free space is
            // shown.
            if (expectSize > 0) {//选中项的所有课程大小有意义
                mDownloadSpacesize.text = getString(
                    R.string.cc_content_program_download_spacesize,
                    FileSizeFormatUtils.newFormatFileSize(expectSize), FileSizeFormatUtils.newFormatFileSize(freeSize)
                )
            } else {//选中项的所有课程大小没有意义
                mDownloadSpacesize.text = getString(
                    R.string.cc_content_program_download_empty_spacesize, FileSizeFormatUtils.newFormatFileSize(freeSize)
                )
            }
        } else {//没有选中项
            mDownloadSpacesize.text = getString(
                R.string.cc_content_program_download_free_spacesize, FileSizeFormatUtils.newFormatFileSize(freeSize)
            )
        }
    }

    /**
     * 获取选中项的课程大小总和
     */
    private fun getExpectSize(): Long {
        // Sums totalSize for ids that are both selected and cached, e.g. lessons of 100 MB and 250
        // MB give 350 MB; a lesson with no size adds 0.
        var size: Long = 0
        if (mSelectedLessonSet.isNotEmpty()) {
            val itemsKey = mLessonInfoCacheMap.keys
            for (key in itemsKey) {
                if (mSelectedLessonSet.contains(key)) {
                    val item = mLessonInfoCacheMap[key]
                    size += item?.totalSize ?: 0L
                }
            }
        }
        return size
    }

    /**
     * 判断剩余空间是否允许下载所有选中内容
     *
     * @return boolean true 允许 false 否
     */
    private fun haveEnoughFreeSize(): Boolean {
        val userId = CCAccountSDK.getInstance().userId
        // Example: 1 GiB free (1,073,741,824 bytes) minus an 800 MiB selection (838,860,800)
        // leaves 234,881,024, below the 314,572,800 threshold, so this returns false and the
        // confirmation dialog appears.
        return DownloadUtils.getUserDownLoadSDInfo(this, userId.toLong()).freeSize - getExpectSize() >= SPACE_LIMIT_THRESHOLD
    }

    ////////////////////////////
    ///          监听           ///
    ///////////////////////////

    /**
     * 下载完成监听
     */
    private val mContentDownloadCompleteListener = ContentDownloadCompleteListener {
        // A finished download only refreshes the unfinished count and badge; row marks are not
        // touched here.
        getAllUnCompleteLessonCount()
    }

    /**
     * 监听器注册
     */
    private fun registerListeners() {
        // The same listener instance and this activity are passed to the unregister calls in
        // onDestroy, which is what lets them be removed.
        val contentService = BridgeServiceManager.getInstance().getService(CCContentService::class.java)
        contentService?.registerDownloadCompleteListener(mContentDownloadCompleteListener)
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().addObserver(this)
    }

    /**
     * 监听器反注册
     */
    private fun unregisterListeners() {
        val contentService = BridgeServiceManager.getInstance().getService(CCContentService::class.java)
        contentService?.unregisterDownloadCompleteListener(mContentDownloadCompleteListener)
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().deleteObserver(this)
    }

    /**
     * 缓存列表变化监听
     */
    override fun update(observable: java.util.Observable?, data: Any?) {
        // Only a CommonChangeObservable of type 3 sets the flag; the actual reload waits for
        // onResume.
        if (observable is CommonChangeObservable) {
            if (observable.type == 3) {
                mIsNeedRefreshLocalDBData = true
            }
        }
    }

    ////////////////////////////
    ///         页面状态         ///
    ///////////////////////////

    /**
     * 更新页面状态
     */
    private fun updatePageStatus(pageStatus: PageStatus) {
        // Each state sets all four views explicitly, so the result does not depend on what was
        // shown before.
        when(pageStatus) {
            PageStatus.SUCCESS -> {
                mLoadingView.visibility = View.GONE
                mCatalogueContainer.visibility = View.VISIBLE
                mNetworkFailTip.visibility = View.GONE
                mEmptyView.visibility = View.GONE
            }
            PageStatus.LOADING -> {
                mLoadingView.visibility = View.VISIBLE
                mCatalogueContainer.visibility = View.GONE
                mNetworkFailTip.visibility = View.GONE
                mEmptyView.visibility = View.GONE
            }
            PageStatus.EMPTY -> {
                mLoadingView.visibility = View.GONE
                mCatalogueContainer.visibility = View.GONE
                mNetworkFailTip.visibility = View.GONE
                mEmptyView.visibility = View.VISIBLE
            }
            PageStatus.FAILED -> {
                mLoadingView.visibility = View.GONE
                mCatalogueContainer.visibility = View.GONE
                mNetworkFailTip.visibility = View.VISIBLE
                mEmptyView.visibility = View.GONE
            }
        }
    }


    ///////////////////////////////////////////
    ///         资源回收，dialog dismiss       ///
    //////////////////////////////////////////
    private fun dismissCommonDialog() {
        // The reference is cleared only when the dialog was showing; a dialog already hidden keeps
        // its reference until the next call replaces it.
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog?.dismiss()
            mCommonDialog = null
        }
    }
}
