/*
 * Binds rows of the follow feed for three item types into one inflated layout, showing either a
 * horizontally paged image gallery or an inline, muted video preview. Each bind fills in the
 * header, title, content, counts and icons, then sizes the media area from image or video aspect
 * ratios. Taps open a detail screen chosen by post type, transcode state and orientation. Video
 * state lives on the holder as the player, the bound item and an initialized flag: bind sets the
 * source without playing, outside callers start and stop playback through playVideo and stopVideo,
 * and detach either stops or releases the player. Sizes of original, untranscoded videos are
 * probed off the main thread into a process-wide cache, and the owner is notified on the main
 * thread so it can rebind.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_ACTIVITY
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_PIC
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_VIDEO
import com.quavivik.ralnotor.square.router.CCSquareRouterImpl
import com.quavivik.ralnotor.square.ui.GraphicDetailActivity
import com.quavivik.ralnotor.square.ui.VerticalVideoDetailActivity
import com.quavivik.ralnotor.square.ui.VideoDetailActivity
import com.quavivik.ralnotor.square.ui.adapter.ImageAdapter
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView
import com.quavivik.ralnotor.square.ui.view.SimpleVideoPlayerView
import com.quavivik.ralnotor.square.ui.view.XyPullLayout
import com.quavivik.ralnotor.square.utils.CountParseUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils
import com.quavivik.ralnotor.square.utils.TimeUtils
import com.quavivik.ralnotor.square.utils.ViewUtil
import com.quavivik.ralnotor.square.utils.gone
import com.quavivik.ralnotor.square.utils.setRoundRect
import com.quavivik.ralnotor.square.utils.visible
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 动态关注的Delegate
 */
class DynamicFollowDelegate(context: Context, val type: Int, viewPool: RecyclerView.RecycledViewPool? = null) : SquareNewBaseItemDelegate(context, viewPool) {

    // 本地记录的已关注用户ID
    var followedUserIds: Set<String> = emptySet()

    // 视频暂停回调接口
    var onVideoPauseListener: OnVideoPauseListener? = null

    // 原始视频宽高异步抓取完成回调
    var onOriginalVideoDimensionsFetched: ((String) -> Unit)? = null

    private var etvWidth: Int = 0

    /**
     * Divisor for landscape video rows: their height is viewWidth / (16/9), so a 1008 px width
     * gives 567 px.
     */
    val ratio_16_9 = 16.0 / 9.0
    val ratio_169 = 16.0/9.0
    val ratio_34 = 3.0/4.0

    private val maxImageContainerWidthPx: Int = DisplayUtil.dp2px(475.0f)

    /**
     * Row content width, computed once at construction: screen width minus 24dp. On a 1080 px
     * screen at density 3 this is 1080 - 72 = 1008 px. It drives image gallery heights and
     * landscape video heights.
     */
    val viewWidth: Int = DisplayUtil.getDisplayWidthInPx(mContext) - DisplayUtil.dp2px(24.0f)

    /**
     * Posts the size-fetch callback back to the main thread, because the fetch finishes on the
     * executor thread and the listener is expected to touch UI or the adapter.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    val ccSquareRouterImpl: CCSquareRouterImpl by lazy { CCSquareRouterImpl() }

    /**
     * Returns a cached original video size only when both sides are positive; a null URL or a
     * missing entry gives null, which callers treat as unknown orientation.
     */
    private fun getCachedOriginalVideoSize(url: String?): Pair<Int, Int>? {
        if (url == null) return null
        return originalVideoSizeCache[url]?.takeIf { it.first > 0 && it.second > 0 }
    }

    /**
     * Probes a remote video's width and height on the shared single-thread executor. A URL that
     * already has a cached entry is skipped. Nothing is stored on failure, so a later bind of the
     * same item queues another probe.
     */
    private fun fetchOriginalVideoDimensions(url: String) {
        if (url.isNullOrBlank()) return
        if (originalVideoSizeCache.containsKey(url)) return

        // Work runs on the companion's single background thread, so probes run one at a time in
        // the order they were queued.
        sizeFetchExecutor.execute {
            try {
                val retriever = MediaMetadataRetriever()
                try {
                    // Reads metadata directly from the network URL, passing an empty header map.
                    retriever.setDataSource(url, emptyMap())
                    var w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                    var h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                    // Some streams report no width or height in metadata, so the code decodes the
                    // sync frame nearest 0 µs and takes its bitmap size instead.
                    if (w <= 0 || h <= 0) {
                        // 尝试用一帧校正
                        val frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        if (frame != null) {
                            w = frame.width
                            h = frame.height
                            // The bitmap is only needed for its size, so it is recycled at once
                            // rather than held until GC.
                            if (!frame.isRecycled) frame.recycle()
                        }
                    }
                    // Only positive sizes are cached, which keeps getCachedOriginalVideoSize's
                    // filter consistent with what is stored. After a success the owner receives
                    // the URL and can rebind the affected rows; at that point the cached size
                    // drives layout and orientation.
                    if (w > 0 && h > 0) {
                        originalVideoSizeCache[url] = Pair(w, h)
                        mainHandler.post { onOriginalVideoDimensionsFetched?.invoke(url) }
                    }
                } finally {
                    // The release is wrapped on its own so an error while freeing the retriever
                    // cannot hide the outcome of the probe.
                    try { retriever.release() } catch (_: Throwable) {}
                }
            } catch (e: Throwable) {
                // Any failure, including a network or decoder error, is logged and swallowed; no
                // callback fires and no cache entry is written.
                android.util.Log.w("DynamicFollowDelegate", "fetchOriginalVideoDimensions failed: url=$url", e)
            }
        }
    }

    /**
     * Claims picture, video and activity items; all three share the layout inflated below.
     */
    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_DYNAMIC_PIC == item.itemType || TYPE_DYNAMIC_VIDEO == item.itemType|| TYPE_DYNAMIC_ACTIVITY == item.itemType
    }

    /**
     * Inflates without attaching; RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.ralnotor_item_dynamic_follow_layout,
            parent,
            false
        )
        return DynamicFollowHolder(view)
    }

    /**
     * Rebinds every view on each call, because holders are reused across items of different types.
     * Visibility, listeners, layout heights and gravity set by an earlier bind must all be
     * overwritten here. The payloads list is not used.
     */
    override fun onBindViewHolder(
        item: MutiTypeItem,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Mismatched holders or items are ignored. The whole bind is wrapped in one try, so an
        // exception from a malformed item is logged and leaves that row partly bound instead of
        // crashing the list.
        if (holder is DynamicFollowHolder && item is DynamicCommonItem) {
            try {
            val exposureRelative: RelativeLayout = holder.getView(R.id.exposure_relative)
            val ivGroupAvatar: ImageView = holder.getView(R.id.iv_group_avatar)
            val tvGroupName: TextView = holder.getView(R.id.tv_group_nickname)
            val ivAvatar: ImageView = holder.getView(R.id.iv_avatar)
            val tvNickname: TextView = holder.getView(R.id.tv_nickname)
            val tvDate: TextView = holder.getView(R.id.tv_date)
            val tvLike: TextView = holder.getView(R.id.tv_like) //点赞
            val tvComment: TextView = holder.getView(R.id.tv_comment) //评论
            val tvCollect: TextView = holder.getView(R.id.tv_collect) //收藏
            val ivLikeIcon: ImageView = holder.getView(R.id.iv_like_icon)
            val ivCollectIcon: ImageView = holder.getView(R.id.iv_collect_icon)
            val tvTitle: TextView = holder.getView(R.id.tv_title)
            val tvContent: ExpandableTextView = holder.getView(R.id.tv_content)
            val frame_video: FrameLayout = holder.getView(R.id.frame_video)
            
            // 视频组件
            val videoPlayer: SimpleVideoPlayerView = holder.getView(R.id.video_player)
            val ivVideoCover: ImageView = holder.getView(R.id.iv_video_cover)
            val ivPlayIcon: ImageView = holder.getView(R.id.iv_play_icon)
            val frameImage: FrameLayout = holder.getView(R.id.frame_image)
            var linear_image_video: FrameLayout = holder.getView(R.id.linear_image_video)
            val frameDynamicImage: FrameLayout = holder.getView(R.id.fl_dynamic_image)

            val rvImages: RecyclerView = holder.getView(R.id.collection_vp2)
            val xyPullLayout: XyPullLayout = holder.getView(R.id.refresh)
            val tvImageCount: TextView = holder.getView(R.id.tv_image_count)
            val ivMore : FrameLayout = holder.getView(R.id.iv_more)

            // 记录播放器到holder，播放由外部滚动监听触发
            holder.videoPlayer = videoPlayer

            // 检测item是否改变，如果改变则清理旧播放器资源
            val oldVideoItem = holder.currentVideoItem
            // When a reused holder is rebound to a different post while its player still holds a
            // source, that player is stopped and released before anything else is bound. A rebind
            // to the same post keeps the player as it is.
            if (oldVideoItem != null && oldVideoItem.id != item.id && holder.isVideoInitialized) {
                // item已改变，清理旧播放器资源
                android.util.Log.d("DynamicFollowDelegate", "onBindViewHolder: 检测到item切换，清理旧播放器, oldDynamicId=${oldVideoItem.id}, newDynamicId=${item.id}")
                try {
                    videoPlayer.stop()
                    videoPlayer.release()
                    // Clearing the flag here makes initVideoPlayer, further down, set the new
                    // post's source instead of taking its already-initialized shortcut.
                    holder.isVideoInitialized = false
                } catch (e: Exception) {
                    android.util.Log.e("DynamicFollowDelegate", "onBindViewHolder: 清理旧播放器失败", e)
                }
            }
            // 记录当前item，用于后续判断
            holder.currentVideoItem = item

            ivMore.setOnClickListener {
                // Owner check: the post's userId is compared as a string with the signed-in
                // account id. The result is passed to the share sheet, together with the item.
                val havePower = item.userId == CCAccountSDK.getInstance().getUserId().toString()
                val shareUtils = ShareDynamicUtils()
                shareUtils.goToShare(it, havePower, item, true)
            }
            // Tapping anywhere on the row's exposure area opens the same detail screen as the
            // title, content, images and video.
            exposureRelative.setOnClickListener {
                openDetailActivity(item)
            }
            // 重置外层下拉布局的监听与可拖拽边缘
            xyPullLayout.setActionListener(null)
            // Reset on every bind, because the multi-image path below sets the edges to 0 and
            // clears the listener on this same reused layout.
            xyPullLayout.setEnabledEdges(15)


            // 标题和内容
            val title = item.title?.trim() ?: ""
            // Null title or content becomes an empty string after trimming, so whitespace-only
            // text counts as empty.
            val content = item.content?.trim() ?: ""

            // A non-empty title is shown and made tappable. An empty one is hidden and its
            // listener removed so a reused row does not keep the previous post's click target.
            if (title.isNotEmpty()) {
                tvTitle.visibility = View.VISIBLE
                holder.setText(R.id.tv_title, title)
                tvTitle.setOnClickListener {
                    openDetailActivity(item)
                }
            } else {
                tvTitle.visibility = View.GONE
                tvTitle.setOnClickListener(null)
            }

            tvContent.text = content


            val smallGroupInfo = item.smallGroupInfo
            val follow = isPublisherFollowed(item)

            val userId: String = CCAccountSDK.getInstance().getUserId().toString()

            // The delegate's construction type picks the header layout. Types 1 and 2 show the
            // small group's avatar and title beside the author's avatar and nickname. Type 3 hides
            // the author views and puts the author's avatar and nickname into the group slots.
            when (type) {
                1, 2 -> {
                    ivAvatar.visibility = View.VISIBLE
                    tvNickname.visibility = View.VISIBLE

                    ivGroupAvatar.displayRoundImage(smallGroupInfo?.avatar, DisplayUtil.dp2px(8F))
                    tvGroupName.text = smallGroupInfo?.title ?: ""
                    tvNickname.text = item.createUserInfo?.nickName
                    // Date line is the formatted create time followed by the item's IP string,
                    // separated by a space.
                    tvDate.text = "${TimeUtils.date2dynamicDetailDate(item.createTime)} ${item.getIpString()}"
                    item.createUserInfo?.let {
                        ivAvatar.displayCircleImage(
                            it.avatar
                        )
                    }
                }
                // In this header the author avatar is shown as a circle in the group slot, and the
                // date line has no IP string.
                3 -> {
                    ivAvatar.visibility = View.GONE
                    tvNickname.visibility = View.GONE
                    ivGroupAvatar.displayCircleImage(item.createUserInfo?.avatar)
                    tvGroupName.text = item.createUserInfo?.nickName
                    tvDate.text = TimeUtils.date2dynamicDetailDate(item.createTime)
                }
            }

            //内容不为空时，展示内容.
            holder.setGone(R.id.tv_content, content.isBlank())
            // 点 content 也跳转
            tvContent.setOnClickListener {
                openDetailActivity(item)
            }

            // 设置点赞、评论、收藏次数
            CountParseUtil.setCount(
                tvLike,
                item.praiseCount,
                tvLike.context.getString(R.string.cc_square_dianzan)
            )

            CountParseUtil.setCount(
                tvComment,
                item.commentCount,
                tvComment.context.getString(R.string.cc_square_pinglun)
            )

            CountParseUtil.setCount(
                tvCollect,
                item.collectCount,
                tvCollect.context.getString(R.string.cc_square_shoucang)
            )

            ViewUtil.clearDrawable(tvGroupName)

            // Like and collect icons are set explicitly in both states so a reused row never shows
            // the previous post's selection.
            if (item.isPraise) {
                ivLikeIcon.setImageResource(R.drawable.cc_square_favor_selected)
            } else {
                ivLikeIcon.setImageResource(R.drawable.cc_square_favor)
            }
            if (item.isCollect) {
                ivCollectIcon.setImageResource(R.drawable.cc_square_collect_selected)
            } else {
                ivCollectIcon.setImageResource(R.drawable.cc_square_collect)
            }
            // Media area by post type: 1 shows the image gallery, 2 shows the video preview, and
            // anything else hides both.
            when (item.type) {
                1 -> { // 图文
                    // 设置图片显示
                    frameImage.visible()

                    frame_video.gone()
                    linear_image_video.visible()
                    
                    // 隐藏视频组件
                    videoPlayer.visibility = View.GONE
                    ivPlayIcon.visibility = View.GONE
                    // 禁用视频点击跳转，避免拦截触摸事件
                    ivVideoCover.setOnClickListener(null)

                    // A null image list is treated as empty, which falls through to hiding the
                    // image area.
                    var imageList: List<Image> = item.imageList ?: emptyList()
                    if(imageList.isNotEmpty()) { // 有动态图片
                        val imageUrlList: ArrayList<String> = ArrayList()
                        for (imageInfo in imageList) {
                            imageUrlList.add(imageInfo.image)
                        }
                        // 图文高度：按第一张图片的高宽比计算，最高不超过 4:3
                        run {
                            // Gallery height comes from the first image's height/width ratio,
                            // clamped at 4:3. With width 1008: a 1080×1350 image gives 1.25 and
                            // 1260 px; a 1080×2400 image gives 2.22, capped to 1.333, so 1344 px;
                            // a 1080×608 image gives 0.563 and 567 px. A missing or zero size
                            // leaves ratio 0, which also falls back to 4:3.
                            val targetWidth = viewWidth
                            var ratio: Double = 0.0
                            val firstImage = imageList.firstOrNull()
                            if (firstImage != null && firstImage.width > 0 && firstImage.height > 0) {
                                ratio = firstImage.height / firstImage.width.toDouble()
                            }

                            val finalRatio = if (ratio > 0.0 && ratio < 4.0 / 3.0) ratio else (4.0 / 3.0)
                            val targetHeight = (targetWidth * finalRatio).toInt()

                            // 设置高度到布局
                            frameDynamicImage.layoutParams.height = targetHeight
                            // The same height goes to the outer frame, the pull layout and the
                            // inner RecyclerView so the pager fills the sized area exactly.
                            rvImages.layoutParams.height = targetHeight
                            xyPullLayout.layoutParams.height = targetHeight
                            frameImage.requestLayout()

                            // 首次创建适配器或复用
                            if (null == rvImages.adapter) {
                                // The adapter, layout manager, snap helper and scroll listener are
                                // created only on the first bind of this RecyclerView. Later binds
                                // reuse them, so listeners never stack on a recycled row.
                                val imageAdapter = ImageAdapter(imageUrlList, imageList, DisplayUtil.dp2px(4F))
                                imageAdapter.width = targetWidth
                                imageAdapter.height = targetHeight
                                imageAdapter.setOnImageClickListener {
                                    openDetailActivity(item)
                                }
                                rvImages.adapter = imageAdapter

                                // 设置图片独立滑动的监听器与吸附
                                val linearLayoutManager = LinearLayoutManager(rvImages.context, LinearLayoutManager.HORIZONTAL, false)
                                rvImages.layoutManager = linearLayoutManager
                                val snapHelper = PagerSnapHelper()
                                // Attached once only: PagerSnapHelper.attachToRecyclerView throws
                                // IllegalStateException if the RecyclerView already has a
                                // different fling listener set, which would happen on a second
                                // attach with a new helper.
                                snapHelper.attachToRecyclerView(rvImages)

                                // When a swipe settles, the snapped page's index updates the
                                // "n/total" counter and is saved on the holder's currently bound
                                // item. The item is read at scroll time, so the listener stays
                                // correct after the holder is rebound.
                                rvImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            val snap = snapHelper.findSnapView(linearLayoutManager)
                                            if (snap != null) {
                                                val position = recyclerView.getChildAdapterPosition(snap)
                                                val itemCount = recyclerView.adapter?.itemCount ?: 0
                                                // getChildAdapterPosition returns NO_POSITION (-1)
                                                // for a view being removed, so only in-range
                                                // positions update the counter and the saved index.
                                                if (position in 0 until itemCount) {
                                                    tvImageCount.text = "${position + 1}/$itemCount"
                                                    holder.currentVideoItem?.selectedIndex = position
                                                }
                                                if (itemCount <= 1) tvImageCount.gone()
                                            }
                                        }
                                    }
                                })
                            } else {
                                // This cast assumes the only adapter ever set on this RecyclerView
                                // is the ImageAdapter created above.
                                val adapter = rvImages.adapter as ImageAdapter
                                adapter.width = targetWidth
                                adapter.height = targetHeight
                                adapter.imageList.clear()
                                adapter.imageList.addAll(imageUrlList)
                                adapter.imageInfoList = imageList
                                adapter.setOnImageClickListener {
                                    openDetailActivity(item)
                                }
                                // A full refresh is used because the URL list, the Image list and
                                // the page size can all change when a holder is rebound to another
                                // post.
                                adapter.notifyDataSetChanged()
                            }
                        }

                            // 多图：禁用外层滑动，RV 独立滑动
                            if (imageList.size > 1) {
                                // Outer pull gestures are turned off for galleries, so horizontal
                                // swipes reach the image pager.
                                xyPullLayout.setEnabledEdges(0)
                                xyPullLayout.setActionListener(null)
                                // 让内部 RV 独立获得滑动
                                rvImages.setOnTouchListener { v, _ ->
                                    v.parent?.requestDisallowInterceptTouchEvent(true)
                                    // Each touch first asks every ancestor not to intercept;
                                    // returning false leaves the event for RecyclerView's own
                                    // handling.
                                    false
                                }

                                // 初始/复用时，定位到记录的索引位置确保指示一致
                                val safeIndex = item.selectedIndex.coerceIn(0, imageList.size - 1)
                                // Restores the saved page, clamped to the list. With 3 images and
                                // a stale selectedIndex of 5, the pager goes to index 2 and the
                                // counter reads "3/3".
                                rvImages.scrollToPosition(safeIndex)
                                tvImageCount.text = "${safeIndex + 1}/${imageList.size}"
                                tvImageCount.visible()
                            } else {
                                // 单图：隐藏计数器并重置索引
                                tvImageCount.gone()
                                // A single image needs no touch override or counter, and its saved
                                // index is reset to 0.
                                rvImages.setOnTouchListener(null)
                                item.selectedIndex = 0
                            }
                        } else {
                            // A picture post with no images hides the whole media area, including
                            // the counter.
                            frameImage.gone()
                            linear_image_video.gone()
                            tvImageCount.gone()
                        }
                    }
                2 -> { // 视频
                    // 隐藏图片组件
                    frameImage.gone()
                    tvImageCount.gone() // 视频类型不显示图片计数器
                    
                    // 检查视频URL是否有效
                    val list = item.videoRspList

                    // When a transcode list exists, only its first entry's URL is considered and
                    // there is no fallback to originalVideo. Without a transcode list,
                    // originalVideo is used.
                    val validVideoUrl = if (!list.isNullOrEmpty()) {
                        item.videoRspList?.firstOrNull()?.videoUrl?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: ""
                    } else {
                        item.originalVideo?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: ""
                    }

                    if (validVideoUrl.isNotEmpty()) {
                        frame_video.visible()

                        linear_image_video.visible()
                        // 显示视频组件
                        // 宽高优先取转码返回，其次取动态宽高；原始视频取异步获取并缓存的宽高
                        val video = item.videoRspList?.firstOrNull()

                        // 原始视频无缓存宽高时异步获取
                        val cachedSize = getCachedOriginalVideoSize(validVideoUrl)
                        // Original videos with no cached size get an async probe. This bind lays
                        // out with 0×0, and the fetched callback lets the owner rebind with the
                        // real size.
                        if (list.isNullOrEmpty() && cachedSize == null) {
                            fetchOriginalVideoDimensions(validVideoUrl)
                        }
                        // Size priority: the first transcode entry's own size if both sides are
                        // positive; then the item's width and height (null becomes 0) when
                        // transcoded; otherwise the cached original size, or 0×0.
                        val (videoWidth, videoHeight) = when {
                            video != null && video.width > 0 && video.height > 0 -> video.width to video.height
                            !list.isNullOrEmpty() -> (item.width ?: 0) to (item.height ?: 0)
                            else -> cachedSize ?: (0 to 0)
                        }
                        // Transcoded videos are portrait when videoType is 2. Original videos are
                        // portrait only when a known size has height greater than width, so an
                        // unprobed original lays out as landscape.
                        val isPortrait = if (!list.isNullOrEmpty()) {
                            (item.videoType) == 2
                        } else {
                            (videoWidth > 0 && videoHeight > 0 && videoHeight > videoWidth)
                        }

                        // Video rows use the screen width minus 32dp, narrower than viewWidth's
                        // 24dp margin. With 1080 px at density 3 this gives 984 px.
                        val displayWidth = DisplayUtil.getDisplayWidthInPx(mContext) - DisplayUtil.dp2px(32f)
                        val maxAllowedHeightPx = DisplayUtil.getDisplayHeightInPx(mContext)

                        // A portrait video taller than 4:3 is "ultra tall". A 720×1280 video has
                        // ratio 1.78, so it qualifies; a 1080×1350 portrait video, at 1.25, does
                        // not.
                        val isUltraTall = isPortrait && videoWidth > 0 && videoHeight > 0 && (videoHeight.toDouble() / videoWidth.toDouble()) > (4.0 / 3.0)

                        // Three sizing cases. Portrait with a known size: the container is 4:3 of
                        // displayWidth and the player follows the real ratio; 720×1280 at 984 px
                        // gives container 1312 and player 1749. Portrait with no size: both are
                        // 16:9 of 984, so 1749. Landscape: both are viewWidth / (16/9).
                        val (containerHeight, videoHeightPx) = if (isPortrait && videoWidth > 0 && videoHeight > 0) {
                            val desiredVideoHeight = (displayWidth * (videoHeight.toDouble() / videoWidth.toDouble())).toInt()
                            val fixedContainerHeight = (displayWidth * (4.0 / 3.0)).toInt()
                            fixedContainerHeight to desiredVideoHeight
                        } else if (isPortrait) {
                            val h = (displayWidth * (16.0 / 9.0)).toInt()
                            h to h
                        } else {
                            // Landscape uses viewWidth, not displayWidth: 1008 / 1.778 = 567 px.
                            val height16by9 = (this.viewWidth / ratio_16_9).toInt()
                            height16by9 to height16by9
                        }

                        // 超高视频：容器按 4:3 固定，视频内部按原比例展示；其他情况容器高度自适应
                        val heightPx = if (isUltraTall) containerHeight else ViewGroup.LayoutParams.WRAP_CONTENT

                        // 统一容器层级与裁剪：超高视频使用 4:3 容器，Player 居中固定高度
                        val flVideo: FrameLayout = frame_video
                        // Clipping is required for ultra-tall videos, where the centered player
                        // (1749 px) is taller than its 4:3 container (1312 px). The excess top and
                        // bottom are cut off.
                        flVideo.setClipChildren(true)

                        // 容器高度（超高视频为 4:3 固定高度，其他自适应）
                        flVideo.layoutParams.height = heightPx

                        // 视频播放器：高度=内容高度，超高时居中
                        val moveLp = videoPlayer.layoutParams
                        // Player height is the content height in every case. Only the container's
                        // height differs between ultra-tall and other videos.
                        moveLp.height = videoHeightPx
                        if (isUltraTall) {
                            if (moveLp is FrameLayout.LayoutParams) moveLp.gravity = Gravity.CENTER
                        } else {
                            // Gravity is reset explicitly, because a reused holder may still carry
                            // CENTER from an earlier ultra-tall bind.
                            if (moveLp is FrameLayout.LayoutParams) moveLp.gravity = Gravity.NO_GRAVITY
                        }
                        videoPlayer.layoutParams = moveLp

                        // 关闭拉伸裁剪
                        videoPlayer.setStretchToScreenThenCrop(false)

                        // 同步视频宽高到播放器，消除黑边
                        if (isPortrait && videoWidth > 0 && videoHeight > 0) {
                            // Portrait videos give the player their real size; when the size is
                            // unknown, 9×16 is passed. Landscape passes 0×0.
                            videoPlayer.setVideoSize(videoWidth, videoHeight)
                        } else if (isPortrait) {
                            // 竖屏无返回宽高时，使用 9:16 作为内容比例，保证按比例显示
                            videoPlayer.setVideoSize(9, 16)
                        } else {
                            // 横屏不指定内容宽高
                            videoPlayer.setVideoSize(0, 0)
                        }
                        videoPlayer.setTextureTransformEnabled(false)
                        
                        // 设置圆角
                        val cornerRadius = DisplayUtil.dp2px(4f).toFloat()
                        if (isPortrait) {
                            flVideo.setRoundRect(cornerRadius)
                        }
                        videoPlayer.setRoundRect(cornerRadius)
                        
                        // 封面地址：转码视频取首帧，原始视频取首帧或封面
                        val coverUrl = if (!list.isNullOrEmpty()) {
                            // Cover URL for a transcoded video is the first entry's firstFrame.
                            // For an original video it is firstFrame, then cover, accepting only
                            // http(s) URLs. If nothing qualifies it is an empty string, and the
                            // placeholder resources are passed to the loader.
                            list.firstOrNull()?.firstFrame?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: ""
                        } else {
                            item.firstFrame?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
                                ?: item.cover?.takeIf { !it.isNullOrEmpty() && (it.startsWith("http://") || it.startsWith("https://")) }
                                ?: ""
                        }

                        // 先恢复可见：避免之前曾被隐藏导致显示空白
                        videoPlayer.visibility = View.VISIBLE

                        // 显示自定义封面图（尺寸与视频内容一致）
                        val coverLp = ivVideoCover.layoutParams
                        // The cover gets the player's height and gravity so it sits exactly over
                        // the video content, including the centered ultra-tall case.
                        coverLp.height = videoHeightPx
                        if (isUltraTall) {
                            if (coverLp is FrameLayout.LayoutParams) coverLp.gravity = Gravity.CENTER
                        } else {
                            if (coverLp is FrameLayout.LayoutParams) coverLp.gravity = Gravity.NO_GRAVITY
                        }
                        ivVideoCover.layoutParams = coverLp
                        ivVideoCover.displayRoundImage(
                            coverUrl,
                            DisplayUtil.dp2px(4f),
                            RequestOptionsConfig.res_Placeholder_Common,
                            RequestOptionsConfig.res_Placeholder_Common
                        )
                        // The cover and play icon are shown on every bind. The playing and stopped
                        // listeners below then hide or restore them according to the player's real
                        // state.
                        ivVideoCover.visibility = View.VISIBLE
                        // 播放器自身不显示封面，由 ivVideoCover 显示
                        videoPlayer.setCoverImage(null)
                        // 显示自定义播放按钮
                        ivPlayIcon.visibility = View.VISIBLE
                        // 监听真实播放状态，播放中隐藏自定义覆盖层
                        videoPlayer.onVideoPlayingListener = {
                            ivPlayIcon.visibility = View.GONE
                            ivVideoCover.visibility = View.GONE
                            android.util.Log.d("DynamicFollowDelegate", "视频开始播放，隐藏播放按钮: dynamicId=${item.id}")
                        }
                        // Both listeners are reassigned on every bind, so they always capture this
                        // bind's views and item rather than a previously bound post. After them,
                        // the source is initialized without playing and the player is muted.
                        videoPlayer.onVideoStoppedListener = {
                            ivPlayIcon.visibility = View.VISIBLE
                            ivVideoCover.visibility = View.VISIBLE
                            android.util.Log.d("DynamicFollowDelegate", "视频停止播放，显示播放按钮: dynamicId=${item.id}")
                        }
                        
                        // 初始化播放源但不自动播放
                        initVideoPlayer(holder,item, videoPlayer)
                        // 静音
                        videoPlayer.setMute(true)

                        // 点击视频或封面进入详情
                        videoPlayer.setOnClickListener {
                            openDetailActivity(item)
                        }
                        ivVideoCover.setOnClickListener {
                            openDetailActivity(item)
                        }
                    } else {
                        // 视频URL无效，隐藏视频区域
                        frame_video.gone()
                        // An invalid URL hides the video frame and all its overlays, so a reused
                        // row shows no leftover preview.
                        linear_image_video.gone()

                        videoPlayer.visibility = View.GONE
                        ivVideoCover.visibility = View.GONE
                        ivPlayIcon.visibility = View.GONE

                    }
                }
                else -> {
                    // 其他类型，隐藏所有内容组件
                    frameImage.gone()
                    // Other post types hide both media areas and the counter, and clear the
                    // cover's click listener.
                    frame_video.gone()
                    linear_image_video.gone()

                    tvImageCount.gone() // 其他类型不显示图片计数器
                    // 其他类型不绑定点击，不拦截事件
                    ivVideoCover.setOnClickListener(null)
                }
            }
            } catch (e: Exception) {
                // Bind errors are logged with the adapter position.
                android.util.Log.e("DynamicFollowDelegate", "onBindViewHolder exception, position=$position", e)
            }
        }
    }


    /**
     * A publisher counts as followed when the server's follow flag is 1, 2 or 3, or when the
     * author's userId is in the locally kept followedUserIds set. A missing author or userId only
     * fails the local check.
     */
    fun isPublisherFollowed(item: DynamicCommonItem): Boolean {
        val isInFollowList = item.follow == 1 || item.follow == 2 || item.follow == 3
        val isInLocalFollowSet = item.createUserInfo?.userId?.let { followedUserIds.contains(it) } == true
        return isInFollowList || isInLocalFollowSet
    }

    /**
     * 初始化视频播放器
     * 注意：只初始化播放器，不自动播放，播放需要在滚动监听中触发
     */
    private fun initVideoPlayer(holder: RecyclerView.ViewHolder, item: DynamicCommonItem, videoPlayer: SimpleVideoPlayerView?) {
        // Precondition checks: a null player or a holder of another type logs a warning and leaves
        // the player untouched.
        if (videoPlayer == null) {
            android.util.Log.w("DynamicFollowDelegate", "initVideoPlayer: videoPlayer为null")
            return
        }
        
        val dynamicHolder = holder as? DynamicFollowHolder
        if (dynamicHolder == null) {
            android.util.Log.w("DynamicFollowDelegate", "initVideoPlayer: holder不是DynamicFollowHolder类型")
            return
        }
        
        // 检查是否已经初始化过（通过holder中的标记）
        if (dynamicHolder.isVideoInitialized && dynamicHolder.currentVideoItem?.id == item.id) {
            // Same post already initialized: the existing source is kept and only visibility is
            // restored. Because bind clears the flag when the post changes, this shortcut fires
            // only for rebinds of the same post.
            android.util.Log.d("DynamicFollowDelegate", "initVideoPlayer: 已初始化，跳过, dynamicId=${item.id}")
            // 但需要确保视频组件可见
            videoPlayer.visibility = View.VISIBLE
            return
        }
        
        // 如果已经初始化过但item已切换，先释放旧资源并重置状态
        if (dynamicHolder.isVideoInitialized && dynamicHolder.currentVideoItem?.id != item.id) {
            // When the flag is still set but the holder's item differs, the old source is stopped
            // and released before the new one is set.
            android.util.Log.d("DynamicFollowDelegate", "initVideoPlayer: 切换视频源，释放旧的播放器资源, oldDynamicId=${dynamicHolder.currentVideoItem?.id}, newDynamicId=${item.id}")
            try {
                videoPlayer.stop()
                videoPlayer.release()
                dynamicHolder.isVideoInitialized = false
                dynamicHolder.currentVideoItem = null
            } catch (e: Exception) {
                android.util.Log.e("DynamicFollowDelegate", "initVideoPlayer: 释放旧播放器失败", e)
            }
        }
        
        // 获取视频URL和ID
        var videoUrl = item.videoRspList?.firstOrNull()?.videoUrl
            ?: item.originalVideo?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?: ""
        // The player id is videoInfo.videoId when present, otherwise the post id.
        val vid = item.videoInfo?.videoId ?: item.id
        
        android.util.Log.d("DynamicFollowDelegate", "initVideoPlayer: dynamicId=${item.id}, videoUrl=$videoUrl, vid=$vid")
        
        // Bind only calls this method after it has found a non-empty http(s) URL, so this guard
        // covers other callers.
        if (videoUrl.isEmpty()) {
            android.util.Log.w("DynamicFollowDelegate", "initVideoPlayer: videoUrl为空，无法初始化")
            return
        }
        
        try {
            // 初始化播放源，不自动播放
            videoPlayer.setVideoSource(vid, videoUrl)
            
            // 标记为已初始化，并记录当前item
            dynamicHolder.videoPlayer = videoPlayer
            // The flag and item are recorded only after setVideoSource returns. A throwing call
            // leaves the flag false, so the next bind tries again.
            dynamicHolder.isVideoInitialized = true
            dynamicHolder.currentVideoItem = item
            
            // 确保视频组件可见
            videoPlayer.visibility = View.VISIBLE
            
            android.util.Log.d("DynamicFollowDelegate", "initVideoPlayer: 初始化成功, dynamicId=${item.id}")
        } catch (e: Exception) {
            android.util.Log.e("DynamicFollowDelegate", "初始化视频播放器失败", e)
        }
    }
    
    /**
     * 播放视频（供外部调用）
     */
    fun playVideo(holder: RecyclerView.ViewHolder) {
        // Plays only for a holder that has been bound to a video post (type 2). Any other holder,
        // or a holder with no player or item, is ignored.
        val dynamicHolder = holder as? DynamicFollowHolder ?: return
        val videoPlayer = dynamicHolder.videoPlayer ?: return
        val item = dynamicHolder.currentVideoItem ?: return
        
        if (item.type != 2) return
        
        try {
            // 确保视频组件可见
            videoPlayer.visibility = View.VISIBLE
            
            // Start errors are logged and swallowed. The playing listener set during bind then
            // hides the cover and play icon.
            videoPlayer.play()
            android.util.Log.d("DynamicFollowDelegate", "播放视频: dynamicId=${item.id}")
        } catch (e: Exception) {
            android.util.Log.e("DynamicFollowDelegate", "播放视频失败", e)
        }
    }
    
    /**
     * 停止视频播放（供外部调用）
     */
    fun stopVideo(holder: RecyclerView.ViewHolder) {
        // Same guards as playVideo. Stopping leaves the source in place, so a later playVideo can
        // restart it without a rebind.
        val dynamicHolder = holder as? DynamicFollowHolder ?: return
        val videoPlayer = dynamicHolder.videoPlayer ?: return
        val item = dynamicHolder.currentVideoItem ?: return
        
        if (item.type != 2) return
        
        try {
            videoPlayer.stop()
            android.util.Log.d("DynamicFollowDelegate", "停止播放视频: dynamicId=${item.id}")
        } catch (e: Exception) {
            android.util.Log.e("DynamicFollowDelegate", "停止视频失败", e)
        }
    }

    /**
     * ViewHolder detach/回收时释放视频播放器资源，避免 BufferQueue abandoned 导致的内存泄漏
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // On detach, an initialized player is either stopped or released. The cover overlay is
        // then restored so the row shows a still image when it comes back or is reused.
        super.onViewDetachedFromWindow(holder)
        
        if (holder is DynamicFollowHolder) {
            // 先停止播放，再决定是否释放播放器资源（避免复用时资源竞争）
            val player = holder.videoPlayer
            if (player != null && holder.isVideoInitialized) {
                try {
                    // A valid adapter position means the holder is still known to the adapter, for
                    // example during a quick scroll back.
                    val hasValidAttachedPosition = holder.adapterPosition != RecyclerView.NO_POSITION
                    val playerHasPendingPlay = player.hasPendingPlay()

                    // 如果 holder 还挂在 RecyclerView 上且有待播放请求，优先仅做 stop，避免复用瞬间 surface 抖动
                    if (hasValidAttachedPosition && playerHasPendingPlay) {
                        // Stop-only keeps isVideoInitialized true, so rebinding the same post
                        // reuses the existing source without calling setVideoSource again.
                        player.stop()
                        android.util.Log.d("DynamicFollowDelegate", "onViewDetachedFromWindow: 有待播放请求，仅 stop")
                    } else {
                        // 默认仍释放播放器，保证不会长期占用 surface
                        player.release()
                        // After release the flag is cleared, so the next bind, for the same or
                        // another post, calls setVideoSource again.
                        holder.isVideoInitialized = false
                        android.util.Log.d("DynamicFollowDelegate", "onViewDetachedFromWindow: 释放播放器，避免 BufferQueue 泄漏")
                    }
                } catch (e: Exception) {
                    android.util.Log.e("DynamicFollowDelegate", "onViewDetachedFromWindow 释放/停止失败", e)
                }
            }
            
            // 回收时重置封面与播放按钮，避免复用残图
            try {
                // Only video posts are reset, because the playing listener may have hidden their
                // cover and play icon.
                val item = holder.currentVideoItem
                if (item != null && item.type == 2) {
                    val ivCover = holder.getView<ImageView>(R.id.iv_video_cover)
                    val ivPlay = holder.getView<ImageView>(R.id.iv_play_icon)
                    // 同复用时一致地选择封面URL
                    val videoRspList = item.videoRspList
                    // Uses the same cover rule as bind: the transcode firstFrame, or for original
                    // videos firstFrame, then cover, then empty.
                    val coverUrl = if (!videoRspList.isNullOrEmpty()) {
                        // 转码返回：取首帧
                        videoRspList.firstOrNull()?.firstFrame?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: ""
                    } else {
                        // 原始视频：使用firstFrame或cover，确保不为null
                        item.firstFrame?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
                            ?: item.cover?.takeIf { !it.isNullOrEmpty() && (it.startsWith("http://") || it.startsWith("https://")) }
                            ?: ""
                    }
                    if (coverUrl.isNotEmpty()) {
                        // 封面高度与video_player高度一致
                        val videoHeight = holder.videoPlayer?.layoutParams?.height ?: 0
                        // The cover's height copies the player's current height when that is
                        // positive; otherwise it keeps its own.
                        val targetHeight = if (videoHeight > 0) videoHeight else ivCover.layoutParams.height
                        if (targetHeight > 0) {
                            ivCover.layoutParams.height = targetHeight
                        }
                        // 使用图片库显示封面
                        ivCover.displayRoundImage(
                            coverUrl,
                            DisplayUtil.dp2px(4f),
                            RequestOptionsConfig.res_Placeholder_Common,
                            RequestOptionsConfig.res_Placeholder_Common
                        )
                        ivCover.visibility = View.VISIBLE
                        ivPlay.visibility = View.VISIBLE
                    } else {
                        // coverUrl为空时，显示默认封面
                        ivCover.setImageResource(RequestOptionsConfig.res_Placeholder_Common)
                        // With no usable cover URL, the placeholder drawable is shown, together
                        // with the play icon.
                        ivCover.visibility = View.VISIBLE
                        ivPlay.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // 静默处理异常，不影响主流程
            }
        }
    }

    /**
     * Chooses and starts the detail screen for a post, pausing or handing off inline playback
     * first. Every successful path reports the same "moments_follow_moment_click" event after
     * starting the screen.
     */
    private fun openDetailActivity(item: DynamicCommonItem) {
        val list = item.videoRspList
        val hasTranscode = !list.isNullOrEmpty()

        // 跳转所需的视频地址，仅接受 http/https
        val validVideoUrl: String? = if (hasTranscode) {
            // The same http(s) rule as bind: first transcode URL when a transcode list exists,
            // otherwise originalVideo.
            list?.firstOrNull()?.videoUrl?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        } else {
            item.originalVideo?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        }

        // 竖视频判定：转码视频看 videoType，原始视频看缓存的原始宽高
        val isPortrait: Boolean = if (item.type == 2) {
            if (hasTranscode) {
                item.videoType == 2
            } else {
                // For original videos, orientation depends on the async size cache. Before a probe
                // has finished, the post opens as a landscape video.
                val cached = getCachedOriginalVideoSize(validVideoUrl)
                cached != null && cached.second > cached.first
            }
        } else {
            false
        }

        // 若为视频且URL无效，不跳转
        if (item.type == 2 && validVideoUrl.isNullOrEmpty()) {
            // A video post without a usable URL does not navigate at all.
            return
        }
        val isValidVideo = item.type == 2 && !validVideoUrl.isNullOrEmpty()

        if (item.type == 2 && isValidVideo) {
            when {
                // 转码视频且 videoType 既不是横版(1)也不是竖版(2)：使用 GraphicDetailActivity
                hasTranscode && item.videoType != 1 && item.videoType != 2 -> {
                    // Transcoded videos whose videoType is neither 1 nor 2 open the graphic detail
                    // screen marked as VIDEO, after inline playback is paused with a null item.
                    onVideoPauseListener?.onPauseVideo(null)
                    val intent = Intent(mContext, GraphicDetailActivity::class.java).apply {
                        putExtra("POST_TYPE", "VIDEO")
                        putExtra("dynamicId", item.id)
                        putExtra("fromFollowList", true)
                    }
                    mContext.startActivity(intent)
                    BIReportHammer.create()
                        .buildEvent(mContext, "moments_follow_moment_click")
                        .commit()
                }
                // 竖视频：使用 VerticalVideoDetailActivity
                isPortrait -> {
                    // Portrait videos open the vertical video screen with only the post id.
                    onVideoPauseListener?.onPauseVideo(null)
                    val intent = Intent(mContext, VerticalVideoDetailActivity::class.java).apply {
                        putExtra("dynamicId", item.id)
                    }
                    mContext.startActivity(intent)
                    BIReportHammer.create()
                        .buildEvent(mContext, "moments_follow_moment_click")
                        .commit()
                }
                // 其他视频：使用 VideoDetailActivity
                else -> {
                    // 判断全局播放器是否正在播放当前视频
                    val isCurrentPlayingVideo = onVideoPauseListener?.onPauseVideo(item) ?: false
                    
                    // onPauseVideo(item) returns whether the shared player is currently on this
                    // post. When it is not, a second call with null is made; when it is, the
                    // detail screen gets isCurrentPlayingVideo so it can take over the running
                    // playback.
                    if (!isCurrentPlayingVideo) {
                        // 不是当前item的播放器，清理引用
                        onVideoPauseListener?.onPauseVideo(null)
                    }
                    
                    val intent = Intent(mContext, VideoDetailActivity::class.java).apply {
                        putExtra("POST_TYPE", "VIDEO")
                        putExtra("dynamicId", item.id)
                        putExtra("fromFollowList", true)
                        // 标识是否为当前正在播放的视频，用于播放器复用
                        if (isCurrentPlayingVideo) {
                            putExtra("isCurrentPlayingVideo", true)
                        }
                    }
                    mContext.startActivity(intent)
                    BIReportHammer.create()
                        .buildEvent(mContext, "moments_follow_moment_click")
                        .commit()
                }
            }
        }else{
            // 非视频类型，使用 GraphicDetailActivity 打开详情页
            onVideoPauseListener?.onPauseVideo(null)
            // Non-video posts open the graphic detail screen. Type 1 maps to IMAGE and any other
            // type other than 2 maps to OTHER.
            val intent = Intent(mContext, GraphicDetailActivity::class.java)
            val postTypeForOther = when (item.type) {
                1 -> "IMAGE"
                2 -> "VIDEO"
                else -> "OTHER"
            }
            intent.putExtra("POST_TYPE", postTypeForOther)
            intent.putExtra("dynamicId", item.id)
            intent.putExtra("fromFollowList", true)
            mContext.startActivity(intent)
            BIReportHammer.create()
                .buildEvent(mContext, "moments_follow_moment_click")
                .commit()
        }
    }



    /**
     * The size cache and its executor belong to the companion, so every delegate instance in the
     * process shares them. Nothing in this class removes cache entries, and the single thread runs
     * every instance's probes in turn.
     */
    companion object {
        // 原始视频宽高缓存：key=视频URL，value=(width, height)
        private val originalVideoSizeCache = ConcurrentHashMap<String, Pair<Int, Int>>()
        private val sizeFetchExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
