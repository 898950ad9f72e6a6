/*
 * Shows an intro overlay by adding itself directly to the window manager. createIntro attaches it
 * with the given params and sizes its container, destroyIntro detaches it, and a tap anywhere
 * reports a close to the callback.
 */
package com.quavivik.ralnotor.live.flow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.live.flow.FlowIntroCallback
import com.quavivik.ralnotor.live.flow.FlowIntroContract
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class FlowIntroLayout constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), FlowIntroContract.View, View.OnClickListener {

  private val mWindowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

  private val mRelativeContainer: RelativeLayout

  override lateinit var presenter: FlowIntroContract.Presenter

  var callback: FlowIntroCallback? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.live_flow_layout_intro, this)

    mRelativeContainer = findViewById(R.id.relative_live_flow_intro) as RelativeLayout

    // The whole layout is the click target, so touching any part of it closes the intro.
    setOnClickListener(this)
  }

  constructor(context: Context): this(context, null)

  override fun onClick(v: View?) {
    callback?.onCloseAction()
  }

  override fun createIntro(params: WindowManager.LayoutParams) {
    mWindowManager.addView(this, params)

    // The height in pixels is a fixed 500 minus 49dp, doubled. For example, if dip2px returns 147,
    // the container becomes (500 - 147) * 2 = 706.
    val height = 500 - DensityUtil.dip2px(context, 49f)
    mRelativeContainer.layoutParams.height = height * 2
  }


  override fun destroyIntro() {
    mWindowManager.removeView(this)
  }
}
