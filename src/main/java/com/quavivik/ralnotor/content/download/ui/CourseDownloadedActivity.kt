/*
 * Shows the fully downloaded lessons of one course for the signed-in user and lets the user play
 * them or delete a selection. initData reads the download database inside an Rx observable and
 * refills mCourseDownloadedData, the list the adapter was built with. For a sell course not yet
 * marked valid, checkCourseDateValid fetches the user's expiry time before filling that list. Row
 * taps reach onDownloadedItemClick. In edit mode a tap toggles selection; online playback first
 * fetches user signs and asks the download service about cache permission, and offline playback
 * checks the local file directly. Change notifications from DownloadedDataObservable trigger a
 * silent reload, and updatePageStatus switches among the loading, content, error and empty views.
 */
package com.quavivik.ralnotor.content.download.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavivik.ocs.download.OCSDownloadStatus
import com.ralnotor.module.misc.UserSignInfo
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.content.CCContentService
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo
import com.quavivik.ralnotor.business.download.observer.DownloadedDataObservable
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext
import com.quavivik.ralnotor.content.download.adapter.CourseDownloadedAdapter
import com.quavivik.ralnotor.content.download.api.DownloadAPI
import com.quavivik.ralnotor.content.download.cache.OCSDownloadCacheCenter
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.content.download.listener.OCSCCManualPauseListener
import com.quavivik.ralnotor.content.download.listener.OfflineOCSPlayerListener
import com.quavivik.ralnotor.content.download.`object`.course.CourseExpiredTimeVo
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapper
import com.quavivik.ralnotor.content.ocs.uiconfig.OfflineOCSPlayerUIConfig
import com.quavivik.ralnotor.content.download.utils.OCSCoursewareHelper
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException
import com.quavivik.ralnotor.core.uitls.DownloadUtils
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl
import com.quavivik.ralnotor.library.misc.exception.MiscRemoteErrorException
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.FileUtils
import com.quavivik.download.AbsDownloadManager
import com.quavivik.ocs.download.OCSDownloadInfo
import com.quavivik.ocs.download.OCSDownloadManager
import com.quavivik.ocs.player.entity.OCSItemEntity
import com.quavivik.ocs.playv5.media.OCSPlayerConfig
import com.kotlinthree.andex.component.findView
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so it can register with the downloaded-data observable in onCreate
 * and unregister in onDestroy; onClick dispatches the back, edit, select-all and delete clicks by
 * view id.
 */
class CourseDownloadedActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * True while row checkboxes and the delete bar are shown; onEditClick flips it and
     * cancelEditMode clears it, and onDownloadedItemClick reads it to choose between toggling
     * selection and starting playback.
     */
    private var mIsEditStatus: Boolean = false
    private lateinit var mHeadView: View
    private lateinit var mSpaceTextView: TextView
    private lateinit var mSpaceProgressBar: ProgressBar
    private lateinit var mRightText: TextView
    /**
     * Read from the intent, defaulting to -1; used as the class id in the database query and as
     * the only id sent to the expiry query.
     */
    internal var mCourseId:Long =-1
    internal var mCourseName:String =""
    private lateinit var mContentView: View
    private lateinit var mSelectAllBtn: CheckBox
    private lateinit var mDeleteBtn: TextView
    private lateinit var mActionView: LinearLayout
    private lateinit var mErrorView:CustomTipView
    private lateinit var mEmptyView:View
    private lateinit var mLoadingView: View
    /**
     * Starts from the intent; checkCourseDateValid overwrites it with the not-expired result, and
     * online playback of content type 1 items is allowed only while it is true.
     */
    private  var mIsValid =false
    /**
     * When true, initData sorts the loaded items and may route them through the expiry check
     * before showing them.
     */
    internal  var mIsSellCourse =false
    private lateinit var mDownloadedRecyclerView:LoadMoreRecyclerView
    private var mCourseDownloadedAdapter:CourseDownloadedAdapter? = null
    /**
     * Passed to the adapter constructor and refilled in place with clear and addAll, never
     * reassigned; the select flags on its items drive the delete button, select-all and deletion.
     */
    val mCourseDownloadedData:ArrayList<OCSDownloadExtraVo> = ArrayList()

    companion object {
        private val COURSE_ID:String ="COURSE_ID"
        private val COURSE_NAME:String ="COURSE_NAME"
        private val IS_SELL_COURSE:String ="IS_SELL_COURSE"
        private val IS_VALID:String ="IS_VALID"
        // Writes the four extras that onCreate reads back; a null courseName arrives as an absent
        // string extra and becomes an empty title.
        fun start(context:Context,courseId:Long,courseName:String?,isSellCourse:Boolean,isValid:Boolean){
            val intent = Intent(context, CourseDownloadedActivity::class.java)
            intent.putExtra(COURSE_ID,courseId)
            intent.putExtra(COURSE_NAME,courseName)
            intent.putExtra(IS_SELL_COURSE,isSellCourse)
            intent.putExtra(IS_VALID,isValid)
            context.startActivity(intent)
        }
        private val TAG = "CourseDownloadedActivity"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_course_downloaded)
        // Each missing extra falls back to a default: -1 for the course id, an empty name, and
        // false for both flags.
        mCourseId = intent?.getLongExtra(COURSE_ID,-1)?:-1
        mCourseName = intent?.getStringExtra(COURSE_NAME)?:""
        mIsSellCourse = intent?.getBooleanExtra(IS_SELL_COURSE,false)?:false
        mIsValid = intent?.getBooleanExtra(IS_VALID,false)?:false
        // Assigned before initData runs, because the expiry check started from initData calls
        // queries on this service.
        mDownloadAPI = CCRetrofit.createServiceWithTokenInterceptor(DownloadAPI::class.java)
        // Kept registered until onDestroy; each notification reloads the list through update
        // without showing the loading view.
        ProxyFactory.getInstance().getUINotifyProxy().getDownloadedDataObservable().addObserver(this)
        initView()
        initData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProxyFactory.getInstance().getUINotifyProxy().getDownloadedDataObservable().deleteObserver(this)
    }

    /**
     * Notifications from any other observable type are ignored; the reload passes false so the
     * visible list stays on screen while new data loads.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable is DownloadedDataObservable) {
            initData(false)
        }
    }

    /**
     * Redraws the existing rows when returning to the page without querying the database again.
     */
    override fun onResume() {
        super.onResume()
        mCourseDownloadedAdapter?.notifyDataSetChanged()
    }
    override fun onPause() {
        super.onPause()
        // Playback is preceded by the loading view, and play sets the in-player flag on the
        // download context, so this pause clears that loading state before the user comes back.
        if (CCOCSDownloadContext.getInstance().isInPlayer) {
            //处于播放器中时，统一重置页面显示样式
            updatePageStatus(PageStatus.SUCCESS)
        }
    }
    private fun initView() {
        val back:ImageButton =findView(R.id.back)
        back.setOnClickListener(this)
        val title:TextView =findViewById<View>(R.id.title) as TextView
        title.setText(mCourseName)
        // top right
        val inflater:LayoutInflater = LayoutInflater.from(this)
        // Inflated without a parent, so the root's own layout attributes are dropped and addView
        // gives it default LinearLayout params.
        mRightText =  inflater.inflate(R.layout.cc_content_download_top_right, null) as TextView
        val rightLayout:LinearLayout = findView(R.id.right)
        rightLayout.addView(mRightText)
        // The click listener sits on the container, whose id R.id.right is what onClick matches to
        // enter or leave edit mode.
        rightLayout.setOnClickListener(this)
        mRightText.setText(R.string.cc_content_download_topright_edit)
        mSpaceProgressBar = findView(R.id.download_space)
        mSpaceTextView=findView(R.id.download_spacesize)
        // Fills the storage bar once at start; after a deletion onDeleteClick refreshes it again.
        updateSpace()
        mDownloadedRecyclerView =findView(R.id.course_downloaded_recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        mDownloadedRecyclerView.setLayoutManager(linearLayoutManager)
        mCourseDownloadedAdapter =CourseDownloadedAdapter(mCourseDownloadedData)
        val headerView = LayoutInflater.from(this).inflate(R.layout.cc_content_course_downloaded_header,null)
        mHeadView =headerView
        // The header is inflated without a parent, so it gets explicit full-width, 40dp-high
        // params; initData later dims it based on the first item.
        mHeadView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(this, 40.0f))
        mCourseDownloadedAdapter?.setHeaderView(mHeadView)
        mDownloadedRecyclerView.setAdapter(mCourseDownloadedAdapter)
        mDownloadedRecyclerView.addOnItemTouchListener(CourseDownloadedItemClickListener(this))
        mEmptyView =findView(R.id.course_downloaded_empty_view)
        mErrorView =findView(R.id.course_downloaded_error_view)
        // Retry from the error view reloads with the loading view shown, so a success can switch
        // the page back to content.
        mErrorView.setOnActionListener {
            initData(isShowLoading = true)
        }
        // action
        mActionView =findView(R.id.course_downloaded_action_view)
        val selectAllView:LinearLayout =findView(R.id.ll_allradio)
        selectAllView.setOnClickListener(this)
        mDeleteBtn =findView(R.id.bt_del)
        mDeleteBtn.setOnClickListener(this)
        mSelectAllBtn = findView(R.id.cb_allradio_isselect)
        mLoadingView =findView(R.id.course_downloaded_loading_view)
        // Hidden here; initData(true) right after onCreate's setup shows it until the first result
        // arrives.
        mLoadingView.setVisibility(View.GONE)
        mContentView =findView(R.id.course_downloaded_content_view)
    }
    /**
     * isShowLoading controls both ends: true shows LOADING before the query and SUCCESS when data
     * is ready, while false reloads without touching the page status unless the result is empty or
     * fails.
     */
    private fun initData(isShowLoading: Boolean) {
        if (isShowLoading) {
            updatePageStatus(PageStatus.LOADING)
        }
        io.reactivex.Observable.create(ObservableOnSubscribe<List<OCSDownloadExtraVo>> { emitter ->
            val ocsDownloadExtraVos = ArrayList<OCSDownloadExtraVo>()
            // Queries every item of this class for the current user and keeps only those whose
            // status is STATUS_ALL_COMPLETE; a null result leaves the list empty.
            val allDownloadedItems = CCOCSDownloadDaoUtils.getCCOCSDownloadDao()
                    .queryItemsOfClass(CCAccountSDK.getInstance().userId.toLong(), mCourseId)
            if (allDownloadedItems != null) {
                for (vo in allDownloadedItems) {
                    if (vo.status == OCSDownloadStatus.STATUS_ALL_COMPLETE) {
                        ocsDownloadExtraVos.add(vo)
                    }
                }
            }
            // Emits exactly once, even with an empty list, so the subscriber alone decides between
            // the empty page and content.
            emitter.onNext(ocsDownloadExtraVos)
            emitter.onComplete()
        })
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe({ t ->
                    if(ArrayUtils.isEmpty(t)){
                        // Leaving edit mode here clears the select flags still held on the old
                        // items and hides the delete bar for an empty page.
                        updatePageStatus(PageStatus.EMPTY)
                        cancelEditMode()
                    }else{
                        if (mIsSellCourse) {
                            // Content type 1 items come first, ordered by child index, and all
                            // other items follow them and compare as equal among themselves. For
                            // example, child indexes 3 and 1 give 2, so the first item moves after
                            // the second. Collections.sort is stable, so items that compare equal
                            // keep their database order.
                            Collections.sort(t) { left, right ->
                                if (left.getContentType() == 1 && right.getContentType() == 1)
                                    left.getChildIndex() - right.getChildIndex()
                                else
                                    (if (left.getContentType() == 1) 0 else 1) - (if (right.getContentType() == 1) 0 else 1)
                            }
                        }

                        // A sell course not yet marked valid defers filling the list to the expiry
                        // query, whose success callback clears and refills mCourseDownloadedData.
                        if (mIsSellCourse && !mIsValid) {
                            checkCourseDateValid(t, isShowLoading)
                        } else {
                            // On a silent reload the current page status is left as it is and only
                            // the data and rows change.
                            if (isShowLoading) {
                                updatePageStatus(PageStatus.SUCCESS)
                            }
                            mCourseDownloadedData.clear()
                            mCourseDownloadedData.addAll(t)
                            mCourseDownloadedAdapter?.notifyDataSetChanged()
                        }
                        // t is non-empty in this branch, so index 0 exists; the header drops to
                        // 0.3 alpha when that first item, after any sorting, has downloads
                        // disabled.
                        mHeadView.setAlpha(if(t.get(0).isDownloadEnabled) 1.0f else 0.3f)
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    // Any error from the query or the subscriber leads to the error view, whose
                    // action retries with loading shown.
                    LogUtils.e(TAG, throwable.message)
                    updatePageStatus(PageStatus.FAILED)
                }).bind(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.back ->{
                finish()
            }
            R.id.right ->{
                onEditClick()
            }
            R.id.ll_allradio ->{
                onSelectAllClick()
            }
            R.id.bt_del ->{
                onDeleteClick()
            }
        }
    }
    /**
     * Collects the download ids and items whose select flag is set; with nothing selected the
     * method returns without calling the download manager.
     */
    private fun onDeleteClick() {
        val ocsIds: MutableList<Long> = ArrayList()
        val waitDeleteItems: MutableList<OCSDownloadExtraVo> = ArrayList()
        for (downloadExtraVo in mCourseDownloadedData) {
            if (downloadExtraVo.isSelect) {
                ocsIds.add(downloadExtraVo.downloadId)
                waitDeleteItems.add(downloadExtraVo)
            }
        }
        if (ocsIds.size > 0) {
            OCSDownloadManager.instance().delete(AbsDownloadManager.DeleteCallback<OCSDownloadInfo> { _, downloadInfoList ->
                if (downloadInfoList != null) {
                    for (info in downloadInfoList) {
                        // For each deleted download, the saved play progress and the
                        // just-downloaded flag are cleared, keyed by user id and lesson id.
                        SPDefaultContext.getInstance().delPlayProgress(java.lang.Long.valueOf(info.userId), info.lessonId)
                        SPDefaultContext.getInstance().setLessonJustDownload(java.lang.Long.valueOf(info.userId), info.lessonId, false)
                    }
                }
                BridgeServiceManager.getInstance().getService(CCContentService::class.java)?.
                        notifyDownloadComplete()
                // Deletes the database rows for the items captured before the call, not for
                // downloadInfoList, then clears the status cache and sends the three UI
                // notifications.
                CCOCSDownloadDaoUtils.getCCOCSDownloadDao().deleteItems(waitDeleteItems)
                OCSDownloadCacheCenter.clearUserDownloadStatusCache()
                ProxyFactory.getInstance().getUINotifyProxy().notifyMyCacheListItemChange()
                ProxyFactory.getInstance().getUINotifyProxy().notifyDownloadedDataChanged()
                ProxyFactory.getInstance().getUINotifyProxy().notifyPhoneAvaiableSizeChange()
                // isDestroyed exists only from API 17, so the version test guards the call; the
                // shared cleanup above has already run, and only the view updates below are
                // skipped.
                if (isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed) {
                    //如果activity已经销毁
                    return@DeleteCallback false
                }

                // Refreshes free space after the files are gone, resets select-all and the delete
                // button to the unselected look, then reloads silently; edit mode itself stays on.
                updateSpace()
                mSelectAllBtn.setChecked(false)
                mDeleteBtn.setText(getString(R.string.cc_content_download_del))
                mDeleteBtn.setTextColor(Color.parseColor("#B3fa5252"))
                initData(false)
                // The callback returns false on both the early-exit path and the normal path.
                false
            }, *ocsIds.toLongArray())
        }
    }

    /**
     * Clears every item's select flag as well, so entering edit mode again starts with nothing
     * selected.
     */
    private fun cancelEditMode(){
        mIsEditStatus = false
        mRightText.setText(R.string.cc_content_download_topright_edit)
        mActionView.setVisibility(View.GONE)
        mCourseDownloadedAdapter?.setCheckBoxVisibility(View.GONE)
        setListDataChildSelect(false)
    }
    private fun onEditClick() {
        // Entering edit mode shows the checkboxes and the action bar, and leaving it goes through
        // cancelEditMode.
        mIsEditStatus = !mIsEditStatus
        if (mIsEditStatus) {
            mRightText.setText(R.string.cc_content_download_topright_cannel)
            mActionView.setVisibility(View.VISIBLE)
            mCourseDownloadedAdapter?.setCheckBoxVisibility(View.VISIBLE)
            // Because leaving edit mode clears all flags, this is normally unchecked, but an empty
            // list counts as all selected and checks it.
            mSelectAllBtn.setChecked(isAllSelectItem())
            updateDeleteBtnStatus()
        } else {
            cancelEditMode()
        }
    }
    private fun onSelectAllClick() {
        // The box's state before the click decides the action: checked clears every item,
        // unchecked selects every item, and the label and rows are refreshed either way.
        if (mSelectAllBtn.isChecked()) {
            mSelectAllBtn.setChecked(false)
            setListDataChildSelect(false)
        } else {
            mSelectAllBtn.setChecked(true)
            setListDataChildSelect(true)
        }
        updateDeleteBtnStatus()
        mCourseDownloadedAdapter?.notifyDataSetChanged()
    }
    private fun setListDataChildSelect(select: Boolean) {
        for (downloadExtraVo in mCourseDownloadedData) {
            downloadExtraVo.setSelect(select)
        }
    }

    /**
     * Counts the selected items; for example, 3 selected puts 3 into the delete format string in
     * solid red, while 0 shows the plain label in the same red with a B3 alpha byte, which makes
     * it partly transparent.
     */
    private fun updateDeleteBtnStatus() {
        var hasSelect = false
        var count = 0
        for (downloadVo in mCourseDownloadedData) {
            if (downloadVo.isSelect) {
                hasSelect = true
                count++
            }
        }
        if (hasSelect) {
            mDeleteBtn.setTextColor(Color.parseColor("#fa5252"))
            val format = getString(R.string.cc_content_download_del_format)
            val text = String.format(format, count)
            mDeleteBtn.setText(text)
        } else {
            mDeleteBtn.setTextColor(Color.parseColor("#B3fa5252"))
            mDeleteBtn.setText(getString(R.string.cc_content_download_del))
        }
    }
    /**
     * The bar shows used space as a percent; for example, 64 GB total with 16 GB free gives (64 -
     * 16) * 100 / 64 = 75, and a total of zero shows a full bar instead of dividing by zero.
     */
    fun updateSpaceView(){
        val userId = CCAccountSDK.getInstance().getUserId()
        val info = DownloadUtils.getUserDownLoadSDInfo(this, userId.toLong())
        val freeSize = info.getFreeSize()
        val totalSize = info.getTotalSize()
        if (totalSize == 0L) {
            mSpaceProgressBar.setProgress(100)
        } else {
            // Multiplying by 100 before dividing keeps the Long arithmetic from truncating the
            // ratio to zero.
            mSpaceProgressBar.setProgress(((totalSize - freeSize) * 100 / totalSize).toInt())
        }
        mSpaceProgressBar.setMax(100)
        // The label receives the formatted free size first and the total size second.
        mSpaceTextView.text = getString(R.string.cc_content_download_manage_space_format, FileSizeFormatUtils.newFormatFileSize(freeSize), FileSizeFormatUtils.newFormatFileSize(totalSize))
    }

    /**
     * Delegates to updateSpaceView, which initView and onDeleteClick reach through this method.
     */
    private fun updateSpace(){
        updateSpaceView()
    }

    /**
     * In edit mode, deselecting an item always unchecks select-all, while selecting one checks it
     * only when every item is now selected; outside edit mode a tap sends a report event and then
     * starts playback.
     */
    fun onDownloadedItemClick(downloadExtraVo: OCSDownloadExtraVo){
        if(mIsEditStatus){
            val curItemSelect = downloadExtraVo.isSelect()
            if(curItemSelect){
                downloadExtraVo.setSelect(false)
                mSelectAllBtn.setChecked(false)
            }else{
                downloadExtraVo.setSelect(true)
                mSelectAllBtn.setChecked(isAllSelectItem())
                mDeleteBtn.setTextColor(Color.parseColor("#fa5252"))
            }
            updateDeleteBtnStatus()
            mCourseDownloadedAdapter?.notifyDataSetChanged()
        }else{
            val properties = HashMap<String, Any?>()
            properties["vodlessonid"] = downloadExtraVo.getOcsId()
            properties["vodlessonname"] = downloadExtraVo.getContentName()
            properties["vodclassid"] = downloadExtraVo.courseId
            properties["vodclassname"] = downloadExtraVo.getCourseName()
            BIReportUtils.onEvent(this, "vod_downloaded_click_listplay", properties)
            val networkAvailable = DeviceUtils.isNetwork(this)
            // Online, a content type 1 item starts the sign check only while mIsValid is true, and
            // otherwise the tap does nothing more; every other type always goes to the sign check.
            if(networkAvailable){
                if (downloadExtraVo.contentType==1){
                    if (mIsValid) {
                        updatePageStatus(PageStatus.LOADING)
                        checkUserSignBeforePlay(downloadExtraVo)
                    }
                }else{
                    updatePageStatus(PageStatus.LOADING)
                    checkUserSignBeforePlay(downloadExtraVo)
                }
            }else{
                // Offline, an item plays directly only when it has no stored error code, its file
                // exists and downloads are enabled; a missing file is marked with code -6, and a
                // stored code is shown again.
                if (downloadExtraVo.errorCode == 0) {
                    if (FileUtils.exists(downloadExtraVo.getFilePath())){
                        if (downloadExtraVo.isDownloadEnabled) {
                            updatePageStatus(PageStatus.LOADING)
                            play(downloadExtraVo)
                        } else {
                            disableCacheToastShow()
                        }
                    } else {
                        updateItemErrorTip(-6, downloadExtraVo, false)
                    }
                } else {
                    updateItemErrorTip(downloadExtraVo.errorCode, downloadExtraVo, false)
                }
            }
        }
    }
    /**
     * Clears the lesson's red dot and notifies the content service if it was set, fills an
     * OCSItemEntity from the download record, starts the player, then records the in-player state
     * and sends the related notifications and report.
     */
    fun play(info: OCSDownloadExtraVo) {
        val context:Context = this
        if (OCSDownloadSpHelper.getLessonRedDot(context, CCAccountSDK.getInstance().getUserId().toLong(), info.getContentId().toLong(), info.getCourseId())) {
            OCSDownloadSpHelper.setLessonRedDot(context, CCAccountSDK.getInstance().getUserId().toLong(), info.getContentId().toLong(), info.getCourseId(), false)
            BridgeServiceManager.getInstance().getService(CCContentService::class.java)?.
                    notifyDownloadComplete()
        }

        val itemEntity = OCSItemEntity()
        itemEntity.mUserID = info.getUserId().toString()
        itemEntity.mLessonID = info.getOcsId()
        itemEntity.mLessonName = info.getContentName()
        // Items without a positive course id are presented under their group id and group name
        // instead.
        if (info.getCourseId() > 0) {
            itemEntity.mClassID = info.getCourseId()
            itemEntity.mClassName = info.getCourseName()
        } else {
            itemEntity.mClassID = info.getGroupId()
            itemEntity.mClassName = info.getGroupName()
        }
        // Resumes from the progress saved for this user, lesson and course, narrowed from Long to
        // Int.
        itemEntity.mPlayPosition = OCSDownloadSpHelper.getPlayProgress(context, CCAccountSDK.getInstance().getUserId().toLong(), info.getOcsId(), info.getCourseId()).toInt()
        // The player receives the directory that holds the downloaded file, not the file path
        // itself.
        itemEntity.mMediaPath = FileUtils.getFilePathDir(info.getFilePath())
        // Only registered users pass an access token; everyone else gets an empty token.
        itemEntity.mUserToken = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""

        var videoId: String = ""
        // Only lesson version 5 sets the version, user sign, tenant and the extra bundle, and only
        // then is videoId filled for the report; for other versions it stays empty.
        if (info.getLessonVersion() == 5) {
            itemEntity.mVersion = info.getLessonVersion().toString()
            itemEntity.mXUserSign = info.getUserSign()
            itemEntity.mXTenantID = info.getTenantId()
            itemEntity.mUseVideoGesture = true
            val bundle = Bundle()
            bundle.putString("video_id", info.getContentId())
            bundle.putInt("content_type", info.getContentType())
            bundle.putLong("coursewareid", info.getOcsId())
            itemEntity.mBundle = bundle

            videoId = info.getContentId()
        }

        // The player runs with background play on, tap to toggle controls, and the chat, settings
        // and play-next entries hidden.
        val config = OCSPlayerConfig()
        config.setAuthenticationFailureString(getString(R.string.cc_content_ocs_authority_need_check_tip))
        config.setEnableBackgroundPlay(true)
        config.setClickToToggleControl(true)
        config.setShowChatMsgEntrance(false)
        config.setShowSetting(false)
        config.setShowPlayNext(false)
        OCSPlayerWrapper.instance().setIsLandscape(true)
                .setIsCcType(true)
                .play(itemEntity, OfflineOCSPlayerListener(), OfflineOCSPlayerUIConfig(),
                        config, null, OCSCCManualPauseListener())
        // onPause reads this flag to reset the loading page once the player is in front.
        CCOCSDownloadContext.getInstance().setInPlayer(true)
        GroupStatusManager.getInstance().setThirdMediaPlayed(true)
        //通知第三方多媒体得播放开始
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers()
        // Stops the hang state of the group live service if that service is registered.
        BridgeServiceManager.getInstance().getService(CCGroupLiveService::class.java)?.
                stopHang(context)

        BIReportHammer.create().buildEvent(context , "ocs_localplay")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId().toString())
                .addExtData("source", "android")
                .addExtData("videoid", videoId)
                .commit()
    }
    /**
     * Does nothing when contentId is empty or ocsId is not positive; otherwise it zips the latest
     * user sign with a content sign and then asks the download service whether the offline cache
     * may play.
     */
    private fun checkUserSignBeforePlay(downloadItem: OCSDownloadExtraVo) {
        val contentId = downloadItem.contentId
        val ocsId = downloadItem.getOcsId()
        val coursewareId = downloadItem.coursewareId
        if (!TextUtils.isEmpty(contentId) && ocsId > 0) {
            val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""
            // Content type 1 uses the V2 sign request with courseware and course ids, and other
            // types use the older request keyed by the ocs id string.
            if (downloadItem.contentType == 1) {
                val courseId = "" + downloadItem.courseId
                if(!TextUtils.isEmpty(courseId)){
                    // Both sources must emit before the pair reaches the subscriber: the latest
                    // user sign from the misc service and the OCS sign for this course item. If
                    // the OCS callback succeeds with null it ends with an error, so the error
                    // handler clears the loading page.
                    io.reactivex.Observable.zip(MiscUserSignServiceImpl.getUserSignObserverNew(2, contentId, 2), io.reactivex.Observable.create(ObservableOnSubscribe<OCSUserSignVo> { emitter ->
                        ProxyFactory.getInstance().getContentProxy().getOCSUserSignV2(token, contentId.toLong()
                                , coursewareId, 1, courseId.toLong(), object : ProxyCallBack<OCSUserSignVo> {
                            override fun onFailure(result: Int?, resultMsg: String?) {
                                if (!emitter.isDisposed) {
                                    if (result != null && result == 10001) {
                                        // Result 10001 carries a redirectUrl in the JSON message;
                                        // wrapping it as RemoteContentErrorException lets
                                        // handleUserSignError open that page.
                                        val redirectUrl = JSONUtils.getString(resultMsg, "redirectUrl", "")
                                        emitter.onError(RemoteContentErrorException(redirectUrl))
                                    } else {

                                        // Any other failure is wrapped with its code, or -1 when
                                        // the code is null, and handleUserSignError turns the code
                                        // into a row message.
                                        emitter.onError(RemoteResultException(result ?: -1, resultMsg))
                                    }
                                }
                            }

                            override fun onSuccess(result: OCSUserSignVo?) {
                                if (!emitter.isDisposed) {
                                    if (result != null) {
                                        emitter.onNext(result)
                                        emitter.onComplete()
                                    } else {
                                        emitter.onError(NullPointerException("result is null"))
                                    }
                                }
                            }
                        })
                    }), BiFunction<ArrayList<UserSignInfo>, OCSUserSignVo, Pair<ArrayList<UserSignInfo>, OCSUserSignVo>> { l, vo -> Pair(l, vo) })
                            .subscribe({ pair ->
                                /** 获取最新的usersign数据*/
                                val l = pair.first
                                // The zipped pair holds the user sign list first and the content
                                // sign second.
                                val vo = pair.second
                                var userSignStr = ""
                                // The first entry of the list is used as the user sign; an empty
                                // list leaves it as an empty string.
                                if (l.isNotEmpty()) {
                                    userSignStr = l.get(0).userSign
                                }
                                // With the file present, the download service decides whether the
                                // cache may play and calls back into the two handler objects, both
                                // of which get this activity; with it missing, the row is marked
                                // -6 and the loading view is cleared.
                                if (FileUtils.exists(downloadItem.getFilePath())) {
                                    //调用查询是否可以下载离线缓存的接口
                                    val serviceProxy = BridgeServiceManager.getInstance().getService(CCOCSDownloadService::class.java)
                                    // This branch passes vo.ocsId as the courseware key, while the
                                    // branch for other content types passes vo.coursewareId.
                                    serviceProxy?.queryDownloadEnableCache(this,
                                            downloadItem.userId.toString(), vo.ocsId.toLong(), userSignStr, vo.tenantId.toString(),
                                            CacheToggleSignPlay(this, downloadItem, serviceProxy, userSignStr),
                                            EnableCacheSignPlay(serviceProxy,downloadItem,userSignStr,this))
                                } else {
                                    updateItemErrorTip(-6, downloadItem, false)
                                    updatePageStatus(PageStatus.SUCCESS)
                                }
                            }, { throwable ->
                                handleUserSignError(downloadItem, throwable)
                            }).bind(this)
                }
            } else {
                // Mirrors the content type 1 branch with user sign type 1 and the older sign
                // request, with the same mapping of 10001 and other failures.
                io.reactivex.Observable.zip(MiscUserSignServiceImpl.getUserSignObserverNew(1, contentId, 2),
                        io.reactivex.Observable.create<OCSUserSignResVo> { emitter ->
                            ProxyFactory.getInstance().getContentProxy().getOCSUserSign(token, contentId, ocsId.toString(),
                                    object : ProxyCallBack<OCSUserSignResVo> {
                                        override fun onFailure(result: Int?, resultMsg: String?) {
                                            if (!emitter.isDisposed) {
                                                if (result != null && result == 10001) {
                                                    val redirectUrl = JSONUtils.getString(resultMsg, "redirectUrl", "")
                                                    emitter.onError(RemoteContentErrorException(redirectUrl))
                                                } else {
                                                    emitter.onError(RemoteResultException(result ?: -1, resultMsg))
                                                }
                                            }
                                        }

                                        override fun onSuccess(result: OCSUserSignResVo?) {
                                            if (!emitter.isDisposed) {
                                                if (result != null) {
                                                    emitter.onNext(result)
                                                    emitter.onComplete()
                                                } else {
                                                    emitter.onError(NullPointerException("result is null"))
                                                }
                                            }
                                        }
                                    })
                        }, BiFunction<ArrayList<UserSignInfo>, OCSUserSignResVo, Pair<ArrayList<UserSignInfo>, OCSUserSignResVo>> { l, vo -> Pair(l,vo) })
                        .subscribe( { pair ->
                            val l = pair.first
                            val vo = pair.second
                            var userSignStr = ""
                            if (l.isNotEmpty()) {
                                userSignStr = l.get(0).userSign
                            }
                            if (FileUtils.exists(downloadItem.getFilePath())) {
                                //调用查询是否可以下载离线缓存的接口
                                val serviceProxy = BridgeServiceManager.getInstance().getService(CCOCSDownloadService::class.java)
                                // Uses the coursewareId returned by the older sign request as the
                                // key for the cache query.
                                serviceProxy?.queryDownloadEnableCache(this,
                                        downloadItem.userId.toString(), vo.coursewareId.toLong(), userSignStr, vo.tenantId.toString(),
                                        CacheToggleSignPlay(this, downloadItem, serviceProxy, userSignStr),
                                        EnableCacheSignPlay(serviceProxy,downloadItem,userSignStr,this))
                            } else {
                                updateItemErrorTip(-6, downloadItem, false)
                                updatePageStatus(PageStatus.SUCCESS)
                            }
                        }, { throwable ->
                            handleUserSignError(downloadItem, throwable)
                        }).bind(this)
            }
        }
    }
    /**
     * A coded remote error becomes a row message, and a content or misc error with a non-empty
     * redirectUrl opens that page in the browser; in every case the loading view is cleared at the
     * end.
     */
    private fun handleUserSignError(downloadItem: OCSDownloadExtraVo, throwable: Throwable) {
        if (throwable is RemoteResultException) {
            updateItemErrorTip(throwable.getErrorCode(), downloadItem, false)
        } else if (throwable is RemoteContentErrorException) {
            if (!TextUtils.isEmpty(throwable.redirectUrl)) {
                CCBrowserSDK.getInstance().startWebActivity(this, "", throwable.redirectUrl, false)
            }
        } else if (throwable is MiscRemoteErrorException) {
            if (!TextUtils.isEmpty(throwable.redirectUrl)) {
                CCBrowserSDK.getInstance().startWebActivity(this, "", throwable.redirectUrl, false)
            }
        }
        updatePageStatus(PageStatus.SUCCESS)
    }
    /**
     * Maps an error code to a message string, stores both on the item and refreshes the rows;
     * isSuccess blanks the message but still stores the code.
     */
    fun updateItemErrorTip(errorCode: Int, ocsDownloadExtraVo: OCSDownloadExtraVo, isSuccess:Boolean) {
        var errorMsg = ""
        when (errorCode) {
            -6 ->
                errorMsg = getString(R.string.cc_content_ocs_authority_file_error)
            -3500092,
            -3500091,
            -3500089,
            -3500058 ->
                errorMsg = getString(R.string.cc_content_ocs_authority_courseware_deprecate)
            -3500090 ->
                errorMsg = getString(R.string.cc_content_ocs_authority_not_provide)
            -3500057 ->
                errorMsg = getString(R.string.cc_content_ocs_authority_no_permission)
            -40300 ->
                errorMsg = getString(R.string.cc_content_ocs_authority_group_dismiss)
            -40402 ->
                errorMsg = getString(R.string.cc_content_ocs_authority_content_delete)
            else ->
                errorMsg = getString(R.string.cc_content_ocs_http_error)
        }
        if(isSuccess){
            errorMsg = ""
        }
        ocsDownloadExtraVo.setErrorCode(errorCode)
        ocsDownloadExtraVo.setErrorMsg(errorMsg)
        mCourseDownloadedAdapter?.notifyDataSetChanged()

        LogUtils.d(TAG, "prepare to update extra : $ocsDownloadExtraVo")
        // Code -6, the missing-file marker, is kept only on the item in memory, while every other
        // code is also written to the courseware extra info and the database error columns.
        if (errorCode != -6) {
            val extraJson = errorMsg
            val error = errorCode
            // Both writes run inside Observable.create under the shared transformer; the emitter
            // is never signalled, so the empty subscribe receives nothing.
            io.reactivex.Observable.create(ObservableOnSubscribe<Any> { emitter ->
                OCSCoursewareHelper.getInstance().updateDownloadExtraInfo(ocsDownloadExtraVo.courseId, ocsDownloadExtraVo.getOcsId(), JSONUtils.toJsonString(ocsDownloadExtraVo))
                CCOCSDownloadDaoUtils.getCCOCSDownloadDao().updateOCSDownloadErrorInfo(ocsDownloadExtraVo, extraJson, error)
            })
                    .compose(RxJavaHelper.HJ_MAIN())
                    .subscribe()
        }

    }
    /**
     * Sends a one-element courseIdList holding mCourseId, runs the query on the executor scheduler
     * and handles results on the main thread; every success path fills the list, and errors go to
     * CourseDateValidConsumer.
     */
    private fun checkCourseDateValid(courseItems: List<OCSDownloadExtraVo>, isShowLoading: Boolean) {
        val courseIdList = ArrayList<Long>()
        courseIdList.add(mCourseId)
        val params = HashMap<String, Any>()
        params.put("courseIdList", courseIdList)
        mDownloadAPI?.queryUserExpiredTime(params)
                ?.subscribeOn(HJExecutorManager.executeScheduler())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.map(RemoteItemListResultFilter<CourseExpiredTimeVo>())
                ?.subscribe( { item ->
                    if (item != null && !item.isEmpty()) {
                        val isExpired: Boolean
                        // && binds tighter than ||, so a different returned course id alone counts
                        // as valid; otherwise the expiry must be non-empty and either the first
                        // item is not charged or the date comparison against the offset-adjusted
                        // time passes.
                        isExpired = if (item[0].courseId != mCourseId
                                || !TextUtils.isEmpty(item[0].userExpiredTime)
                                && (!courseItems[0].isCharge || DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().currentTimeWithRemoteOffset, item[0].userExpiredTime))) {

                            // For example, a matching course id with an empty userExpiredTime
                            // reaches the else branch, so the course counts as expired and
                            // mIsValid becomes false.
                            false
                        } else {
                            true
                        }
                        // Setting this lets onDownloadedItemClick allow online playback of content
                        // type 1 items, and it lets later silent reloads skip the expiry query.
                        mIsValid = !isExpired
                        //更新课程有效期
                        if (!isExpired) {
                            // Only content type 1 items get the new end time, written both to the
                            // courseware extra info and to the database row.
                            for (vo in courseItems) {
                                if (vo.contentType == 1) {
                                    vo.setEffectiveEndTime(item[0].userExpiredTime)
                                    OCSCoursewareHelper.getInstance().updateDownloadExtraInfo(vo.getCourseId(),
                                            vo.getOcsId(), JSONUtils.toJsonString(vo))
                                    CCOCSDownloadDaoUtils.getCCOCSDownloadDao().updateOCSDownloadEffectiveTime(vo, item[0].userExpiredTime)
                                }
                            }
                        }
                    }
                    // Reached for an empty or null response too, in which case mIsValid keeps its
                    // old value and the items are still shown.
                    if (isShowLoading) {
                        updatePageStatus(PageStatus.SUCCESS)
                    }
                    mCourseDownloadedData.clear()
                    mCourseDownloadedData.addAll(courseItems)
                    mCourseDownloadedAdapter?.notifyDataSetChanged()
                }, CourseDateValidConsumer(isShowLoading,this))?.bind(this)
    }

    /**
     * Returns true for an empty list, and it keeps scanning after the first unselected item
     * instead of stopping early.
     */
    private fun isAllSelectItem(): Boolean {
        var ret = true
        for (downloadExtraVo in mCourseDownloadedData) {
            if (!downloadExtraVo.isSelect()) {
                ret = false
            }
        }
        return ret
    }

    /**
     * Used both for offline taps on items with downloads disabled and by disableCache.
     */
    internal fun disableCacheToastShow() {
        ToastUtils.showShortToast(this, getString(R.string.cc_core_program_content_disable_cache))
    }

    /**
     * The toast, silent reload and change notification happen only when the database update of the
     * enabled flag returns true, and the toast appears only when downloads are being disabled.
     */
    fun disableCache(isEnableDownload: Boolean, downloadItem: OCSDownloadExtraVo) {
        if (CCOCSDownloadDaoUtils.getCCOCSDownloadDao().updateOCSDownloadEnabledStatus(downloadItem, isEnableDownload)) {
            if (!isEnableDownload) {
                disableCacheToastShow()
            }
            initData(false)
            ProxyFactory.getInstance().getUINotifyProxy().notifyDownloadedDataChanged()
        }
    }

    /**
     * LOADING keeps the content view visible beneath the loading view, while FAILED and EMPTY hide
     * the content entirely.
     */
    fun updatePageStatus(pageStatus: PageStatus) {
        when (pageStatus) {
            PageStatus.SUCCESS -> {
                mLoadingView.setVisibility(View.GONE)
                mContentView.setVisibility(View.VISIBLE)
                mErrorView.setVisibility(View.GONE)
                mEmptyView.setVisibility(View.GONE)
            }
            PageStatus.FAILED -> {
                mLoadingView.setVisibility(View.GONE)
                mContentView.setVisibility(View.GONE)
                mErrorView.setVisibility(View.VISIBLE)
                mEmptyView.setVisibility(View.GONE)
            }
            PageStatus.EMPTY -> {
                mLoadingView.setVisibility(View.GONE)
                mContentView.setVisibility(View.GONE)
                mErrorView.setVisibility(View.GONE)
                mEmptyView.setVisibility(View.VISIBLE)
            }
            PageStatus.LOADING -> {
                mLoadingView.setVisibility(View.VISIBLE)
                mContentView.setVisibility(View.VISIBLE)
                mErrorView.setVisibility(View.GONE)
                mEmptyView.setVisibility(View.GONE)
            }
        }
    }
    /**
     * Nullable and set in onCreate; the safe-call chain in checkCourseDateValid skips the expiry
     * query while it is null.
     */
    private var mDownloadAPI: DownloadAPI? = null

    /**
     * The four page states that updatePageStatus maps onto the loading, content, error and empty
     * views.
     */
    enum class PageStatus {
        SUCCESS, LOADING, FAILED, EMPTY
    }
}
