package com.ralnotor.module.newwidget;

/** 小站定时提醒回调: the timer's operator, length, start and users **/
public abstract class GroupNewWidgetTimerInfoCallback {
    public abstract void invoke(int errNo, long retCode, long operatorId, int seconds, int startTime, java.util.ArrayList<GroupNewWidgetUserInfo> userInfos);

}
