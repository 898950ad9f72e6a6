/*
 * Builds size-changing tab titles from IChannelPagerTitle items, with size 15 normally and 18 when
 * selected. It holds no pager: a tap only invokes onClickListener with the index, name and page
 * id. Switching pages is left to whoever sets the listener, and a tap does nothing while the
 * listener is null.
 */
package com.quavivik.ralnotor.discover.indicator.view.creator

import android.content.Context
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.TitleViewCreator
import com.quavivik.ralnotor.discover.indicator.view.SizeTransitionPagerTitleView
import com.quavivik.ralnotor.discover.utils.DiscoverTextLengthUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SizeTransitionPagerTitleViewCreator(
  private val channels: List<IChannelPagerTitle>
) : TitleViewCreator() {
  companion object {
    private const val NORMAL_SIZE =15f
    private const val SELECTED_SIZE = 18f
  }

  var onClickListener : ((Int, String, Int)-> Unit)?= null

  override fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView {
    return SizeTransitionPagerTitleView(context).apply {
      // For example, a length of 4 gives 12 + 4 × 9.5 = 50. That value goes through dp2px and is
      // then used as the view's minWidth, not as padding.
      val minWidth = 12f + DiscoverTextLengthUtils.getTextLengthDoubleChinese(channels[index].getChannelPageName()) * 9.5f
      val titlePadding = ScreenUtils.dp2px(context, minWidth.toFloat())
      normalColor = getColor(context, R.color.discover_home_indicator_common_color)
      selectedColor = getColor(context, R.color.discover_home_indicator_select_color)
      normalSize = NORMAL_SIZE
      selectedSize = SELECTED_SIZE
      text = channels[index].getChannelPageName()
      this.minWidth = titlePadding
      setOnClickListener {
        onClickListener?.invoke(index, channels[index].getChannelPageName(), channels[index].getChannelPageId())
      }
    }
  }
}
