package com.ralnotor.module.newwidget;

/**
 * 答题卡选项统计: one option's tally in the answer sheet statistics that the native module sends
 * (onNewWidgetQuizCommitStat); the app hands the list on as a whole.
 */
public final class GroupNewWidgetQuizSelectedStatItem {
}
