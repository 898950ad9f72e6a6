/*
 * Shows the live-room widgets (a countdown timer, an answer sheet and a live notice) in one
 * overlay and drives them from change notifications for one group id. attachToParent adds the
 * view, stores the orientation and calls config. config registers this view as an Observer on the
 * live-tool observables and on account changes; detachFromParent calls release, which clears the
 * state and unregisters them, so the two calls must come in pairs. update filters events by
 * mGroupId and then calls addView or removeView, which keep mWidgetList current. Touch swallowing,
 * rotation permission and relayout are all worked out from mWidgetList.
 */
package com.quavivik.ralnotor.live.tool

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ralnotor.support.tool.Tool
import com.ralnotor.support.tool.rxjava.bind
import com.google.gson.JsonSyntaxException
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetNoticeStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitStatVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.live.tool.model.LiveToolNoticeVo
import com.quavivik.ralnotor.live.tool.presenter.LiveToolPanelPresenter
import com.quavivik.ralnotor.live.tool.ui.answersheet.LiveToolAnswerLayoutView
import com.quavivik.ralnotor.live.tool.ui.notice.LiveToolNoticeLayoutView
import com.quavivik.ralnotor.live.tool.ui.timer.LiveToolTimerLayout
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.util.isInHwMultiWindow
import com.quavivik.common.util.JSONUtils
import com.quavivik.common.util.SecurityUtils
import io.reactivex.disposables.Disposable
import java.util.Observable
import java.util.Observer
import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间小工具汇总展示View
 */
class LiveToolPanelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), Observer {

    /**
     * Most events in update are dropped unless their group id equals this value; it stays 0 until
     * config sets it, and release sets it back to 0.
     */
    private var mGroupId = 0L //小工具有更新。判断是否是该房间的groupId

    /**
     * Shown only while an answer sheet is displayed in portrait, with its top margin taken from
     * the interface's drawer margin.
     */
    private val mPortraitLayer: View //竖屏时主要布局以下

    private val mTimerLayout: LiveToolTimerLayout
    private val mAnswerView: LiveToolAnswerLayoutView
    private val mNoticeView: LiveToolNoticeLayoutView

    /**
     * Type codes of the widgets now shown (1 timer, 2 answer sheet, 3 notice). addView appends
     * without checking for duplicates, and removeView drops only the first matching entry.
     */
    private val mWidgetList = ArrayList<Int>()
    /**
     * Holds an ActivityInfo orientation constant; isLand counts only LANDSCAPE and
     * REVERSE_LANDSCAPE as landscape, so every other value is treated as portrait.
     */
    private var mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  //当前方向
    /**
     * Returned by the touch listener set in init, so while it is true this overlay consumes every
     * touch it receives instead of letting it fall through.
     */
    private var mDisableClick = true                               //默认截获所有传递进来的touch事件

    private var mInterceptor: LiveToolInterceptor? = null          //拦截器
    private var mInterface: LiveToolInterface? = null              //V层获取信息类
    /**
     * Told whether screen rotation may be allowed; it gets false while an answer sheet or a
     * maximised notice is on screen.
     */
    private var mOrientateListener: ((canOrientation: Boolean) -> Unit)? = null      //小工具横竖屏拦截事件

    /**
     * Remembers the last multi-window state, so that reLayout can spot a change from multi-window
     * back to normal and force one relayout.
     */
    private var isInHwMultiWindow = false                          //华为分屏模式，默认false

    //直播公告相关变量
    private var mPreviousNotice = ""
    /**
     * Together with mPreviousNotice (a hash of the last notice shown), this lets a re-sent
     * identical notice come back in the state it had when it was closed. The type is saved by
     * saveNoticeInfoBeforeCLose and read and reset in parseLiveNotice.
     */
    private var mNoticeTypeBeforeClose = 0

    private var mPresenter: LiveToolPanelPresenter? = null

    /**
     * lateinit because initAnonymousQuiz assigns these rather than init itself; any use before
     * that call would throw.
     */
    private lateinit var mAnonymousQuizLand: LinearLayout
    private lateinit var mAnonymousQuizPortrait: LinearLayout

    /**
     * The layout is inflated into this view first, so the findViewById calls below and in
     * initAnonymousQuiz can find the child views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_tool_panel_view, this)
        mPortraitLayer = findViewById(R.id.live_tool_portrait_layer)
        mTimerLayout = findViewById(R.id.live_tool_timer)
        mAnswerView = findViewById(R.id.live_tool_alv_answer)
        mNoticeView = findViewById(R.id.live_tool_notice)

        initAnonymousQuiz()

        // The portrait layer stays hidden until an answer sheet appears in portrait.
        mPortraitLayer.visibility = View.GONE
        mPresenter = LiveToolPanelPresenter()
        // While an answer sheet is shown, the timer ignores maximise and minimise requests.
        // Maximising sets touch swallowing outright because the large timer covers the screen.
        mTimerLayout.setMaximiseListener {
            if (hasQuiz()) return@setMaximiseListener   //有答题卡时不处理

            //最小化的倒计时view转化成最大化的倒计时view
            mDisableClick = true
            mTimerLayout.addTimerView(1, mOrientation, false)
        }

        // Minimising recomputes touch swallowing instead of clearing it, because other widgets
        // still listed may need it.
        mTimerLayout.setMinimiseListener {
            if (hasQuiz()) return@setMinimiseListener   //有答题卡时不处理
            mTimerLayout.addTimerView(0, mOrientation, false)
            calculateDisableClick()
        }


        // Closing the result view removes the answer sheet and then reports whether rotation may
        // be allowed again.
        mAnswerView.setOnCloseResultViewListener {
            removeView(2)
            mOrientateListener?.invoke(enableOrientation())
        }
        // The chosen option is sent to the presenter with the current group id.
        mAnswerView.setOnSubmitListener { isReSubmit, option ->
            mPresenter?.submitQuizAnswer(mGroupId, option)
        }

        // Once the notice is minimised, touches and rotation are worked out again from the
        // remaining widgets.
        mNoticeView.setMinimiseListener {
            calculateDisableClick()
            mOrientateListener?.invoke(enableOrientation())
        }

        // Returning mDisableClick decides per event whether this overlay consumes the touch.
        setOnTouchListener { _, _ -> return@setOnTouchListener mDisableClick }
    }


    /**
     * Both login prompts contain a button with the same id btn_login_quiz, so each button is
     * looked up inside its own container. Both start a foreground login; once the user becomes
     * registered, mOnUserChangedListener hides the prompts.
     */
    private fun initAnonymousQuiz() {

        mAnonymousQuizLand = findViewById(R.id.anonymous_quiz_land)
        mAnonymousQuizPortrait = findViewById(R.id.anonymous_quiz_portrait)

        mAnonymousQuizLand.visibility = View.GONE
        mAnonymousQuizPortrait.visibility = View.GONE


        val loginButtonLand = mAnonymousQuizLand.findViewById<Button>(R.id.btn_login_quiz)
        loginButtonLand.setOnClickListener {
            CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null)

        }

        val loginButtonPortrait = mAnonymousQuizPortrait.findViewById<Button>(R.id.btn_login_quiz)
        loginButtonPortrait.setOnClickListener {
            CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null)
        }
    }

    /**
     * 更新竖屏状态下的小工具的遮罩等view的背景属性
     *
     * @param isLand  当前是否是横屏
     */
    private fun updatePortraitLayerView(isLand: Boolean) {
        // In landscape the layer is only hidden. In portrait its top margin is set to the drawer
        // margin, or 0 when no interface has been set, and it is made visible.
        if (isLand) {
            mPortraitLayer.visibility = View.GONE
        } else {
            val layoutParams = mPortraitLayer.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = mInterface?.getDrawerScreenMargin() ?: 0
            mPortraitLayer.layoutParams = layoutParams
            mPortraitLayer.visibility = View.VISIBLE
        }
    }

    /**
     * 添加view
     *
     * @param widgetType 1 计时器 / 2 答题卡 / 3 直播公告
     */
    private fun addView(widgetType: Int) {
        // The type is recorded before the widget is shown, so hasQuiz and the other checks see it
        // right away, even while the answer sheet is still waiting on its delay.
        mWidgetList.add(widgetType)

        // Each valid type turns touch swallowing on; only calculateDisableClick or removeView can
        // turn it off again.
        if (widgetType == 1) {

            //显示倒计时小工具
            mDisableClick = true
            mTimerLayout.visibility = View.VISIBLE
            mTimerLayout.addTimerView(1, mOrientation, true)

        } else if (widgetType == 2) {
            //显示答题小工具（答题选项隐藏的窗口）
            mDisableClick = true
            // The answer sheet appears after a 300 ms delay, and only if quiz info is still set
            // when the delay ends.
            val disposable: Disposable = Tool.runDelay(300L, {
                if (mAnswerView.getQuizInfo() != null) {
                    updatePortraitLayerView(false)
                    mAnswerView.visibility = View.VISIBLE
                    mAnswerView.showSheetView(isLand())
                }
            })
            (context as? Activity)?.let { disposable.bind(it) }
        } else if (widgetType == 3) {
            mDisableClick = true
            mNoticeView.visibility = View.VISIBLE
            mNoticeView.showNoticeDialog(isLand(), 1)
        } else {
            LogUtils.d("invalid widgetType params")
        }

        // The whole overlay is made visible after any call, including one with an invalid type.
        visibility = View.VISIBLE
    }

    /**
     * 侦测是否可以不反应界面事件
     */
    private fun calculateDisableClick() {
        // Starts from false and ORs in each listed widget. For example, [1, 3] with a bar-shaped
        // timer (isSquareTimerType false) and a minimised notice gives false, so touches pass
        // through. Any answer sheet (2) or unknown code gives true.
        mDisableClick = false
        for (widget in mWidgetList) {
            when (widget) {
                1 -> {
                    mDisableClick = mDisableClick || mTimerLayout.isSquareTimerType()
                }
                2 -> {
                    mDisableClick = true
                }
                3 -> {
                    mDisableClick = mDisableClick || !mNoticeView.isMinType()
                }
                else -> {
                    mDisableClick = true
                }
            }
        }
    }

    /**
     * 删除view
     *
     * @param widgetType 1 计时器 / 2 答题卡 / 3 直播公告
     */
    private fun removeView(widgetType: Int) {
        // Removing a type that is not listed only logs and returns, so widget views and touch
        // state are left as they were.
        if (!mWidgetList.contains(widgetType)) {
            LogUtils.d("seem something wrong")
            return
        }
        mWidgetList.remove(widgetType)
        if (widgetType == 1) {
            //隐藏倒计时小工具
            mTimerLayout.resetView()
            mTimerLayout.visibility = View.GONE
        } else if (widgetType == 2) {
            //隐藏答题小工具
            mPortraitLayer.visibility = View.GONE
            mAnswerView.resetView()
            mAnswerView.visibility = View.GONE
        } else if (widgetType == 3) {
            //隐藏直播公告小工具
            mNoticeView.closeNoticeDialog()
            mNoticeView.visibility = View.GONE
        } else {
            LogUtils.d("invalid widgetType params")
        }

        // With no widgets left, the overlay hides and stops consuming touches; otherwise the touch
        // state is recomputed from the widgets that remain.
        if (mWidgetList.isEmpty()) {
            //无小工具需要显示，清空布局
            visibility = View.GONE
            mDisableClick = false
        } else {
            LogUtils.d("还有小工具存在")
            //有小工具存在，重新计算是否截取touch事件
            calculateDisableClick()
        }
    }

    /**
     * True only for the two fixed landscape constants.
     */
    private fun isLand(): Boolean {
        return mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }

    /**
     * 注册小工具监听器
     */
    private fun registerListener() {
        // Registers for all nine live-tool observables; update tells them apart by their type
        // code, not by which observable called it.
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolTimerStartObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolTimerCloseObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetStartObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetStopObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetCloseObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetDataObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetCommitObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolNoticeStartObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolNoticeCloseObservable.addObserver(this)

        // The account listener is registered alongside the observables and removed again in
        // unregisterListener.
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mOnUserChangedListener)
    }

    /**
     * 解除小工具监听器
     */
    private fun unregisterListener() {
        // Removes the same nine observers and the account listener that registerListener added.
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolTimerStartObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolTimerCloseObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetStartObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetCloseObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetStopObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetDataObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolAnswerSheetCommitObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolNoticeStartObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.liveToolNoticeCloseObservable.deleteObserver(this)

        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mOnUserChangedListener)
    }

    /**
     * 直播间小工具相关消息监听器
     */
    override fun update(o: Observable?, arg: Any?) {
        // Only CommonChangeObservable notifications are handled, and their integer type picks the
        // branch; the arg is cast to the type that branch expects, and on a mismatch the event is
        // ignored.
        if (context == null) return
        if (o is CommonChangeObservable) {

            when (o.type) {
                30 -> {
                    //答题卡统计数据的回调
                    val quizStatData = arg as? NewWidgetQuizCommitStatVo ?: return
                    if (quizStatData.group_id != mGroupId) return

                    // Integer percent of correct answers: right_num 3 of total_num 4 gives 300 / 4
                    // = 75. A total of 0 gives 0, which avoids division by zero.
                    var percent = if (quizStatData.total_num > 0) quizStatData.right_num * 100 / quizStatData.total_num else 0
                    mAnswerView.showMemberPercent(quizStatData.total_num, percent.toString())
                }

                31 -> {
                    //学生提交答题卡的回调
                    val quizCommitData = arg as? NewWidgetQuizCommitVo ?: return
                    if (quizCommitData.group_id != mGroupId) return

                    mAnswerView.updateQuizSelectOption(quizCommitData.selected_option)
                    mAnswerView.showSheetView(isLand())
                }

                37 -> {
                    //老师结束答题卡的回调,学生可以展示答题结果
                    if (mInterceptor?.isLecture() ?: false) return // 讲座模式不显示答题卡结束信息
                    // For end, close and stop events the arg is a Long group id, not a value
                    // object.
                    val endData = arg as? Long ?: return
                    if (endData != mGroupId) return

                    mAnswerView.disableQuizCommit()
                    mAnswerView.showSheetView(isLand())
                    mOrientateListener?.invoke(enableOrientation())
                }

                32 -> {
                    //老师关闭答题卡的回调
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        mAnonymousQuizLand.visibility = View.GONE
                        mAnonymousQuizPortrait.visibility = View.GONE
                        visibility = View.GONE
                        return
                    }

                    if (mInterceptor?.isLecture() ?: false) return // 讲座模式不处理答题卡关闭
                    val closeData = arg as? Long ?: return
                    if (closeData != mGroupId) return
                    removeView(2)
                    mOrientateListener?.invoke(enableOrientation())
                }

                33 -> {
                    //老师开始答题
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {

                        // An anonymous user gets only the login prompt that matches the current
                        // orientation, and the answer sheet is never set up.
                        if (isLand()) {
                            mAnonymousQuizLand.visibility = View.VISIBLE
                            mAnonymousQuizPortrait.visibility = View.GONE
                        } else {
                            mAnonymousQuizLand.visibility = View.GONE
                            mAnonymousQuizPortrait.visibility = View.VISIBLE
                        }
                        visibility = View.VISIBLE
                        return
                    }

                    if (mInterceptor?.isLecture() ?: false) return // 讲座模式不显示answer view

                    val answerSheetStartData = arg as? NewWidgetAnswerSheetStartVo ?: return
                    if (answerSheetStartData.group_id != mGroupId) return

                    mAnswerView.setQuizInfo(answerSheetStartData)
                    addView(2)
                    // Rotation is blocked outright here, because the answer sheet has just been
                    // added.
                    mOrientateListener?.invoke(false) //答题卡不能横竖屏切换
                }

                36 -> {
                    //老师结束计时器的回调消息
                    val timerData = arg as? Long ?: return
                    if (timerData != mGroupId) return
                    removeView(1)
                    mOrientateListener?.invoke(enableOrientation())
                }

                35 -> {
                    //老师开启计时器的回调消息
                    val timerStartData = arg as? NewWidgetTimerStartVo ?: return
                    if (timerStartData.group_id != mGroupId) return
                    // The timer gets its total and remaining seconds before addView(1) makes it
                    // visible.
                    mTimerLayout.setTimerInfo(timerStartData.seconds, timerStartData.secondsUntilFinish)
                    addView(1)
                    mOrientateListener?.invoke(enableOrientation())
                }

                40 -> {
                    //老师开启直播公告的回调消息
                    val noticeStartData = arg as? NewWidgetNoticeStartVo ?: return
                    if (noticeStartData.groupId != mGroupId) return
                    // A notice with empty text is ignored, so it neither shows nor replaces the
                    // stored notice state.
                    if (TextUtils.isEmpty(noticeStartData.live_notice)) return

                    parseLiveNotice(noticeStartData.live_notice)
                }
                41 -> {
                    //老师关闭直播公告的回调消息
                    val noticeEndData = arg as? Long ?: return
                    if (noticeEndData != mGroupId) return

                    // The notice type is read before removeView closes the dialog and hides the
                    // view.
                    saveNoticeInfoBeforeCLose() //先缓存类型
                    removeView(3)
                    mOrientateListener?.invoke(enableOrientation())
                }
            }
        }
    }

    //直播公告解析
    private fun parseLiveNotice(live_notice: String) {
        // A notice whose hash matches the last one shown is restored rather than parsed again.
        if (mPreviousNotice == SecurityUtils.MD5.get16MD5String(live_notice)) {
            //相同的直播公告，恢复关闭前的状态
            LogUtils.d("same notice, restore notice")
            // Saved type 1 is restored through addView(3), which shows the notice as type 1,
            // swallows touches and blocks rotation.
            if (mNoticeTypeBeforeClose == 1) {
                addView(3)
                mOrientateListener?.invoke(false)
            } else {
                // Any other saved type, including 0, is shown as type 2 without going through
                // addView. Touch and rotation state are therefore recomputed rather than forced
                // on.
                mNoticeView.visibility = View.VISIBLE
                mWidgetList.add(3)
                mNoticeView.showNoticeDialog(isLand(), 2)
                visibility = View.VISIBLE
                calculateDisableClick()
                mOrientateListener?.invoke(enableOrientation())
            }
        } else {
            //新的直播公告
            LogUtils.d("new notice")
            mNoticeView.clearHtml()
            // The view no longer holds the previous notice, so it must not be restored from here.
            mPreviousNotice = ""
            try {
                // The notice text must be a JSON object whose "data" string is itself JSON for
                // LiveToolNoticeVo. On a parse error, only a log line is written, mPreviousNotice
                // stays empty and no widget is added.
                val html = JSONObject(live_notice).getString("data")
                val vo = JSONUtils.getGson().fromJson(html, LiveToolNoticeVo::class.java)
                mNoticeView.setLiveNotice(vo.noticeTitle, vo.noticeContent)
                // The hash is stored only after the title and content are set, so a notice that
                // fails to parse can never be restored later.
                mPreviousNotice = SecurityUtils.MD5.get16MD5String(live_notice)
                addView(3)
                mOrientateListener?.invoke(false)
            } catch (e: JsonSyntaxException) {
                LogUtils.d("live_notice html show error")
            } catch (e: JSONException) {
                LogUtils.d("live_notice html show error")
            }
        }
        // Reset on every call, so a saved close type is used at most once.
        mNoticeTypeBeforeClose = 0
    }


    /**
     * Registered with LOWEST priority. When the current user becomes a registered user, the
     * anonymous prompts and the whole overlay are hidden.
     */
    private val mOnUserChangedListener: OnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        override fun onUserChanged() {
            super.onUserChanged()
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                mAnonymousQuizLand.visibility = View.GONE
                mAnonymousQuizPortrait.visibility = View.GONE
                visibility = View.GONE
            }
        }
    }

    /**
     * 初始化配置
     *
     * @param groupId
     */
    private fun config(groupId: Long) {
        // Sets the group id before registering, so events that arrive at once are matched against
        // it; the overlay then stays hidden until a widget is added.
        mGroupId = groupId
        registerListener()
        visibility = View.GONE //默认隐藏设置，等待消息更新
    }

    /**
     * 释放小工具
     */
    private fun release() {
        // Clears widgets, timer, presenter and orientation, then unregisters the listeners. Touch
        // swallowing goes back to its initial true, although the overlay itself is hidden.
        mGroupId = 0
        mAnonymousQuizLand.visibility = View.GONE
        mAnonymousQuizPortrait.visibility = View.GONE

        mPresenter?.release()
        mWidgetList.clear()
        mDisableClick = true
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mTimerLayout.release()
        mTimerLayout.visibility = View.GONE
        mPortraitLayer.visibility = View.GONE
        mAnswerView.visibility = View.GONE
        mNoticeView.visibility = View.GONE
        unregisterListener()
        visibility = View.GONE
    }

    /**
     * 将直播公告内容清空
     *
     * @param groupId
     */
    fun clearNoticeContent(groupId: Long) {
        // Only acts for the current group. Afterwards, the next notice counts as new even if its
        // text matches.
        if (groupId != mGroupId) {
            return
        }
        mPreviousNotice = ""
        mNoticeTypeBeforeClose = 0
    }

    /**
     * 保存直播公告关闭类型
     */
    fun saveNoticeInfoBeforeCLose() {
        // Stores the notice view's current type for parseLiveNotice to restore.
        mNoticeTypeBeforeClose = mNoticeView.getNoticeType()
    }

    //----------interaction with outside---------

    fun setLiveToolInterceptor(interceptor: LiveToolInterceptor?) {
        mInterceptor = interceptor
    }

    /**
     * 设置小工具获取V层数据接口
     *
     * @param liveToolInterface
     */
    fun setLiveToolInterface(liveToolInterface: LiveToolInterface?) {
        mInterface = liveToolInterface
        // The same interface is also handed to the notice view.
        mNoticeView.setLiveToolInterface(liveToolInterface)
    }

    fun setOrientateListener(listener: ((Boolean) -> Unit)?) {
        mOrientateListener = listener
    }

    /**
     * detach view
     */
    fun detachFromParent() {
        // Releases first, so observers and listeners are removed before the view leaves its
        // parent.
        release()
        val group = parent as? ViewGroup
        group?.removeView(this)
    }

    fun attachToParent(activity: Activity?, parent: ViewGroup?, groupId: Long, orientation: Int) {
        // A null parent skips adding the view, but orientation and config are still applied.
        parent?.addView(this)
        mOrientation = orientation
        LogUtils.d("orientation= $orientation")

        // A null activity counts as not in multi-window.
        isInHwMultiWindow = if (activity == null) false else activity.isInHwMultiWindow()
        config(groupId)
    }


    /**
     * 横竖屏切换
     *
     */
    fun reLayout(activity: Activity?, orientation: Int, isWidgetForce: Boolean) {
        // A forced call relayouts at once, skipping the finishing check and the multi-window
        // tracking.
        if (isWidgetForce) {
            forceResizeLayoutParams(orientation)
            return
        }
        if (activity != null && activity.isFinishing) {
            return
        }

        //分屏状态的切换
        if (activity != null && activity.isInHwMultiWindow()) {
            // Entering or leaving multi-window uses the forced relayout, which also relayouts the
            // answer sheet; otherwise the normal relayout is used.
            isInHwMultiWindow = true
            forceResizeLayoutParams(orientation)
        } else if (isInHwMultiWindow) {
            isInHwMultiWindow = false
            forceResizeLayoutParams(orientation)
        } else {
            resizeLayoutParams(orientation)
        }
    }

    /**
     * mOrientation is updated even when the method returns early, so later isLand checks use the
     * new orientation.
     */
    fun resizeLayoutParams(orientation: Int) {
        LogUtils.d("orientation= $orientation")
        mOrientation = orientation

        //答题卡不能横竖屏切换
        if (mWidgetList.contains(2)) {
            LogUtils.d("答题卡不可能横竖屏切换")
            return
        }

        if (mWidgetList.contains(3) && !mNoticeView.isMinType()) {
            //公告最大化，不可能横竖屏切换
            LogUtils.d("直播公告最大化的时候不可能横竖屏切换")
            return
        }

        for (widget in mWidgetList) {
            when (widget) {
                1 -> {
                    //计时器如果是最大化，横竖屏切换的时候，一定是放在最中间，而不是横竖屏对换的进行放置
                    if (mTimerLayout.isSquareTimerType()) {
                        // A maximised (square) timer is left where it is; only the bar-shaped
                        // timer is moved for the new orientation.
                        LogUtils.d("计时器最大化 横竖屏切换 永远在最屏幕最中间")
                    } else if (mTimerLayout.isRectTimerType()) {
                        mTimerLayout.changeLayoutForRectTimerView(mOrientation)
                    }
                }
                2 -> {
                    //本身答题卡不可能横竖屏切换
                    LogUtils.d("答题卡不可能横竖屏切换")
                }
                3 -> {
                    LogUtils.d("直播公告最小化可以横竖屏切换")
                    // Any running notice animation is cleared before the notice layout is
                    // switched.
                    mNoticeView.clearAnimation()
                    mNoticeView.changeNoticeLayout(isLand())
                }
                else -> {
                    LogUtils.d("其他情况")
                }
            }
        }
    }

    /**
     * Unlike resizeLayoutParams, this also relayouts an answer sheet and a maximised notice.
     */
    fun forceResizeLayoutParams(orientation: Int) {
        LogUtils.d("orientation= $orientation")
        mOrientation = orientation

        for (widget in mWidgetList) {
            when (widget) {
                1 -> {
                    //计时器如果是最大化，横竖屏切换的时候，一定是放在最中间，而不是横竖屏对换的进行放置
                    if (mTimerLayout.isSquareTimerType()) {
                        LogUtils.d("计时器最大化 横竖屏切换 永远在最屏幕最中间")
                    } else if (mTimerLayout.isRectTimerType()) {
                        mTimerLayout.changeLayoutForRectTimerView(mOrientation)
                    }
                }
                2 -> {
                    // The portrait layer must follow the new orientation before the answer sheet
                    // is laid out again.
                    updatePortraitLayerView(isLand()) //答题卡强制横竖屏切换，需要刷新遮罩等状态属性
                    mAnswerView.forceChangeLayoutInLandOrPortrait(isLand())
                }
                3 -> {
                    LogUtils.d("直播公告强制横竖屏切换")
                    mNoticeView.clearAnimation()
                    mNoticeView.changeNoticeLayout(isLand())
                }
                else -> {
                    LogUtils.d("其他情况")
                }
            }
        }
    }

    //只有有直播公告的时候才需要关闭直播公告
    fun closeNoticeDialog() {
        if (mWidgetList.contains(3)) {
            mNoticeView.closeNoticeDialog()
        }
    }

    //只有有直播公告的时候才需要显示直播公告
    fun showNoticeDialog(orientation: Int, type: Int) {
        // The orientation is updated only when a notice is listed; otherwise the call does
        // nothing.
        if (mWidgetList.contains(3)) {
            mOrientation = orientation
            mNoticeView.showNoticeDialog(isLand(), type)
            mNoticeView.showAnimation()
            // Type 1 makes the overlay swallow touches and blocks rotation; type 2 only logs.
            when (type) {
                1 -> {
                    mDisableClick = true
                    mOrientateListener?.invoke(false)   //横屏不可切换状态
                }
                2 -> {
                    LogUtils.d("type 暂时传进来的都是 TYPE_MAX")
                }
            }
        }

    }

    fun hasLandQuiz(): Boolean {
        return hasQuiz() && isLand()
    }

    /**
     * True while an answer sheet is listed, including during its 300 ms show delay.
     */
    fun hasQuiz(): Boolean {
        return mWidgetList.contains(2)
    }

    fun hasPortraitMinNotice(): Boolean {
        // True for a minimised notice while the orientation is not landscape.
        return mWidgetList.contains(3) && mNoticeView.isMinType() && !isLand()
    }

    fun hasMaxNotice(): Boolean {
        // True for a listed notice that is not minimised.
        return mWidgetList.contains(3) && !mNoticeView.isMinType()
    }

    fun hasLandMaxNotice(): Boolean {
        return hasMaxNotice() && isLand()
    }

    // 横竖屏切换情况. 计时器不限制横竖屏切换
    private fun enableOrientation(): Boolean {
        // Only the answer sheet and a maximised notice block rotation; a timer never does.
        return !hasQuiz() && !hasMaxNotice()
    }

    fun requestNewWidget() {
        // Uses the current group id, which is 0 before config and after release.
        mPresenter?.requestNewWidget(mGroupId)
    }
}
