/*
 * Shows a vertically swiped feed of dynamic posts in a short-video scene view, optionally led by
 * one post's detail when the intent carries a "dynamicId" extra. onCreate sets up the window,
 * installs a process-wide uncaught-exception handler, wires the refresh and load-more listeners in
 * initView, then calls initData, which starts either getDynamicDetail or loadData. Both requests
 * run on an executor scheduler, answer on the main thread and convert each DynamicCommonItem into
 * a ListData kept in listData. The fields pageNum, isLoadMore, isInitializing and dynamicId are
 * shared by all these callbacks, so the order in which they are set before each request decides
 * whether items replace or append.
 */
package com.quavivik.ralnotor.square.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.bytedance.volc.vod.scenekit.data.model.ListData
import com.bytedance.volc.vod.scenekit.data.model.SpuList
import com.bytedance.volc.vod.scenekit.data.model.UserInfo
import com.bytedance.volc.vod.scenekit.data.model.VideoRspList
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.FollowUpdate
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

class VerticalVideoDetailActivity : BaseActivity() {

    private val TAG = "VerticalVideoDetailActivity"

    /**
     * Assigned in initView, which onCreate runs before initData, so every request callback finds
     * it set.
     */
    lateinit var mSceneView: ShortVideoSceneView
    private lateinit var mEmptyView: View

    /**
     * Next page of the list endpoint to request. It is reset to 1 by initData, getDynamicDetail,
     * both detail failure paths and the load-more listener, and advanced only after a non-empty
     * page: page 1 returning 18 items makes it 2.
     */
    private var pageNum = 1L
    private val pageSize = 18L

    /**
     * A non-empty value makes the next initData or refresh fetch this post's detail first; the
     * refresh and load-more listeners clear it so later calls use the list endpoint.
     */
    private var dynamicId: String? = null
    /**
     * True while a request is in flight; the load-more listener refuses to start another one until
     * a callback resets it.
     */
    private var isInitializing = false
    /**
     * Written by loadData and the refresh listener; the getDynamicDetail callbacks read this field
     * to choose between appending and replacing.
     */
    private var isLoadMore = false

    /**
     * The activity's own copy of the shown items; follow updates patch it in place and then repost
     * it to the page view.
     */
    val listData = mutableListOf<Item>()

    private lateinit var dynamicApi: DynamicApi

    /**
     * Disposing it in onDestroy stops pending responses from reaching the views of a destroyed
     * activity.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setStatusBarTransparent()

        window.decorView.setBackgroundColor(Color.BLACK)

        setContentView(R.layout.activity_vertical_video_detail)

        // The handler in the companion finishes whatever activity this weak reference points to,
        // so the most recently created instance is the one closed, and the reference does not keep
        // it alive.
        dynamicId = intent.getStringExtra("dynamicId")
        currentInstance = WeakReference(this)

        installScenekitCrashHandler()

        initView()
        initData()
    }

    companion object {
        /**
         * Shared by all instances; onDestroy sets it to null, after which matching crashes go
         * straight to the previous handler.
         */
        private var currentInstance: WeakReference<VerticalVideoDetailActivity>? = null
        /**
         * Captured only once, so a second instance installing its handler does not record the
         * first instance's handler as the one to delegate to and loop back into itself.
         */
        private var previousUncaughtHandler: Thread.UncaughtExceptionHandler? = null

        /**
         * Walks the cause chain and matches a ClassNotFoundException naming LifecycleOwner, or a
         * NullPointerException whose trace mentions both VideoItem and mediaSource. Otherwise it
         * falls back to the outer trace text, which includes causes, needing
         * ShortVideoItemViewHolder plus either token. Example: a RuntimeException wrapping
         * ClassNotFoundException("...LifecycleOwner") matches on the second loop pass.
         */
        private fun isScenekitCrash(e: Throwable): Boolean {
            var ex: Throwable? = e
            while (ex != null) {
                if (ex is ClassNotFoundException && ex.message?.contains("LifecycleOwner") == true) return true
                if (ex is NullPointerException && ex.stackTraceToString().let { st ->
                        st.contains("VideoItem") && st.contains("mediaSource")
                    }) return true
                ex = ex.cause
            }
            val st = e.stackTraceToString()
            return st.contains("ShortVideoItemViewHolder") &&
                    (st.contains("LifecycleOwner") || st.contains("mediaSource"))
        }
    }

    private fun installScenekitCrashHandler() {
        // Null means no handler has been captured yet in this process.
        if (previousUncaughtHandler == null) {
            previousUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        }
        // Process-wide handler. Matching crashes off the main thread finish the current screen
        // instead of killing the process. All other crashes, and matching crashes on the main
        // thread or with no live activity, go to the handler that was set before.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (isScenekitCrash(e)) {
                // If the reference is null or its activity was collected, the elvis branch hands
                // the crash to the previous handler.
                currentInstance?.get()?.let { activity ->
                    if (thread === Looper.getMainLooper().thread) {
                        // The throwable is swallowed so that the delegation below still runs even
                        // if finish fails.
                        try { activity.finish() } catch (_: Throwable) { }
                        // The main looper has stopped, so the process cannot continue.
                        previousUncaughtHandler?.uncaughtException(thread, e)
                    } else {
                        // finish must run on the UI thread. The crashed background thread simply
                        // ends without the previous handler being called, so the process keeps
                        // running.
                        activity.runOnUiThread {
                            try { activity.finish() } catch (_: Throwable) { }
                        }
                    }
                } ?: previousUncaughtHandler?.uncaughtException(thread, e)
            } else {
                previousUncaughtHandler?.uncaughtException(thread, e)
            }
        }
    }

    private fun initView() {
        mSceneView = findViewById(R.id.short_video_scene_view)
        mEmptyView = findViewById(R.id.empty_view)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // Back closes the screen without any extra cleanup beyond onPause and onDestroy.
        ivBack.setOnClickListener { finish() }

        mSceneView.setRefreshEnabled(true)
        mSceneView.setLoadMoreEnabled(true)

        mSceneView.setOnRefreshListener {
            val id = dynamicId
            if (!id.isNullOrEmpty()) {
                // With isLoadMore false, the detail callbacks dismiss the refresh indicator and
                // replace listData instead of appending.
                isLoadMore = false
                getDynamicDetail(id)
                dynamicId = null // 详情已作为第一个 item 拉取，下次刷新走列表接口
            } else {
                // With no id, a refresh resets pageNum and listData and reloads the first list
                // page.
                initData()
            }
        }

        mSceneView.setOnLoadMoreListener {
            // Load more is ignored while a request is still pending.
            if (isInitializing) {
                mSceneView.finishLoadingMore()
                return@setOnLoadMoreListener
            }
            val id = dynamicId
            if (!id.isNullOrEmpty()) {
                // 详情尚未加载时，改用列表接口从第一页加载
                dynamicId = null
                // pageNum is reset and loadData runs in append mode with isRefresh false, so page
                // 1 is added after whatever is already shown.
                pageNum = 1L
                loadData(true, false)
                // This indicator is finished right away; the response callback finishes it again
                // when the page arrives.
                mSceneView.finishLoadingMore()
                return@setOnLoadMoreListener
            }
            // Normal path: requests page pageNum and appends it.
            loadData(true, false)
        }

        // 把 pageView 的 lifecycle 与 Activity 绑定，并先设置空数据
        mSceneView.pageView().setLifeCycle(lifecycle)
        mSceneView.pageView().setItems(emptyList())
    }

    private fun initData() {
        // Rebuilt on each call; every request path runs after this assignment, because onCreate
        // calls initData before any listener can fire.
        dynamicApi = CCRetrofit.createService(
            DynamicApi::class.java,
            RetrofitConfig.getRetrofitConfig().tokenInterceptor
        )

        pageNum = 1L
        // Cleared here so the first response starts from an empty list.
        listData.clear()

        // showNoMoreData turns load-more off, so a reload turns it back on and hides the footer.
        mSceneView.showNoMoreData(false)
        mSceneView.setLoadMoreEnabled(true)
        mSceneView.setRefreshEnabled(true)
        mSceneView.showLoading()

        val id = dynamicId
        // The detail path also loads page 1 afterwards; the list path loads page 1 directly in
        // replace mode.
        if (!id.isNullOrEmpty()) {
            getDynamicDetail(id)
        } else {
            loadData(isLoadMore = false)
        }

        // 监听关注更新，同步到 listData 与播放器 items
        ClassXDataBus.with<FollowUpdate>("event_follow_update")
            .observe(this) { followUpdate ->
                if (followUpdate == null) return@observe
                // Example: status 2 gives setFollow(2) and setFollowed(true), while 0 gives
                // followed false, the same rule as convertDynamicCommonItemToListData.
                val userId = followUpdate.userId
                val followStatus = followUpdate.status
                if (userId.isNullOrEmpty()) return@observe
                var updated = false
                listData.forEachIndexed { index, item ->
                    if (item is ListData) {
                        // Creator ids were stored with toIntOrNull ?: 0, so a non-numeric id such
                        // as "abc" is held as 0 and compares here as "0"; items with no creator
                        // info give null and never match.
                        val creatorId = item.getCreateUserInfo()?.userId?.toString()
                        if (userId == creatorId) {
                            // Every item by that creator is updated, not only the first one found.
                            item.setFollow(followStatus.toLong())
                            item.setFollowed(followStatus == 1 || followStatus == 2)
                            updated = true
                        }
                    }
                }
                if (updated) {
                    // A fresh ArrayList snapshot is posted, and only when at least one item
                    // changed.
                    mSceneView.pageView().setItems(ArrayList(listData))
                }
            }
    }

    /**
     * 加载动态列表
     */
    private fun loadData(isLoadMore: Boolean, isRefresh: Boolean = true) {
        // The callbacks below read the parameter isLoadMore, not this field, so each response acts
        // in the mode it was started with even if the field changes meanwhile.
        this.isLoadMore = isLoadMore
        isInitializing = true
        disposables.add(dynamicApi.getDiscoverRecommendObservable(
            pageNum.toInt(),
            pageSize.toInt(),
            isRefresh,
            null,
            2
        )
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (!isLoadMore) {
                        // Only the indicator matching the request's mode is dismissed.
                        mSceneView.dismissRefreshing()
                    } else {
                        mSceneView.finishLoadingMore()
                    }
                    if (response.isSuccess && response.data != null) {
                        val pageData = response.data
                        val dynamicList = pageData?.list
                        if (!dynamicList.isNullOrEmpty()) {
                            val convertedList = dynamicList.map { convertDynamicCommonItemToListData(it) }
                            // Append mode adds the new page to both listData and the page view;
                            // replace mode swaps out the whole list.
                            if (isLoadMore) {
                                listData.addAll(convertedList)
                                mSceneView.pageView().appendItems(convertedList)
                            } else {
                                listData.clear()
                                listData.addAll(convertedList)
                                // This passes listData itself, while the other setItems calls pass
                                // a copy.
                                mSceneView.pageView().setItems(listData)
                            }
                            // Advanced only on a non-empty page, so an empty or failed page is
                            // requested again next time.
                            pageNum += 1
                            mSceneView.setLoadMoreEnabled(true)
                            showDataView()
                        } else {
                            // An empty page in append mode disables further loading and shows the
                            // no-more footer, keeping the items already shown. After a detail load
                            // that means the feed stays on the detail alone.
                            if (isLoadMore) {
                                showNoMoreData()
                            } else {
                                showEmptyView()
                            }
                        }
                    } else {
                        // A failed response in append mode leaves the list and pageNum untouched,
                        // so the next load-more retries the same page.
                        if (!isLoadMore) {
                            showEmptyView()
                        }
                    }
                    // Reset in both callbacks so the load-more listener is unblocked after success
                    // or failure.
                    isInitializing = false
                },
                { error ->
                    Log.e(TAG, "loadData error: ${error.message}")
                    if (!isLoadMore) {
                        mSceneView.dismissRefreshing()
                    } else {
                        mSceneView.finishLoadingMore()
                    }
                    if (!isLoadMore) {
                        showEmptyView()
                    }
                    isInitializing = false
                }
            ))
    }

    /**
     * 获取动态详情，将详情作为第一个 item 展示
     */
    private fun getDynamicDetail(dynamicId: String) {
        // Reset so the list fetched after the detail starts at page 1.
        pageNum = 1L
        mSceneView.showLoading()
        isInitializing = true
        // The same id is passed as both arguments.
        disposables.add(dynamicApi.getDynamicDetailObservable(dynamicId,dynamicId)
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (!isLoadMore) {
                        mSceneView.dismissRefreshing()
                    } else {
                        mSceneView.finishLoadingMore()
                    }
                    if (response.isSuccess && response.data != null) {
                        val detail = response.data!!
                        val itemData = convertDynamicCommonItemToListData(detail)
                        val detailList = arrayListOf<Item>(itemData)
                        // Append mode adds the detail after the items already held; otherwise the
                        // detail becomes the only item.
                        if (isLoadMore) {
                            listData.addAll(detailList)
                            mSceneView.pageView().setItems(ArrayList(listData))
                        } else {
                            listData.clear()
                            listData.addAll(detailList)
                            mSceneView.pageView().setItems(ArrayList(listData))
                        }
                        showDataView()
                        // Cleared, then set again at once by the loadData call below.
                        isInitializing = false
                        // 详情展示后立即拉取列表，以便继续上滑加载更多
                        loadData(isLoadMore = true, isRefresh = true)
                    } else {
                        Log.e(TAG, "getDynamicDetail failed: ${response.message}")
                        // 详情失败：清空列表后由 loadData 加载第一页并展示
                        mSceneView.showLoading()
                        pageNum = 1L
                        listData.clear()
                        loadData(isLoadMore = false)
                    }
                },
                { error ->
                    Log.e(TAG, "getDynamicDetail error: ${error.message}")
                    // Only the indicator for the current mode is dismissed before falling back to
                    // page 1 of the list.
                    if (!isLoadMore) {
                        mSceneView.dismissRefreshing()
                    } else {
                        mSceneView.finishLoadingMore()
                    }
                    // 详情请求异常：清空列表后由 loadData 加载第一页并展示
                    mSceneView.showLoading()
                    pageNum = 1L
                    listData.clear()
                    loadData(isLoadMore = false)
                }
            ))
    }

    /**
     * 将接口返回的 DynamicCommonItem 转换为 ListData
     */
    fun convertDynamicCommonItemToListData(dynamicItem: DynamicCommonItem): ListData {
        // Builds a new ListData from the response item; the counts are widened with toLong and
        // nothing is shared with the source object.
        val listData = ListData().apply {
            // 基本信息
            setId(dynamicItem.id.toLong())
            setType(dynamicItem.type.toLong())
            setTitle(dynamicItem.title)
            setContent(dynamicItem.rawContent)
            setCommentCount(dynamicItem.commentCount.toLong())
            setPraiseCount(dynamicItem.praiseCount.toLong())
            setShareCount(dynamicItem.shareCount.toLong())
            setCollectCount(dynamicItem.collectCount.toLong())
            setPraise(dynamicItem.isPraise)
            setCollect(dynamicItem.isCollect)

            // 创建用户信息转换
            val createUserInfo = dynamicItem.createUserInfo
            // Without creator info, no creator is set, so follow updates never match this item.
            if (createUserInfo != null) {
                val sceneKitUserInfo = UserInfo().apply {
                    setAvatar(createUserInfo.avatar)
                    setNickName(createUserInfo.nickName)
                    setUserId(createUserInfo.userId?.toIntOrNull() ?: 0)
                    setUserName(createUserInfo.userName)
                }
                setCreateUserInfo(sceneKitUserInfo)
            }
            setFollow(dynamicItem.follow.toLong())
            // Statuses 1 and 2 count as followed; any other value counts as not followed.
            setFollowed(dynamicItem.follow == 1 || dynamicItem.follow == 2)
            // 封面
            setCover(dynamicItem.cover)

            // 视频列表
            val videoRspList = dynamicItem.videoRspList
            if (!videoRspList.isNullOrEmpty()) {
                val sceneKitVideoList = videoRspList.map { video ->
                    VideoRspList().apply {
                        setDuration(video.duration.toDouble())
                        setVideoUrl(video.videoUrl)
                    }
                }
                setVideoRspList(sceneKitVideoList)
            } else {
                // 视频列表为空时，尝试从 originalVideo 构建视频数据
                val originalVideo = dynamicItem.originalVideo
                if (!originalVideo.isNullOrEmpty() && (originalVideo.startsWith("http://") || originalVideo.startsWith("https://"))) {
                    // 创建一个视频项
                    val videoItem = VideoRspList().apply {
                        // The fallback item always has a duration of 0.
                        setDuration(0.0) // 时长未知，设为 0
                        setVideoUrl(originalVideo)
                    }
                    setVideoRspList(mutableListOf(videoItem))
                }
            }


            // 小组信息转换
            val smallGroupInfo = dynamicItem.smallGroupInfo
            if (smallGroupInfo != null) {
                val sceneKitSmallGroupInfo = com.bytedance.volc.vod.scenekit.data.model.SmallGroupInfo().apply {
                    setSmallGroupId(smallGroupInfo.smallGroupId)
                    setTitle(smallGroupInfo.title)
                    setAvatar(smallGroupInfo.avatar)
                    // memberCount is narrowed with toInt.
                    setMemberCount(smallGroupInfo.memberCount.toInt())
                    setIsJoin(smallGroupInfo.isJoin)
                }
                setSmallGroupInfo(sceneKitSmallGroupInfo)
            }

            // 产品列表转换
            val spuList = dynamicItem.spuList
            if (!spuList.isNullOrEmpty()) {
                val sceneKitSpuList = spuList.map { spu ->
                    SpuList().apply {
                        setProductId(spu.productId)
                        setProductName(spu.productName)
                        setAvatar(spu.avatar)
                        setCategoryName(spu.categoryName)
                        // A null memberCount becomes 0.
                        setMemberCount(spu.memberCount?.toInt() ?: 0)
                    }
                }
                setSpuList(sceneKitSpuList)
            }
        }

        return listData
    }

    private fun showNoMoreData() {
        mSceneView.finishLoadingMore()
        // Load-more stays off until initData turns it back on.
        mSceneView.setLoadMoreEnabled(false)
        mSceneView.showNoMoreData(true)
    }

    private fun showEmptyView() {
        // The scene view is hidden entirely; showDataView reverses both visibilities.
        mEmptyView.visibility = View.VISIBLE
        mSceneView.visibility = View.GONE
    }

    private fun showDataView() {
        mSceneView.visibility = View.VISIBLE
        mSceneView.showContent()
        mEmptyView.visibility = View.GONE
    }

    private fun setStatusBarTransparent() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect, and
            // the two layout flags let the content extend under the transparent status bar.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback whenever the screen leaves the foreground.
        mSceneView.pageView().pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared first so the crash handler no longer finishes this activity, then pending
        // requests are disposed and the page view is stopped.
        currentInstance = null
        disposables.dispose()
        mSceneView.pageView().stop()
    }
}
