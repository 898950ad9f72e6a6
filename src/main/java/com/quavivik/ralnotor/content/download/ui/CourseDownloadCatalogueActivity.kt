/*
 * Shows a course's units and lessons as an expandable checklist and turns the lessons the user
 * picks into download tasks. onCreate loads the locally queued lesson ids and the unfinished-task
 * ids, shows storage use, and fetches the course detail and the unit/lesson structure. The
 * structure fills mDownloadCatalogueVos, which the adapter shares. A follow-up request fills the
 * name caches that the adapter reads back through getCatalogueGroupName and getCatalogueChildName.
 * Selection lives in mSelectedLessonSet and mId2PositionMap, kept by the adapter callbacks and
 * select-all. Confirm runs prepareDownload, then getBatchOCSUserSign, requestUserSign and
 * batchDownload, which marks lessons queued at once and rolls that back if the cache-permission
 * query fails.
 */
package com.quavivik.ralnotor.content.download.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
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
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.download.adapter.DownloadCatalogueAdapter
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper
import com.quavivik.ralnotor.content.download.`object`.DownloadCatalogueChildVo
import com.quavivik.ralnotor.content.download.`object`.DownloadCatalogueVo
import com.quavivik.ralnotor.content.download.`object`.DownloadInfoExt
import com.quavivik.ralnotor.content.download.utils.OCSCoursewareHelper
import com.quavivik.ralnotor.content.download.utils.OCSDownloadConvertUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException
import com.quavivik.ralnotor.core.http.filter.ContentErrorItemListDataFilter
import com.quavivik.ralnotor.core.uitls.DownloadUtils
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.course.common.remote.api.CourseApi
import com.quavivik.ralnotor.course.common.remote.model.ocs.OCSItemListVo
import com.quavivik.ralnotor.course.common.remote.model.ocs.OCSItemVo
import com.quavivik.ralnotor.course.common.remote.model.ocs.OCSUserSignVo
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteItemListResultFilter
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.ralnotor.content.ocsdownload.R
import com.kotlinthree.andex.component.findView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Observable
import java.util.Observer

/**
 * The activity is its own click listener, the adapter's data and selection listener, and a
 * java.util.Observer on the cache-list change observable. All list and selection state is plain
 * fields touched from these callbacks.
 */
class CourseDownloadCatalogueActivity : BaseActivity(), View.OnClickListener, DownloadCatalogueAdapter.OnRequestDataListener, DownloadCatalogueAdapter.OnItemSelectedListener, Observer {


    companion object {

        private const val KEY_EXTRA_COURSE_ID = "key_course_id"
        private const val KEY_EXTRA_COURSE_NAME = "key_course_name"
        private const val KEY_ABLE_TO_DOWNLOAD_MANAGER = "key_able_to_download_manager"

        /**
         * Packs the course id, name and download-manager flag into extras that onCreate reads
         * back. The bottom-slide enter animation is applied only when the caller's context is an
         * Activity.
         */
        fun start(context: Context, courseId: Long, courseName: String, ableToDownloadManager: Boolean) {
            val intent = Intent(context, CourseDownloadCatalogueActivity::class.java)
            intent.putExtra(KEY_EXTRA_COURSE_ID, courseId)
            intent.putExtra(KEY_EXTRA_COURSE_NAME, courseName)
            intent.putExtra(KEY_ABLE_TO_DOWNLOAD_MANAGER, ableToDownloadManager)
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromBottomAnim(context)
            }
        }
    }

    /**
     * This is the same list instance handed to DownloadCatalogueAdapter in initView. Clearing or
     * refilling it and then calling notifyDataSetChanged is how the view is refreshed. Its group
     * index and child index are the positions stored in PositionModel.
     */
    private val mDownloadCatalogueVos: MutableList<DownloadCatalogueVo> by lazy { ArrayList<DownloadCatalogueVo>() }

    /**
     * Stays null until getCourseDetail succeeds. While null, prepareDownload skips its
     * enable-cache check, and batchDownload leaves cover URL and expiry null and isCharge false.
     */
    private var mCourseDetailVo: CourseDetailVo? = null

    internal lateinit var mDownloadCatalogueAdapter: DownloadCatalogueAdapter
    private lateinit var mCourseCatalogueExpandListView: ExpandableListView
    private lateinit var mBtnClose: ImageView
    private lateinit var mBtnSelectAll: TextView
    private lateinit var mBtnConfirm: TextView
    private lateinit var mBtnMyCache: TextView
    private lateinit var mMyCacheCountTip: TextView

    // Layout 中的其他控件
    private lateinit var mLoadingView: View
    private lateinit var mNetworkFailTipView: CustomTipView

    /**
     * Stays 0 when the extra is missing, and getCatalogueStruts then sends no request.
     */
    private var mCourseId: Long = 0
    private var mCourseName: String? = ""

    private lateinit var mDownloadSpace: ProgressBar //SD存储空间进度条
    private lateinit var mDownloadSpaceSizeTv: TextView //SD存储空间文字说明

    /**
     * Controls whether the my-cache button and its count badge are shown at all. It defaults to
     * true when the extra is absent.
     */
    private var mAbleToDownloadManage = true

    private lateinit var mCourseApi: CourseApi

    /**
     * Maps unit id to unit name and is filled only from the lesson-info response. Until then the
     * adapter gets null names.
     */
    private val mUnitNameCacheMap: MutableMap<Int, String> by lazy { HashMap<Int, String>() }
    /**
     * Maps lesson id to its LessonInfoVo. prepareDownload silently leaves out any selected lesson
     * that has no entry here.
     */
    private val mLessonInfoCacheMap: MutableMap<Long, LessonInfoVo> by lazy { HashMap<Long, LessonInfoVo>() }
    /**
     * Maps lesson id to a 1-based running number across all units in catalogue order. For example,
     * a first unit of 3 lessons gets 1 to 3, and the next unit starts at 4.
     */
    internal val mLessonIndexCacheMap: MutableMap<Long, Int> by lazy { HashMap<Long, Int>() }

    /**
     * Holds the ids of lessons currently ticked for download. Select-all adds only lessons not
     * already in download.
     */
    private val mSelectedLessonSet: HashSet<Long> by lazy { HashSet<Long>() }
    /**
     * Holds the lesson ids of this course that already have a local download record, plus those
     * queued during this session. checkAllItemDownloadStatus derives every child's isInDownload
     * from this set.
     */
    internal val mDownloadAddedLessonIds: HashSet<Long> by lazy { HashSet<Long>() }
    /**
     * Filled from queryUnCompleteItems, which takes only the user id, so it counts the user's
     * unfinished tasks in every course. Its size drives the my-cache badge.
     */
    internal val mAllUnCompleteLessonIds: HashSet<Long> by lazy { HashSet<Long>() }

    /**
     * Has an entry only for selected lessons. updateItemDownloadStatus and updateItemSelectStatus
     * can therefore reach only lessons that were selected.
     */
    private val mId2PositionMap: MutableMap<Long, PositionModel> by lazy { HashMap<Long, PositionModel>() }

    data class PositionModel(var groupPosition: Int, var childPosition: Int)

    private val DEFAULT_REQUEST_USER_LIST_COUNT = 20

    private val TAG = "CourseDownloadCatalogueActivity"

    /**
     * Counts lessons not yet in download, recomputed by checkAllItemDownloadStatus. Select-all
     * appears selected exactly when this equals the selection size.
     */
    private var mAllCanDownloadSize: Int = 0


    /**
     * initView must run first, because every later step touches views or the adapter. The
     * downloaded-list query and the structure request finish in either order. Both completions
     * call checkAllItemDownloadStatus, so whichever finishes last sets the final isInDownload
     * flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_course_download_catalogue)
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi::class.java)
        mCourseId = intent.getLongExtra(KEY_EXTRA_COURSE_ID, 0)
        mCourseName = intent.getStringExtra(KEY_EXTRA_COURSE_NAME)
        mAbleToDownloadManage = intent.getBooleanExtra(KEY_ABLE_TO_DOWNLOAD_MANAGER, true)
        initView()
        getDownloadedLessonList()
        getAllUnCompleteLessonCount()
        updateSpace()
        getCourseDetail()
        getCatalogueStruts()
        registerListeners()
        // If local download data has not yet been complemented, DownloadDataComplementActivity is
        // started on top of this screen.
        if (!OCSDownloadDataComplementHelper.isDownloadDataComplement(this)) {
            DownloadDataComplementActivity.start(this)
        }
    }

    /**
     * Removes both listeners registered in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        unregisterListeners()
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        // Drops clicks that FastClickLimitUtil reports as too quick, for every button here.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }

        when (view?.id) {

            R.id.btn_close -> {
                BIReportHammer.create().buildEvent(this, "Download_Close")
                        .addExtData("courseid", mCourseId).commit()
                onBackAction()
            }

            R.id.btn_my_cache -> {
                // The my-download screen is opened with 1 when any unfinished task exists and 0
                // otherwise.
                val hasUnCompleteTask = !mAllUnCompleteLessonIds.isEmpty()
                BIReportHammer.create().buildEvent(this, "Download_ToMyDownload")
                        .addExtData("courseid", mCourseId).commit()
                BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter::class.java)?.gotoMyDownloadActivity(this, if (hasUnCompleteTask) 1 else 0)
            }

            R.id.btn_ok -> {
                // An empty selection does nothing. updateSelectedCount also keeps the button
                // disabled at zero.
                if (mSelectedLessonSet.isNotEmpty()) {
                    BIReportHammer.create().buildEvent(this, "Download_Confirm")
                            .addExtData("courseid", mCourseId)
                            .addExtData("number", mSelectedLessonSet.size).commit()
                    prepareDownload()
                }
            }

            // Toggles select-all. Deselecting first empties both selection maps, then the loop
            // unticks every child. Selecting sets isChecked on every child, including ones already
            // in download, but only adds lessons not in download to the set. For example, two
            // units of 3 and 2 lessons with one queued leave 4 ids selected. Re-adding an id that
            // is already there leaves the HashSet size unchanged.
            R.id.cb_select_all -> {
                val selected = !mBtnSelectAll.isSelected
                mBtnSelectAll.isSelected = selected
                BIReportHammer.create().buildEvent(this, "Download_ChoseAll")
                        .addExtData("courseid", mCourseId)
                        .addExtData("type", if (selected) 1 else 2).commit()
                if (!selected) {
                    mSelectedLessonSet.clear()
                    mId2PositionMap.clear()
                    updateSelectedCount(0)
                }
                run {
                    var i = 0
                    val size = mDownloadCatalogueVos.size
                    while (i < size) {
                        var groupItem: DownloadCatalogueVo = mDownloadCatalogueVos[i]
                        groupItem.isChildAllChecked = selected
                        var j = 0
                        val chSize = groupItem.catalogueChildList.size
                        while (j < chSize) {
                            var childItem = groupItem.catalogueChildList[j]
                            childItem.isChecked = selected
                            if (selected && !childItem.isInDownload) {
                                mSelectedLessonSet.add(childItem.childId)
                                mId2PositionMap[childItem.childId] = PositionModel(i, j)
                            }
                            j++
                        }
                        i++
                    }
                }
                updateSelectedCount(mSelectedLessonSet.size)
                mDownloadCatalogueAdapter.notifyDataSetChanged()
                BIReportHammer.create().buildEvent(this, "select_all").commit()
            }
        }
    }

    /**
     * Set by update() when the cache list changes, and consumed on the next onResume, so the local
     * queries do not run while the screen is hidden.
     */
    private var isNeedRefreshLocalDBData = false

    /**
     * Reloads the unfinished count and the downloaded lessons only after a type-3 change notice,
     * then clears the flag so the reload runs once per notice.
     */
    override fun onResume() {
        super.onResume()
        if (isNeedRefreshLocalDBData) {
            getAllUnCompleteLessonCount()
            getDownloadedLessonList()
            isNeedRefreshLocalDBData = false
        }
    }

    /**
     * Adds the course id to the parameters reported when the activity pauses.
     */
    override fun extraPauseParams(extraInfo: HashMap<String, String>?) {
        super.extraPauseParams(extraInfo)
        extraInfo?.put("courseid", mCourseId.toString())
    }

    /**
     * Handles back on key-down through onBackAction so the bottom exit animation runs. Returning
     * true stops the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            onBackAction()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The adapter asks for names here. The result is null until getLessonInfoList has cached the
     * unit.
     */
    override fun getCatalogueGroupName(catalogueGroupId: Int): String? {
        return mUnitNameCacheMap[catalogueGroupId]
    }

    override fun getCatalogueChildName(catalogueChildId: Long): String? {
        return mLessonInfoCacheMap[catalogueChildId]?.lessonName
    }

    /**
     * Keeps the id set and the position map in step for one child. Select-all is recomputed by
     * count: with 5 downloadable lessons, selecting the fifth turns it on, and unticking any one
     * turns it off.
     */
    override fun onChildSelected(groupPosition: Int, childPosition: Int, childId: Long, isSelected: Boolean) {
        if (isSelected) {
            mSelectedLessonSet.add(childId)
            mId2PositionMap[childId] = PositionModel(groupPosition, childPosition)
        } else {
            mSelectedLessonSet.remove(childId)
            mId2PositionMap.remove(childId)
        }
        mBtnSelectAll.isSelected = mAllCanDownloadSize == mSelectedLessonSet.size
        updateSelectedCount(mSelectedLessonSet.size)
    }

    /**
     * Each id's position within childIds is stored as its child position. A null list changes no
     * selection, but the select-all state and the button label are still refreshed.
     */
    override fun onGroupSelected(groupPosition: Int, childIds: MutableList<Long>?, isSelected: Boolean) {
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
     * Only CommonChangeObservable notices of type 3 matter. The actual reload is deferred to
     * onResume.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable is CommonChangeObservable) {
            if (observable.type == 3) {
                isNeedRefreshLocalDBData = true
            }
        }
    }


    /**
     * Binds the views and wires the adapter to the shared list, with this activity as both its
     * data listener and its selection listener. The retry action on the failure tip re-requests
     * the structure. updateSelectedCount(0) starts the confirm button disabled.
     */
    private fun initView() {
        mBtnClose = findView<ImageView>(R.id.btn_close)
        mBtnMyCache = findView<TextView>(R.id.btn_my_cache)
        mMyCacheCountTip = findView<TextView>(R.id.my_cache_count_tv)
        mBtnClose.setOnClickListener(this)
        mBtnMyCache.setOnClickListener(this)

        // mCatalogueContainer is declared further down as lateinit. It must be assigned here
        // before any network callback can touch it.
        mCatalogueContainer = findView<View>(R.id.catalogue_container)
        mNetworkFailTipView = findView<CustomTipView>(R.id.network_fail_tip)
        mLoadingView = findView<View>(R.id.loading_view)
        mNetworkFailTipView.setOnActionListener {
            getCatalogueStruts()
        }

        mCourseCatalogueExpandListView = findView<ExpandableListView>(R.id.course_catalogue)
        // The adapter receives the shared list itself, so later changes to mDownloadCatalogueVos
        // show after notifyDataSetChanged.
        mDownloadCatalogueAdapter = DownloadCatalogueAdapter(mDownloadCatalogueVos, this, this)
        mCourseCatalogueExpandListView.setAdapter(mDownloadCatalogueAdapter)

        mBtnSelectAll = findView<TextView>(R.id.cb_select_all)
        mBtnConfirm = findView<TextView>(R.id.btn_ok)
        mBtnConfirm.setOnClickListener(this)
        mBtnSelectAll.setOnClickListener(this)

        mDownloadSpace = findView<ProgressBar>(R.id.download_space)
        mDownloadSpaceSizeTv = findView<TextView>(R.id.download_spacesize)

        // When download management is not allowed, both the my-cache button and its badge are
        // hidden. updateMyCacheTaskCount keeps the badge hidden later too.
        mBtnMyCache.visibility = if (mAbleToDownloadManage) View.VISIBLE else View.GONE
        mMyCacheCountTip.visibility = if (mAbleToDownloadManage) View.VISIBLE else View.GONE

        updateSelectedCount(0)
    }

    /**
     * Fetches the course detail that prepareDownload and batchDownload read. A failure is only
     * logged and leaves mCourseDetailVo null.
     */
    private fun getCourseDetail() {
        mCourseApi.getCourseDetailForStudent(mCourseId)
                .transform()
                .subscribe({
                    mCourseDetailVo = it
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        LogUtils.d(TAG, "errorCode: " + errorCode + "; message: " + message)
                    }
                }).bind(this)
    }

    /**
     * Rebuilds the whole catalogue from the course structure and then requests lesson names. The
     * loading view shown here is hidden only by getLessonInfoList or by a failure. On failure the
     * list is hidden and the retry tip shown.
     */
    private fun getCatalogueStruts() {
        if (mCourseId > 0) {
            mLoadingView.visibility = View.VISIBLE
            mCourseApi.getCourseStructs(mCourseId, 1)
                    .transform()
                    .subscribe({ lessonUnitListVo ->
                        mDownloadCatalogueVos.clear()
                        // The lesson number runs across units rather than restarting per unit, and
                        // is also cached for sorting and for naming downloads.
                        var lastIndex: Int = 1
                        lessonUnitListVo!!.unitList.forEach { vo ->
                            val groupItem = DownloadCatalogueVo()
                            groupItem.catalogueGroupId = vo.unitId
                            val downloadChildList = ArrayList<DownloadCatalogueChildVo>()
                            // A unit counts as fully downloaded only if every lesson id is in
                            // mDownloadAddedLessonIds. A unit with no lessons stays true.
                            var allIsDownloaded: Boolean = true
                            vo.lessonIdList.forEach { lessonId ->
                                val downloadChildVo = DownloadCatalogueChildVo()
                                downloadChildVo.childId = lessonId
                                downloadChildVo.childIndex = lastIndex
                                mLessonIndexCacheMap[lessonId] = lastIndex
                                val downloadAdded = mDownloadAddedLessonIds.contains(lessonId)
                                downloadChildVo.isInDownload = downloadAdded
                                if (!downloadAdded) {
                                    allIsDownloaded = false
                                }
                                downloadChildList.add(downloadChildVo)
                                lastIndex += 1
                            }
                            groupItem.catalogueChildList = downloadChildList
                            groupItem.isChildAllDownloaded = allIsDownloaded
                            mDownloadCatalogueVos.add(groupItem)
                        }
                        // Recomputes group flags, the downloadable count and the select-all state
                        // for the new list before the adapter redraws.
                        checkAllItemDownloadStatus()
                        mDownloadCatalogueAdapter.notifyDataSetChanged()
                        // Requests names only after the list exists, because getAllLessonInfo
                        // gathers the ids from mDownloadCatalogueVos.
                        getAllLessonInfo()
                        //默认都展开课时目录
                        for (i in 0 until mDownloadCatalogueAdapter.groupCount) {
                            mCourseCatalogueExpandListView.expandGroup(i)
                        }
                    }, {
                        mCatalogueContainer.visibility = View.GONE
                        mNetworkFailTipView.visibility = View.VISIBLE
                        mLoadingView.visibility = View.GONE
                        LogUtils.d("CourseDownloadCatalogueActivity", "getCourseStruts fail")
                    }).bind(this)
        }
    }

    /**
     * Rebuilds mDownloadAddedLessonIds from the local records of this user and course. Each
     * record's extra data is parsed, and only a non-empty content id is converted to a Long and
     * kept. The callback then refreshes every child's isInDownload flag and redraws.
     */
    private fun getDownloadedLessonList() {
        mDownloadAddedLessonIds.clear()
        OCSCoursewareHelper.getInstance().queryLessonListOfClass(CCAccountSDK.getInstance().userId, mCourseId) { classID, downloadInfos ->
            if (null != downloadInfos) {
                for (downloadInfo in downloadInfos) {
                    val downloadInfoExt = OCSDownloadConvertUtils.parseExtraData(DownloadInfoExt(downloadInfo))
                    val ocsExtraVo = downloadInfoExt.getExtraVo()
                    if (null != ocsExtraVo) {
                        val contentId = ocsExtraVo.getContentId()
                        if (contentId.length > 0) {
                            mDownloadAddedLessonIds.add(contentId.toLong())
                        }
                    }
                }
            }
            checkAllItemDownloadStatus()
            mDownloadCatalogueAdapter.notifyDataSetChanged()
            true
        }
    }

    /**
     * Rebuilds the unfinished-task id set from local records, parsing each record's content id the
     * same way as getDownloadedLessonList. It then updates the badge with the new count.
     */
    private fun getAllUnCompleteLessonCount() {
        mAllUnCompleteLessonIds.clear()
        OCSCoursewareHelper.getInstance().queryUnCompleteItems(CCAccountSDK.getInstance().userId)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe {
                    if (null != it) {
                        for (downloadInfo in it) {
                            val downloadInfoExt = OCSDownloadConvertUtils.parseExtraData(DownloadInfoExt(downloadInfo))
                            val ocsExtraVo = downloadInfoExt.getExtraVo()
                            if (null != ocsExtraVo) {
                                val contentId = ocsExtraVo.getContentId()
                                if (contentId.length > 0) {
                                    mAllUnCompleteLessonIds.add(contentId.toLong())
                                }
                            }
                        }
                    }
                    updateMyCacheTaskCount(mAllUnCompleteLessonIds.size)
                }.bind(this)
    }

    /**
     * Gathers every lesson id in catalogue order for a single name request. An empty catalogue
     * sends no request.
     */
    private fun getAllLessonInfo() {
        var lessonIdList: ArrayList<Long> = ArrayList()
        mDownloadCatalogueVos.forEach { first ->
            first.catalogueChildList.forEach { second ->
                lessonIdList.add(second.childId)
            }
        }
        if (lessonIdList.isNotEmpty()) {
            getLessonInfoList(lessonIdList)
        }
    }

    /**
     * Sends all lesson ids in one body under "lessonIds". It runs on the executor scheduler and
     * delivers on the main thread. Success reveals the list and fills both caches.
     */
    private fun getLessonInfoList(lessonIdList: List<Long>) {
        val param = HashMap<String, Any>()
        param.put("lessonIds", lessonIdList)
        mCourseApi.queryLessonList(mCourseId, param)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(RemoteItemListResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mLoadingView.visibility = View.GONE
                    mNetworkFailTipView.visibility = View.GONE
                    mCatalogueContainer.visibility = View.VISIBLE
                    // A unit name is written only when the unit id changes from the previous
                    // lesson. For example, lessons in units 7, 7, 8 write the names of 7 and 8
                    // once each.
                    var unitId: Int = 0
                    result.forEach { lessonInfoVo ->
                        mLessonInfoCacheMap.put(lessonInfoVo.lessonId, lessonInfoVo)
                        if (unitId != lessonInfoVo.unitId) {
                            unitId = lessonInfoVo.unitId
                            mUnitNameCacheMap.put(lessonInfoVo.unitId, lessonInfoVo.unitName)
                        }
                    }
                    // Collapsing and re-expanding the first group makes the list redo its rows, so
                    // rows already on screen read the names just cached. The other groups stay
                    // expanded.
                    if (mDownloadCatalogueAdapter.groupCount > 0) {
                        mCourseCatalogueExpandListView.collapseGroup(0)
                        mCourseCatalogueExpandListView.expandGroup(0)
                    }
                }, object : BusinessConsumer() {
                    // A failure here hides the list and shows the same retry tip as a structure
                    // failure. Retrying requests the structure again.
                    override fun onFail(errorCode: Int, message: String?) {
                        mCatalogueContainer.visibility = View.GONE
                        mNetworkFailTipView.visibility = View.VISIBLE
                        mLoadingView.visibility = View.GONE
                        LogUtils.d("CourseDownloadCatalogueActivity", "getLessonInfoList fail")
                    }
                }).bind(this)
    }

    private fun buildRequestLessonIds(firstVisiblePosition: Int, lastVisiblePosition: Int): List<Long> {
        val result = ArrayList<Long>()
        val firstIndex = if ((firstVisiblePosition - 10) < 0) 0 else (firstVisiblePosition - 10)
        val lastIndex = lastVisiblePosition + 10
        for (i in firstIndex..lastIndex) {
            val expandPosition = mCourseCatalogueExpandListView.getExpandableListPosition(i)
            if (ExpandableListView.getPackedPositionType(expandPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                val groupPosition = ExpandableListView.getPackedPositionGroup(expandPosition)
                val childPosition = ExpandableListView.getPackedPositionChild(expandPosition)
                val lessonId = mDownloadCatalogueVos[groupPosition].catalogueChildList[childPosition].childId
                if (!mLessonInfoCacheMap.containsKey(lessonId)) {
                    result.add(lessonId)
                }
            }
        }
        return result
    }

    /**
     * Shows the count in the confirm label and enables the button only for a positive count,
     * falling back to the plain OK text at zero.
     */
    private fun updateSelectedCount(size: Int) {
        if (size > 0) {
            mBtnConfirm.text = getString(R.string.cc_content_cache_btn_ok, size)
        } else {
            mBtnConfirm.text = getString(R.string.cc_pubres_action_ok)
        }
        mBtnConfirm.isEnabled = size > 0
    }

    /**
     * Checks each gate in order before any request. If the course is known to forbid caching, it
     * shows a toast and closes. With no network, it shows a toast. An unregistered user is sent to
     * login. On a non-Wi-Fi network with Wi-Fi-only downloading set, it offers the settings
     * screen. Only then does it build the sign request.
     */
    private fun prepareDownload() {
        // check 当前是否可以下载数据
        if (mCourseDetailVo != null && !mCourseDetailVo!!.isEnableCache) {
            ToastUtils.showShortToast(this, R.string.cc_core_program_content_disable_cache)
            onBackAction()
            return
        }

        // [1] check network
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.cc_pubres_load_net_error)
            return
        }

        // [2] check userType
        val registerUser = CCAccountSDK.getInstance().isRegisterUser()
        if (!registerUser) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null)
            return
        }
        LogUtils.i(TAG, "onDownloadAction network & userType is oK .... ")

        // [3] check wifi setting
        val wifiNetwork = DeviceUtils.isWIFINet(this)
        val wifiNetSetting = SPDefaultContext.getInstance().getSettingDownloadWifi(CCAccountSDK.getInstance().userId.toLong())
        if (!wifiNetwork && wifiNetSetting) {
            DialogUtils.showCommonAlertDialog(this, getString(R.string.cc_content_wifi_setting), getString(R.string.cc_content_go_setting),
                    getString(R.string.cc_pubres_action_cancel), object : CommonDialogCallback {
                override fun doPositiveAction() {
                    BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)?.gotoMySettings(this@CourseDownloadCatalogueActivity)
                }

                override fun doNegativeAction() {
                }
            })
            return
        }

        mLoadingView.visibility = View.VISIBLE

        // 组装 download listInfo
        val requestSigns = ArrayList<OCSItemVo>()
        // Sums videoSize of the selected lessons that have cached info. checkStorage treats this
        // total as megabytes.
        var enableCacheTotalSize: Float = 0f
        mSelectedLessonSet.forEach {
            val lessonInfoVo = mLessonInfoCacheMap.get(it)
            if (lessonInfoVo != null) {
                // A lesson with no cached index is sent with index 0.
                requestSigns.add(OCSItemVo(lessonInfoVo.coursewareId, lessonInfoVo.lessonId, mLessonIndexCacheMap[it] ?: 0))
                enableCacheTotalSize += lessonInfoVo.videoSize
            }
        }

        // Fails the whole batch when free space does not exceed the estimated size, hiding the
        // loading view again.
        if (!checkStorage(enableCacheTotalSize)) {
            ToastUtils.showShortToast(this, R.string.cc_content_sd_card_full)
            mLoadingView.visibility = View.GONE
            return
        }

        // [4] request user sign
        if (requestSigns.isNotEmpty()) {
            // mSelectedLessonSet is a HashSet with no catalogue order, so the items are sorted by
            // lesson number. For example, indices 12, 3, 7 are sent as 3, 7, 12.
            if (requestSigns.size > 1) {
                // 根据课时 index 排序
                requestSigns.sortWith(compareBy { it.lessonIndex })
            }
            val body = OCSItemListVo(requestSigns, 1, mCourseId)
            mCourseApi.getBatchOCSUserSign(body)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(ContentErrorItemListDataFilter<OCSUserSignVo>())
                    .subscribe({ userSignVo ->
                        requestUserSign(userSignVo)
                    }, {
                        // A RemoteResultException is only logged. A RemoteContentErrorException
                        // with a redirect URL opens that page in the in-app browser. The loading
                        // view is hidden in every error case.
                        if (it is RemoteResultException) {
                            LogUtils.d(TAG, "errorCode: " + it.errorCode + "; message: " + it.message)
                        } else if (it is RemoteContentErrorException) {
                            if (!TextUtils.isEmpty(it.redirectUrl)) {
                                CCBrowserSDK.getInstance().startWebActivity(this, "", it.redirectUrl, false)
                            }
                        }
                        mLoadingView.visibility = View.GONE
                    }).bind(this)
        }
    }

    /**
     * Converts the megabyte estimate to bytes and compares it with freeSize, requiring strictly
     * more free space. For example, 100 MB needs freeSize above 104857600.
     */
    private fun checkStorage(needSpaceSize: Float): Boolean {
        val freeSize = DownloadUtils.getUserDownLoadSDInfo(this, CCAccountSDK.getInstance().userId.toLong()).freeSize
        return freeSize - (needSpaceSize * 1024 * 1024).toLong() > 0
    }

    /**
     * Indexes the sign records by content id, then fetches the per-item user signs for the
     * selected ids in chunks of 30. For example, 65 ids make calls of 30, 30 and 5. Each returned
     * sign is written into the matching record, and ids without a record are skipped.
     * batchDownload runs only after every chunk completes. Any chunk error instead hides loading
     * and shows a retry toast.
     */
    private fun requestUserSign(ocsUserSignVoList: List<OCSUserSignVo>) {
        val ocsContentSparseArray = LongSparseArray<OCSUserSignVo>()
        ocsUserSignVoList.forEach {
            // LongSparseArray.append accepts keys in any order. It just takes a faster path when
            // keys arrive ascending.
            ocsContentSparseArray.append(it.contentId, it)
        }
        io.reactivex.Observable.fromIterable(mSelectedLessonSet)
                .buffer(30)
                .flatMap {
                    val contentIds = ArrayList<String>()
                    it.forEach {
                        contentIds.add(it.toString())
                    }
                    MiscUserSignServiceImpl.getUserSignObserver(2, contentIds, 2)
                }
                .doOnComplete {
                    batchDownload(ocsUserSignVoList, ocsContentSparseArray)
                }.subscribe({ list ->
            list.forEach {
                ocsContentSparseArray.get(it.contentId.toLong())?.userSign = it.userSign
            }
        }, {
            mLoadingView.visibility = View.GONE
            ToastUtils.showShortToast(this@CourseDownloadCatalogueActivity, R.string.cc_pubres_network_retry_tip)
        }).bind(this)
    }

    /**
     * Splits the sign records into downloadable items and failures. Status 0 with a non-empty user
     * sign is queued, and anything else is recorded as failed. Queued lessons are marked at once:
     * added to both id sets, unticked and flagged in download. The next steps confirm or undo
     * that.
     */
    private fun batchDownload(ocsUserSignVoList: List<OCSUserSignVo>, ocsContentSparseArray: LongSparseArray<OCSUserSignVo>) {
        val downloadList = ArrayList<OCSDownloadExtraVo>()
        val errorList = ArrayList<Long>()
        ocsUserSignVoList.forEach {
            // Every record is present in the array because the array was built from this same
            // list, so the lookup finds one.
            val userSign = ocsContentSparseArray.get(it.contentId).userSign
            if (it.ocsStatus == 0 && userSign.isNotEmpty()) {
                val downloadItem = OCSDownloadExtraVo()
                downloadItem.courseId = mCourseId
                downloadItem.courseName = mCourseName
                downloadItem.courseUrl = mCourseDetailVo?.coverUrl
                downloadItem.contentUrl = mCourseDetailVo?.coverUrl
                downloadItem.contentId = it.contentId.toString()
                // The content name joins the lesson number and the cached lesson name with a dot,
                // for example "4.Lesson title". A missing cache entry prints as null.
                downloadItem.contentName = "${mLessonIndexCacheMap[it.contentId]}.${mLessonInfoCacheMap[it.contentId]?.lessonName}"
                downloadItem.lessonIndex = mLessonIndexCacheMap[it.contentId] ?: 0
                downloadItem.lessonVersion = 5
                downloadItem.ocsId = it.ocsId.toLong()
                downloadItem.coursewareId = mLessonInfoCacheMap[it.contentId]?.coursewareId ?: 0
                downloadItem.userId = CCAccountSDK.getInstance().userId
                downloadItem.userSign = userSign
                downloadItem.tenantId = it.tenantId.toString()
                downloadItem.hlsUrl = it.hlsUrl
                downloadItem.showWatermark = it.showWatermark
                downloadItem.contentType = 1
                downloadItem.effectiveEndTime = mCourseDetailVo?.userExpiredTime
                downloadItem.isCharge = mCourseDetailVo?.isCharge ?: false
                downloadList.add(downloadItem)
                /**
                 * Uncompleted task added
                 */
                mAllUnCompleteLessonIds.add(it.contentId)
                /**
                 * Download added
                 */
                mDownloadAddedLessonIds.add(it.contentId)
                /**
                 * Update Item state for Checked
                 */
                updateItemSelectStatus(it.contentId, false)
                /**
                 * Update Item state of downloading
                 */
                updateItemDownloadStatus(it.contentId, true)
            } else {
                errorList.add(it.contentId)
            }
        }
        // When nothing could be queued, lists the failed lesson numbers sorted. joinToString(limit
        // = 5) shows five and then "...": numbers 9, 2, 14, 5, 7, 11 become "2, 5, 7, 9, 11, ...".
        if (downloadList.isEmpty()) {
            if (errorList.isNotEmpty()) {
                val lessonIndexList = errorList.map { mLessonIndexCacheMap[it] as Int }
                ToastUtils.showShortToast(this, getString(R.string.cc_content_download_fail_tip_format, lessonIndexList.sortedBy { it }.joinToString(limit = 5)))
            }
            mLoadingView.visibility = View.GONE
            return
        }
        (BridgeServiceManager.getInstance().getService(CCOCSDownloadService::class.java) as? CCOCSDownloadService<OCSDownloadExtraVo, OCSDownloadExtraVo>)?.apply {
            //批量处理时根据最后一个课时判断是否可以缓存
            queryDownloadEnableCache(this@CourseDownloadCatalogueActivity, downloadList.last().userId.toString(), downloadList.last().ocsId, downloadList.last().userSign, downloadList.last().tenantId, {
                if (!it) {
                    ToastUtils.showShortToast(this@CourseDownloadCatalogueActivity, R.string.cc_core_program_content_disable_cache)
                    mLoadingView.visibility = View.GONE
                    onBackAction()
                } else {
                    /**
                     * update count for DownloadTask
                     */
                    updateMyCacheTaskCount(mAllUnCompleteLessonIds.size)

                    /**
                     * Reset selected Status
                     */
                    updateSelectedCount(0)
                    // Selection is cleared here only after permission is granted. The error path
                    // below keeps it, so the lessons it re-ticks are still in the set.
                    mSelectedLessonSet.clear()
                    checkAllItemDownloadStatus()
                    mDownloadCatalogueAdapter.notifyDataSetChanged()

                    /**
                     * Batch add Download Task
                     */
                    addOCSDownloadInfo(downloadList.toTypedArray()) { success, _, _ ->
                        if (success) {
                            //显示Toast
                            if (errorList.isNotEmpty()) {
                                val lessonIndexList = errorList.map { mLessonIndexCacheMap[it] as Int }
                                ToastUtils.showShortToast(this@CourseDownloadCatalogueActivity,
                                        getString(R.string.cc_content_download_fail_tip_format, lessonIndexList.sortedBy { it }.joinToString(limit = 5)))
                            }
                        }
                    }
                }
            }, {
                // Undoes the marking for every sign record in the batch. Ids leave both sets,
                // items are flagged not in download and re-ticked, and then the badge, flags and
                // list are refreshed before a retry toast.
                mLoadingView.visibility = View.GONE
                ocsUserSignVoList.forEach {
                    /**
                     * remove download added
                     */
                    mDownloadAddedLessonIds.remove(it.contentId)
                    /**
                     * remove from uncompleted tasks
                     */
                    mAllUnCompleteLessonIds.remove(it.contentId)
                    /**
                     * remove download status for item
                     *
                     */
                    updateItemDownloadStatus(it.contentId, false)
                    /**
                     * restore setSelected for item
                     */
                    updateItemSelectStatus(it.contentId, true)
                }
                /**
                 * restore MyDownload task count
                 */
                updateMyCacheTaskCount(mAllUnCompleteLessonIds.size)
                checkAllItemDownloadStatus()
                mDownloadCatalogueAdapter.notifyDataSetChanged()
                ToastUtils.showShortToast(this@CourseDownloadCatalogueActivity, R.string.cc_pubres_network_retry_tip)
            })
        }
    }

    /**
     * Recomputes each child's isInDownload from mDownloadAddedLessonIds, plus each group's
     * all-downloaded and all-checked flags, and counts the lessons still downloadable. For
     * example, two units of 3 lessons with 2 queued give 4. Select-all is disabled once every
     * lesson is queued. An empty catalogue counts as all queued, and 0 equals an empty selection,
     * so it also shows selected.
     */
    internal fun checkAllItemDownloadStatus() {
        var enableSetSelected = 0
        var allDownloadAdded = true
        mDownloadCatalogueVos.forEach { first ->
            var childItemAllDownloaded = true
            var childItemAllChecked = true
            first.catalogueChildList.forEach { second ->
                second.isInDownload = mDownloadAddedLessonIds.contains(second.childId)
                if (!second.isInDownload) {
                    childItemAllDownloaded = false
                    allDownloadAdded = false
                    enableSetSelected++
                }
                if (!second.isChecked) {
                    childItemAllChecked = false
                }
            }
            first.isChildAllDownloaded = childItemAllDownloaded
            first.isChildAllChecked = childItemAllChecked
        }
        mAllCanDownloadSize = enableSetSelected
        mBtnSelectAll.isSelected = mAllCanDownloadSize == mSelectedLessonSet.size
        mBtnSelectAll.isEnabled = !allDownloadAdded
    }

    /**
     * Any finished download elsewhere triggers a recount of unfinished tasks for the badge.
     */
    private val mContentDownloadCompleteListener: ContentDownloadCompleteListener = ContentDownloadCompleteListener {
        getAllUnCompleteLessonCount()
    }
    private lateinit var mCatalogueContainer: View

    /**
     * Registers for download-complete events and cache-list changes. Both are removed in onDestroy
     * through unregisterListeners.
     */
    private fun registerListeners() {
        BridgeServiceManager.getInstance().getService(CCContentService::class.java)?.registerDownloadCompleteListener(mContentDownloadCompleteListener)
        ProxyFactory.getInstance().uiNotifyProxy.getMyCacheListItemChangeObservable().addObserver(this)
    }

    private fun unregisterListeners() {
        BridgeServiceManager.getInstance().getService(CCContentService::class.java)?.unregisterDownloadCompleteListener(mContentDownloadCompleteListener)
        ProxyFactory.getInstance().uiNotifyProxy.getMyCacheListItemChangeObservable().deleteObserver(this)
    }

    /**
     * Finishes and applies the slide-to-bottom exit animation, matching the bottom enter animation
     * from start.
     */
    private fun onBackAction() {
        finish()
        AnimUtils.finishActivityToBottomAnim(this)
    }

    /**
     * The badge shows the number only when it is positive and download management is allowed.
     * Otherwise it is hidden.
     */
    internal fun updateMyCacheTaskCount(unCompleteTaskCount: Int) {
        if (unCompleteTaskCount > 0 && mAbleToDownloadManage) {
            mMyCacheCountTip.visibility = View.VISIBLE
            mMyCacheCountTip.text = unCompleteTaskCount.toString()
        } else {
            mMyCacheCountTip.visibility = View.GONE
        }
    }

    /**
     * Ignores non-positive ids and ids with no stored position, which means lessons never
     * selected. Clearing the flag also clears the group's all-downloaded flag. Setting it leaves
     * the group flag to checkAllItemDownloadStatus.
     */
    internal fun updateItemDownloadStatus(lessonId: Long, isInDownload: Boolean) {
        if (lessonId > 0) {
            mId2PositionMap[lessonId]?.let {
                mDownloadCatalogueVos[it.groupPosition].catalogueChildList[it.childPosition].isInDownload = isInDownload
                if (!isInDownload) {
                    mDownloadCatalogueVos[it.groupPosition].isChildAllDownloaded = false
                }
            }
        }
    }

    /**
     * Works like updateItemDownloadStatus but for the tick state. Unticking clears the group's
     * all-checked flag, and re-ticking leaves that flag unchanged.
     */
    private fun updateItemSelectStatus(lessonId: Long, isSetSelected: Boolean) {
        if (lessonId > 0) {
            mId2PositionMap[lessonId]?.let {
                mDownloadCatalogueVos[it.groupPosition].catalogueChildList[it.childPosition].isChecked = isSetSelected
                if (!isSetSelected) {
                    mDownloadCatalogueVos[it.groupPosition].isChildAllChecked = false
                }
            }
        }
    }

    /**
     * Shows used space as a whole percentage using Long division. For example, total 64000 with
     * 16000 free gives 75. A total of 0 shows a full bar. The label shows formatted free and total
     * sizes.
     */
    private fun updateSpaceView() {
        val downloadSDInfo = DownloadUtils.getUserDownLoadSDInfo(this, CCAccountSDK.getInstance().userId.toLong())
        val freeSize = downloadSDInfo.freeSize
        val totalSize = downloadSDInfo.totalSize
        if (totalSize == 0L) {
            mDownloadSpace.progress = 100
        } else {
            val percent = 100 * (totalSize - freeSize) / totalSize
            mDownloadSpace.progress = percent.toInt()
        }

        /**
         * 设置进度最大值
         */
        mDownloadSpace.max = 100
        mDownloadSpaceSizeTv.text = getString(R.string.cc_content_download_manage_space_format, FileSizeFormatUtils.newFormatFileSize(freeSize), FileSizeFormatUtils.newFormatFileSize(totalSize))
    }

    /**
     * Refreshes the storage bar and label. It is called once from onCreate.
     */
    private fun updateSpace() {
        updateSpaceView()
    }
}
