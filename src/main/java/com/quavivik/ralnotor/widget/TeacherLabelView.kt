/*
 * Renders a list of labels in one of two layouts, chosen by an XML attribute. Image-text mode uses
 * centered rows of at most two icon-plus-name cells, and the other mode uses a single horizontal
 * row of icons only. Style values are read once in init, and each updateView call rebuilds all
 * children from the list. LabelRESVo icons are set from a drawable resource, while LabelURLVo
 * icons are handed to the ImageLoadListener. A plain LabelVo gets an empty icon and, in image-text
 * mode, an empty name.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.uikit.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.DisplayUtils

/**
 * 视图名称 :老师的标签view
 */
class TeacherLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
) {
    /**
     * Converted to pixels once, and used only as the default when line_height is not set in XML.
     */
    private val DEFAULT_LINE_HEIGHT = DisplayUtils.dp2px(20f)

    private var mIsImageTextMode = false
    /**
     * In pixels. It sets each icon's width and height and, in image-text mode, each row's height.
     */
    private var mLineHeight = 0f
    private var mTextColor = 0
    private var mTextSize = 0
    private var mImageLoadListener: ImageLoadListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CCUK_TeacherLabelView)
        mIsImageTextMode = a.getBoolean(R.styleable.CCUK_TeacherLabelView_image_text_mode, false)
        mLineHeight =
            a.getDimension(R.styleable.CCUK_TeacherLabelView_line_height, DEFAULT_LINE_HEIGHT.toFloat())
        mTextColor =
            a.getColor(R.styleable.CCUK_TeacherLabelView_text_color, context.resources.getColor(R.color.cc_hint_color2))
        // A default is returned without conversion, so a missing text_size gives 12 pixels. That
        // matches the COMPLEX_UNIT_PX unit used when the size is applied.
        mTextSize = a.getDimensionPixelSize(R.styleable.CCUK_TeacherLabelView_text_size, 12)
        a.recycle()
        // Sets MATCH_PARENT width and height at construction.
        layoutParams = ViewGroup.LayoutParams(
            LayoutParams.MATCH_PARENT, // 宽度
            LayoutParams.MATCH_PARENT // 高度
        )
    }

    fun updateView(labelList: List<LabelVo>?) {
        // Clearing first keeps repeated calls from piling up children. An empty list leaves the
        // view empty.
        removeAllViews()
        if (ArrayUtils.isEmpty(labelList)) {
            return
        }
        if (mIsImageTextMode) {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The `!!` relies on ArrayUtils.isEmpty having already returned for a null list.
            val ll: List<List<LabelVo>> = splitLabelVo(labelList!!)
            for (labelVoList in ll) {
                val lineLayout = LinearLayout(context)
                lineLayout.orientation = HORIZONTAL
                lineLayout.gravity = Gravity.CENTER
                // Resets for each row, so each row's first cell counts as even.
                var cellIndex = 0
                for (vo in labelVoList) {
                    val labelLayout = LinearLayout(context)
                    labelLayout.orientation = HORIZONTAL
                    labelLayout.gravity = Gravity.CENTER_VERTICAL
                    val layoutLp = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // Even cells get a right margin and odd cells a left margin. In a row [A, B],
                    // A has 6dp on its right and B 6dp on its left, which leaves a 12dp gap. A
                    // lone last cell still gets only a right margin.
                    if (cellIndex % 2 > 0) {
                        layoutLp.leftMargin = DensityUtil.dip2px(context, 6f)
                    } else {
                        layoutLp.rightMargin = DensityUtil.dip2px(context, 6f)
                    }
                    labelLayout.layoutParams = layoutLp
                    val imageView = ImageView(context)
                    imageView.scaleType = ScaleType.FIT_XY
                    // Computed once and reused below to pick the name source.
                    val isRESVo = vo is LabelRESVo
                    if (isRESVo) {
                        imageView.setImageResource((vo as LabelRESVo).icon)
                    } else if (vo is LabelURLVo) {
                        // With no listener set, the `?.` skips loading, and URL icons stay blank.
                        mImageLoadListener?.loadImage(imageView, vo.icon)
                    }
                    labelLayout.addView(imageView, mLineHeight.toInt(), mLineHeight.toInt())
                    val tv = TextView(context)
                    if (isRESVo) {
                        tv.text = (vo as LabelRESVo).name
                    } else if (vo is LabelURLVo) {
                        tv.text = vo.name
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
                    tv.setTextColor(mTextColor)
                    val lp = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    lp.leftMargin = DensityUtil.dip2px(context, 2f)
                    tv.layoutParams = lp
                    labelLayout.addView(tv)
                    lineLayout.addView(labelLayout)
                    cellIndex++
                }
                // Each row is as wide as its cells and exactly one line height tall.
                addView(lineLayout, LayoutParams.WRAP_CONTENT, mLineHeight.toInt())
            }
            invalidate()
        } else {
            // This mode adds icons only, with no names or margins, one square of line-height size
            // per label.
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            for (vo in labelList!!) {
                val imageView = ImageView(context)
                imageView.scaleType = ScaleType.FIT_XY
                if (vo is LabelRESVo) {
                    imageView.setImageResource(vo.icon)
                } else if (vo is LabelURLVo) {
                    mImageLoadListener?.loadImage(imageView, vo.icon)
                }
                addView(imageView, mLineHeight.toInt(), mLineHeight.toInt())
            }
            invalidate()
        }
    }

    // Splits the labels into rows of at most two
    private fun splitLabelVo(source: List<LabelVo>): List<List<LabelVo>> {
        // An empty source gives no rows.
        if (ArrayUtils.isEmpty(source)) {
            return emptyList()
        }
        val ll: MutableList<List<LabelVo>> = ArrayList()
        // Two or fewer labels become one row holding the whole source list.
        if (source.size <= 2) {
            ll.add(source)
        } else {
            // mod counts full pairs and left is 0 or 1. For 5 labels, mod=2 and left=1 give the
            // ranges [0,2), [2,4) and [4,5).
            val mod = source.size / 2
            val left: Int = source.size % 2
            for (i in 0 until mod) {
                ll.add(
                    source.subList(
                        i * 2,
                        (i + 1) * 2
                    )
                )
            }
            if (left > 0) {
                ll.add(
                    source.subList(
                        mod * 2,
                        mod * 2 + left
                    )
                )
            }
        }
        return ll
    }

    /**
     * Must be set before updateView. Setting it later does not load icons for cells that are
     * already built.
     */
    fun setImageLoadListener(listener: ImageLoadListener) {
        mImageLoadListener = listener
    }

    interface ImageLoadListener {
        fun loadImage(imageView: ImageView?, url: String?)
    }

    open class LabelVo

    class LabelRESVo(val name: String, val icon: Int) : LabelVo()

    class LabelURLVo(val name: String, val icon: String) : LabelVo()

    /**
     * Returns pixels, whether from the attribute or the 20dp default.
     */
    fun getLabelLineHeight() : Float {
        return mLineHeight
    }
}
