/*
 * Fetches the widgets a group is using, then fetches the details of each timer, quiz and notice
 * widget and forwards them to the live-tool UI notify proxy. requestNewWidget runs the list
 * request first, builds one detail request for each recognised type, and chains them with concat
 * so results reach the main thread in timer, quiz, notice order. Each builder wraps a
 * NewWidgetServiceImpl callback in Observable.create and emits one value, then completes. A
 * nonzero return code gives a default value object or an empty list instead of an error. Every
 * subscription goes into one CompositeDisposable, which release clears.
 */
package com.quavivik.ralnotor.live.tool.presenter

import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetNoticeStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.newwidget.NewWidgetServiceImpl
import com.ralnotor.module.newwidget.GroupNewWidgetCommitCallback
import com.ralnotor.module.newwidget.GroupNewWidgetNoticeInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetQuizInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetTimerInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetUserInfo
import com.ralnotor.module.newwidget.GroupNewWidgetUsingCallback
import com.ralnotor.module.newwidget.GroupUsingNewWidgetItem
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.max

internal class LiveToolPanelPresenter : LiveToolContract.Presenter {

    private val TAG = "LiveToolPanelPresenter"

    /**
     * Holds the list, detail and quiz-commit subscriptions, including those added from inside the
     * list callback, so release can cancel every pending one.
     */
    private var mCompositeDisposable = CompositeDisposable()

    override fun requestNewWidget(groupId: Long) {

        mCompositeDisposable.add(
            buildRequestNewWidgetObservable(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A failed list request arrives as an empty list, so it also stops here and no
                    // detail request is made.
                    if (it == null || it.isEmpty()) {
                        LogUtils.d(TAG, "requestNewWidget empty")
                        return@subscribe
                    }
                    LogUtils.e(TAG, "list=$it")
                    val sortResult = it.sorted()
                    var timerInterceptor: Observable<NewWidgetTimerStartVo>?= null
                    var quizInterceptor: Observable<NewWidgetAnswerSheetStartVo>?= null
                    var noticeInterceptor: Observable<NewWidgetNoticeStartVo>?= null
                    // Each recognised type assigns its request to one variable, so a type listed
                    // twice still produces one request. Unknown types leave all three variables
                    // unchanged.
                    for (index in 0 until sortResult.size) {
                        // widget type: 1 = timer, 2 = quiz, 3 = notice
                        when (it[index]) {
                            1 -> {
                                timerInterceptor = buildRequestNewWidgetTimerInfoObservable(groupId)
                            }
                            2 -> {
                                quizInterceptor = buildRequestNewWidgetQuizInfoObservable(groupId)
                            }
                            3 -> {
                                noticeInterceptor = buildRequestNewWidgetNoticeInfoObservable(groupId)
                            }
                            else -> {
                                LogUtils.d(TAG, "other NewWidget")
                            }
                        }
                    }

                    // concat subscribes to each source only after the previous one completes, so
                    // results arrive timer, quiz, notice whatever the list order. A missing type
                    // is filled by Observable.just(true), whose value matches none of the type
                    // checks below and is dropped. A source that never completes holds back the
                    // sources after it.
                    val concatNewWidget = Observable.concat(
                        timerInterceptor ?: Observable.just(true),
                        quizInterceptor ?: Observable.just(true),
                        noticeInterceptor ?: Observable.just(true)
                    )

                    // This is added to the same composite from inside the outer onNext, so release
                    // also cancels these detail requests.
                    mCompositeDisposable.add(concatNewWidget
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it is NewWidgetTimerStartVo) {
                                // Timers with no positive duration are not shown.
                                // secondsUntilFinish is clamped to zero or more when it is built,
                                // so an expired timer with seconds > 0 is still forwarded with 0
                                // remaining.
                                if (it.seconds > 0 && it.secondsUntilFinish >= 0) {
                                    ProxyFactory.getInstance().getUINotifyProxyForLiveTool().notifyLiveToolTimerStart(
                                        it
                                    )
                                }
                            } else if (it is NewWidgetAnswerSheetStartVo) {

                                // Answer-sheet and notice values are forwarded with no field
                                // check, including the default-constructed object emitted on a
                                // nonzero return code.
                                ProxyFactory.getInstance().getUINotifyProxyForLiveTool()
                                    .notifyLiveToolAnswerSheetStart(
                                        it
                                    )
                            } else if (it is NewWidgetNoticeStartVo) {

                                ProxyFactory.getInstance().getUINotifyProxyForLiveTool().notifyLiveToolNoticeStart(
                                    it
                                )
                            }
                        }, {
                            // Detail errors are only logged; nothing is forwarded for them.
                            LogUtils.e(TAG, it.message)
                        })
                    )

                }, {
                    LogUtils.d(TAG, "requestNewWidget fail ${it.message}")
                }))
    }

    /**
     * On retCode 0 this copies the group id, operator id and notice text into a
     * NewWidgetNoticeStartVo. Otherwise it emits a fresh default instance, so the concat chain
     * still completes and the later sources still run.
     */
    private fun buildRequestNewWidgetNoticeInfoObservable(groupId: Long):Observable<NewWidgetNoticeStartVo> {
        return Observable.create<NewWidgetNoticeStartVo> { emitter ->
            NewWidgetServiceImpl.requestNewWidgetNoticeInfo(groupId, object : GroupNewWidgetNoticeInfoCallback() {
            override fun invoke(error: Int, retCode: Long, operatorid: Long, live_notice: String, userInfoList: ArrayList<GroupNewWidgetUserInfo>?) {
                if (retCode == 0L) {

                    val startVo = NewWidgetNoticeStartVo()
                    startVo.groupId = groupId
                    startVo.operator_id = operatorid
                    startVo.live_notice = live_notice

                    // Once the subscription is disposed, the callback emits nothing, so a late
                    // callback after release has no effect.
                    if (!emitter.isDisposed) {
                        emitter.onNext(startVo)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onNext(NewWidgetNoticeStartVo())
                        emitter.onComplete()
                    }
                }
            }})
        }
            .subscribeOn(HJExecutorManager.executeScheduler())
    }

    /**
     * On retCode 0 this copies the quiz type, subtype, option count, right option, status and the
     * user's own selected option. operator_id, mine_used_time and userInfos are not copied. A
     * nonzero code emits a default instance.
     */
    private fun buildRequestNewWidgetQuizInfoObservable(groupId: Long): Observable<NewWidgetAnswerSheetStartVo> {
        return Observable.create<NewWidgetAnswerSheetStartVo> { emitter ->
            NewWidgetServiceImpl.requestNewWidgetQuizInfo(groupId, object : GroupNewWidgetQuizInfoCallback() {
            override fun invoke(errNo: Int, retCode: Long, operator_id: Long, quiz_type: Int, quiz_subtype: Int, option_num: Int, right_option: Int, quiz_status: Int, mine_selected_option: Int, mine_used_time: Int, userInfos: ArrayList<GroupNewWidgetUserInfo>?) {
                if (retCode == 0L) {

                    val startVo = NewWidgetAnswerSheetStartVo()
                    startVo.group_id = groupId
                    startVo.quiz_type = quiz_type
                    startVo.quiz_subtype = quiz_subtype
                    startVo.option_num = option_num
                    startVo.mine_selected_option = mine_selected_option
                    startVo.right_option = right_option
                    startVo.quiz_status = quiz_status

                    if (!emitter.isDisposed) {
                        emitter.onNext(startVo)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onNext(NewWidgetAnswerSheetStartVo())
                        emitter.onComplete()
                    }
                }
            }})
        }
            .subscribeOn(HJExecutorManager.executeScheduler())
    }

    /**
     * Turns the timer's total length and start time into a remaining count measured against the
     * current time, so a timer already running shows what is left rather than its full length.
     */
    private fun buildRequestNewWidgetTimerInfoObservable(groupId: Long): Observable<NewWidgetTimerStartVo> {
        return Observable.create<NewWidgetTimerStartVo> { emitter ->
            NewWidgetServiceImpl.requestNewWidgetTimerInfo(groupId, object : GroupNewWidgetTimerInfoCallback() {
            override fun invoke(errNo: Int, retCode: Long, operator_id: Long, seconds: Int, start_time: Int, userInfos: ArrayList<GroupNewWidgetUserInfo>?) {
                if (retCode == 0L) {
                    var remainSeconds = 0
                    val startVo = NewWidgetTimerStartVo()
                    // The current time is divided by 1000 and truncated to Int so it can be
                    // subtracted from start_time.
                    val mServerTime = ((SPDefaultContext.getInstance().currentTimeWithRemoteOffset) / 1000).toInt()
                    val passedTime = mServerTime - start_time
                    // For example, with seconds = 60, start_time = 1000 and a current value of
                    // 1030, passedTime is 30 and remainSeconds is 30. At 1100 the result is -40,
                    // which max clamps to 0 below.
                    remainSeconds = seconds - passedTime

                    startVo.group_id = groupId
                    startVo.start_time = start_time
                    startVo.secondsUntilFinish = max(remainSeconds, 0)
                    startVo.seconds = seconds

                    if (!emitter.isDisposed) {
                        emitter.onNext(startVo)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onNext(NewWidgetTimerStartVo())
                        emitter.onComplete()
                    }
                }
            }})
        }
            .subscribeOn(HJExecutorManager.executeScheduler())
    }

    /**
     * Maps each in-use item to its widgetType and keeps the server's order. A nonzero retcode
     * emits an empty list instead of an error.
     */
    private fun buildRequestNewWidgetObservable(groupId: Long): Observable<ArrayList<Int>> {
        return Observable.create<ArrayList<Int>> { emitter ->
            NewWidgetServiceImpl.requestNewWidgetUsing(groupId, object : GroupNewWidgetUsingCallback() {
            override fun invoke(errNo: Int, retcode: Long, widgets: ArrayList<GroupUsingNewWidgetItem>) {
                if (retcode == 0L) {
                    val list = ArrayList<Int>()
                    val len = widgets.size
                    for (index in 0 until len) {
                        list.add(widgets[index].widgetType)
                    }

                    if (!emitter.isDisposed) {
                        emitter.onNext(list)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onNext(ArrayList())
                        emitter.onComplete()
                    }
                }
            }})
        }
            .subscribeOn(HJExecutorManager.executeScheduler())
    }

    /**
     * Sends the chosen answer for the group's quiz. The emitted retCode is ignored by the empty
     * subscriber. The empty error handler keeps a failure from being rethrown as
     * OnErrorNotImplementedException.
     */
    override fun submitQuizAnswer(groupId: Long, answer: Int) {
        val disposable = Observable.create<Long> { emitter ->
            NewWidgetServiceImpl.requestNewWidgetQuizCommit(
                groupId,
                object : GroupNewWidgetCommitCallback() {
                override fun invoke(errNo: Int, retCode: Long) {
                    // After release or disposal the result is dropped.
                    if (emitter.isDisposed) {
                        return
                    }
                    emitter.onNext(retCode)
                    emitter.onComplete()
                }},
                answer
            )
        }
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})

        // Tracked in the shared composite, so release cancels a commit that is still pending.
        mCompositeDisposable.add(disposable)
    }

    /**
     * clear disposes every held subscription but leaves the composite usable, so requestNewWidget
     * and submitQuizAnswer still work after release.
     */
    fun release() {
        mCompositeDisposable.clear()
    }
}
