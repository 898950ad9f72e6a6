/*
 * Shows a dialog with no title and a loading image, starting the image's frame animation when its
 * drawable is an AnimationDrawable; any other drawable stays static.
 */
package com.quavivik.ralnotor.group.ui.board

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import com.quavivik.ralnotor.group.R

class LoadingDialog(context: Context) : Dialog(context, R.style.cc_group_loading_dialog) {

    private var imageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.cc_group_dialog_loading, null)
        imageView = view.findViewById(R.id.iv_loading) as ImageView
        (imageView?.drawable as? AnimationDrawable)?.start()

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        // Back presses and outside taps cannot close it, so whoever shows it must also dismiss it.
        setCancelable(false)
    }

}
