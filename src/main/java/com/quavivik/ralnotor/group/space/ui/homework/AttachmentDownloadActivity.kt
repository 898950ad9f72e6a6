/*
 * Shows one attachment and lets the user download and open it. The attachment can arrive either
 * with a direct URL or as object, comment and file IDs that are first resolved through the comment
 * API. In onCreate the activity reads the intent extras, builds the views and registers with the
 * shared DownloadTaskManager and the close-activity observable. It then checks for an existing
 * local copy and otherwise starts downloading by clicking the download button itself. Download
 * events update a progress panel that replaces the button while it is visible. Formats
 * TbsReaderView supports open in FileViewActivity; other formats go to an external app through
 * OpenFileUtil.
 */
package com.quavivik.ralnotor.group.space.ui.homework

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ralnotor.support.tool.Tool
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.browser.service.PreLoadX5Service
import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.addressbook.observer.CloseActivityObservable
import com.quavivik.ralnotor.comment.remote.CommentRxApi
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.activity.FileViewActivity
import com.quavivik.ralnotor.core.uitls.OpenFileUtil
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.download.DownloadTaskManager
import com.quavivik.ralnotor.download.observable.DownloadObserver
import com.quavivik.ralnotor.download.vo.DownloadVo
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.view.ArticleDetailNavigationBarView
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.permission.PermissionXCallback
import com.quavivik.ralnotor.permission.requestPermissionByPermissionX
import com.quavivik.common.util.NetworkUtils
import com.tencent.smtt.sdk.TbsReaderView
import java.util.Observable
import java.util.Observer

/**
 * Also a java.util Observer, so that a CloseActivityObservable notification can close the screen.
 */
class AttachmentDownloadActivity : BaseActivity(), Observer {

    private lateinit var mNavView: ArticleDetailNavigationBarView
    private lateinit var mIvIcon: ImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvSize: TextView
    /**
     * Doubles as the open button once the file is local: its click handler checks isDownloaded
     * first, and updateDownText changes its label.
     */
    lateinit var mBtnDown: TextView
    private lateinit var mTvExpired: TextView
    private lateinit var mPbProgress: ProgressBar
    private lateinit var mIvCancel:ImageView
    private lateinit var mLLDlStatus: LinearLayout
    /**
     * Hint shown only when the file cannot be opened internally, toggled by updateDownText.
     */
    private lateinit var mOpenOtherHint: TextView
    private lateinit var mTvRetry: TextView

    /**
     * Built while the activity object is constructed, with its base URL read from the
     * "rating_base_url" config value, so that value must exist before the activity is created.
     */
    private val mCommentRxApi = CCRetrofit.createService(
        CommentRxApi::class.java, AppConfigContext.getInstance().getConfigValue("rating_base_url"),
        RetrofitConfig.getRetrofitConfig().tokenInterceptor
    )
    private var mObjectId: String = ""
    private var mCommentId: String = ""
    private var mFileId: String = ""
    /**
     * A negative value means expired: updateShowInfo hides the download button and requestFileInfo
     * does no lookup.
     */
    private var mExpiredTime: Int = 0

    /**
     * Filled from the intent or by requestFileInfo; its suffix decides the icon, the document
     * check and whether TbsReaderView can open the file.
     */
    var mDownloadFileName: String = ""
    /**
     * Empty until known. Every download event is matched against it, and checkFileExistAndView
     * does nothing while it is empty.
     */
    private var mDownloadFileUrl: String = ""
    private var mDownloadFilePath: String = ""
    private var mDownloadFileSize: Long = 0L
    /**
     * Compared with 3 in checkNetToDownload to skip the mobile-data dialog; the code shown never
     * assigns it, so it keeps its initial 0.
     */
    private var mDownloadStatus = 0
    /**
     * The task record for mDownloadFileUrl, taken from queryItem or from the add callback; null
     * means no task is known, and pauseDownloadTaskAndFinish then just finishes.
     */
    private var mDownloadVo: DownloadVo? = null

    /**
     * Set when a pause was started in order to leave the screen, so that status 4 arriving
     * afterwards also finishes the activity.
     */
    private var pauseOnFinish = false

    /**
     * Connection-failure panel: shown when the attachment info request fails, hidden once it
     * succeeds. The retry button repeats the request.
     */
    lateinit var mErrorView: View

    /**
     * Progress and status events for other URLs are ignored.
     */
    private val downloadObserver: DownloadObserver = object : DownloadObserver() {
        override fun onDownloadProgress(items: DownloadVo?) {
            if (items == null) {
                return
            }
            if (items.url == mDownloadFileUrl) {
                updateDownloadStatusView(items)
            }
        }

        override fun onUpdateDownloadStatus(item: DownloadVo?) {
            if (item == null || item.url != mDownloadFileUrl) {
                return
            }
            when (item.status) {
                // Status 1 only re-enables the buttons and redraws. Any progress panel is left as
                // it is, because updateDownloadStatusView with status 1 and progress below 100
                // hides it anyway.
                1 -> {
                    LogUtils.d(TAG, "connecting:%s${item.getName()}")
                    resetDownloadAndCancelViewStatus()
                    updateDownloadStatusView(item)
                }
                // The panel is hidden first, then redrawn. For status 8 updateDownloadStatusView
                // shows it again with the bar at 0, so the net result is a visible empty bar.
                // Statuses 2 and 4 leave it hidden.
                2, 4, 8 -> {
                    toggleDownloadStatusViewVisible(false)
                    resetDownloadAndCancelViewStatus()
                    updateDownloadStatusView(item)
                    if (item.status == 4 && pauseOnFinish) {
                        finish()
                    }
                }
                // The toast differs only by whether any network is available at the moment of
                // failure. The progress panel is then folded back so the download button can be
                // pressed again.
                5 -> {
                    LogUtils.d(TAG, "downloadFail:%s", item.name)
                    if (!NetworkUtils.isNetWorkAvailable(this@AttachmentDownloadActivity)) {
                        ToastUtils.showLongToast(this@AttachmentDownloadActivity, getString(R.string.cc_group_space_download_no_network))
                    } else {
                        ToastUtils.showLongToast(this@AttachmentDownloadActivity, getString(R.string.cc_group_space_download_net_error))
                    }
                    toggleDownloadStatusViewVisible(false)
                    resetDownloadAndCancelViewStatus()
                    updateDownloadStatusView(item)
                }
                // Status 6 skips the panel redraw; downloadSuccess handles the view and may open
                // the file.
                6 -> downloadSuccess()
                else -> {}
            }
        }
    }

    companion object {
        private const val TAG = "AttachmentDownloadActiv"
        private const val KEY_ARG_OBJ_ID = "ARG_OBJ_ID"
        private const val KEY_ARG_COMMENT_ID = "ARG_COMMENT_ID"
        private const val KEY_ARG_FILE_ID = "ARG_FILE_ID"
        private const val KEY_ARG_FILE_SIZE = "ARG_FILE_SIZE"
        private const val KEY_ARG_FILE_URL = "ARG_FILE_URL"
        private const val KEY_ARG_FILE_NAME = "ARG_FILE_NAME"
        private const val KEY_ARG_FILE_EXPIRED = "ARG_FILE_EXPIRED"

        /**
         * Used when the URL is already known; no object or comment ID is passed, so
         * requestFileInfo returns early and the info is never fetched from the server.
         */
        fun start(
            context: Context,
            fileId: String?,
            fileName: String?,
            fileUrl: String?,
            fileSize: Long,
            expiredTime: Long
        ) {
            val intent = Intent(context, AttachmentDownloadActivity::class.java).apply {
                putExtra(KEY_ARG_FILE_ID, fileId)
                putExtra(KEY_ARG_FILE_SIZE, fileSize)
                putExtra(KEY_ARG_FILE_URL, fileUrl)
                putExtra(KEY_ARG_FILE_NAME, fileName)
                // The Long is narrowed with toInt, and onCreate reads it back as an Int extra.
                // Negative values keep their sign and are shown as expired.
                putExtra(KEY_ARG_FILE_EXPIRED, expiredTime.toInt())
            }
            context.startActivity(intent)
        }

        /**
         * Used when only IDs are known; without a URL extra, requestFileInfo resolves the URL,
         * name and size through getAttachmentInfo.
         */
        fun start(
            context: Context,
            objectId: String?,
            commentId: String?,
            fileId: String?,
            fileName: String?,
            fileSize: Long,
            expiredTime: Long
        ) {
            val intent = Intent(context, AttachmentDownloadActivity::class.java).apply {
                putExtra(KEY_ARG_OBJ_ID, objectId)
                putExtra(KEY_ARG_COMMENT_ID, commentId)
                putExtra(KEY_ARG_FILE_ID, fileId)
                putExtra(KEY_ARG_FILE_SIZE, fileSize)
                putExtra(KEY_ARG_FILE_NAME, fileName)
                putExtra(KEY_ARG_FILE_EXPIRED, expiredTime.toInt())
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_attachment_download)
        mObjectId = intent.getStringExtra(KEY_ARG_OBJ_ID) ?: ""
        mCommentId = intent.getStringExtra(KEY_ARG_COMMENT_ID) ?: ""
        mFileId = intent.getStringExtra(KEY_ARG_FILE_ID) ?: ""
        mDownloadFileName = intent.getStringExtra(KEY_ARG_FILE_NAME) ?: ""
        mDownloadFileUrl = intent.getStringExtra(KEY_ARG_FILE_URL) ?: ""
        mDownloadFileSize = intent.getLongExtra(KEY_ARG_FILE_SIZE, 0)
        mExpiredTime = intent.getIntExtra(KEY_ARG_FILE_EXPIRED, 0)
        // Views must exist before registerObserver, because download events write to them straight
        // away.
        initView()
        registerObserver()
        // If the X5 reader cannot handle pdf yet, its preload service is restarted and the data
        // load waits 100 ms. The reader is not checked again, so later isSupportExt calls may
        // still return false.
        if (checkX5ServiceLoaded("pdf")) {
            requestData()
        } else {
            Tool.runDelay(100L, {
                requestData()
            })
        }
    }

    /**
     * When the URL is still empty, checkFileExistAndView returns without calling its callback, so
     * autoDownload is not reached here. The requestFileInfo success path does its own check and
     * click.
     */
    private fun requestData() {
        requestFileInfo()
        // A callback value of false means no task record exists for the URL; only then does a
        // download start automatically.
        checkFileExistAndView(false) { exist: Boolean ->
            if (!exist) {
                autoDownload()
            }
        }
    }
    /**
     * Uses "pdf" support as the test for whether the X5 reader is ready. The stop and start calls
     * are each wrapped separately, so a failure to stop still lets the start run.
     */
    private fun checkX5ServiceLoaded(fileType:String):Boolean{
        if (!TbsReaderView.isSupportExt(applicationContext, fileType)) {
            LogUtils.e("checkX5ServiceLoaded -> X5Service fail")
            try {
                stopService(Intent(this@AttachmentDownloadActivity, PreLoadX5Service::class.java))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            try {
                startService(Intent(this@AttachmentDownloadActivity, PreLoadX5Service::class.java))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return false
        }
        return true
    }


    /**
     * Auto-download happens only for formats the reader can open internally, with a known URL and
     * a registered user. performClick goes through the same throttled handler as a real tap,
     * including the permission and network checks.
     */
    private fun autoDownload() {
        if (TbsReaderView.isSupportExt(applicationContext, FileTypeParse.getFileType(mDownloadFileName))
            && mDownloadFileUrl.length > 0 && CCAccountSDK.getInstance().isRegisterUser) {
            //自动点击下载
            mBtnDown.performClick()
        }
    }

    private fun requestFileInfo() {
        // Nothing to fetch when a URL came with the intent, and nothing is requested for an
        // expired attachment.
        if (mDownloadFileUrl.isNotEmpty() || mExpiredTime<0) {
            return
        }
        val reqObservable = mCommentRxApi.getAttachmentInfo("1", reqMap)
        reqObservable.transform().subscribe(
            {
                // Only the first fileInfo entry is used; an empty list leaves the screen unchanged
                // and the error view untouched.
                if (it!!.fileInfo.isNotEmpty()) {
                    val file = it.fileInfo[0]
                    mDownloadFileUrl = file.url
                    mDownloadFileName = file.fileName
                    mDownloadFileSize = file.fileSize
                    mErrorView.visibility = View.GONE
                    updateShowInfo()
                    // Unlike autoDownload, this path does not check for a registered user; the
                    // click handler starts the login flow in that case.
                    checkFileExistAndView(false) { exist: Boolean ->
                        if (!exist && TbsReaderView.isSupportExt(applicationContext, FileTypeParse.getFileType(mDownloadFileName))) {
                            mBtnDown.performClick()
                        }
                    }
                }
            }, object : RemoteCommonConsumer(applicationContext, "") {
                override fun onFail(errCode: Int, message: String?): Boolean {
                    mErrorView.visibility = View.VISIBLE
                    return false
                }
            }
        ).bind(this)
    }

    /**
     * Request body for getAttachmentInfo. mObjectId and mFileId must be numeric, because toLong
     * throws on empty or non-numeric text; commentId is sent only when present.
     */
    private val reqMap: Map<String, Any>
        private get() {
            val reqMap: MutableMap<String, Any> = LinkedHashMap()
            reqMap.put("objectId", mObjectId.toLong())
            if (mCommentId.isNotEmpty()) {
                reqMap.put("commentId", mCommentId.toLong())
            }
            reqMap.put("fileIds", listOf<Long>(mFileId.toLong()))
            return reqMap
        }

    private fun initView() {
        mNavView = findViewById(R.id.cc_group_space_attachment_download_navigation_bar)
        mIvIcon = findViewById(R.id.cc_group_space_iv_attachment_dl_icon)
        mTvName = findViewById(R.id.cc_group_space_tv_attachment_dl_name)
        mTvSize = findViewById(R.id.cc_group_space_tv_attachment_dl_size)
        mBtnDown = findViewById(R.id.cc_group_space_tv_attachment_download)
        mTvExpired = findViewById(R.id.cc_group_space_tv_attachment_dl_expired)
        mPbProgress = findViewById(R.id.cc_group_space_pb_dl_progress)
        mIvCancel = findViewById(R.id.cc_group_space_iv_cancel_download)
        mLLDlStatus = findViewById(R.id.cc_group_space_ll_dl_status_view)
        mOpenOtherHint = findViewById(R.id.cc_group_space_tv_open_other_hint)
        mErrorView = findViewById(R.id.cc_group_space_attachment_download_connect_fail_view)
        mTvRetry = findViewById(R.id.cc_group_space_attachment_download_retry)
        mNavView.apply {
            setBtnShareIsVisibility(false)
            setBtnMoreIsVisibility(false)
            setTtitle(getString(R.string.cc_group_space_attachment_title))
            // Only the back icon is handled. It pauses any running download and closes the screen.
            setOnSelfClickListener { view: View ->
                if (view.id == R.id.iv_back) {
                    pauseDownloadTaskAndFinish()
                }
            }
        }

        updateShowInfo()

        // Clicks go through clickThrottleFirstObservable so a quick double tap does not start two
        // downloads. A finished file is opened with openOther true, so formats the reader cannot
        // open go to an external app.
        mBtnDown.clickThrottleFirstObservable().subscribe {
            //如已下载
            if (isDownloaded(mDownloadVo)) {
                checkFileExistAndView(true)
                return@subscribe
            }
            //未登录
            if (!CCAccountSDK.getInstance().isRegisterUser) {
                CCAccountSDK.getInstance().foregroundLogin(this, false, null)
                return@subscribe
            }
            //已登录
            requestPicturePermission(object : PermissionCallback {
                override fun permissionGranted() {
                    checkNetToDownload()
                }

                override fun permissionDenied() {}
            })
        }.bind(this)

        // Pausing needs the network and a registered user, so either missing just shows a toast or
        // the login screen. The button stays disabled until the pause callback or the next
        // download status event re-enables it.
        mIvCancel.setOnClickListener {
            //无网络
            if (!NetworkUtils.isNetWorkAvailable(this)) {
                ToastUtils.makeText(
                    this,
                    getString(R.string.cc_group_space_download_no_network),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            //未登录
            if (!CCAccountSDK.getInstance().isRegisterUser) {
                CCAccountSDK.getInstance().foregroundLogin(this, false, null)
                return@setOnClickListener
            }
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            mIvCancel.isEnabled = false
            pauseDownloadTaskAndFinish()
        }
        mTvRetry.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestFileInfo()
        }
    }

    /**
     * Safe to call again after requestFileInfo fills in the name and size. For example, a size of
     * 0 before the lookup is replaced by the formatted server size.
     */
    private fun updateShowInfo(){
        mTvSize.text = FileSizeFormatUtils.newFormatFileSize(mDownloadFileSize)
        mTvName.text = mDownloadFileName
        // Choosing the expired text also hides the download button, so an expired attachment
        // cannot be downloaded from here.
        mTvExpired.text = if (mExpiredTime<0){
            mBtnDown.visibility = View.GONE
            getString(R.string.cc_group_space_attachment_expired_short)
        }else{
            getString(R.string.cc_group_space_attachment_expired, mExpiredTime.toString())
        }
        val drawable = getFileTypeDrawable(this, mDownloadFileName)

        // getFileTypeDrawable can return null when even the fallback drawable cannot be loaded;
        // the existing icon is then kept.
        if (drawable!=null){
            mIvIcon.setImageDrawable(drawable)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pauses the download without finishing here, because toFinish is false and
            // pauseOnFinish stays unset; the key event is then passed on to the base class.
            pauseDownloadTaskAndFinish(false)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Removes both registrations added in onCreate so that download and close events no longer
     * reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterObserver()
    }

    private fun registerObserver() {
        DownloadTaskManager.getInstance().registerDownloadObserver(downloadObserver)
        ProxyFactory.getInstance().uiNotifyProxy.closeActivityObservableInstance.addObserver(
            this
        )
    }

    private fun unregisterObserver() {
        DownloadTaskManager.getInstance().unregisterDownloadObserver(downloadObserver)
        ProxyFactory.getInstance().uiNotifyProxy.closeActivityObservableInstance.deleteObserver(
            this
        )
    }

    /**
     * Unregistering first stops later events from redrawing the view after it shows the open
     * state. Only document types are opened automatically, through viewFile without openOther.
     */
    private fun downloadSuccess() {
        DownloadTaskManager.getInstance().unregisterDownloadObserver(downloadObserver)
        toggleDownloadStatusViewVisible(false)
        if (FileTypeParse.isFileTypeDocument(mDownloadFileName)) {
            updateDownText(TbsReaderView.isSupportExt(applicationContext , FileTypeParse.getFileType(mDownloadFileName)))
            mDownloadVo?.let {
                viewFile(it)
            }
        } else {
            updateDownText(false)
        }
    }

    private fun resetDownloadAndCancelViewStatus() {
        mIvCancel.isEnabled = true
        mBtnDown.isEnabled = true
    }

    /**
     * Progress 100 counts as finished whatever the status: the panel folds away and the button
     * label switches to an open text.
     */
    private fun updateDownloadStatusView(downloadVo: DownloadVo) {
        if (downloadVo.progress == 100) {
            toggleDownloadStatusViewVisible(false)
            if (FileTypeParse.isFileTypeDocument(mDownloadFileName)) {
                updateDownText(TbsReaderView.isSupportExt(applicationContext, FileTypeParse.getFileType(mDownloadFileName)))
            } else {
                updateDownText(false)
            }
            return
        }

        // Only status 3 shows live progress and status 8 shows an empty bar; every other status
        // hides the panel.
        when (downloadVo.status) {
            3 -> {
                toggleDownloadStatusViewVisible(true)
                mPbProgress.progress = downloadVo.progress
            }
            8 -> {
                toggleDownloadStatusViewVisible(true)
                mPbProgress.progress = 0
            }
            else -> toggleDownloadStatusViewVisible(false)
        }
    }

    /**
     * true means the X5 reader can show the file inside the app; false shows the hint that another
     * app is needed.
     */
    private fun updateDownText(openInternal: Boolean) {
        val textRes: Int
        if (openInternal) {
            mOpenOtherHint.visibility = View.GONE
            textRes = R.string.cc_group_space_open
        } else {
            mOpenOtherHint.visibility = View.VISIBLE
            textRes = R.string.cc_group_space_open_file
        }
        mBtnDown.text = getString(textRes)
    }

    /**
     * 检查文件是否存在
     *
     * @param openOther 是否使用其它应用打开
     * @param queryResult 查询结果
     */
    private fun checkFileExistAndView(
        openOther: Boolean = false,
        queryResult: ((Boolean) -> Unit)? = null
    ) {
        // Does nothing and does not call queryResult when the URL is empty, so callers waiting for
        // the callback get no answer.
        if (mDownloadFileUrl.isEmpty()) {
            return
        }
        DownloadTaskManager.getInstance().queryItem(
            mDownloadFileUrl
        ) { code: Int, downloadVos: List<DownloadVo?>? ->
            if (code == 0 && downloadVos != null && downloadVos.size > 0) {
                mDownloadVo = downloadVos[0]
                if (isDownloaded(mDownloadVo)) {
                    updateDownText(
                        TbsReaderView.isSupportExt(
                            applicationContext,
                            FileTypeParse.getFileType(mDownloadFileName)
                        )
                    )
                }
                viewFile(mDownloadVo!!, openOther)
                queryResult?.invoke(true)
            } else {
                queryResult?.invoke(false)
            }
            false
        }
    }

    /**
     * View文件内容
     *
     * @param downInfo
     * @param openOther 是否使用其它应用打开
     */
    private fun viewFile(downInfo: DownloadVo, openOther: Boolean = false) {
        LogUtils.d(
            TAG,
            "local path " + downInfo.filePath
                .toString() + " downloadStatus " + downInfo.statusText + " progress " + downInfo.progress
        )
        if (isDownloaded(downInfo)) {

            //判断是否使用X5应用打开
            if (TbsReaderView.isSupportExt(applicationContext, FileTypeParse.getFileType(mDownloadFileName))) {
                FileViewActivity.start(
                    this@AttachmentDownloadActivity,
                    downInfo.filePath,
                    downInfo.name
                )
                finish()
            } else {
                if (openOther) {
                    OpenFileUtil.openFile(this, downInfo.filePath, downInfo.name)
                }
            }
        }
    }

    /**
     * All three must hold: status 6, progress 100 and a non-empty local path. A record at 100%
     * without a path still counts as not downloaded.
     */
    private fun isDownloaded(downInfo: DownloadVo?): Boolean {
        return (downInfo != null
                && downInfo.status == 6
                && downInfo.progress == 100
                && !TextUtils.isEmpty(downInfo.filePath))
    }

    /**
     * 暂停下载任务 并 finish()
     *
     */
    private fun pauseDownloadTaskAndFinish(toFinish: Boolean = true) {
        if (mDownloadVo == null) {
            finish()
            return
        }
        if (isDownloaded(mDownloadVo)) {
            finish()
            return
        }
        val downloadUrl = mDownloadVo?.url
        if (toFinish) {
            // Recorded before pausing so that a status-4 event arriving from the manager can also
            // finish the activity.
            pauseOnFinish = true
        }
        DownloadTaskManager.getInstance().pause(
            downloadUrl
        ) {
            mIvCancel.isEnabled = true
            toggleDownloadStatusViewVisible(false)
            if (toFinish) {
                finish()
            }
        }
    }

    /**
     * getFileTypeBySuffix returns -1 for an unknown suffix; that case falls back to the generic
     * unknown-file icon.
     */
    private fun getFileTypeDrawable(context: Context, fileName: String?): Drawable? {
        val fileTypeIndex = FileTypeParse.getFileTypeBySuffix(fileName)
        return if (fileTypeIndex != -1) {
            FileTypeParse.getDrawableByFileTypeIndex(context, fileTypeIndex)
        } else ContextCompat.getDrawable(context, R.drawable.cc_pubres_file_type_unknow)
    }

    /**
     * Public because the click handler calls it from an anonymous callback. It downloads at once
     * on Wi-Fi or when the size is at most 10485760 bytes (10 × 1024 × 1024); larger files on
     * other networks first show a confirmation.
     */
    fun checkNetToDownload() {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.makeText(
                this,
                getString(R.string.cc_group_space_download_no_network),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val networkInfo = NetworkUtils.getNetworkInfo(this)
        val isWifi = NetworkUtils.isWifiNetwork(networkInfo)
        // Example: a 20 MB file on mobile data fails both the Wi-Fi and the size test and, with
        // mDownloadStatus at 0, opens the dialog; a 5 MB file downloads straight away.
        if (isWifi || mDownloadFileSize <= 10485760L || mDownloadStatus == 3) {
            addDownloadTask()
        } else {
            val warnDownload = String.format(
                getString(R.string.cc_group_space_download_warn),
                FileSizeFormatUtils.newFormatFileSize(mDownloadFileSize)
            )
            //非wifi网络显示弹框
            CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_group_space_hint) as CharSequence)
                .setMessage(warnDownload as CharSequence)
                .setSureText(getString(R.string.cc_group_space_download_continue) as CharSequence)
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    override fun onPositive(dialog: DialogInterface) {
                        dialog.dismiss()
                        addDownloadTask()
                    }

                    // Declining closes the screen only for document types; for other types the
                    // user stays on it.
                    override fun onNegative(dialog: DialogInterface) {
                        dialog.dismiss()
                        if (FileTypeParse.isFileTypeDocument(mDownloadFileName)) {
                            finish()
                        }
                    }
                }).create(this).show()
        }
    }

    /**
     * From Android R onward this grants immediately without asking. Older versions request
     * WRITE_EXTERNAL_STORAGE through the PermissionX helper and forward the outcome.
     */
    private fun requestPicturePermission(callback: PermissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.d("requestPicturePermission", "above android R, permissionGranted")
            callback.permissionGranted()
        } else {
            LogUtils.d("requestPicturePermission", "requestPicturePermission")
            requestPermissionByPermissionX(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                object : PermissionXCallback {
                    override fun permissionDenied() {
                        LogUtils.d("requestPicturePermission", "permissionDenied")
                        callback.permissionDenied()
                    }

                    override fun permissionGranted() {
                        LogUtils.d("requestPicturePermission", "permissionGranted")
                        callback.permissionGranted()
                    }
                }
            )
        }
    }

    /**
     * The button is disabled while the task is being added, and any non-zero result code turns it
     * back on. Code 0 keeps the returned task as mDownloadVo, which later pause and open calls
     * rely on.
     */
    private fun addDownloadTask() {
        val vo = DownloadVo()
        vo.url = mDownloadFileUrl
        vo.name = mDownloadFileName
        mBtnDown.isEnabled = false
        DownloadTaskManager.getInstance().add(
            { code: Int, task: DownloadVo? ->
                var flag = true
                if (code != 0) {
                    mBtnDown.isEnabled = true
                }
                when (code) {
                    0 -> {
                        if (task != null) {
                            mDownloadVo = task
                            mDownloadFilePath = task.filePath
                        }
                        toggleDownloadStatusViewVisible(true)
                    }

                    2 -> {
                        ToastUtils.showLongToast(this@AttachmentDownloadActivity, getString(R.string.cc_group_space_net_error))
                    }

                    3 -> {
                        val isNetworkAvailable = NetworkUtils.isNetWorkAvailable(
                            this@AttachmentDownloadActivity
                        )
                        if (!isNetworkAvailable) {
                            ToastUtils.showLongToast(
                                this@AttachmentDownloadActivity,
                                getString(
                                    R.string.cc_group_space_network_error_tip
                                )
                            )
                        } else {
                            ToastUtils.showLongToast(
                                this@AttachmentDownloadActivity,
                                getString(
                                    R.string.cc_group_space_io_error
                                )
                            )
                        }
                        flag = false
                    }

                    6 -> {}

                    8 -> {
                        ToastUtils.showLongToast(
                            this@AttachmentDownloadActivity,
                            getString(
                                R.string.cc_group_space_sdcard_error
                            )
                        )
                    }

                    9 -> {
                        ToastUtils.showLongToast(
                            this@AttachmentDownloadActivity,
                            getString(
                                R.string.cc_group_space_sdcard_full
                            )
                        )
                    }

                    10 -> {
                        ToastUtils.showLongToast(
                            this@AttachmentDownloadActivity,
                            getString(
                                R.string.cc_group_space_url_error
                            )
                        )
                    }

                    else -> flag = false
                }
                flag
            },
            vo
        )
    }

    /**
     * The progress panel and the download button with the expiry text are kept mutually exclusive.
     * The early returns skip the work when the panel is already in the requested state.
     */
    private fun toggleDownloadStatusViewVisible(visible: Boolean) {
        if (visible) {
            if (mLLDlStatus.visibility == View.VISIBLE) {
                return
            }
            mLLDlStatus.visibility = View.VISIBLE
            mTvExpired.visibility = View.GONE
            mBtnDown.visibility = View.GONE
        } else {
            if (mLLDlStatus.visibility == View.GONE) {
                return
            }
            mLLDlStatus.visibility = View.GONE
            mTvExpired.visibility = View.VISIBLE
            mBtnDown.visibility = View.VISIBLE
        }
    }

    /**
     * Any notification from a CloseActivityObservable closes this screen; notifications from other
     * observables are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o != null && o is CloseActivityObservable) {
            finish()
        }
    }
}
