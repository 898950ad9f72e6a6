/*
 * Builds tab title views for a ViewPager, one per index, using the normal and selected colors and
 * text sizes given at construction, with bold text unless turned off. A tap smoothly scrolls the
 * pager to the tab's index, then passes the clicked view to mTabOnClickListener if one is set. The
 * listener is read when the tap happens, so setting it after the views are built still takes
 * effect.
 */
package com.quavivik.ralnotor.discover.indicator.view.creator

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorRes
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.TitleViewCreator
import com.quavivik.ralnotor.discover.indicator.view.ColorTransitionPagerBoldTitleView
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 粗体字
 */
class ColorTransitionPagerBoldTitleViewCreator constructor(
  private val channels: List<String>,
  private val viewPager: ViewPager,
  private val hasPadding: Boolean = false,// 是否需要左右padding的margin值
  @ColorRes private val normalColorRes: Int = R.color.discover_home_indicator_select_color,
  @ColorRes private val selectedColorRes: Int = R.color.discover_app_color,
  private val normalTextSize: Float = 17f,
  private val selectedTextSize: Float = 17f,
  private val isTextWeightBold: Boolean = true // 标题是否加粗
) : TitleViewCreator() {

  /**
   * The JvmName on the setter stops the generated property setter from clashing on the JVM with
   * the explicit setMTabOnClickListener function below, which has the same signature.
   */
  var mTabOnClickListener: View.OnClickListener ?= null
    @JvmName("setMTabOnClickListenerProperty") set

  fun setMTabOnClickListener(listener: View.OnClickListener?) {
    mTabOnClickListener = listener
  }

  companion object {
    private const val PADDING = 50F
  }

  override fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView {
    return ColorTransitionPagerBoldTitleView(context).apply {
      val titlePadding = ScreenUtils.dp2px(context, PADDING)
      normalColor = getColor(context, normalColorRes)
      selectedColor = getColor(context, selectedColorRes)
      text = channels[index]
      // When bold is wanted, the view keeps its own typeface; only the non-bold case replaces it.
      if (!isTextWeightBold) {
        typeface = Typeface.DEFAULT
      }
      this.normalTextSize = this@ColorTransitionPagerBoldTitleViewCreator.normalTextSize
      this.selectedTextSize = this@ColorTransitionPagerBoldTitleViewCreator.selectedTextSize
      setOnClickListener {
        viewPager.setCurrentItem(index, true)
        mTabOnClickListener?.onClick(it)
      }
      if (hasPadding) {
        setPadding(titlePadding, 0, titlePadding, 0)
      }
    }
  }
}
