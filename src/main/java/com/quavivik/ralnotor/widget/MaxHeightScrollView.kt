/*
 * Caps a ScrollView's height at a limit read from the layout's styled attributes, which defaults
 * to 240dp when the attribute is absent. The limit is applied on every measure pass.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.quavivik.ralnotor.R
import com.quavivik.common.util.DisplayUtils

class MaxHeightScrollView : ScrollView {

    private var maxHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.MaxHeightScrollView
        )
        // Reads attribute index 1 of the MaxHeightScrollView styleable as pixels and falls back to
        // 240dp converted to pixels.
        maxHeight = array.getDimensionPixelSize(
            1,
            DisplayUtils.dp2px(240f)
        )
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Discards the parent's height spec and passes AT_MOST maxHeight instead. Short content
        // wraps, and taller content stops at maxHeight and scrolls.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        )
    }
}
