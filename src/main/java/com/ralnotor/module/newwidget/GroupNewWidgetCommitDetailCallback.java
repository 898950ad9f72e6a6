package com.ralnotor.module.newwidget;

/** 小站问答提交结果回调: the users and what they chose **/
public abstract class GroupNewWidgetCommitDetailCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<GroupNewWidgetQuizSelectedUserItem> selectedUsers);

}
