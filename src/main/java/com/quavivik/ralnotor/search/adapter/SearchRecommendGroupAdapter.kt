/*
 * Binds group search results into list rows, each with a rounded image, a type badge, an id line
 * and a styled name line. The name line is a SpannableStringBuilder. It is the 16sp name alone
 * when there is no category, or a 10sp category tag followed by the name, where
 * ImageBackgroundSpan draws the tag over a nine-patch background. When filter is set and the shown
 * text contains it, highLight colours each regex match in that builder. Every bind reports the
 * item through groupShowCallback and attaches a click listener that passes the same item to
 * groupClickCallback.
 */
package com.quavivik.ralnotor.search.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.model.search.GroupPropertyVo
import com.quavivik.ralnotor.search.R
import com.quavivik.ralnotor.search.util.CharacterUtil
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import kotlin.math.roundToInt

class SearchRecommendGroupAdapter(dataList: MutableList<GroupPropertyVo>) : BaseRecyclerViewAdapter<GroupPropertyVo>(dataList) {

    var groupClickCallback: ((GroupPropertyVo) -> Unit)? = null
    /**
     * Invoked from onBindViewHolder, so it fires again each time a row is rebound, for example
     * after scrolling.
     */
    var groupShowCallback: ((GroupPropertyVo) -> Unit)? = null

    /**
     * Read only while binding, so a new value reaches only rows bound afterwards. Null or empty
     * turns highlighting off.
     */
    var filter: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc_search_list_item_search_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            val vo = mDataList[position]

            // bannerImg is preferred and avatar is used only when it is empty. The corner radius
            // is 4dp, and the same background drawable is passed for both fallback slots.
            holder.header.displayRoundImage(if (!TextUtils.isEmpty(vo.bannerImg)) vo.bannerImg else vo.avatar, com.quavivik.common.util.DisplayUtils.dp2px(4.0f), RequestOptionsConfig.CCCornerType.ALL,
                    R.drawable.cc_icon_header_background, R.drawable.cc_icon_header_background)

            // The first check must come first: openType 1 with isCharge 1 gets the charge badge,
            // and other openType 1 rows get the other icon. Any other openType uses GONE, so the
            // badge takes no space.
            if (vo.isCharge == 1 && vo.openType == 1) {
                holder.type.setImageResource(R.drawable.cc_pic_charge)
                holder.type.visibility = View.VISIBLE
            } else if (vo.openType == 1) {
                holder.type.setImageResource(R.drawable.cc_core_group_private_icon)
                holder.type.visibility = View.VISIBLE
            } else {
                holder.type.visibility = View.GONE
            }

            holder.groupId.text = holder.itemView.context.resources.getString(R.string.cc_search_local_search_group, vo.groupId)

            // Replaces an empty value on the data item itself with "", so the append and contains
            // calls below get a string.
            if (TextUtils.isEmpty(vo.groupName)) {
                vo.groupName = ""
            }

            if (vo.categoryName.isNullOrEmpty()) {
                // 没有分组，直接展示群聊名称
                val groupSpan = SpannableStringBuilder()
                groupSpan.append(vo.groupName)
                val textSize = com.quavivik.common.util.DisplayUtils.sp2px(16.0f)
                groupSpan.setSpan(AbsoluteSizeSpan(textSize), 0, groupSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                groupSpan.setSpan(StyleSpan(Typeface.NORMAL), 0, groupSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                if (TextUtils.isEmpty(vo.groupName) || TextUtils.isEmpty(filter)) {
                    holder.name.text = groupSpan
                } else {
                    // contains is a literal substring test, while highLight matches through a
                    // regex built from the same filter.
                    if (vo.groupName.contains(filter!!)) {
                        holder.name.text = highLight(groupSpan, filter!!)
                    } else {
                        holder.name.text = groupSpan
                    }
                }
            } else {
                // 存在分组，展示分组及混排展示群聊名称
                val categoryTxt = vo.categoryName
                val groupSpan = SpannableStringBuilder()
                // The two spaces on each side widen the tag background around the category text.
                // group.length marks where the name part starts.
                val group = "  $categoryTxt  "
                groupSpan.append(group)

                var textSize = com.quavivik.common.util.DisplayUtils.sp2px(10f)
                groupSpan.setSpan(AbsoluteSizeSpan(textSize), 0, group.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // The replacement span covers the whole padded category, so its width comes from
                // ImageBackgroundSpan.getSize.
                groupSpan.setSpan(ImageBackgroundSpan(holder.itemView.context), 0, group.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // The separating space lies past group.length, so the spans below give it the 16sp
                // size along with the name.
                groupSpan.append(" ")
                groupSpan.append(vo.groupName)
                textSize = com.quavivik.common.util.DisplayUtils.sp2px(16f)
                groupSpan.setSpan(AbsoluteSizeSpan(textSize), group.length, groupSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                groupSpan.setSpan(StyleSpan(Typeface.NORMAL), group.length, groupSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // content holds the same characters as groupSpan and is never empty because of the
                // padding, so only an empty filter skips highlighting. A filter can also match
                // inside the category part.
                val content = "$group ${vo.groupName}"
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(filter)) {
                    holder.name.text = groupSpan
                } else {
                    if (content.contains(filter!!)) {
                        holder.name.text = highLight(groupSpan, filter!!)
                    } else {
                        holder.name.text = groupSpan
                    }
                }
            }

            holder.rootView.setOnClickListener {
                groupClickCallback?.invoke(vo)
            }

            // Called on every bind, after the row has been filled.
            groupShowCallback?.invoke(vo)
        }
    }

    /**
     * Colours every non-overlapping match of target directly in the given builder and returns that
     * same builder. For example, text "abcab" with target "ab" gets spans over 0..2 and 3..5. If
     * the pattern fails to compile, the failure is logged and text comes back unchanged.
     */
    private fun highLight(text: SpannableStringBuilder, target: String): SpannableStringBuilder {
        try {
            val p = Pattern.compile(CharacterUtil.safeRegexPattern(target))
            val m = p.matcher(text)
            while (m.find()) {
                // Each match needs its own span object. EXCLUSIVE_EXCLUSIVE keeps characters
                // inserted at a match's edges uncoloured.
                text.setSpan(ForegroundColorSpan(Color.parseColor("#FF2F5AFF")),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: PatternSyntaxException) {
            LogUtils.d("PatternSyntaxException text = $text, target = $target")
        }
        return text
    }

    /**
     * Holds the row views, looked up once when each row is inflated and reused on every rebind.
     */
    private inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: ImageView = itemView.findViewById(R.id.iv_group_head)
        val type: ImageView = itemView.findViewById(R.id.iv_group_type)
        val groupId: TextView = itemView.findViewById(R.id.tv_group_id)
        val name: TextView = itemView.findViewById(R.id.tv_group_name)
        val rootView: RelativeLayout = itemView.findViewById(R.id.group_root_view)
    }

    /**
     * Replaces its text range with a nine-patch background 14.5sp tall and draws the same
     * characters on top in white at 10sp. getSize reports the measured text width, so the
     * background is exactly as wide as the padded category.
     */
    private inner class ImageBackgroundSpan(context: Context) : ReplacementSpan() {

        private val textColor: Int = context.resources.getColor(android.R.color.white)
        /**
         * The cast throws ClassCastException if this resource does not load as a
         * NinePatchDrawable.
         */
        private val drawable: NinePatchDrawable = context.resources.getDrawable(R.drawable.cc_search_list_tag_category_nine) as NinePatchDrawable
        private val height: Int = com.quavivik.common.util.DisplayUtils.sp2px(14.5f)

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            paint.isAntiAlias = true
            paint.color = textColor
            val textSize = com.quavivik.common.util.DisplayUtils.sp2px(10f)
            paint.textSize = textSize.toFloat()

            val rectF = RectF(x, top.toFloat(), x + measureText(paint, text, start, end), bottom.toFloat())
            // Vertical placement: with top 0, bottom 60 and height 40, the background covers 10 to
            // 50.
            drawable.bounds = Rect(rectF.left.toInt(), rectF.top.toInt() + (rectF.bottom.toInt() - height) / 2,
                    rectF.right.toInt(), rectF.top.toInt() + (rectF.bottom.toInt() - height) / 2 + height)
            drawable.draw(canvas)

            val fm = paint.fontMetricsInt
            // Example: y 45, ascent -30 and descent 8 give (90 - 22) / 2 = 34. A bounds bottom of
            // 50 then makes transY 34 - 25 = 9, so the text is shifted up 9 pixels and then drawn
            // 2 pixels below the baseline.
            val transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.bounds.bottom/2

            // save and restore keep the translation from affecting anything drawn later on this
            // canvas.
            canvas.save()
            canvas.translate(0f, -transY.toFloat())
            canvas.drawText(text, start, end, x, y.toFloat() + 2, paint)
            canvas.restore()
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }

        /**
         * Leaves fm untouched, so the line height is not changed by this span.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            return paint.measureText(text, start, end).roundToInt()
        }
    }
}
