/*
 * Builds an untitled alert dialog that shows a title, a publisher-and-date line and a content
 * text. Callers fill the nested Builder and call create, which passes it to the constructor. The
 * init block reads the Builder's fields once, so later Builder changes do not reach a built
 * dialog. The window is transparent, 280 dp wide and wrap-content tall, with portrait padding by
 * default, and showHorizontalHeight swaps in landscape padding. Back press and outside taps are
 * disabled, so the close icon dismisses it.
 */
package com.quavivik.ralnotor.module.tgroup.live.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.quavivik.ralnotor.live.R
import com.quavivik.imagerequest.utils.ScreenUtils

class EarthQuakeAlertDialog(context : Context , builder: EarthQuakeAlertDialog.Builder) : Dialog(context , R.style.live_dialog) {

    class Builder {
        var mTitle : String? = null
        var mPublisher : String? = null
        var mDate : String? = null
        var mContent : String? = null

        fun setTitle(title: String?) : Builder {
            // Null becomes an empty string, but a field whose setter is never called stays null.
            mTitle = title ?: ""
            return this
        }

        fun setPublisher(publisher: String?) : Builder {
            mPublisher = publisher ?: ""
            return this
        }

        fun setDate(date: String?) : Builder {
            mDate = date ?: ""
            return this
        }

        fun setContent(content: String?) : Builder {
            mContent = content ?: ""
            return this
        }

        fun create(context : Context):EarthQuakeAlertDialog {
            return EarthQuakeAlertDialog(context , this)
        }
    }

    /**
     * Width in dp, converted to pixels in init.
     */
    private val DIALOG_WIDTH = 280f
    init {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = mInflater.inflate(R.layout.live_dialog_earthquake, null)
        // With both turned off, only the close icon or a dismiss call from code closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Must run before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        showVerticalHeight()
        setContentView(view)
        val paramsWindow = this.window
        val params = paramsWindow?.attributes
        // The attributes are reassigned to the window so the new size takes effect.
        params?.width = ScreenUtils.dp2px(context, DIALOG_WIDTH)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.window?.attributes = params
        val closeIcon = view.findViewById<ImageView>(R.id.dialog_close_icon)
        val title = view.findViewById<TextView>(R.id.earthquake_dialog_title)
        val info = view.findViewById<TextView>(R.id.earthquake_dialog_info)
        val content = view.findViewById<TextView>(R.id.earthquake_dialog_content)
        closeIcon.setOnClickListener {
            dismiss()
        }
        title.text = builder.mTitle
        // Publisher and date fill the live_earthquake format string in that order.
        info.text = context.resources.getString(R.string.live_earthquake , builder.mPublisher , builder.mDate)
        content.text = builder.mContent
    }

    /**
    设置竖屏时的边距
     */
    fun showVerticalHeight() {
        // Padding on the decor view insets the content by 90 dp above and 170 dp below in
        // portrait.
        this.window?.decorView?.setPadding(ScreenUtils.dp2px(context, 0f),
                ScreenUtils.dp2px(context, 90f), ScreenUtils.dp2px(context, 0f),
                ScreenUtils.dp2px(context, 170f))
    }

    /**
    设置横屏时的边距
     */
    fun showHorizontalHeight() {
        // Landscape uses 10 dp top and bottom, leaving more height for the content on a short
        // screen.
        this.window?.decorView?.setPadding(ScreenUtils.dp2px(context, 0f),
            ScreenUtils.dp2px(context, 10f), ScreenUtils.dp2px(context, 0f),
            ScreenUtils.dp2px(context, 10f))
    }

    override fun onDetachedFromWindow() {
        // Dismisses the dialog when its window detaches, before the superclass handles the
        // detachment.
        dismiss()
        super.onDetachedFromWindow()
    }
}
