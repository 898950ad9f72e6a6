/*
 * Shows course recommendations as a staggered card grid whose column count follows the window
 * width breakpoint: three columns for medium or expanded windows, two for compact ones. The init
 * block picks the first layout manager from the real window width in dp. onSizeChanged rechecks
 * the width and swaps the layout manager only when the breakpoint group changes. setData copies
 * items into the view's own list, which the inner adapter reads. Each view holder formats one card
 * by content type and sends clicks to the card's link.
 */
package com.quavivik.ralnotor.course.recommend.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.course.recommend.util.NumberUtils
import com.quavivik.ralnotor.course.recommend.util.SpanUtil
import com.quavivik.ralnotor.course.recommend.vo.CourseRecommendInfo
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.DensityUtil

/**
 * The view inflates its layout into itself, so callers only add this view and then call setData.
 */
class CourseRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * This is the only item source the adapter reads, so it must be changed only through setData,
     * which notifies the adapter.
     */
    private val lists: MutableList<CourseRecommendInfo.ContentInfo> = ArrayList()
    private lateinit var recyclerView: RecyclerView
    private var adapter: RecommendAdapter? = null
    var onItemClickListener: OnItemClickListener? = null

    private lateinit var mRootView: View

    /**
     * Records whether the current layout manager uses the three-column grid, so setViewSize can
     * skip work when a resize stays in the same breakpoint group.
     */
    private var mIsMedium = false
    private lateinit var mStaggeredGridLayoutManager: StaggeredGridLayoutManager

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.course_recommend_layout, this, true)

        setBackgroundColor(Color.parseColor("#F6F7F9"))

        recyclerView = findViewById(R.id.recyclerView)

        mRootView = findViewById(R.id.root_view)

        // The starting column count comes from the real window width in dp, before any layout
        // pass, so the first frame already has the right grid.
        val realSizeDp = LargeWindowUtils.getWindowRealSize(context).screenWidthDp

        val windowBreakPointType = WindowBreakPointType.getWindowBreakPointType(realSizeDp)

        // Medium and expanded share one branch, so only two column counts exist: 3 for either of
        // these and 2 for compact.
        if (windowBreakPointType == WindowBreakPointType.WINDOW_MEDIUM || windowBreakPointType == WindowBreakPointType.WINDOW_EXPANDED) {
            //中断点为 Medium
            mIsMedium = true
            mStaggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        } else {
            //中断点为 Compact
            mIsMedium = false
            mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
        recyclerView.layoutManager = mStaggeredGridLayoutManager
        adapter = RecommendAdapter()
        recyclerView.adapter = adapter
        // With no item animator, the full refresh that setData triggers redraws cards without
        // change animations.
        recyclerView.itemAnimator = null
    }

    /**
     * Converts the new pixel width to dp so it is compared on the same scale as the window width
     * used in init; for example, 1080 px at density 3 becomes 360 dp.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        //这准备应该是屏幕宽度的dp值，写法不同而已
        setViewSize(DensityUtil.px2dip(context, w.toFloat()))

    }

    /**
     * 根据窗口大小动态
     */
    private fun setViewSize(width: Int) {

        // The width passed in is this view's own width in dp, not the window's, so a view narrower
        // than the window can fall into a lower breakpoint.
        var windowType = WindowBreakPointType.getWindowBreakPointType(width)
        var isMedium =
            windowType == WindowBreakPointType.WINDOW_MEDIUM || windowType == WindowBreakPointType.WINDOW_EXPANDED
        // A resize inside the same group, for example compact to compact, keeps the existing
        // layout manager and its scroll state.
        if (isMedium == mIsMedium) {
            return
        }
        mStaggeredGridLayoutManager = if (windowType == WindowBreakPointType.WINDOW_MEDIUM || windowType == WindowBreakPointType.WINDOW_EXPANDED) {
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        } else {
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        //先解绑再重新绑定，使新的列数生效
        recyclerView.adapter = null
        recyclerView.layoutManager = null
        // The adapter and layout manager are detached before the new ones are set, so the new
        // column count takes effect.
        recyclerView.adapter = adapter
        recyclerView.layoutManager = mStaggeredGridLayoutManager

        // The flag is updated only after the swap, so the next size change compares against the
        // grid that is now in use.
        mIsMedium = isMedium

    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the grid until
     * setData is called again; an empty list clears the grid.
     */
    fun setData(lists: List<CourseRecommendInfo.ContentInfo>) {
        this.lists.clear()
        this.lists.addAll(lists)
        if (null != adapter) {
            adapter!!.notifyDataSetChanged()
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * An inner class, so it reads the outer view's list and context directly; it has one view type
     * and does no diffing.
     */
    inner class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.course_recommend_list_item_layout, parent, false)
            return RecommendViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as RecommendViewHolder).bindView(lists[position])
        }

        override fun getItemCount(): Int {
            return lists.size
        }

        /**
         * All child views are looked up once per holder, so every field is reused when the holder
         * is recycled for another item.
         */
        inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var titleText: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
            var container: View = itemView.findViewById(R.id.item_container)
            var coverImg: ImageView = itemView.findViewById<View>(R.id.iv_cover) as ImageView
            var tryAndSignImg: ImageView = itemView.findViewById<View>(R.id.iv_try_sign) as ImageView
            var liveAnim: ImageView = itemView.findViewById(R.id.iv_live_anim)
            var priceText: TextView = itemView.findViewById<View>(R.id.tv_price) as TextView
            var discountText: TextView = itemView.findViewById<View>(R.id.tv_discount) as TextView
            var courseNameText: TextView = itemView.findViewById<View>(R.id.tv_course_name) as TextView
            var countText: TextView = itemView.findViewById<View>(R.id.tv_count) as TextView
            var courseNumLayout: View = itemView.findViewById(R.id.course_name_layout)
            var videoNumLayout: View = itemView.findViewById(R.id.video_num_layout)
            var videoFavNumText: TextView = itemView.findViewById<View>(R.id.tv_fav_num) as TextView
            var videoPlayNumText: TextView = itemView.findViewById<View>(R.id.tv_play_num) as TextView
            var liveLinear: View = itemView.findViewById(R.id.live_linear)

            /**
             * Every visibility and text a branch sets must be set again by the others, because a
             * recycled holder keeps whatever the last bound item left there.
             */
            fun bindView(contentInfo: CourseRecommendInfo.ContentInfo) {
                val titleTxt = SpannableStringBuilder()
                var tagTxt = ""
                if (contentInfo.tagList != null) {
                    // Each non-empty tag is padded with two spaces on each side and gets a
                    // background span over that padded run. A single unspanned space separates it
                    // from what follows. Empty tags are skipped.
                    contentInfo.tagList!!.forEach {
                        if (it.isNotEmpty()) {
                            tagTxt = "  " + it + "  "
                            titleTxt.append(tagTxt)
                            // The span range is the tag just appended. For tags ["New"] and name
                            // "Kotlin", the title is "  New   Kotlin": the background span covers
                            // 0..7, and the size span below covers 8..14.
                            titleTxt.setSpan(
                                SpanUtil.ImageBackgroundSpan(context),
                                titleTxt.length - tagTxt.length,
                                titleTxt.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            titleTxt.append(" ")
                        }

                    }
                }
                if (contentInfo.contentName != null) {
                    titleTxt.append(contentInfo.contentName)
                    // Only the name part is sized to 16sp, converted to pixels because
                    // AbsoluteSizeSpan here takes pixels; tag text keeps the TextView's own size.
                    val size = DensityUtil.sp2px(context, 16f)
                    val sizeSpan = AbsoluteSizeSpan(size)
                    titleTxt.setSpan(
                        sizeSpan,
                        titleTxt.length - contentInfo.contentName!!.length,
                        titleTxt.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                titleText.text = titleTxt
                courseNameText.text = contentInfo.createUserName
                // The combined badge is checked first and uses a wider 85dp image; the single try
                // or sign badges use 40dp. With neither, the badge is removed from layout.
                if (contentInfo.isTry == true && contentInfo.hasDaKa == true) {
                    tryAndSignImg.visibility = View.VISIBLE
                    tryAndSignImg.setImageResource(R.drawable.course_recommend_status_try_sign)
                    tryAndSignImg.layoutParams.width = DensityUtil.dip2px(context, 85f)
                } else if (contentInfo.isTry == true) {
                    tryAndSignImg.visibility = View.VISIBLE
                    tryAndSignImg.setImageResource(R.drawable.course_recommend_status_try)
                    tryAndSignImg.layoutParams.width = DensityUtil.dip2px(context, 40f)
                } else if (contentInfo.hasDaKa == true) {
                    tryAndSignImg.visibility = View.VISIBLE
                    tryAndSignImg.setImageResource(R.drawable.course_recommend_status_sign)
                    tryAndSignImg.layoutParams.width = DensityUtil.dip2px(context, 40f)

                } else {
                    tryAndSignImg.visibility = View.GONE
                }
                // Types 1, 2 and 3 each set the visibility of every section they use. Any other
                // value leaves these views as the recycled holder last set them.
                when (contentInfo.contentType) {
                    //有价格
                    1 -> {
                        priceText.visibility = View.VISIBLE
                        discountText.visibility = View.VISIBLE
                        liveLinear.visibility = View.GONE
                        videoNumLayout.visibility = View.GONE
                        courseNumLayout.visibility = View.VISIBLE
                        // Discount text is shown by default for priced items. Activity type 0
                        // hides it, 4 uses the coupon background, and any other value uses the
                        // time-limit background.
                        when (contentInfo.activityType) {
                            0 -> {
                                discountText.visibility = View.GONE
                            }
                            4 -> {
                                discountText.setBackgroundResource(R.drawable.course_recommend_coupon)
                                discountText.text = contentInfo.activityName
                            }
                            else -> {
                                discountText.setBackgroundResource(R.drawable.course_recommend_time_limit_discount)
                                discountText.text = contentInfo.activityName
                            }
                        }
                        // The same study count is put into a different string resource for each
                        // case: report text here, and join, appointment or play text for live
                        // items.
                        countText.text = String.format(context.getString(R.string.course_recommend_report_text), contentInfo.studyNum)
                        if (contentInfo.isCharge == true) {
                            // Cleared first, so a charged item with a null currentPrice shows no
                            // price rather than the price of the item this holder showed before.
                            priceText.text = ""
                            contentInfo.currentPrice?.let { it ->
                                priceText.text =
                                    "￥" + NumberUtils.formatPrice(it)
                            }


                        } else {
                            priceText.text = context.getString(R.string.course_recommend_free_price)
                        }
                    }
                    //直播课
                    2 -> {
                        priceText.visibility = View.GONE
                        discountText.visibility = View.GONE
                        videoNumLayout.visibility = View.GONE
                        courseNumLayout.visibility = View.VISIBLE
                        when (contentInfo.liveStatus) {
                            //直播中
                            10 -> {
                                countText.text = String.format(context.getString(R.string.course_recommend_join_text), contentInfo.studyNum)
                                liveLinear.visibility = View.VISIBLE
                                // This cast needs the image's drawable to be an AnimationDrawable;
                                // otherwise binding a live item throws ClassCastException.
                                val animationDrawable = liveAnim.drawable as AnimationDrawable
                                animationDrawable.start()
                            }
                            //预告
                            0 -> {
                                liveLinear.visibility = View.GONE
                                countText.text =
                                    String.format(context.getString(R.string.course_recommend_appointment_text), contentInfo.studyNum)
                            }
                            else -> {
                                countText.text =
                                    String.format(context.getString(R.string.course_recommend_play_text), contentInfo.studyNum)
                                liveLinear.visibility = View.GONE
                            }
                        }
                    }
                    //视频
                    3 -> {
                        // Video cards replace the course-count row with like and play counts, and
                        // show neither price nor discount.
                        priceText.visibility = View.GONE
                        discountText.visibility = View.GONE
                        liveLinear.visibility = View.GONE
                        videoNumLayout.visibility = View.VISIBLE
                        courseNumLayout.visibility = View.GONE
                        // The numbers are shown raw with toString, with no formatting.
                        videoFavNumText.text = contentInfo.likeNum.toString()
                        videoPlayNumText.text = contentInfo.playNum.toString()
                    }
                }
                // The cover is loaded with only the top corners rounded, by the
                // course_recommend_bg_radius dimension, and the common placeholder is passed for
                // both placeholder arguments.
                coverImg.displayRoundImage(
                    contentInfo.coverUrl, context.resources.getDimension(R.dimen.course_recommend_bg_radius).toInt(),
                    RequestOptionsConfig.CCCornerType.TOP,
                    RequestOptionsConfig.res_Placeholder_Common,
                    RequestOptionsConfig.res_Placeholder_Common
                )
                // The listener is replaced on every bind, so a recycled card always opens the link
                // of the item it currently shows, through CCSchemeSDK.
                itemView.setOnClickListener {
                    CCSchemeSDK.getInstance().processLink(this@CourseRecommendView.context, contentInfo.linkUrl, true, false)
                }
            }

        }


    }


}
