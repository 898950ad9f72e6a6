/*
 * Shows one image inside a box that a template positions within a RelativeLayout parent.
 * layoutTemplate sizes the container and its ImageView and places the container by left and top
 * margins. In debug mode it also overlays a same-sized rectangle that logs its geometry when
 * clicked. bindTemplate passes the image to the display hook from the SDK options, which does the
 * actual loading and corner rounding.
 */
package com.quavivik.ralnotor.fission.template.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quavivik.ralnotor.fission.template.R
import com.quavivik.ralnotor.fission.template.TemplateSDK
import com.quavivik.common.util.LogUtils

class TemplateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView = ImageView(context)

    init {
        addView(imageView)
    }

    /**
     * The view must already have layout params, since width and height are written unchecked;
     * margins apply only when those params are RelativeLayout params.
     */
    fun layoutTemplate(x: Int, y: Int, width: Int, height: Int) {
        (layoutParams as? LayoutParams)?.leftMargin = x
        (layoutParams as? LayoutParams)?.topMargin = y
        layoutParams.width = width
        layoutParams.height = height
        imageView.layoutParams = LayoutParams(width, height)

        if (TemplateSDK.INSTANCE.templateOptions.debug) {
            val debugView = View(context)
            debugView.setBackgroundResource(R.drawable.cc_template_debug_rect_image)
            debugView.setOnClickListener(OnClickListener {
                LogUtils.d(
                    "cc_template_tag",
                    "(x, y) = ($x, $y), (w ,h)= ($width, $height)"
                )
            })
            addView(debugView, LayoutParams(width, height))
        }
    }

    fun bindTemplate(imageUrl: String, cornerRadius: Int) {
        // An empty URL is only logged; the display hook is still called with it.
        if (TextUtils.isEmpty(imageUrl)) {
            com.quavivik.ralnotor.common.utils.LogUtils.w(
                "cc_template_tag",
                "backgroundImage: display url is empty."
            )
        }

        val displayTemplateImage =
            TemplateSDK.INSTANCE.templateOptions.displayTemplateImage
        // When no display hook is configured, nothing is loaded and the ImageView stays as it was.
        displayTemplateImage?.display(imageView, imageUrl, cornerRadius)
    }
}
