/*
 * Builds tab titles for a ViewPager from TopNavItemVO entries, showing each entry's channelName at
 * text size 18 with minScale 0.78 and equal side padding. A tap jumps the pager to the index
 * without animation. It then reports the channel name and the channelId, as a string, to BICenter.
 */
package com.quavivik.ralnotor.discover.indicator.view.creator

import android.content.Context
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.TopNavVO
import com.quavivik.ralnotor.discover.indicator.TitleViewCreator
import com.quavivik.ralnotor.discover.indicator.view.ScaleTransitionPagerTitleView
import com.quavivik.imagerequest.utils.ScreenUtils
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 文字缩放动态Indicator
 **/
class ScaleTransitionPagerTitleViewCreator(
  private val channels: List<TopNavVO.TopNavItemVO>,
  private val viewPager: ViewPager
) : TitleViewCreator() {
  companion object {
    private const val TEXT_SIZE = 18f
    private const val MIN_SCALE = 0.78f
  }
  /**
   * The normal and selected colors come from two fixed color resources, so every tab built here
   * shares the same color scheme.
   */
  override fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView {
    return ScaleTransitionPagerTitleView(context).apply {
      val titlePadding = ScreenUtils.dp2px(context, 3.5f)
      normalColor = getColor(context, R.color.discover_home_indicator_common_color)
      selectedColor = getColor(context, R.color.discover_home_indicator_select_color)
      text = channels[index].channelName
      textSize = TEXT_SIZE
      minScale = MIN_SCALE
      setPadding(titlePadding, 0, titlePadding, 0)
      setOnClickListener {
        viewPager.setCurrentItem(index, false)
        BICenter.onClickCategoryNav(context, channels[index].channelName, channels[index].channelId.toString())
      }
    }
  }
}
