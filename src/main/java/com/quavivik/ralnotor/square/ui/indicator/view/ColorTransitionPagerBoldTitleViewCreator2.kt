/*
 * Builds each tab title for a channel list tied to a ViewPager2. The title shows the channel name
 * at its index and takes normal and selected colors from resource ids. A tap jumps the pager
 * straight to that page and then calls mTabOnClickListener.
 */
package com.quavivik.ralnotor.square.ui.indicator.view

import android.content.Context
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareTagVo
import com.quavivik.ralnotor.square.ui.indicator.creator.TitleViewCreator

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ColorTransitionPagerBoldTitleViewCreator2(
    private val channels: List<SquareTagVo>,
    private val viewPager: ViewPager2,
    private val hasPadding: Boolean = false,
    private val normalColorRes: Int = R.color.square_home_indicator_select_color,
    private val selectedColorRes: Int = R.color.square_app_color,
    private val normalTextSize: Float = 17f,
    private val selectedTextSize: Float = 17f,
    private val backgroundSource: Int = 0
) :
    TitleViewCreator() {
    companion object {
        private const val PADDING = 50f
    }

    /**
     * Optional extra handler, run after the pager has been told to switch pages; when null, a tap
     * only switches the page.
     */
    var mTabOnClickListener: View.OnClickListener? = null

    override fun pagerTitleViewCreator(context: Context?, index: Int): IPagerTitleView {
        return ColorTransitionPagerBackgroundTitleView(context, backgroundSource).apply {
            // Converted on every call but applied only when hasPadding is true, as equal left and
            // right padding.
            var padding = ScreenUtils.dp2px(context, PADDING)
            normalColor = getColor(context, normalColorRes)
            selectedColor = getColor(context, selectedColorRes)
            // Throws if index is outside channels, so this list must match the adapter's tab
            // count.
            text = channels[index].interestTagName
            setNormalTextSize(normalTextSize)
            setSelectedTextSize(selectedTextSize)
            setOnClickListener { v ->
                viewPager.setCurrentItem(index, false)
                mTabOnClickListener?.onClick(v)
            }
            if (hasPadding) {
                setPadding(padding, 0, padding, 0)
            }
        }
    }
}
