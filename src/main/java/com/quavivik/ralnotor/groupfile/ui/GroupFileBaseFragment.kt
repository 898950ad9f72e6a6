/*
 * Shows a group's shared-file list as a paged RecyclerView fragment, loading pages from
 * GroupFileApi with the business id, directory id and title read from the hosting activity's
 * intent. Each fetched page has its file paths rewritten into per-user tags. Those tags link list
 * rows to DownloadTaskManager records, to download callbacks, to MediaStore lookups and to
 * data-change events, and findPosition maps a tag back to a row index. Observers registered in
 * onCreate and removed in onDestroy keep each row's download state and board membership current
 * and react to loss of network, while mCompositeDisposable holds the list and role requests until
 * onDestroyView. Taps send images to a photo viewer, downloaded documents to FileViewActivity and
 * everything else to GroupFileDownloadActivity, and the more-action menu adds a file to the board
 * or removes it.
 */
package com.quavivik.ralnotor.groupfile.ui

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.browser.service.PreLoadX5Service
import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.network.NetworkStatus
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnNetworkStatusChangedListener
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeAction
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeResult
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.addressbook.observer.CloseActivityObservable
import com.quavivik.ralnotor.business.tgroup.board.BoardChangeNotifyCenter
import com.quavivik.ralnotor.business.tgroup.user.UserIdentity
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.FileViewActivity
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment
import com.quavivik.ralnotor.download.DownloadTaskManager
import com.quavivik.ralnotor.download.observable.DownloadObserver
import com.quavivik.ralnotor.download.vo.DownloadVo
import com.quavivik.ralnotor.groupfile.R
import com.quavivik.ralnotor.groupfile.adapter.GroupFileAdapter
import com.quavivik.ralnotor.groupfile.remote.GroupFileApi
import com.quavivik.ralnotor.groupfile.remote.model.GroupFileResult
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileItemVO
import com.quavivik.ralnotor.groupfile.widget.GroupFileItemDecoration
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout
import com.quavivik.common.util.NetworkUtils
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.environment.AppConfigContext
import com.tencent.smtt.sdk.TbsReaderView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.File

/**
 * des:公共文件界面
 */

open class GroupFileBaseFragment : AbsRecyclerViewFragment<GroupFileItemVO>(), GroupFileAdapter.OnRecyclerClickListener, java.util.Observer, CCDataChangeListener {

    /**
     * Assigned only in getAdapter, so the methods that use it directly (the role check, the board
     * menu and update) depend on getAdapter having run first.
     */
    protected lateinit var adapter : GroupFileAdapter

    /**
     * Created lazily on the first tap of the info icon and reused for later taps.
     */
    var dialog : GroupFileTipsDialog ?= null

    /**
     * Read from the "business" extra, or -1 when the extra or the activity is missing; it is sent
     * to both the role check and the file-list request.
     */
    protected var mBusinessId : Long = 0
    /**
     * Defaults to 0; a value of 0 makes the title show the generic group-file string instead of
     * dir_name.
     */
    protected var mDirId : Int = 0
    protected var mToolBar : RelativeLayout ?= null
    protected lateinit var mTvTitle : TextView

    //头部搜索Layout
    protected lateinit var searchHeader: RelativeLayout
    protected lateinit var searchView: LinearLayout
    protected lateinit var searchTextView: TextView
    protected lateinit var searchLayout: LinearLayout
    protected lateinit var searchEdit: EditText
    protected lateinit var searchCancel: TextView
    protected lateinit var searchClear: TextView

    protected lateinit var refreshLayout : InterceptSwipeRefreshLayout

    /**
     * Offset of the next page request; onRequest sets it to the current item count, or to 0 when
     * the timeline is 0.
     */
    private var start: Int = 0

    /**
     * Defaults to -1. getGroupFileList sends an empty keyword only when this is 0 and sends
     * keyword for any other value, and getAdapter passes the value current at adapter creation.
     */
    protected var listType :Int = -1 //当前列表状态 常规或者搜索

    protected var keyword = ""

    /**
     * The same list object is handed to GroupFileAdapter and returned by getItems; the download
     * callbacks and isImgExist address rows by index into it.
     */
    protected var mItems: ArrayList<GroupFileItemVO> = ArrayList()

    /**
     * Page size sent as the limit of each list request.
     */
    private var mLimit: Int = 20

    /**
     * Holds the role-check and list subscriptions; clear() in onDestroyView disposes them but
     * leaves the composite usable for later adds. isImgExist's subscriptions are bound to the
     * activity instead.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * One API instance per fragment, built with the token interceptor so list requests carry the
     * account token.
     */
    private val mGroupFileApi = CCRetrofit.createServiceWithTokenInterceptor(GroupFileApi::class.java)

    private var mTitle = ""

    protected lateinit var searchContainer: RelativeLayout

    companion object {
        /**
         * Values for listType; getGroupFileList compares listType against the literal 0, which
         * equals LIST_TYPE_NORMAL.
         */
        const val LIST_TYPE_NORMAL = 0
        const val LIST_TYPE_SEARCH = 1
    }

    //网络状态改变监听
    private val networkStatusChangedListener: OnNetworkStatusChangedListener = object : OnNetworkStatusChangedListener(ListenerPriority.LOWEST) {
        // Registered at the lowest priority. The callback may arrive off the main thread, so work
        // is posted to the UI thread, and it is dropped when the fragment has no activity; only a
        // change to NetworkStatus.none triggers a full redraw.
        override fun onNetworkStatusChanged(context: Context, networkStatus: NetworkStatus) {
            activity?.runOnUiThread {
                if(NetworkStatus.none == networkStatus){
                    notifyDataSetChanged()
                }
            }
        }

    }

    //下载图片、文件的状态
    private val downloadObserver: DownloadObserver = object : DownloadObserver() {

        // Finds the row whose tag equals the download url. If the row already has a DownloadVo
        // with a different progress, progress and speed are copied into it and its status forced
        // to 3; otherwise the callback's DownloadVo replaces the row's own. Example: a row at 40
        // receiving 55 is updated in place, while a row already at 55 receiving 55 takes the new
        // object.
        override fun onDownloadProgress(item: DownloadVo) {
            val key = item.url
            val position = findPosition(key)
            // -1 means no row in mItems carries this url as its tag, so the event is ignored
            // without a redraw.
            if (position == -1) {
                return
            }

            val gItemVo = mItems[position]
            val downloadVo = gItemVo.downloadVo
            if (downloadVo != null && downloadVo.progress != item.progress) {
                downloadVo.status = 3
                downloadVo.progress = item.progress
                downloadVo.downloadPerSize = item.downloadPerSize

                // Redraws only this row and passes the "download_progress_update" payload, as
                // every download-state update in this class does.
                notifyItemRanggeChanged(position, 1, "download_progress_update")

            } else {
                gItemVo.downloadVo = item

                notifyItemRanggeChanged(position, 1, "download_progress_update")
            }
        }

        // Applies a status change to the matching row. Statuses 3, 4, 6 and 8 copy fields into the
        // row's DownloadVo, and 5 only shows a toast before redrawing. Any other status changes
        // nothing and triggers no redraw.
        override fun onUpdateDownloadStatus(item: DownloadVo) {
            val status = item.status
            val key = item.url
            val position = findPosition(key)

            if (position == -1) {
                return
            }

            val gItemVo = mItems[position]

            // After this the row's downloadVo is non-null, so the branches below can write to it;
            // when the callback item was just attached, they write onto that same object.
            if (gItemVo.downloadVo == null) {
                gItemVo.downloadVo = item
            }

            when (status) {

                3 -> {
                    gItemVo.downloadVo.status = 3
                    gItemVo.downloadVo.progress = item.progress
                    gItemVo.downloadVo.downloadPerSize = item.downloadPerSize

                    notifyItemRanggeChanged(position, 1, "download_progress_update")

                }

                4 -> {
                    gItemVo.downloadVo.status = 4
                    gItemVo.downloadVo.downloadPerSize = item.downloadPerSize

                    //暂停不设置进度
                    notifyItemRanggeChanged(position, 1, "download_progress_update")


                }

                5 -> {
                    // getString needs an attached fragment, so the toast is skipped when detached;
                    // the message depends on whether any network is available at this moment,
                    // though the row is redrawn either way.
                    if (isAdded) {
                        //网络不可用
                        if (!NetworkUtils.isNetWorkAvailable(activity)) {
                            ToastUtils.showLongToast(context, getString(R.string.cc_group_file_download_no_network))
                        } else {
                            ToastUtils.showLongToast(context, getString(R.string.cc_group_file_download_net_error))
                        }
                    }

                    notifyItemRanggeChanged(position, 1, "download_progress_update")

                }

                6 -> {
                    gItemVo.downloadVo.status = 6
                    gItemVo.downloadVo.progress = item.progress
                    gItemVo.downloadVo.downloadPerSize = item.downloadPerSize

                    notifyItemRanggeChanged(position, 1, "download_progress_update")

                }

                8 -> {
                    // Status 8 resets progress to 0 but keeps the reported speed.
                    gItemVo.downloadVo.status = 8
                    gItemVo.downloadVo.progress = 0
                    gItemVo.downloadVo.downloadPerSize = item.downloadPerSize

                    notifyItemRanggeChanged(position, 1, "download_progress_update")

                }
            }
        }
    }

    /**
     * Extras are read before observers are registered. The observers stay registered from here
     * until onDestroy, which outlives the view. The x5 check result is discarded here; the call
     * runs for its side effect of restarting PreLoadX5Service when pdf is unsupported.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBusinessId = activity?.intent?.getLongExtra("business", -1L) ?: -1L
        mDirId = activity?.intent?.getIntExtra("dir_id", 0) ?: 0
        mTitle = activity?.intent?.getStringExtra("dir_name") ?: ""

        registerObserver()
        checkX5ServiceLoaded("pdf")
    }

    //检查x5内核是否加载成功
    private fun checkX5ServiceLoaded(fileType:String): Boolean {
        // Asks TbsReaderView whether the extension can be opened. When it cannot, the service is
        // stopped and then started again, and each step sits in its own try so a failing stop
        // still lets the start be attempted; the call still returns false, so the caller takes its
        // fallback path.
        val isLoaded = TbsReaderView.isSupportExt(getApplicationContext(), fileType)
        if (!isLoaded) {
            LogUtils.e("checkX5ServiceLoaded -> X5Service fail")

            try {
                val x5Intent = Intent(context, PreLoadX5Service::class.java)
                activity?.stopService(x5Intent)
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            try {
                val x5Intent = Intent(context, PreLoadX5Service::class.java)
                activity?.startService(x5Intent)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return false
        }
        return true
    }

    /**
     * Undoes every registration made in registerObserver.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterObserver()
    }

    override fun getLayoutResourceId(): Int = R.layout.cc_group_file_fragment_group_file

    /**
     * Binds views from mRootView, including the base-class mLoadingStatusLayout and mRecyclerView.
     * The back icon finishes the activity and then applies the right-exit animation to it.
     */
    override fun initializeView(){

        mToolBar = mRootView.findViewById(R.id.toolbar)
        mRootView.findViewById<ImageView>(R.id.group_file_image_back).setOnClickListener {
            activity?.let {
                it.finish()
                AnimUtils.finishActivityFromRightAnim(it)
            }
        }

        //标题
        mTvTitle = mRootView.findViewById(R.id.tv_title)
        // When mDirId is 0 the generic title is used; otherwise dir_name is shown, which is empty
        // when that extra was absent.
        mTvTitle.text = if(mDirId == 0) applicationContext.resources.getString(R.string.cc_group_file) else mTitle

        mRootView.findViewById<ImageView>(R.id.iv_showinfo).setOnClickListener {
            // A tap that arrives while the activity is finishing is ignored, so no dialog is built
            // on a dying activity.
            if (isActivityFinished()) {
                return@setOnClickListener
            }

            if (dialog == null) {
                dialog = GroupFileTipsDialog(requireActivity(), R.style.cc_group_file_transcutestyle, object : GroupFileTipsDialog.IGroupFileDialogEventListener {
                    override fun knowClick() {
                        if (dialog != null && dialog!!.isShowing) {
                            dialog?.dismiss()
                        }
                    }

                    override fun gotoProtocal() {
                        // The help page address is the configured browser base value followed by a
                        // fixed path.
                        val url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq/100042"
                        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url)
                    }

                })
            }
            dialog?.show()
        }

        searchHeader = mRootView.findViewById(R.id.file_search_bar)
        searchView = mRootView.findViewById(R.id.ll_search)
        searchTextView = mRootView.findViewById(R.id.search_edit)
        searchLayout = mRootView.findViewById(R.id.local_search_header_ll)
        searchEdit = mRootView.findViewById(R.id.local_search_edit)
        searchCancel = mRootView.findViewById(R.id.local_search_cancel_text)
        searchClear = mRootView.findViewById(R.id.local_search_clear_text)

        refreshLayout = mRootView.findViewById(R.id.group_file_layout_swipe_refresh)

        mLoadingStatusLayout = mRootView.findViewById(R.id.grouu_file_status_view_layout)

        mRecyclerView = mRootView.findViewById(R.id.group_file_recycler_view)
        mRecyclerView.addItemDecoration(GroupFileItemDecoration())

        // The same app color is passed twice, so the refresh spinner uses a single color.
        val color = resources.getColor(R.color.cc_group_file_app_color)
        refreshLayout.setColorSchemeColors(color, color)

        searchContainer = mRootView.findViewById(R.id.file_search_container)
    }

    override fun initializePrivate() {
        super.initializePrivate()
        // Runs the role check after the base class finishes its own setup.
        checkUserHasMoreAction()
    }

    //检查当前用户是否为管理员，决定是否显示更多操作
    fun checkUserHasMoreAction() {

        // Asks whether the current user manages this business id. The work runs on the shared
        // executor and the result is handled on the main thread, where it toggles the more-action
        // view and redraws all rows unless the activity is finishing.
        val isManagerObservable = UserIdentity.isManager(mBusinessId,false)
        mCompositeDisposable.add(
                isManagerObservable
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { isManag ->
                            if (!isActivityFinished()) {
                                adapter.setShowMoreView(isManag)
                                adapter.notifyDataSetChanged()
                            }
                        })
    }

    /**
     * Each call builds a new adapter over mItems with the current listType and replaces the
     * adapter field, then registers this fragment for clicks.
     */
    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        adapter = GroupFileAdapter(activity,listType,mItems)
        adapter.setOnRecyclerClickListener(this)
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getItems(): List<GroupFileItemVO> = mItems

    override fun onRequest(timeLine: Long) {
        // Example: with 40 items loaded and a timeline of 123, start is 40 and the request asks
        // for items 40 to 59; a timeline of 0 requests the first page from offset 0.
        start = mItems.size

        if (timeLine == 0L) {
            start = 0
        }

        getGroupFileList(timeLine, start)
    }

    /**
     * Registers five listeners. The "GroupFilePic" key must match unregisterObserver and the uuid
     * check in onDataChange.
     */
    private fun registerObserver() {
        DownloadTaskManager.getInstance().registerDownloadObserver(downloadObserver)
        CCAccountNotifyManager.getInstance().registerNetworkStatusChangedListener(networkStatusChangedListener)

        ProxyFactory.getInstance().uiNotifyProxy.closeActivityObservableInstance.addObserver(this)
        BoardChangeNotifyCenter.addObserver(this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).registerListener("GroupFilePic",this)
    }

    private fun unregisterObserver() {
        DownloadTaskManager.getInstance().unregisterDownloadObserver(downloadObserver)
        CCAccountNotifyManager.getInstance().unregisterNetworkStatusChangedListener(networkStatusChangedListener)

        ProxyFactory.getInstance().uiNotifyProxy.closeActivityObservableInstance.deleteObserver(this)
        BoardChangeNotifyCenter.deleteObserver(this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).unregisterListener("GroupFilePic",this)
    }

    /**
     * Linear scan that returns the first row whose filePath equals tag, or -1. Callers must pass
     * the tag form produced by appendUrlTag, and every directory row shares "is_dir" while every
     * deleted row shares "deleted".
     */
    private fun findPosition(tag: String): Int {
        mItems.forEachIndexed { index, groupFileItemVO ->
            if (groupFileItemVO.filePath == tag) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns null for a null or empty list. Null items and empty paths are skipped, so the result
     * may be shorter than the input or even empty.
     */
    private fun getTagList(fileItemVOList: List<GroupFileItemVO>?): List<String>? {
        if (fileItemVOList == null || fileItemVOList.isEmpty()) {
            return null
        }
        val list = ArrayList<String>()
        fileItemVOList.forEach {
            if (it != null && !TextUtils.isEmpty(it.filePath)) {
                val tag = it.filePath
                list.add(tag!!)
            }
        }
        return list
    }

    //初始化文件url对应的下载状态
    private fun setFileDownloadStatus(fileItemVOList: List<GroupFileItemVO>?, downloadVoList: List<DownloadVo>?) {
        if (fileItemVOList == null || fileItemVOList.isEmpty()) {
            return
        }
        if (downloadVoList == null || downloadVoList.isEmpty()) {
            return
        }
        for (fileItemVO in fileItemVOList) {
            for (downloadVo in downloadVoList) {
                if (fileItemVO.filePath == downloadVo.url) {
                    fileItemVO.downloadVo = downloadVo
                    break
                }
            }
        }
    }

    override fun onRefreshEnable() {
        // Stops any running spinner before enabling pull-to-refresh.
        refreshLayout.isRefreshing = false
        refreshLayout.setEnabled(true)
    }

    override fun onRefreshDisable() {
        // Stops the spinner as well, so a disabled layout never stays in the refreshing state.
        refreshLayout.isRefreshing = false
        refreshLayout.setEnabled(false)
    }

    /**
     * 更新图片列表的状态
     */
    private fun updatePicStatus(start: Int, end: Int) {
        // Checks rows in the half-open range [start, end) and does nothing when end exceeds the
        // list size. Example: start 20 with a 20-item page and 40 rows checks rows 20 to 39, and
        // only rows whose name parses as an image.
        if (mItems.size < end) return
        for (i in start until end) {
            if (FileTypeParse.isFileTypeImg(mItems[i].fileName)) {
                isImgExist(i, mItems[i].filePath)
            }
        }
    }

    /**
     * 判断下载下来的图片文件是否存在
     */
    private fun isImgExist(index: Int, picUrl: String) {
            // Off the main thread, queries MediaStore images whose description equals the tag and
            // emits 0 when the image counts as present, -1 otherwise. A single match counts only
            // if its DATA path exists on disk. With several matches, it counts if any path
            // contains "RalnoTor_Pictures", and the disk is not checked. Any exception emits -1.
            Observable.create<Int> { e ->
                var cursor: Cursor? = null
                try {
                    val result = applicationContext.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), "description=?", arrayOf(picUrl), null)
                    cursor = result
                    // A null cursor or zero matches both mean the image is absent.
                    if (result == null || result.count == 0) {
                        LogUtils.d("contentprovider无数据");
                        e.onNext(-1)
                    } else if (result.count == 1) {
                        LogUtils.d("contentprovider单数据");
                        var filePath = ""
                        result.moveToNext()
                        filePath = result.getString(result.getColumnIndex(MediaStore.Images.Media.DATA))
                        if (File(filePath).exists())
                            e.onNext(0)
                        else
                            e.onNext(-1)
                    } else if (result.count > 1) {
                        LogUtils.d("contentprovider双数据");
                        var filePath = ""
                        var isExist = false
                        while (result.moveToNext()) {
                            filePath = result.getString(result.getColumnIndex(MediaStore.Images.Media.DATA))
                            if (filePath.contains("RalnoTor_Pictures")) {
                                isExist = true
                                break
                            }
                        }
                        if (isExist)
                            e.onNext(0)
                        else
                            e.onNext(-1)
                    }
                    // The success path closes the cursor here; the catch block closes it through
                    // the cursor variable.
                    result?.close()
                } catch (e1: Exception) {
                    cursor?.close()
                    e.onNext(-1)
                    e1.printStackTrace()
                }

            }
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    if (index >= mItems.size) return@subscribe
                    // index was captured when the check started, so the size test guards against a
                    // list that has since shrunk. A missing DownloadVo is created, and a result of
                    // 0 sets status 6 with progress 100, the state onItemClick treats as
                    // downloaded, while -1 resets to status 0 and progress 0.
                    if (mItems[index].downloadVo == null) {
                        mItems[index].downloadVo = DownloadVo()
                    }

                    when (result) {
                        0 -> {
                            mItems[index].downloadVo.status = 6
                            mItems[index].downloadVo.progress = 100
                            notifyItemRanggeChanged(index, 1, "download_progress_update")
                        }
                        -1 -> {
                            mItems[index].downloadVo.status = 0
                            mItems[index].downloadVo.progress = 0
                            notifyItemRanggeChanged(index, 1, "download_progress_update")
                        }
                    }
                }
                .bind(activity)
    }

    override fun setRefreshEnable(enable: Boolean) {
        // Toggles only the enabled state and leaves any running spinner untouched.
        refreshLayout.setEnabled(enable)
    }

    override fun initializePullToRefresh() {
        // A pull gesture calls the base class's refreshData.
        refreshLayout.setOnRefreshListener { refreshData() }
    }

    /**
     * Returns without calling back when the list is null or empty. Otherwise, on the shared
     * executor, it looks up download records for the tags, attaches the matches and passes the
     * same list to onSuccess; the query's code is not examined.
     */
    private fun handleFileDownloadStatus(fileItemVOList: List<GroupFileItemVO>?, callBack: ProxyCallBack<List<GroupFileItemVO>>?) {
        if (fileItemVOList == null || fileItemVOList.size == 0) {
            return
        }
        HJExecutorManager.getInstance().execute {
            val tagList = getTagList(fileItemVOList)
            DownloadTaskManager.getInstance().queryItem(tagList) { code, downloadVoList ->
                setFileDownloadStatus(fileItemVOList, downloadVoList)
                callBack?.onSuccess(fileItemVOList)
                false
            }
        }
    }

    /**
     * Builds the list request and turns a failed result into a RemoteResultException. An empty
     * page is emitted at once, and a non-empty page is emitted only after its tags and download
     * states are attached. On the main thread the page goes to onSuccess with the next-page flag
     * (false when absent) and the server timeline (the request's own when absent), and then its
     * image rows are checked.
     */
    private fun getGroupFileList(timeLine: Long, start: Int) {
        // Example: with listType 0 the keyword is dropped and an empty string is sent, so the
        // request is not a search.
        val type = if(listType == 0) "" else keyword
        val fileListCall = mGroupFileApi.getGroupFileList(mBusinessId,mDirId, type, 0, mLimit, start, timeLine)

        val fileListObservable = fileListCall.flatMap { result ->
            Observable.create(ObservableOnSubscribe<GroupFileResult> { emitter ->
                if (!result.isSuccess) {
                    if (!emitter.isDisposed) {
                        emitter.onError(RemoteResultException(result.code, result.message))
                    }
                } else {
                    val res = result.data
                    if( res == null || res.items == null || res.items.isEmpty()){
                        emitter.onNext(result)
                        emitter.onComplete()
                        return@ObservableOnSubscribe
                    }

                    res.let {
                        // appendUrlTag rewrites filePath in place and returns the same list, so
                        // the tags exist before download records are matched by url.
                        val itemsList = appendUrlTag(it.items)  //拼接文件和当前人的userId
                        if (itemsList?.isNotEmpty() == true) {
                            handleFileDownloadStatus(itemsList, object : ProxyCallBack<List<GroupFileItemVO>> {
                                override fun onSuccess(data: List<GroupFileItemVO>?) {
                                    // data is the same list that was passed in, now carrying the
                                    // matched DownloadVo objects.
                                    it.items = data
                                    emitter.onNext(result)
                                    emitter.onComplete()
                                }

                                override fun onFailure(errorCode: Int?, message: String?) {
                                    if (!emitter.isDisposed) {
                                        emitter.onError(RemoteResultException(errorCode ?: 0, message))
                                    }
                                }
                            })
                        }
                    }


                }
            })

        }

        mCompositeDisposable.add(
                fileListObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<GroupFileResult> {
                            override fun accept(serverResult: GroupFileResult?) {
                                serverResult?.let {
                                    onSuccess(it.data?.items, it.data?.isNextPage ?: false, it.data?.timeline ?: timeLine)
                                    if (it.data != null && it.data.items != null) {
                                        // Example: start 40 with a 20-item page checks rows 40 to
                                        // 59, the rows the page occupies once onSuccess has
                                        // appended it.
                                        updatePicStatus(start, it.data.items.size + start)
                                    }
                                } ?: let {
                                    // A null result is reported as failure code 10000 with a fixed
                                    // message.
                                    onFailure(timeLine, 10000, "server data error")
                                }
                            }

                        }, object : RemoteConsumer() {
                            override fun onFail(errorCode: Int, message: String?) {
                                // Failures are reported only while attached, because onFailure
                                // works on the fragment's views.
                                if (isAdded) {
                                    onFailure(timeLine, errorCode, message)
                                }
                            }
                        })
        )

    }

    override fun onDirClick(groupFileItemVO: GroupFileItemVO) {

    }

    /**
     * Ignores taps while finishing, and a deleted file only shows a toast. Images open in the
     * photo viewer, documents with status 6 open in FileViewActivity when the reader supports
     * their type, and every other case opens GroupFileDownloadActivity with the item. The BI event
     * is sent for every tap that reaches the routing, whatever branch ran.
     */
    override fun onItemClick(groupFileItemVO: GroupFileItemVO) {

        if (isActivityFinished()) {
            return
        }

        //已删除
        if (groupFileItemVO.isDeleted) {
            ToastUtils.showLongToast(context, getString(R.string.cc_group_file_delete))
            return
        }

        //是否图片
        if (FileTypeParse.isFileTypeImg(groupFileItemVO.fileName)) {

            // filePath is the tag form, so the viewer receives the path with the userId query
            // appended.
            val url: String = groupFileItemVO.filePath
            // Anonymous ArrayList whose init block adds url, giving a one-element list for the
            // viewer.
            val picUrls: ArrayList<String> = object : ArrayList<String>() {
                init {
                    add(url)
                }
            }
            val coreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
            coreRouter?.gotoPhotoViewActivity(getActivity(), url, picUrls)
        }
        else if (FileTypeParse.isFileTypeDocument(groupFileItemVO.fileName)) {
            // 是否下载过
            if (groupFileItemVO.downloadVo != null && groupFileItemVO.downloadVo.status == 6) {
                //当前文件类型
                val fileType = FileTypeParse.getFileType(groupFileItemVO.fileName)
                // Besides answering, this restarts PreLoadX5Service when the type is unsupported,
                // so the download screen is used this time.
                val isLoaded = checkX5ServiceLoaded(fileType)

                //内核服务加载成功 打开文件
                if (isLoaded) {
                    FileViewActivity.start(requireContext(), groupFileItemVO.downloadVo.filePath,groupFileItemVO.fileName)
                } else {
                    val intent = Intent()
                    intent.setClass(requireContext(), GroupFileDownloadActivity::class.java!!)
                    intent.putExtra("extra_file_info", groupFileItemVO)
                    if (activity != null) {
                        activity!!.startActivity(intent)
                    }
                }

            } else {
                val intent = Intent()
                intent.setClass(requireContext(), GroupFileDownloadActivity::class.java!!)
                intent.putExtra("extra_file_info", groupFileItemVO)
                context?.startActivity(intent)
            }
        }
        else {
            // 其他类型文件
            val intent = Intent()
            intent.setClass(requireContext(), GroupFileDownloadActivity::class.java!!)
            intent.putExtra("extra_file_info", groupFileItemVO)
            context?.startActivity(intent)
        }

        // BI上报
        BIReportHammer.create()
                .buildEvent(activity, "group_zone_filelist")
                .addExtData("groupid", groupFileItemVO.groupId)
                .addExtData("fileid", groupFileItemVO.id)
                .addExtData("title", groupFileItemVO.fileName)
                .commit()
    }

    /**
     * The menu always has two items: the add or remove label at position 0 and cancel at position
     * 1. Position 1 does nothing and any other position toggles board membership using the
     * isInBoard value captured when the menu opened. The calls pass content type 5, the group id,
     * the file id as a string and the name, and only on success is the flag flipped and the list
     * redrawn.
     */
    override fun onMoreActionClick(groupFileItemVO: GroupFileItemVO) {
        val builder = BottomSelectItemDialog.Builder()

        val items = ArrayList<String>()

        //添加至白板
        val isInBoard = groupFileItemVO.isInBoard
        if (isInBoard) {
            val removeFromBoard = getString(R.string.cc_group_file_board_remove)
            items.add(removeFromBoard)
        } else {
            val addToBoard = getString(R.string.cc_group_file_board_add)
            items.add(addToBoard)
        }

        val cancel = getString(R.string.cc_group_file_cancel)
        items.add(cancel)
        builder.setContext(activity)
                .setItems(items)
                .setLineHeight(1)
                .setOnItemClickListener { position ->
                    if (!isActivityFinished()) {
                        if (position != 1) {
                            if (isInBoard) {
                                val service = BridgeServiceManager.getInstance().getService(CCGroupBoardService::class.java)!!
                                service.deleteBoard(requireActivity(), 5, groupFileItemVO.groupId.toLong(), groupFileItemVO.id.toString(), groupFileItemVO.fileName) { isSuccess ->
                                    if (isSuccess) {
                                        groupFileItemVO.isInBoard = false
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                val service = BridgeServiceManager.getInstance().getService(CCGroupBoardService::class.java)!!
                                service.addToBoardList(requireActivity(), 5, groupFileItemVO.groupId.toLong(), groupFileItemVO.id.toString(), groupFileItemVO.fileName) { isSuccess ->
                                    if (isSuccess) {
                                        groupFileItemVO.isInBoard = true
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
        builder.build().show()
    }

    /**
     * Reacts to two observable types. A CloseActivityObservable finishes the activity. A
     * CommonChangeObservable of type 6 carrying a BoardChangeResult updates isInBoard on rows that
     * match by content type 5, group id and id string. Rows are redrawn only when at least one
     * flag changed.
     */
    override fun update(o: java.util.Observable?, arg: Any?) {

        // A null source or a detached fragment is ignored, so no list or activity work happens
        // after detachment.
        if (o == null || !isAdded) {
            return
        }
        if (o is CloseActivityObservable) {
            if (activity != null) {
                activity!!.finish()
            }
        }
        if (o is CommonChangeObservable) {
            if (o.type == 6 && arg is BoardChangeResult) {
                val (boardChangeAction, addContent, removeContent) = arg
                var needNotify = false
                // Example: an ADD whose addContent has type 5, group 12 and id "345" marks row
                // (12, 345) as in the board, and an accompanying removeContent clears its own
                // matching row in the same pass.
                if (boardChangeAction == BoardChangeAction.ADD) {
                    for (item in mItems) {
                        if (addContent.contentType == 5 && item.groupId.toLong() == addContent.groupId &&
                                TextUtils.equals(item.getId().toString(), addContent.contentId)) {
                            item.isInBoard = true
                            needNotify = true
                        }

                        if (removeContent != null && removeContent.contentType == 5 &&
                                item.groupId.toLong() == removeContent.groupId && TextUtils.equals(item.getId().toString(), removeContent.contentId)) {
                            item.isInBoard = false
                            needNotify = true
                        }
                    }
                } else if (boardChangeAction == BoardChangeAction.REMOVE) {
                    // For REMOVE, the first, second and fourth components of addContent identify
                    // the content to clear; media types other than 5 change nothing.
                    val (mediaType, contentId, _, groupId) = addContent
                    when (mediaType) {

                        5 -> {
                            for (item in mItems) {
                                if (item.groupId.toLong() == groupId &&
                                        TextUtils.equals(item.getId().toString(), contentId)) {
                                    item.isInBoard = false
                                    needNotify = true
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }

                if (needNotify) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Only "GroupFilePic" events are handled. changeId is a tag, and the matching row's image
     * presence is checked again through MediaStore.
     */
    override fun onDataChange(dataChangeModel: DataChangeModel) {
        if(dataChangeModel.uuid != "GroupFilePic") return

        val tag = dataChangeModel.changeId
        val position = findPosition(tag)
        if (position == -1) {
            return
        }
        isImgExist(position, tag)
    }

    /**
     * Rewrites each item's filePath in place: directories become "is_dir", deleted files
     * "deleted", and other non-empty paths gain the user tag. Null items and empty paths are left
     * alone. Because the rewrite is in place, running it twice on the same items would append the
     * query twice.
     */
    private fun appendUrlTag(groupFileItemVOList: List<GroupFileItemVO>?): List<GroupFileItemVO>? {
        if (groupFileItemVOList == null || groupFileItemVOList.isEmpty()) {
            return groupFileItemVOList
        }
        groupFileItemVOList.forEach {
            if (it != null) {
                if (it.isDir) {
                    it.filePath = "is_dir"
                } else if (it.isDeleted) {
                    it.filePath = "deleted"
                } else {
                    if (!TextUtils.isEmpty(it.filePath)) {
                        val createTag = createTag(it.filePath)
                        it.filePath = createTag
                    }
                }
            }
        }
        return groupFileItemVOList
    }

    private fun createTag(filePath: String): String {
        // Example: "files/a.png" for user 42 becomes "files/a.png?userId=42".
        var sb = StringBuffer()
        sb.append(filePath)
                .append("?")
                .append("userId=")
                .append(CCAccountSDK.getInstance().getUserId())
        return sb.toString()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes pending list and role requests so their results never reach a destroyed view,
        // while the composite remains reusable if a new view is created.
        mCompositeDisposable.clear()
    }
}
