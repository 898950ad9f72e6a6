/*
 * A pull-to-refresh header for SmartRefreshLayout that shows an animated image above a status
 * label, stacked vertically and centered. The layout calls onStateChanged to set the label as the
 * user pulls, passes the release point and starts refreshing. onStartAnimator starts the image
 * animation, and onFinish stops it, sets the result label and asks for a 500 ms pause before the
 * header collapses. The drag-progress callbacks are left empty, so the header does not react to
 * how far it is pulled.
 */
package com.quavivik.ralnotor.discover.core.common.widget.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.util.DensityUtil

class SmartPullToRefreshHeader  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr), RefreshHeader{


    private val mHeaderText: TextView
    private val mImageView: ImageView
    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL

        mHeaderText = TextView(context)
        mHeaderText.setTextColor(context.resources.getColor(R.color.prl_pulltorefresh_header_text))
        mHeaderText.setTextSize(12f)
        mImageView = ImageView(context)
        // onStartAnimator and onFinish cast this drawable to AnimationDrawable, so the resource
        // must be an animation-list or those calls throw ClassCastException.
        mImageView.setImageDrawable(context.resources.getDrawable(R.drawable.prl_xml_loading_anim_pulltorefresh))


        addView(mImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        // Empty 2dp view used as a gap between the image and the label.
        addView(View(context), DensityUtil.dp2px(2f), DensityUtil.dp2px(2f))
        addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Empty 5dp view that pads below the label.
        addView(View(context), DensityUtil.dp2px(5f), DensityUtil.dp2px(5f))

        minimumHeight = DensityUtil.dp2px(80f)

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move down together with the content.
        return SpinnerStyle.Translate
    }

    override fun onStartAnimator(layout: RefreshLayout, headHeight: Int, extendHeight: Int) {
        (mImageView.drawable as AnimationDrawable).start()
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        (mImageView.drawable as AnimationDrawable).stop()
        if (success) {
            // On success the label is cleared, so only the stopped image shows during the delay.
            mHeaderText.text = ""
        } else {
            mHeaderText.text = "刷新失败"
        }
        // The layout waits this many milliseconds before collapsing the header.
        return 500// 延迟500毫秒之后再弹回
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {}

    override fun onPullingDown(percent: Float, offset: Int, headHeight: Int, extendHeight: Int) {}

    override fun onReleasing(percent: Float, offset: Int, headHeight: Int, extendHeight: Int) {}

    override fun onRefreshReleased(layout: RefreshLayout, headerHeight: Int, extendHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any state not listed keeps whatever label was last set.
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> mHeaderText.text = "下拉刷新"
            RefreshState.Refreshing -> mHeaderText.text = "加载中..."
            RefreshState.ReleaseToRefresh -> mHeaderText.text = "释放更新"
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {}



}
