/*
 * A Tangram card view that shows a title, a subtitle and a round image over a background panel
 * tinted from that image. postBindView reads the cell's params and shifts the panel's margins by
 * position. It then loads the picture twice: once through displayRoundImage for display, and once
 * as a bitmap through Glide. The bitmap goes to Palette, which works out the tint asynchronously.
 * mBindToken ties each Palette result to the bind that started it, and click listeners are added
 * on bind and removed in postUnBindView.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class ExtensionItemRightView@JvmOverloads constructor(context: Context, attrs: AttributeSet? =null,defStyleAttr:Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private lateinit var mTitleText : TextView
    private lateinit var mDesText : TextView
    private lateinit var mImageView : ImageView
    private lateinit var mBgView : View
    /**
     * Counter raised on every bind; a Palette callback applies its color only if the counter still
     * equals the value captured when its bind began.
     */
    private var mBindToken = 0
    init {
        // The inflated layout must contain titleText, desText, imageView and bgView, because the
        // lateinit fields are looked up right after it.
        View.inflate(context,R.layout.discover_item_extension_right,this)

        this.orientation = LinearLayout.VERTICAL
        setPadding(
            dip2px(5f), dip2px(2f), 0, dip2px(
                2f
            )
        )
        mTitleText = findViewById(R.id.titleText)
        mDesText = findViewById(R.id.desText)
        mImageView = findViewById(R.id.imageView)
        mBgView = findViewById(R.id.bgView)
    }

    override fun cellInited(cell: BaseCell<out View>?) {

    }

    override fun postBindView(cell: BaseCell<out View>?) {
        if (null ==cell) {
            return
        }
        val position = cell.optIntParam("position")
        // Positions 2 and 3 get a 3dp gap on opposite sides. Other positions keep whatever margins
        // the layout params already hold, since these params are changed in place.
        if (position == 2){
            val lp = mBgView.getLayoutParams() as LinearLayout.LayoutParams
            lp.setMargins(dip2px(5f), 0, 0, dip2px(3f))
        }else if (position == 3){
            val lp = mBgView.getLayoutParams() as LinearLayout.LayoutParams
            lp.setMargins(dip2px(5f), dip2px(3f), 0, 0)
        }
        mTitleText.setText(cell.optStringParam("title"))
        mDesText.setText(cell.optStringParam("subTitle"))

        // Captured before loading starts, so a later bind, which increments the counter again,
        // makes this load's palette result be ignored.
        val bindToken = ++mBindToken
        cell.let {
            if (it.hasParam("picUrl")){
                mImageView.displayRoundImage(cell.optStringParam("picUrl"))

                Glide.with(mImageView).asBitmap().load(
                    cell.optStringParam("picUrl"))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {

                            // generate runs in the background and reports back through the lambda;
                            // at most 10 colors are quantized from the bitmap.
                            Palette.from(resource)
                                .maximumColorCount(10)
                                .generate { palette ->
                                    if (bindToken != mBindToken) {
                                        return@generate
                                    }
                                    // 从 palette 中获取需要的颜色
                                    var defaultColor = Color.parseColor("#687583")
                                    // With no palette, or no dominant swatch, the fallback color
                                    // stays.
                                    palette?.let{
                                        defaultColor =  it.getDominantColor(defaultColor)
                                    }


                                    // Both gradient stops are the same color, so the linear
                                    // gradient draws as a flat fill with 8dp rounded corners.
                                    val colors = intArrayOf(defaultColor,defaultColor)

                                    mBgView.setBackgroundDrawable(getGradientDrawable(colors,dip2px(8f).toFloat()))

                                }
                        }

                        // Nothing to release here; the bitmap is only handed to Palette.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }

        }


        // Registered on each bind, keyed by cell.type, and cleared with the same key in
        // postUnBindView.
        cell.setOnClickListener(this, cell.type)




    }

    override fun postUnBindView(cell: BaseCell<out View>?) {
        if (null ==cell) {
            return
        }
        cell.clearClickListener(this, cell.type)
    }
    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 5dp at density 2.5 gives
     * 12.5 + 0.5 = 13.0, which becomes 13.
     */
    private fun dip2px(dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * mRadio is the corner radius in pixels, and mColors are the gradient stops drawn top to
     * bottom.
     */
    private fun getGradientDrawable(mColors: IntArray, mRadio: Float): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        // 绘制模式
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // 圆形角度
        gradientDrawable.cornerRadius = mRadio
        // 渐变方向
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // 渐变颜色
        gradientDrawable.colors = mColors

        return gradientDrawable
    }
}
