/*
 * A LinearLayoutCompat with no added behavior, created with an optional attribute set.
 */
package com.quavivik.ralnotor.square.ui.view.viewpager

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

class ViewPager2InnerContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayoutCompat(context, attrs) {

}
