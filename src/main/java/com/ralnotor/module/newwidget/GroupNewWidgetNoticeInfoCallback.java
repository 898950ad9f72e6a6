/*
 * Callback getting an error code, a notice id, a timestamp, a comment and a list of user entries.
 */
package com.ralnotor.module.newwidget;

import java.util.ArrayList;

/** 小站公告信息回调函数 **/
public abstract class GroupNewWidgetNoticeInfoCallback {

    public abstract void invoke(int error, long noticeId, long timestamp, String comment, ArrayList<GroupNewWidgetUserInfo> userInfoList);

}
