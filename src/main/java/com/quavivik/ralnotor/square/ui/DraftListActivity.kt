/*
 * Shows the publish drafts saved on the device as a vertical list, lets the user open one in
 * PublishDynamicActivity or delete it, and keeps the stored copy in step. onCreate binds the
 * views, wires the back button, then loadDrafts reads a JSON array from preferences, drops empty
 * drafts, sorts them newest first, writes the result back and shows either the list or the empty
 * view. The adapter holds the very same draftList instance as the activity, so each change to that
 * list must be followed by saveDrafts and updateUI to keep storage and screen matching. Each row
 * holder renders title, content, time and a media preview, and reports clicks by current adapter
 * position to the activity callbacks.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.PublishSaveBean
import com.quavivik.ralnotor.square.ui.adapter.ImageAdapter
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.TimeUtils
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.square.utils.gone
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.ralnotor.square.utils.visible
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.preference.PreferenceHelper
import com.luck.picture.lib.entity.LocalMedia
import java.util.Date

/**
 * 草稿列表页面
 */
class DraftListActivity : AbstractActivity() {

    companion object {
    private const val DRAFT_DATE_FORMAT = "yyyy-MM-dd HH:mm"

    /**
     * Preference key, inside the "square_preference" store, whose value is the JSON array of
     * DraftItem that this screen reads and rewrites.
     */
    const val KEY_DRAFT_LIST = "draft_list"
    }

    private lateinit var ivBack: ImageView

    private lateinit var rvDraftList: RecyclerView

    private lateinit var llEmpty: LinearLayout
    /**
     * Created in initView; updateUI reaches it through a safe call.
     */
    private var adapter: DraftAdapter? = null

    // 草稿数据列表
    private val draftList = mutableListOf<DraftItem>()

    /**
     * initView must run before loadDrafts, because loadDrafts ends in updateUI, which touches the
     * lateinit views and the adapter and would throw if they were not yet assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_draft_list)

        initView()
        initListener()
        loadDrafts()
    }

    private fun initView() {
        rvDraftList = findViewById(R.id.rv_draft_list)
        llEmpty = findViewById(R.id.ll_empty)
        ivBack = findViewById(R.id.iv_back)

        rvDraftList.layoutManager = LinearLayoutManager(this)
        // RecyclerView 间距装饰器
        rvDraftList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the bottom gets the 8dp gap and the top is zero, so two neighbouring cards
                // are separated by one 8dp gap rather than two.
                val spacing = DensityUtil.dip2px(view.context, 8f)
                outRect.bottom = spacing
                outRect.left = spacing
                outRect.right = spacing
                outRect.top = 0
            }
        })

        // Both callbacks receive the row's adapter position, and both re-check it against
        // draftList bounds before use.
        adapter = DraftAdapter(draftList, { position ->
            openDraftForEdit(position)
        }, { position ->
            deleteDraft(position)
        })
        rvDraftList.adapter = adapter
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            // 500 毫秒内的重复点击忽略
            val debounce = DebounceUtil.debounce
            // Timestamps live in the shared DebounceUtil map, keyed by the view's toString. The
            // first click has no entry, so it records the time and falls through to finish. A
            // later click within 500 ms of the last recorded click only refreshes the stamp and
            // returns. For example, clicks at 0, 300 and 700 ms: the 300 click is ignored and
            // moves the stamp to 300, so the 700 click is also ignored (400 ≤ 500).
            if (debounce[it.toString()] == null) {
                debounce[it.toString()] = System.currentTimeMillis()
            } else {
                if (System.currentTimeMillis() - debounce[it.toString()]!! <= 500L) {
                    debounce[it.toString()] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                debounce[it.toString()] = System.currentTimeMillis()
            }
            finish()
        }
    }

    /**
     * 判断草稿是否为空（无标题、无内容、无媒体文件、无商品）
     */
    private fun isDraftEmpty(draftItem: DraftItem): Boolean {
        // A draft counts as empty only when all five checks fail: title and content are blank
        // after trimming, and media, cover path and product are all null or empty. A draft whose
        // title is just "  " and which has nothing else is empty.
        val bean = draftItem.publishSaveBean
        val title = bean.title?.trim() ?: ""
        val content = bean.content?.trim() ?: ""
        val hasMedia = !bean.mediaList.isNullOrEmpty()
        val hasCoverPath = !bean.coverPath.isNullOrBlank()
        val hasProduct = !bean.product.isNullOrEmpty()
        
        return title.isEmpty() && content.isEmpty() && !hasMedia && !hasCoverPath && !hasProduct
    }

    /**
     * 从本地存储加载草稿列表
     */
    private fun loadDrafts() {
        val saveListJson = PreferenceHelper.instance(this).getString(
            "square_preference",
            KEY_DRAFT_LIST,
            "[]"
        )

        // A missing value and the literal "[]" both skip parsing and fall through to the legacy
        // single-draft key, so an empty stored list also triggers that check.
        if (!TextUtils.isEmpty(saveListJson) && saveListJson != "[]") {
            // Any exception while parsing or filtering lands in the catch below, which empties the
            // list and overwrites the stored value with an empty array.
            try {
                // 尝试解析 JSON 字符串为 List<DraftItem>
                val type = object : TypeToken<List<DraftItem>>() {}.type
                val list = Gson().fromJson<List<DraftItem>>(saveListJson, type)
                // Size taken before filtering, so a drop in size shows that empty drafts were
                // removed.
                val originalSize = list.size
                // 过滤掉空的草稿
                draftList.clear()
                val filteredList: List<DraftItem> = list.filter {
                        draftItem: DraftItem -> !isDraftEmpty(draftItem)
                }
                // 按保存时间降序排序（时间越近越靠前）
                val sortedList = filteredList.sortedByDescending { it.saveTime }
                draftList.addAll(sortedList)
                // Writing the filtered, sorted list back makes the stored order equal the
                // displayed order, so the position passed as draftIndex is also the draft's index
                // in storage.
                saveDrafts()
                // 如果有空草稿被过滤掉，保存更新后的列表
                if (draftList.size < originalSize) {
                    saveDrafts()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 如果解析失败，清空列表
                draftList.clear()
                saveDrafts()
            }
        } else {
            // 兼容旧格式：尝试读取旧版本的单个草稿
            draftList.clear()
            // The legacy entry is a single PublishSaveBean stored under "sp_publish_save_2", read
            // with the two-argument getString.
            val oldSaveJson = PreferenceHelper.instance(this).getString(
                "sp_publish_save_2",
                ""
            )

            if (!TextUtils.isEmpty(oldSaveJson)) {
                try {
                    val publishSaveBean = Gson().fromJson(oldSaveJson, PublishSaveBean::class.java)
                    if (publishSaveBean != null) {
                        // The old format carries no save time, so the migrated draft is stamped
                        // with the current time.
                        val draftItem = DraftItem(publishSaveBean, System.currentTimeMillis())
                        // 只有非空草稿才添加到列表
                        if (!isDraftEmpty(draftItem)) {
                            draftList.add(draftItem)
                            // Once the list key holds this draft, the single-draft key is cleared
                            // so it is not read again.
                            saveDrafts()
                            PreferenceHelper.instance(this).putString(
                                "sp_publish_save_2",
                                ""
                            )
                        } else {
                            // 如果旧草稿为空，删除它
                            PreferenceHelper.instance(this).putString(
                                "sp_publish_save_2",
                                ""
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Blanking the legacy key after a parse error means the next load finds it
                    // empty and does not parse it again.
                    e.printStackTrace()
                    // 如果解析失败，尝试删除旧数据
                    PreferenceHelper.instance(this).putString(
                        "sp_publish_save_2",
                        ""
                    )
                }
            }
        }

        // Runs on every path, including the parse-failure paths, so the empty view shows whenever
        // nothing was loaded.
        updateUI()
    }

    /**
     * 保存草稿列表到本地存储
     */
    private fun saveDrafts() {
        // Gson writes each DraftItem by its field names publishSaveBean and saveTime, which is
        // what the TypeToken in loadDrafts parses back; renaming those fields changes the stored
        // format.
        val listJson = Gson().toJson(draftList)
        PreferenceHelper.instance(this).putString(
            "square_preference",
            KEY_DRAFT_LIST,
            listJson
        )
    }

    /**
     * 更新UI显示
     */
    private fun updateUI() {
        // When the list is empty the RecyclerView is only hidden, not notified.
        if (draftList.isEmpty()) {
            rvDraftList.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        } else {
            rvDraftList.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 打开草稿进行编辑
     * @param position 草稿项的位置
     */
    private fun openDraftForEdit(position: Int) {
        // Guards against a position that no longer exists in draftList.
        if (position < 0 || position >= draftList.size) return

        val draftItem = draftList[position]
        // The editor receives the edit flag, media list, topic, cover path and the draft's index;
        // of the product list, only the first product's id, name and image are sent.
        val intent = Intent(this, PublishDynamicActivity::class.java).apply {
            // 标记为编辑草稿模式
            putExtra("isEdit", true)
            
            // 传递草稿数据
            draftItem.publishSaveBean.mediaList?.let { mediaList ->
                putParcelableArrayListExtra("mediaList", ArrayList(mediaList))
            }
            putExtra("topicName", draftItem.publishSaveBean.topic)
            putExtra("coverPath", draftItem.publishSaveBean.coverPath)
            
            // 传递草稿索引
            putExtra("draftIndex", position)
            
            // 传递商品信息（如果有）
            draftItem.publishSaveBean.product?.let { productList ->
                if (productList.isNotEmpty()) {
                    val firstProduct = productList[0]
                    putExtra("productId", firstProduct.productId)
                    putExtra("productName", firstProduct.productName)
                    putExtra("productImage", firstProduct.productImage)
                }
            }
        }

        // 发送事件，通知关闭发布页面
        ClassXDataBus.with<String>("event_close_publish_dynamic")
            .postStickyData("")
        
        // The close event is posted before the editor starts, and finish then removes this list
        // screen so it is not left behind the editor.
        startActivity(intent)
        finish()
    }

    /**
     * 删除草稿
     * @param position 草稿项的位置
     */
    private fun deleteDraft(position: Int) {
        // removeAt shifts every later draft down one index. Because saveDrafts runs straight away,
        // storage indexes stay equal to list positions. updateUI's full refresh then rebinds the
        // rows. An out-of-range position changes nothing and shows no toast.
        if (position >= 0 && position < draftList.size) {
            draftList.removeAt(position)
            saveDrafts()
            updateUI()
            UnifiedToastUtils.show(this, "草稿已删除")
        }
    }

    override fun isConfigPadding(): Boolean = false

    /**
     * 草稿列表适配器
     */
    inner class DraftAdapter(
        private val drafts: List<DraftItem>,
        private val onItemClick: (Int) -> Unit,
        private val onDeleteClick: (Int) -> Unit
    ) : RecyclerView.Adapter<DraftAdapter.DraftViewHolder>() {

        /**
         * Inflated with the parent but not attached, because the RecyclerView attaches the row
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ralnotor_app_item_draft, parent, false)
            return DraftViewHolder(view)
        }

        /**
         * The bound position is passed on, but the click handlers read adapterPosition at click
         * time instead.
         */
        override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
            val draft = drafts[position]
            holder.bind(draft, position)
        }

        override fun getItemCount(): Int = drafts.size

        /**
         * An inner class, so it can call the outer adapter's onItemClick and onDeleteClick
         * directly.
         */
        inner class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Measured width of the content view; 0 means not yet measured. Once set, it is reused
             * for every later bind of this holder.
             */
            private var etvWidth = 0
            private val tvDraftTitle: TextView = itemView.findViewById(R.id.tv_draft_title)
            private val tvDraftContent: ExpandableTextView = itemView.findViewById(R.id.tv_draft_content)
            private val tvDraftTime: TextView = itemView.findViewById(R.id.tv_draft_time)
            private val ivDraftDelete: ImageView = itemView.findViewById(R.id.iv_draft_delete)

            // 媒体预览相关视图
            private val frameImage: FrameLayout = itemView.findViewById(R.id.frame_image)
            private val frameVideo: FrameLayout = itemView.findViewById(R.id.frame_video)
            private val videoCover: ImageView = itemView.findViewById(R.id.iv_video_cover)
            private val playIcon: ImageView = itemView.findViewById(R.id.iv_play_icon)
            private val layout = itemView.findViewById<FrameLayout>(R.id.fl_dynamic_image)
            private val collectionVp2 = itemView.findViewById<RecyclerView>(R.id.collection_vp2)
            val imageCount = itemView.findViewById<TextView>(R.id.tv_image_count)

            // 媒体尺寸相关常量
            private val ratio_353_188 = 353.0 / 188.0
            /**
             * Carousel and cover width: screen width minus 32dp. On a 1080px screen at 3x density
             * this is 1080 − 96 = 984px, giving a height of 984 / (353/188) ≈ 524px.
             */
            private val viewWidth = DisplayUtil.getDisplayWidthInPx(itemView.context) - DisplayUtil.dp2px(32f)

            fun bind(draftItem: DraftItem, position: Int) {
                val bean = draftItem.publishSaveBean

                // 标题
                val title = bean.title?.trim() ?: ""
                // A blank title hides the title view, so no empty line is shown.
                if (title.isNotBlank()) {
                    tvDraftTitle.text = title
                    tvDraftTitle.visible()
                } else {
                    tvDraftTitle.gone()
                }

                // 内容
                val content = bean.content?.trim() ?: ""
                if (content.isNotEmpty()) {
                    // 等待 RecyclerView 布局完成后再获取宽度并显示
                    if (etvWidth == 0) {
                        // post defers the work until after layout, when the view has a real width;
                        // the width is needed to lay out the collapsible text.
                        tvDraftContent.post {
                            etvWidth = tvDraftContent.width
                            updateContent(content)
                        }
                    } else {
                        updateContent(content)
                    }
                    tvDraftContent.visible()
                } else {
                    tvDraftContent.gone()
                }

                // 保存时间
                val timeText = TimeUtils.FMT_YMDHM.format(Date(draftItem.saveTime))
                // saveTime is in milliseconds and is formatted with TimeUtils.FMT_YMDHM.
                tvDraftTime.text = timeText

                // 媒体预览：根据发送内容显示图片或视频预览
                val mediaList = bean.mediaList
                if (!mediaList.isNullOrEmpty()) {
                    // When PictureManager does not classify the list as images, the draft is shown
                    // as video, and only the first item, together with the cover path, is
                    // previewed.
                    val isImage: Boolean = PictureManager.isImage(mediaList)
                    if (isImage) {
                        // 显示图片
                        frameImage.visible()
                        frameVideo.gone()
                        showImages(mediaList)
                    } else {
                        // 显示视频
                        frameImage.gone()
                        frameVideo.visible()
                        showVideo(mediaList[0], bean.coverPath)
                    }
                } else if (!bean.coverPath.isNullOrBlank()) {
                    // 如果没有媒体文件但有封面图，可能是视频
                    frameImage.gone()
                    // A cover without media still uses the video frame, but showVideo hides the
                    // play icon because no media item is passed.
                    frameVideo.visible()
                    showVideo(null, bean.coverPath)
                } else {
                    // 没有媒体内容，隐藏媒体预览区域
                    frameImage.gone()
                    frameVideo.gone()
                }

                // 点击事件
                itemView.setOnClickListener {
                    // Reading adapterPosition at click time means that after a deletion shifts
                    // rows, the current index is reported. NO_POSITION, seen while the row is
                    // being updated, is ignored.
                    val currentPosition = adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        onItemClick(currentPosition)
                    }
                }

                // 删除按钮点击事件
                ivDraftDelete.setOnClickListener {
                    val currentPosition = adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        onDeleteClick(currentPosition)
                    }
                }
            }

            /**
             * 更新内容显示（去除换行）
             */
            private fun updateContent(content: String) {
                // Newlines are removed without a replacement, so "a\nb" becomes "ab" before tag
                // formatting.
                val displayText = TagUtils.generateTagDisplayText(tvDraftContent.context, content.replace("\n", ""))
                tvDraftContent.updateForRecyclerView(displayText, etvWidth, 0)
            }

            /**
             * 显示图片预览
             */
            private fun showImages(mediaList: List<LocalMedia>) {
                // Each image path falls back from path to realPath to an empty string, so the list
                // always has one entry per media item.
                val imageList = arrayListOf<String>()
                mediaList.forEach { media ->
                    val path = media.path ?: media.realPath ?: ""
                    imageList.add(path)
                }

                // 设置图片轮播容器高度
                val height = (viewWidth / ratio_353_188).toInt()
                // The outer frame and the inner carousel get the same height, so the carousel
                // fills its frame.
                layout.layoutParams.height = height
                collectionVp2.layoutParams.height = height

                // The decoration, layout manager, snap helper and scroll listener are attached
                // only the first time a holder shows images. On reuse only the adapter's data and
                // click listener are replaced; attaching them again on each bind would stack
                // decorations and listeners.
                if (collectionVp2.adapter == null) {
                    val decoration = DividerItemDecoration(
                        itemView.context,
                        DividerItemDecoration.HORIZONTAL
                    )
                    val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.inset_horizol_divider)
                    if (drawable != null) decoration.setDrawable(drawable)
                    collectionVp2.addItemDecoration(decoration)

                    val adapter = ImageAdapter(
                        imageList,
                        null,
                        DensityUtil.dip2px(itemView.context, 5f)
                    )
                    adapter.width = viewWidth
                    adapter.height = height
                    // A tap on an image opens the draft just as a tap on the row does.
                    adapter.setOnImageClickListener {
                        val currentPosition = adapterPosition
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            onItemClick(currentPosition)
                        }
                    }
                    collectionVp2.adapter = adapter

                    val layoutManager = LinearLayoutManager(collectionVp2.context, LinearLayoutManager.HORIZONTAL, false)
                    collectionVp2.layoutManager = layoutManager

                    val pagerSnapHelper = PagerSnapHelper()
                    pagerSnapHelper.attachToRecyclerView(collectionVp2)
                    // 滑动停止后更新当前图片序号
                    collectionVp2.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // The counter updates only once scrolling settles, after the snap
                            // helper has brought one page fully into place.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // No snapped view (nothing laid out yet) leaves the counter
                                // unchanged.
                                val snapView = pagerSnapHelper.findSnapView(layoutManager) ?: return
                                val current = layoutManager.getPosition(snapView)
                                imageCount.text = "${current + 1}/${imageList.size}"
                            }
                        }
                    })

                } else {
                    (collectionVp2.adapter as ImageAdapter).apply {
                        width = viewWidth
                        this.height = height
                        // The existing adapter's list is refilled in place and then fully
                        // refreshed.
                        this.imageList.clear()
                        this.imageList.addAll(imageList)
                        setOnImageClickListener {
                            val currentPosition = adapterPosition
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                onItemClick(currentPosition)
                            }
                        }
                        notifyDataSetChanged()
                    }
                }

                // Each bind returns the carousel to the first page, so a reused holder does not
                // keep the previous draft's scroll offset. The counter then starts at "1/n" and is
                // hidden when there is a single image.
                collectionVp2.scrollToPosition(0)
                if (imageList.size > 1) {
                    imageCount.text = "1/${imageList.size}"
                    imageCount.visible()
                } else {
                    imageCount.gone()
                }
            }

            /**
             * 显示视频预览（显示封面图）
             */
            private fun showVideo(videoMedia: LocalMedia?, coverPath: String?) {
                // 获取封面图路径（coverPath 是视频封面图的地址）
                val imagePath = coverPath?.takeIf { it.isNotBlank() } ?: videoMedia?.let {
                    // The cover path wins when it is not blank; otherwise the media's realPath is
                    // used, or its path if realPath is empty.
                    if (!it.realPath.isNullOrEmpty()) it.realPath else it.path
                } ?: ""

                // An empty path skips both resizing and loading, so no image request is made.
                if (imagePath.isNotEmpty()) {
                    val height = (viewWidth / ratio_353_188).toInt()
                    // Same height formula as the image carousel, so image and video previews are
                    // the same size; 12 is the corner radius passed to displayRoundImage.
                    videoCover.layoutParams.height = height
                    // 加载圆角封面图
                    videoCover.displayRoundImage(
                        imagePath,
                        12,
                        RequestOptionsConfig.res_Placeholder_Common,
                        RequestOptionsConfig.res_Placeholder_Common
                    )
                }

                // 显示播放图标
                if (videoMedia != null) {
                    // The play icon shows only when an actual media item exists, not for a cover
                    // path alone.
                    playIcon.visible()
                } else {
                    playIcon.gone()
                }
            }

        }
    }

    /**
     * 草稿数据项
     */
    data class DraftItem(
        val publishSaveBean: PublishSaveBean,  // 草稿数据对象
        val saveTime: Long                     // 保存时间（时间戳，毫秒）
    )

}
