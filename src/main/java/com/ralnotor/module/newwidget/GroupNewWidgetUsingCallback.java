package com.ralnotor.module.newwidget;

/** 小站使用状态回调: the widgets in use in the group **/
public abstract class GroupNewWidgetUsingCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<GroupUsingNewWidgetItem> widgets);

}
