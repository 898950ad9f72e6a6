/*
 * Declares the group widget contract: set up with an observer, look up a widget by group id, send
 * asynchronous requests whose results arrive through a typed callback per request, and tear down.
 * Timer, quiz, commit detail, commit, usage flag and notice each have their own request and
 * callback type.
 */
package com.quavivik.ralnotor.library.newwidget

import com.ralnotor.module.NewwidgetCoreModuleObserver
import com.ralnotor.module.newwidget.GroupNewWidget
import com.ralnotor.module.newwidget.GroupNewWidgetCommitCallback
import com.ralnotor.module.newwidget.GroupNewWidgetCommitDetailCallback
import com.ralnotor.module.newwidget.GroupNewWidgetNoticeInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetQuizInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetTimerInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetUsingCallback

/**
 * Every request method takes a nullable group id and an optional callback. The quiz commit also
 * takes the selected option as an Int.
 */
interface NewWidgetService {
    fun initialize(observer: NewwidgetCoreModuleObserver);
    /**
     * A synchronous lookup, unlike the request methods, which return nothing and answer only
     * through callbacks; a null result is allowed.
     */
    fun getNewWidgetById(groupId: Long?): GroupNewWidget?
    fun destroy();

    /**
     * 请求计时器信息
     */
    fun requestNewWidgetTimerInfo(groupId:Long?, callback: GroupNewWidgetTimerInfoCallback?);

    /**
     * 请求题目信息
     */
    fun requestNewWidgetQuizInfo(groupId:Long?, callback: GroupNewWidgetQuizInfoCallback?);

    /**
     * 请求题目提交详情
     */
    fun requestNewWidgetQuizCommitDetail(groupId:Long?, callback: GroupNewWidgetCommitDetailCallback?);

    /**
     * 提交题目
     */
    fun requestNewWidgetQuizCommit(groupId:Long?, callback: GroupNewWidgetCommitCallback?, selected_option:Int);

    /**
     * 获取是否使用组件
     */
    fun requestNewWidgetUsing(groupId:Long?, callback: GroupNewWidgetUsingCallback?);


    /**
     * 获取公告更新内容
     */
    fun requestNewWidgetNoticeInfo(groupId: Long?, callback: GroupNewWidgetNoticeInfoCallback?);
}
