/*
 * Declares callbacks for notice, quiz and timer widgets, which the app implements and registers
 * through NewwidgetCoreModule.addObserver. Every callback except onNewWidgetQuizCommitStat carries
 * a long groupId, an ArrayList of GroupNewWidgetUserInfo and an int msgTime. The commit-stat
 * callback instead reports a quiz id, mode, selected-item statistics and quizAllSubmit.
 */
package com.ralnotor.module;

import com.ralnotor.module.newwidget.GroupNewWidgetQuizSelectedStatItem;
import com.ralnotor.module.newwidget.GroupNewWidgetUserInfo;

import java.util.ArrayList;

/**
 * 新组件逻辑代码
 */
public abstract class NewwidgetCoreModuleObserver {

    public abstract void onNewWidgetNoticeStart(long groupId, String content, ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetNoticeClose(long groupId,ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetQuizStart(long groupId, int quizId, int quizMode, int answer, int takeCnt, ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetQuizStop(long groupId,ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetQuizCommit(long groupId, int idx, int quizId, ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetQuizClose(long groupId,ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    /**
     * quizAllSubmit is an int, not a boolean, and no group id is passed, so the receiver can match
     * these statistics to a quiz only by quizId.
     */
    public abstract void onNewWidgetQuizCommitStat(int quizId, int quizMode, ArrayList<GroupNewWidgetQuizSelectedStatItem> itemList, int quizAllSubmit);

    public abstract void onNewWidgetTimerStart(long groupId, int seconds, int widgetTimerType, ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetTimerStop(long groupId,ArrayList<GroupNewWidgetUserInfo>status, int msgTime);

    public abstract void onNewWidgetTimerClose(long groupId,ArrayList<GroupNewWidgetUserInfo>status, int msgTime);
}
