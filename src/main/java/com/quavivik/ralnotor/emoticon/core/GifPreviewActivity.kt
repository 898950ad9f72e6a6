/*
 * Shows one image full-screen from a path passed in the intent, and closes on a tap anywhere or on
 * a downward swipe. startActivity writes the path into the extras, and onCreate reads it back and
 * hands it to EmoticonImageLoader with loading and failure placeholders. The loading view stays
 * visible until the loader's completion callback fires. Every touch is passed to the swipe
 * listener in dispatchTouchEvent before normal dispatch, so that listener must be built in
 * onCreate before any touch arrives. Opening and closing both replace the window transition with
 * the same no-motion animation.
 */
package com.quavivik.ralnotor.emoticon.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.quavivik.ralnotor.emoticon.core.utils.OnSwipeTouchListener
import com.quavivik.ralnotor.emoticon.core.utils.bind
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig
import com.quavivik.ralnotor.uikit.AbstractActivity

/**
 * gif大图预览Activity
 *
 */
class GifPreviewActivity : AbstractActivity() {

    companion object {
        /**
         * Extras key shared by the writer in startActivity and the reader in onCreate; changing it
         * in only one place leaves gifPath null.
         */
        private const val GIF_PATH = "gifPath"

        /**
         * @param gifPath gif路径
         */
        fun startActivity(context: Context, gifPath: String) {
            val intent = Intent(context, GifPreviewActivity::class.java)
            intent.putExtra(GIF_PATH, gifPath)
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so with any other Context the
            // default transition is used.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.activity_intent_anim_nothing, R.anim.activity_intent_anim_nothing)
            }
        }
    }

    private val mLoadingView by bind<View>(R.id.loading_view)
    private val previewImageView by bind<ImageView>(R.id.cc_emoticon_preview_item_image)
    /**
     * Assigned at the end of onCreate; dispatchTouchEvent throws
     * UninitializedPropertyAccessException if a touch reaches it earlier.
     */
    private lateinit var mOnSwipeTouchListener:OnSwipeTouchListener

    /**
     * One listener shared by the root layout, the loading view and the image, so a tap on any of
     * them closes the preview.
     */
    val finishClick = object : View.OnClickListener {
        override fun onClick(v: View?) {
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_emoticon_preview_activity)
        val gifPath = intent.getStringExtra(GIF_PATH)
        EmoticonImageLoader.displayImage(gifPath, previewImageView, true,
                PlaceHolderConfig(R.drawable.cc_emoticon_image_preview_loading, R.drawable.cc_emoticon_image_preview_load_fail), object : EmoticonImageLoader.LoadImageCompleteListener {
            override fun onLoadImageComplete(success: Boolean) {
                // Runs on both success and failure, so the spinner never stays up once loading has
                // ended either way.
                mLoadingView.visibility = View.GONE
            }
        })
        findViewById<View>(R.id.layout).setOnClickListener(finishClick)
        mLoadingView.setOnClickListener(finishClick)
        previewImageView.setOnClickListener(finishClick)
        mOnSwipeTouchListener = object:OnSwipeTouchListener(this@GifPreviewActivity){
            // Only the bottom swipe is overridden here; the base behaviour runs first, then the
            // preview closes.
            override fun onSwipeBottom() {
                super.onSwipeBottom()
                finish()
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The listener's result is ignored and the event always continues to super, so taps still
        // reach the click listeners while a swipe is being tracked.
        mOnSwipeTouchListener.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition uses the same no-motion animation as
        // the opening one.
        overridePendingTransition(R.anim.activity_intent_anim_nothing, R.anim.activity_intent_anim_nothing)
    }

}
