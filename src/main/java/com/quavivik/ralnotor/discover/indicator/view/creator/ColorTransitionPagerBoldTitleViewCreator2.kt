/*
 * Builds tab title views for a ViewPager2, one per index, taking the name from channels[index] and
 * the colors and sizes given at construction. A tap jumps the pager to that index without smooth
 * scrolling. It then passes the clicked view to mTabOnClickListener if one is set at that moment.
 */
package com.quavivik.ralnotor.discover.indicator.view.creator

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.viewpager2.widget.ViewPager2
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.TitleViewCreator
import com.quavivik.ralnotor.discover.indicator.view.ColorTransitionPagerBoldTitleView
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 粗体字(新的 -- viewPage2)
 */
class ColorTransitionPagerBoldTitleViewCreator2 constructor(
  private val channels: List<String>,
  private val viewPager: ViewPager2,
  private val hasPadding: Boolean = false,// 是否需要左右padding的margin值
  @ColorRes private val normalColorRes: Int = R.color.discover_home_indicator_select_color,
  @ColorRes private val selectedColorRes: Int = R.color.discover_app_color,
  private val normalTextSize: Float = 17f,
  private val selectedTextSize: Float = 17f
) : TitleViewCreator() {

  var mTabOnClickListener: View.OnClickListener ?= null

  companion object {
    private const val PADDING = 50F
  }

  override fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView {
    return ColorTransitionPagerBoldTitleView(context).apply {
      val titlePadding = ScreenUtils.dp2px(context, 50f)
      normalColor = getColor(context, normalColorRes)
      selectedColor = getColor(context, selectedColorRes)
      text = channels[index]
      // The qualified this is needed because, inside apply, the view's own normalTextSize and
      // selectedTextSize hide the creator's fields. Without it, each view value would just be
      // assigned to itself.
      this.normalTextSize = this@ColorTransitionPagerBoldTitleViewCreator2.normalTextSize
      this.selectedTextSize = this@ColorTransitionPagerBoldTitleViewCreator2.selectedTextSize
      setOnClickListener {
        viewPager.setCurrentItem(index, false)
        mTabOnClickListener?.onClick(it)
      }
      if (hasPadding) {
        setPadding(titlePadding, 0, titlePadding, 0)
      }
    }
  }
}
