/*
 * Renders a two-slot horizontal banner for a Tangram cell. postBindView reads the cell's "items"
 * JSON array and sends the first entry to the left slot and the second to the right through
 * bindData. bindData sets the texts and the rounded cover, then loads the same picture again as a
 * Bitmap so Palette can pick a dominant colour for the slot background. Each background view's tag
 * holds the URL it was last bound to, so a late colour result for an older URL is dropped. The
 * right slot's original background is kept so it can be restored when only one item arrives.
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
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONArray
import org.json.JSONObject

class TabletBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mCell: BaseCell<*>? = null
    private var mBgViewLeft: View

    // 课程名
    private var mTitleTextLeft: TextView
    private var mDesTextLeft: TextView
    private var mImageViewLeft: ImageView
    private var mBgViewRight: View
    private var mTitleTextRight: TextView
    private var mDesTextRight: TextView
    private var mImageViewRight: ImageView
    /**
     * Captured in init, straight after inflation and before any Palette background replaces it;
     * the single-item branch puts it back.
     */
    private var mDefaultBgRight: Drawable? = null


    init {
        // Inflating with this view as root attaches the layout's children to it, which the
        // findViewById calls below depend on.
        View.inflate(context, R.layout.discover_tablet_banner, this)
        orientation = HORIZONTAL
        mBgViewLeft = findViewById(R.id.bgViewLeft)
        mTitleTextLeft = findViewById(R.id.titleTextLeft)
        mDesTextLeft = findViewById(R.id.desTextLeft)
        mImageViewLeft = findViewById(R.id.imageViewLeft)
        mBgViewRight = findViewById(R.id.bgViewRight)
        mTitleTextRight = findViewById(R.id.titleTextRight)
        mDesTextRight = findViewById(R.id.desTextRight)
        mImageViewRight = findViewById(R.id.imageViewRight)
        mDefaultBgRight = mBgViewRight.background
    }

    override fun cellInited(cell: BaseCell<*>?) {
        mCell = cell
    }


    override fun postBindView(cell: BaseCell<*>?) {
        try {
            val arr: JSONArray? = cell?.extras?.optJSONArray("items")
            arr?.let {
                // One item fills the left slot and resets the right slot. Two or more items use
                // only the first two entries. An empty array matches neither branch, so both slots
                // keep what they showed before.
                if(arr.length() == 1) {
                    bindData(mBgViewLeft,mTitleTextLeft, mDesTextLeft, mImageViewLeft, it.getJSONObject(0));
                    mTitleTextRight.text = ""
                    mDesTextRight.text = ""
                    // Cancels any pending cover load so a recycled view does not show the previous
                    // right cover.
                    Glide.with(mImageViewRight).clear(mImageViewRight)
                    // With a null tag, a Palette callback still pending for the right slot fails
                    // its URL check and returns without repainting.
                    mBgViewRight.tag = null
                    mBgViewRight.background = mDefaultBgRight
                    mBgViewRight.setOnClickListener(null)
                }else if(arr.length() >= 2){

                    bindData(mBgViewLeft,mTitleTextLeft, mDesTextLeft, mImageViewLeft, it.getJSONObject(0))
                    bindData(mBgViewRight,mTitleTextRight, mDesTextRight, mImageViewRight, it.getJSONObject(1))
                }
            }
        } finally {
        }
    }

    private fun bindData(
        bgView: View,
        titleText: TextView,
        desText: TextView,
        coverImage: ImageView,
        data: JSONObject?
    ) {
        if (data == null) return

        titleText.text = data.optString("title", "")
        desText.text = data.optString("subTitle", "")
        // The tag is set before either load starts, so later callbacks compare against the newest
        // URL. It becomes "" when "picUrl" is absent.
        bgView.tag = data.optString("picUrl")
        if (data.has("picUrl")) {
            coverImage.displayRoundImage(data.optString("picUrl"))
            // This second, Bitmap-only load feeds the colour extraction; the visible cover comes
            // from displayRoundImage above.
            Glide.with(coverImage)
                .asBitmap()
                .load(data.optString("picUrl"))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val builder: Palette.Builder = Palette.from(resource)
                            .maximumColorCount(10)
                        // generate runs asynchronously, so by the time it returns the view may
                        // have been rebound. The tag comparison inside discards results for a URL
                        // the view no longer shows.
                        builder.generate { palette ->
                            if (bgView.tag != data.optString("picUrl")) return@generate
                            // This fallback is used when Palette returns null or finds no dominant
                            // swatch.
                            val defaultColor = Color.parseColor("#687583")
                            val mainColor = palette?.getDominantColor(defaultColor) ?: defaultColor
                            // Both gradient stops are the same colour, so the fill is solid, with
                            // 8dp rounded corners.
                            bgView.background = getGradientDrawable(
                                intArrayOf(
                                    mainColor,
                                    mainColor
                                ), (dip2px(8f)).toFloat()
                            )
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
        // The listener captures this item's JSON, and each bind replaces it.
        bgView.setOnClickListener {
            SchemeHelper.firCellItemClick(null, data, context);
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    internal fun getGradientDrawable(colors: IntArray, radius: Float): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadius = radius
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.colors = colors
        return gradientDrawable
    }

    /**
     * Rounds half up for positive input: at density 2.75, 8f gives 22.0 + 0.5 = 22.5, which
     * truncates to 22.
     */
    internal fun dip2px(f: Float): Int {
        return (f * context.resources.displayMetrics.density + 0.5f).toInt()
    }


}
