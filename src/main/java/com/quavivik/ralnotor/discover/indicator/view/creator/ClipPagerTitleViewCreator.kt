/*
 * Builds one tab title view per pager index, showing the channel name with a pair of icons and a
 * white clip color. A tap switches the ViewPager to that index and reports the index to BICenter.
 * The channels list and the ViewPager are fixed at construction, and each call reads
 * channels[index], so an index outside the list throws.
 */
package com.quavivik.ralnotor.discover.indicator.view.creator

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.indicator.TitleViewCreator
import com.quavivik.ralnotor.discover.indicator.view.ClipPagerTitleView
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 带图标的Title
 **/
class ClipPagerTitleViewCreator(
  private val channels: List<String>,
  private val viewPager: ViewPager
) : TitleViewCreator() {
  companion object {
    private const val TITLE_PADDING = 40f
    private const val DRAWABLE_PADDING = 5f
    private const val TEXT_SIZE = 15f
  }
  override fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView {
    val titlePadding = ScreenUtils.dp2px(context, TITLE_PADDING)
    // Index 0 gets the free icon pair and every other index gets the charge pair; setBitmap
    // receives the gray icon first and the white one second.
    val res = if (index == 0) {
      Pair(R.drawable.discover_free_gray, R.drawable.discover_free_white)
    } else {
      Pair(R.drawable.discover_charge_gray, R.drawable.discover_charge_white)
    }
    return ClipPagerTitleView(context).apply {
      text = channels[index]
      textColor = getColor(context, R.color.discover_home_indicator_common_color)
      setClipColor(getColor(context, R.color.discover_white))
      textSize = TEXT_SIZE
      mDrawablePadding = ScreenUtils.dp2px(context, DRAWABLE_PADDING)
      setPadding(titlePadding, 0, titlePadding, 0)
      setBitmap(res.first, res.second)
      setOnClickListener {
        viewPager.currentItem = index
        // tab点击埋点
        BICenter.onClickContentTrankingTab(context, index)
      }
    }
  }
}
