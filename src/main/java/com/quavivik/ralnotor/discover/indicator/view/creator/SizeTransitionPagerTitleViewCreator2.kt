/*
 * Builds size-changing tab titles for a ViewPager2 from IChannelPagerTitle items, with size 15
 * normally and 18 when selected, and a minimum width that grows with the title's length. A tap
 * jumps the pager to the index without animation. It then reports the page name and the page id,
 * as a string, to BICenter.
 */
package com.quavivik.ralnotor.discover.indicator.view.creator

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.indicator.TitleViewCreator
import com.quavivik.ralnotor.discover.indicator.view.SizeTransitionPagerTitleView
import com.quavivik.ralnotor.discover.utils.DiscoverTextLengthUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SizeTransitionPagerTitleViewCreator2(
  // 渠道列表
  private val channels: List<IChannelPagerTitle>,
  private val viewPager: ViewPager2
) : TitleViewCreator() {

  companion object {
    private const val NORMAL_SIZE = 15F// 普通大小
    private const val SELECTED_SIZE = 18F// 选中大小
  }

  override fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView {
    return SizeTransitionPagerTitleView(context).apply {
      // The minimum width is 12 plus 9.5 for each unit of the length that
      // getTextLengthDoubleChinese returns. A length of 6 gives 69, which goes through dp2px and
      // is stored as minWidth.
      val minWidth = 12f + DiscoverTextLengthUtils.getTextLengthDoubleChinese(channels[index].getChannelPageName()) * 9.5f
      val titlePadding = ScreenUtils.dp2px(context, minWidth.toFloat())
      normalColor = getColor(context, R.color.discover_home_indicator_common_color)
      selectedColor = getColor(context, R.color.discover_home_indicator_select_color)
      normalSize = NORMAL_SIZE
      selectedSize = SELECTED_SIZE
      text = channels[index].getChannelPageName()
      this.minWidth = titlePadding
      setOnClickListener {
        viewPager.setCurrentItem(index, false)
        // 点击各个子类别 添加埋点
        BICenter.onClickCategoryNav(context, channels[index].getChannelPageName() ?: "", "${channels[index].getChannelPageId()}")
      }
    }
  }
}
