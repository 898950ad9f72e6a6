/*
 * Shows a centered custom toast: it inflates a layout, sets the text, and gives the TextView a
 * 60%-opaque black background with rounded corners. The corner radius scales with screen width.
 * Every overload ends up in show(context, text, duration), so styling changes belong only there.
 */
package com.quavivik.ralnotor.square.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.quavivik.ralnotor.square.R

/**
 * 统一的Toast工具类，实现全应用统一样式
 * - 背景色：黑色半透明 (0x99000000)
 * - 圆角：适配不同屏幕分辨率 (基于375dp设计稿的比例计算)
 */
object UnifiedToastUtils {

    /**
     * 获取屏幕自适应圆角值
     * 基于375dp标准屏幕适配，不同分辨率下保持相同比例
     * @param context 上下文
     * @return 自适应的圆角值(dp)
     */
    private fun getAdaptiveCornerRadius(context: Context): Float {
        // The radius is 5 × (screen width in dp / 375); a 360 dp wide screen gives 4.8 and a 411
        // dp screen gives about 5.48.
        val screenWidthPx = DisplayUtil.getDisplayWidthInPx(context)
        val screenWidthDp = screenWidthPx / context.resources.displayMetrics.density
        val designWidth = 375f
        val scaleFactor = screenWidthDp / designWidth
        return 5f * scaleFactor
    }

    /**
     * 显示Toast
     */
    @JvmStatic
    fun show(context: Context, text: String) {
        show(context, text, Toast.LENGTH_SHORT)
    }

    /**
     * 显示Toast
     */
    @JvmStatic
    fun show(context: Context, resId: Int) {
        // An invalid resId makes getString throw Resources.NotFoundException before any toast is
        // built.
        show(context, context.getString(resId), Toast.LENGTH_SHORT)
    }

    /**
     * 显示Toast
     */
    @JvmStatic
    fun show(context: Context, text: String, duration: Int) {
        // Blank or whitespace-only text returns early, so nothing is inflated or shown.
        if (text.isBlank()) return

        val view = LayoutInflater.from(context).inflate(R.layout.ralnotor_app_toast_custom, null)
        val textView = view.findViewById<TextView>(R.id.tv_toast_text)
        textView.text = text

        // The radius is in dp and passes through DisplayUtil.dp2px before it is used as
        // cornerRadius.
        val adaptiveRadius = getAdaptiveCornerRadius(context)
        val background = GradientDrawable().apply {
            // 背景色: 0x99000000 (60%不透明度黑色)
            setColor(Color.argb(153, 0, 0, 0))
            // 圆角: 屏幕自适应圆角值
            cornerRadius = DisplayUtil.dp2px(adaptiveRadius).toFloat()
        }
        // The background goes on the TextView, not on the inflated root.
        textView.background = background

        val toast = Toast(context)
        toast.duration = duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = view
        toast.show()
    }

    /**
     * 显示Toast (资源ID)
     */
    @JvmStatic
    fun show(context: Context, resId: Int, duration: Int) {
        show(context, context.getString(resId), duration)
    }

    /**
     * 显示短Toast
     */
    @JvmStatic
    fun showShortToast(context: Context, text: String) {
        show(context, text, Toast.LENGTH_SHORT)
    }

    /**
     * 显示短Toast (资源ID)
     */
    @JvmStatic
    fun showShortToast(context: Context, resId: Int) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT)
    }

    /**
     * 显示Toast
     */
    @JvmStatic
    fun showToast(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) {
        show(context, text, duration)
    }
}
