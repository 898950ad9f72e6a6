/*
 * Declares live-tool widget events for timers, notices and answer sheets. Each event is a
 * CommonChangeObservable property paired by name with a notify method that fires it. Start, commit
 * and data events carry a value object. Stop and close events carry only the group id, so
 * subscribers must match them by group.
 */
package com.quavivik.ralnotor.business.logic

import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetNoticeStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitStatVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo

/**
 * ui层向业务层注册消息类型<视频直播工具>
 *
 */

interface UINotifyProxyForLiveTool {

    /*
    timer
     */

    val liveToolTimerStartObservable: CommonChangeObservable

    /**
     * Fires liveToolTimerStartObservable with the start details.
     */
    fun notifyLiveToolTimerStart(notifyVo: NewWidgetTimerStartVo)

    val liveToolTimerCloseObservable: CommonChangeObservable

    fun notifyLiveToolTimerClose(groupId: Long)


    /*
    notice
     */
    val liveToolNoticeStartObservable: CommonChangeObservable

    fun notifyLiveToolNoticeStart(notifyVo: NewWidgetNoticeStartVo)

    val liveToolNoticeCloseObservable: CommonChangeObservable

    fun notifyLiveToolNoticeClose(groupId: Long)


    /*
    answersheet
     */
    val liveToolAnswerSheetStartObservable: CommonChangeObservable

    /**
     * Opens an answer sheet; later commits, data and stop or close events follow on their own
     * observables.
     */
    fun notifyLiveToolAnswerSheetStart(notifyVo: NewWidgetAnswerSheetStartVo)

    val liveToolAnswerSheetCommitObservable: CommonChangeObservable

    fun notifyLiveToolAnswerSheetCommit(notifyVo: NewWidgetQuizCommitVo)

    val liveToolAnswerSheetDataObservable: CommonChangeObservable

    /**
     * Carries aggregated commit statistics, not a single commit.
     */
    fun notifyLiveToolAnswerSheetData(notifyVo: NewWidgetQuizCommitStatVo)

    val liveToolAnswerSheetStopObservable: CommonChangeObservable

    /**
     * Stop and close are separate events, both identified only by group id.
     */
    fun notifyLiveToolAnswerSheetStop(groupId: Long)

    val liveToolAnswerSheetCloseObservable: CommonChangeObservable

    fun notifyLiveToolAnswerSheetClose(groupId: Long)


}
