/*
 * Broadcasts classroom live-tool events, such as countdown timer, answer sheet and notice changes,
 * through a process-wide singleton that holds one CommonChangeObservable per event kind. Receivers
 * subscribe through the exposed properties, and the business layer calls the matching notify
 * method. That method forwards its payload to that one observable only. Start, commit and
 * statistics events carry a value object, while close and stop events carry only the group id. The
 * object keeps no state besides the observables and does no filtering by group.
 */
package com.quavivik.ralnotor.business.logic.impl

import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.logic.UINotifyProxyForLiveTool
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetNoticeStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitStatVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo

object UINotifyProxyImplForLiveTool : UINotifyProxyForLiveTool {

    /**
     * 直播倒计时工具开启推送
     */
    private val mTimerStartObservable: CommonChangeObservable = CommonChangeObservable(35)

    /**
     * 直播倒计时工具关闭推送
     */
    private val mTimerCloseObservable: CommonChangeObservable = CommonChangeObservable(36)

    /**
     * 课堂答题卡开启推送
     */
    private val mAnswerSheetStartObservable: CommonChangeObservable = CommonChangeObservable(33)

    /**
     * 课堂答题卡关闭推送
     */
    private val mAnswerSheetCloseObservable: CommonChangeObservable = CommonChangeObservable(32)

    /**
     * 课堂答题卡收卷推送
     */
    private val mAnswerSheetStopObservable: CommonChangeObservable = CommonChangeObservable(37)

    /**
     * 课堂答题卡统计数据推送
     */
    private val mAnswerSheetDataObservable: CommonChangeObservable = CommonChangeObservable(30)

    /**
     * 课堂答题卡提交推送
     */
    private val mAnswerSheetCommitObservable: CommonChangeObservable = CommonChangeObservable(31)

    /**
     * 课堂公告开启推送
     */
    private val mNoticeStartObservable: CommonChangeObservable = CommonChangeObservable(40)

    /**
     * 课堂公告关闭推送
     */
    private val mNoticeCloseObservable: CommonChangeObservable = CommonChangeObservable(41)

    override val liveToolTimerStartObservable: CommonChangeObservable
        get() = mTimerStartObservable

    /**
     * The timer start value object is passed as is. Close events for the timer use a separate
     * observable.
     */
    override fun notifyLiveToolTimerStart(notifyVo: NewWidgetTimerStartVo) {
        mTimerStartObservable.notifyObservers(notifyVo)
    }

    override val liveToolTimerCloseObservable: CommonChangeObservable
        get() = mTimerCloseObservable

    /**
     * Only the group id is sent, so each subscriber compares it with its own group before acting.
     */
    override fun notifyLiveToolTimerClose(groupId: Long) {
        mTimerCloseObservable.notifyObservers(groupId)
    }

    override val liveToolAnswerSheetStartObservable: CommonChangeObservable
        get() = mAnswerSheetStartObservable

    override fun notifyLiveToolAnswerSheetStart(notifyVo: NewWidgetAnswerSheetStartVo) {
        mAnswerSheetStartObservable.notifyObservers(notifyVo)
    }

    override val liveToolAnswerSheetCloseObservable: CommonChangeObservable
        get() = mAnswerSheetCloseObservable

    /**
     * Answer-sheet close and stop go to different observables, so a subscriber to one never sees
     * the other.
     */
    override fun notifyLiveToolAnswerSheetClose(groupId: Long) {
        mAnswerSheetCloseObservable.notifyObservers(groupId)
    }

    override val liveToolAnswerSheetStopObservable: CommonChangeObservable
        get() = mAnswerSheetStopObservable

    override fun notifyLiveToolAnswerSheetStop(groupId: Long) {
        mAnswerSheetStopObservable.notifyObservers(groupId)
    }

    override val liveToolAnswerSheetCommitObservable: CommonChangeObservable
        get() = mAnswerSheetCommitObservable

    /**
     * Per-submission commits and the aggregated statistics from notifyLiveToolAnswerSheetData
     * travel on separate observables. A screen that needs both must subscribe to each.
     */
    override fun notifyLiveToolAnswerSheetCommit(notifyVo: NewWidgetQuizCommitVo) {
        mAnswerSheetCommitObservable.notifyObservers(notifyVo)
    }

    override val liveToolAnswerSheetDataObservable: CommonChangeObservable
        get() = mAnswerSheetDataObservable

    override fun notifyLiveToolAnswerSheetData(notifyVo: NewWidgetQuizCommitStatVo) {
        mAnswerSheetDataObservable.notifyObservers(notifyVo)
    }

    override val liveToolNoticeStartObservable: CommonChangeObservable
        get() = mNoticeStartObservable

    override fun notifyLiveToolNoticeStart(notifyVo: NewWidgetNoticeStartVo) {
        mNoticeStartObservable.notifyObservers(notifyVo)
    }

    override val liveToolNoticeCloseObservable: CommonChangeObservable
        get() = mNoticeCloseObservable

    /**
     * Only the group id is sent, which pairs this event with an earlier notice start for the same
     * group.
     */
    override fun notifyLiveToolNoticeClose(groupId: Long) {
        mNoticeCloseObservable.notifyObservers(groupId)
    }
}
