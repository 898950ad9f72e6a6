/*
 * Shows a publish button that, while a post is being published, is replaced by a progress panel
 * with a thumbnail, a percentage and a status text. Each constructor inflates the layout into this
 * view, binds the child views, subscribes to the "event_publish_result" bus channel when the
 * context is a LifecycleOwner, and then wires click handling for the ids in clickers. Bus events
 * with status 1, 2, 0 or 3 switch visibility between the button and the panel and are forwarded to
 * the optional PublishListener. Tapping iv_publish starts publishing through PublishUtil and sends
 * a BI event carrying the user id.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.utils.PublishUtil
import com.quavivik.ralnotor.square.utils.loginFilerClick

class DynamicPublishView : RelativeLayout, View.OnClickListener {
    private lateinit var iv_publish_success: ImageView
    private lateinit var tv_publish: TextView
    private lateinit var progress: CircleProgressBar
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var iv_publish: ImageView
    private lateinit var fl_progress: FrameLayout
    private lateinit var iv_pic: ImageView
    private lateinit var tv_progress: TextView
    private lateinit var rootView: View

    /**
     * Ids of the child views that initListener wires to onClick. It is a HashSet, so an id added
     * twice is wired once. Only ids present when initListener runs get a handler.
     */
    private val clickers = hashSetOf<Int>()

    /**
     * Only records ids. Views are bound in initListener, which runs once during construction, so
     * ids added later get no handler.
     */
    fun addClick(vararg ids: Int) {
        for (i in ids) {
            clickers.add(i)
        }
    }

    /**
     * Only iv_publish has an action here; any other id that reaches this method is just logged.
     * Publishing uses the clicked view's context, while the BI event uses this view's own context.
     */
    override fun onClick(v: View) {
        android.util.Log.d("DynamicPublishView", "onClick: 视图 ID = ${v.id}, R.id.iv_publish = ${R.id.iv_publish}")
        if (v.id == R.id.iv_publish) {
            // 直接执行点击事件
            android.util.Log.d("DynamicPublishView", "onClick: 发布按钮被点击，开始执行发布逻辑")
            val context = v.context
            PublishUtil.publishDynamicWithConfigCheck(context)
            // bi上报 点击按钮发布动态
            BIReportHammer.create().buildEvent(this.context, "click_btmmenu_tab_post")
                .addExtData("uid", CCAccountSDK.getInstance().userId)
                .commit()
        } else {
            android.util.Log.w("DynamicPublishView", "onClick: 未处理的视图 ID = ${v.id}")
        }
    }

    /**
     * The callbacks mirror the bus statuses: onStart for 1, onProgress for 2, onSccuss for 0 and
     * onFail for 3. Only onStart has no default body, so every implementer must supply it.
     */
    interface PublishListener {
        fun onStart()
        fun onProgress(progress: Int) {
        }

        fun onSccuss() {
        }

        fun onFail() {
        }
    }
    /**
     * The calls in initEvent use null-safe access, so events are still rendered when no listener
     * is set.
     */
    private var listener: PublishListener? = null

    /**
     * Every constructor runs the same initView sequence, so creating the view from XML or from
     * code gives the same setup.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Each id is looked up in this view first and then in rootView. Ids found in neither are
     * logged and skipped. Clicks go through loginFilerClick rather than a plain click listener.
     */
    private fun initListener() {
        android.util.Log.d("DynamicPublishView", "initListener: 开始初始化点击监听器，clickers.size = ${clickers.size}")
        for (clickerId in clickers) {
            val view = findViewById<View>(clickerId)
            if (view != null) {
                android.util.Log.d("DynamicPublishView", "initListener: 找到视图 ID = $clickerId，设置点击监听器")
                view.loginFilerClick { v ->
                    android.util.Log.d("DynamicPublishView", "initListener: loginFilerClick 回调被触发，视图 ID = ${v.id}")
                    onClick(v)
                }
            } else {
                // 如果通过 findViewById 找不到，尝试从 rootView 中查找
                android.util.Log.e("DynamicPublishView", "initListener: 找不到视图 ID = $clickerId，尝试使用 rootView.findViewById")
                val rootViewTarget = rootView.findViewById<View>(clickerId)
                if (rootViewTarget != null) {
                    android.util.Log.d("DynamicPublishView", "initListener: 使用 rootView.findViewById 找到视图 ID = $clickerId")
                    rootViewTarget.loginFilerClick { v ->
                        android.util.Log.d("DynamicPublishView", "initListener: loginFilerClick 回调被触发（rootView），视图 ID = ${v.id}")
                        onClick(v)
                    }
                } else {
                    android.util.Log.e("DynamicPublishView", "initListener: 使用 rootView.findViewById 也找不到视图 ID = $clickerId")
                }
            }
        }
    }

    /**
     * Order matters. The id is registered before initListener runs, and the layout must be
     * inflated before any findViewById call. initListener runs last so that the lateinit rootView
     * is already assigned when its fallback lookup uses it.
     */
    private fun initView(context: Context) {
        addClick(R.id.iv_publish)
        // With attachToRoot set to true, the inflated children become children of this view, so
        // this.findViewById finds them.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_dynamic_publish, this, true)
        tv_progress = findViewById(R.id.tv_progress)
        iv_publish_success = findViewById(R.id.iv_publish_success)
        tv_publish = findViewById(R.id.tv_publish)
        progress = findViewById(R.id.progress)
        iv_publish = findViewById(R.id.iv_publish)
        fl_progress = findViewById(R.id.fl_progress)
        iv_pic = findViewById(R.id.iv_pic)
        
        // 确保 iv_publish 可点击（在 initListener 调用之前）
        iv_publish.visibility = View.VISIBLE
        iv_publish.isClickable = true
        iv_publish.isFocusable = true
        android.util.Log.d("DynamicPublishView", "initView: iv_publish 已设置，visibility = ${iv_publish.visibility}, isClickable = ${iv_publish.isClickable}, isFocusable = ${iv_publish.isFocusable}")
        
        initEvent(context)
        initListener()
    }

    /**
     * Observation is set up only when the context is a LifecycleOwner. With any other context the
     * button still shows but never reacts to publish results. The observer follows that owner's
     * lifecycle.
     */
    private fun initEvent(context: Context) {
        when (context) {
            is LifecycleOwner -> {
                ClassXDataBus.with<EventPublish>("event_publish_result").observe(context, Observer<EventPublish> {
                    // status: 0 成功, 1 开始, 2 进度, 3 失败
                    when (it.status) {
                        // Success: the bar jumps to 100 and a toast appears. The button returns at
                        // once, while the panel and text are hidden 1000 ms later through
                        // mainHandler.
                        0 -> {
                            tv_progress.visibility = View.GONE
                            iv_publish_success.visibility = View.VISIBLE
                            tv_publish.text = "发布成功"
                            progress.progress = 100
                            ToastUtils.showToast(context, "发布成功", Toast.LENGTH_SHORT)
                            mainHandler.postDelayed(Runnable {
                                fl_progress.visibility = View.GONE
                                tv_publish.visibility = View.INVISIBLE
                            }, 1000)
                            iv_publish.visibility = View.VISIBLE
                            listener?.onSccuss()
                        }
                        // Start: shows the panel with the event's progress and loads imageUrl into
                        // iv_pic as a circle, hiding the button. For example, a progress of 0
                        // shows "0%".
                        1 -> {
                            fl_progress.visibility = View.VISIBLE
                            progress.progress = it.progress
                            tv_progress.text = "${it.progress}%"
                            iv_pic.displayCircleImage(it.imageUrl)
                            tv_publish.text = "发布中..."
                            tv_publish.visibility = View.VISIBLE
                            tv_progress.visibility = View.VISIBLE
                            iv_publish_success.visibility = View.GONE
                            iv_publish.visibility = View.GONE
                            listener?.onStart()
                        }
                        // Uses the same visibility as start but does not reload the image. For
                        // example, a progress of 45 sets the bar to 45 and the text to "45%".
                        2 -> {
                            fl_progress.visibility = View.VISIBLE
                            tv_progress.visibility = View.VISIBLE
                            tv_publish.visibility = View.VISIBLE
                            tv_publish.text = "发布中..."
                            iv_publish_success.visibility = View.GONE
                            iv_publish.visibility = View.GONE
                            progress.progress = it.progress
                            tv_progress.text = "${it.progress}%"
                            listener?.onProgress(it.progress)
                        }
                        // Failure: a toast shows the event's message, the panel hides immediately
                        // and the button returns, with no delayed hide. Statuses outside 0 to 3
                        // match no branch and change nothing.
                        3 -> {
                            ToastUtils.showToast(context, it.message, Toast.LENGTH_SHORT)
                            fl_progress.visibility = GONE
                            tv_publish.visibility = View.INVISIBLE
                            iv_publish.visibility = View.VISIBLE
                            listener?.onFail()
                        }
                    }
                })
            }
        }
    }
}
