package com.ralnotor.module.newwidget;

/** 小站问答提交回调 **/
public abstract class GroupNewWidgetCommitCallback {
    public abstract void invoke(int errNo, long retCode);

}
