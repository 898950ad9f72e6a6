/*
 * Floating live-status window that puts itself on screen through the inherited window manager and
 * shows a FlowModel. Window calls run later on the main thread and are tracked in one
 * CompositeDisposable that destroy clears. Taps pass through a subject that is throttled once
 * create runs. The action a tap triggers depends on the region recorded just before by
 * setClickType.
 */
package com.quavivik.ralnotor.live.flow.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.live.flow.FlowCallback
import com.quavivik.ralnotor.live.flow.FlowContract
import com.quavivik.ralnotor.live.flow.FlowStatus
import com.quavivik.ralnotor.live.flow.model.FlowModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class FlowLiveLayout constructor(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs), FlowContract.View, View.OnClickListener {

  /**
   * Holds every posted main-thread action and the click subscription. clear() cancels both, but
   * the container stays usable, so a later create can add to it again.
   */
  private val compositeDisposable = CompositeDisposable()

  private val mRelativeContainer: RelativeLayout

  private val mImageCover: ImageView

  private val mImageClose: ImageView

  private val mImagePause: ImageView

  private val mTextLive: TextView

  override lateinit var presenter: FlowContract.Presenter

  var callback: FlowCallback? = null

  /**
   * Click events carry no data. A PublishSubject does not replay, so clicks made before create
   * subscribes are lost.
   */
  private val publishSubject: PublishSubject<Int> = PublishSubject.create<Int>()

  /**
   * Reset to unknown after each handled click, so a click with no recorded region does nothing.
   */
  private var mClickType: String = CLICK_TYPE_UNKNOWN

  init {
    LayoutInflater.from(context).inflate(R.layout.live_flow_layout, this)

    mRelativeContainer = findViewById(R.id.relative_live_flow_container) as RelativeLayout
    mImageCover = findViewById(R.id.image_live_flow_cover) as ImageView
    mImageClose = findViewById(R.id.image_live_flow_close) as ImageView
    mImagePause = findViewById(R.id.image_live_flow_status_pause) as ImageView
    mTextLive = findViewById(R.id.text_live_flow_status_live) as TextView

    setOnClickListener(this)
  }

  constructor(context: Context): this(context, null)

  override fun onClick(v: View?) {
    publishSubject.onNext(0)
  }

  /**
   * A point outside both the cover and the close icon leaves the previous type unchanged.
   */
  override fun setClickType(x: Int, y: Int) {
    if (isTouchPointInView(mImageCover, x, y)) {
      mClickType = CLICK_TYPE_LIVE
    } else if (isTouchPointInView(mImageClose, x, y)) {
      mClickType = CLICK_TYPE_CLOSE
    }
  }

  override fun create(params: WindowManager.LayoutParams, model: FlowModel?) {
    postOnMainThread {
      try {
        mWmParams = params

        // With an invalid window token, addView throws BadTokenException. The view then stays
        // detached and no click subscription is made.
        mWindowManager.addView(this, params)

        updateFlowUI(model)

        throttleClick()
      }
      catch(e: WindowManager.BadTokenException)
      {
        LogUtils.e("FlowLiveLayout", "WindowManager.addView error ....")
      }
    }
  }

  override fun update(model: FlowModel?) {
    postOnMainThread {
      updateFlowUI(model)
    }
  }

  override fun destroy() {
    postOnMainThread {
      this.callback = null

      // Skips removal when addView failed or the view is already detached, since removing a
      // detached view makes the window manager throw.
      if (parent != null) {
        mWindowManager.removeView(this)
      }

      // This runs inside a posted action, so it also disposes any create or update still waiting
      // to run.
      compositeDisposable.clear()
    }
  }

  override fun visible() {
    postOnMainThread {
      visibility = View.VISIBLE
    }
  }

  override fun invisible() {
    postOnMainThread {
      visibility = View.GONE
    }
  }

  /**
   * Unlike the other view calls, this and onRecovery run directly on the caller's thread. The
   * close icon is hidden while moving and restored afterwards.
   */
  override fun onMoving() {
    mImageClose.visibility = View.GONE
    mRelativeContainer.setBackgroundResource(R.drawable.live_stop_flow_shadow)
  }

  override fun onRecovery() {
    mImageClose.visibility = View.VISIBLE
    mRelativeContainer.setBackgroundResource(R.drawable.live_start_flow_shadow)
  }

  /**
   * observeOn defers the action to a later main-thread turn, even when the caller is already on
   * the main thread.
   */
  private fun postOnMainThread(action: () -> Unit) {
    compositeDisposable.add(
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { action() })
  }

  /**
   * throttleFirst passes the first tap and drops others within FAST_CLICK_TIME. For example, taps
   * at 0, 200 and 600 ms fire at 0 and 600.
   */
  private fun throttleClick() {
    compositeDisposable.add(
            publishSubject.throttleFirst(FAST_CLICK_TIME, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onClick() })
  }

  private fun onClick() {
    if (mClickType == CLICK_TYPE_LIVE) {
      callback?.onEnterAction()
    } else if (mClickType == CLICK_TYPE_CLOSE) {
      callback?.onCloseAction()
    }

    mClickType = CLICK_TYPE_UNKNOWN
  }

  private fun updateFlowUI(model: FlowModel?) {
    LogUtils.i("FlowLiveLayout", "updateFlowUI status: ${model?.status?.toString()}; url: ${model?.url}")

    // A null model or any status other than LIVE takes the else branch and shows the pause icon.
    // If the URL is empty, the previous cover image stays.
    when (model?.status) {
      FlowStatus.LIVE -> {
        mImagePause.visibility = View.GONE

        mTextLive.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(model.url)) {
          mImageCover.displayCircleImage(model.url, R.drawable.cc_core_avatar_default_icon)
        }

        startLiveFlowAnim()
      }
      else -> {
        stopLiveFlowAnim()

        mTextLive.visibility = View.GONE

        mImagePause.visibility = View.VISIBLE

        if (model != null && !TextUtils.isEmpty(model.url)) {
          mImageCover.displayCircleImage(model.url, R.drawable.cc_core_avatar_default_icon)
        }
      }
    }
  }

  /**
   * Only an AnimationDrawable background is started or stopped. Any other background is left as it
   * is.
   */
  private fun startLiveFlowAnim() {
    val background: Drawable? = mTextLive.background
    if (background is AnimationDrawable) {
      background.start()
    }
  }

  private fun stopLiveFlowAnim() {
    val background: Drawable? = mTextLive.background
    if (background is AnimationDrawable) {
      background.stop()
    }
  }

  companion object {

    // 快速点击的时间间隔
    private const val FAST_CLICK_TIME = 500L

    private const val CLICK_TYPE_LIVE = "live"

    private const val CLICK_TYPE_CLOSE = "close"

    private const val CLICK_TYPE_UNKNOWN = "unknown"
  }
}
