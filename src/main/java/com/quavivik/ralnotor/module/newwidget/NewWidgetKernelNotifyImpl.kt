/*
 * Turns new-widget callbacks from the core module observer into value objects and passes each one
 * to the live-tool UI notify proxy from ProxyFactory. These callbacks cover the timer, the
 * answer-sheet quiz and the notice for a group. Each override logs, copies the Int group id into a
 * Long field and makes one notify call, except timer stop, which only logs. Timer start turns the
 * server start time into remaining seconds using the offset-adjusted clock, and quiz commit is
 * forwarded only for the logged-in account. No state is kept between callbacks.
 */
package com.quavivik.ralnotor.module.newwidget

import com.ralnotor.module.NewwidgetCoreModuleObserver
import com.ralnotor.module.newwidget.GroupNewWidgetQuizSelectedStatItem
import com.ralnotor.module.newwidget.GroupNewWidgetUserInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetNoticeStartVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitStatVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitVo
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext

import java.util.ArrayList

/**
 * 新增组件消息
 */
internal class NewWidgetKernelNotifyImpl : NewwidgetCoreModuleObserver() {

    private val TAG = "NewWidgetKernelNotifyImpl"

    override fun onNewWidgetTimerStart(operator_id: Long, seconds: Int, start_time: Int, user_infos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetTimerStart")

        val vo = NewWidgetTimerStartVo()
        vo.group_id = group_id.toLong()
        //seconds 时间内剩余的秒数
        val seconds_after = seconds - ((SPDefaultContext.getInstance().currentTimeWithRemoteOffset / 1000).toInt() - start_time)
        // The remaining time is the duration minus the whole seconds elapsed since start_time,
        // where now is the offset-adjusted clock in milliseconds divided by 1000. For example,
        // seconds 60, start_time 1000 and now 1015000 ms give 60 - (1015 - 1000) = 45. Nothing
        // clamps the result, so it goes negative if the event arrives after the duration has
        // passed. The same value fills both seconds and secondsUntilFinish.
        vo.seconds = seconds_after
        vo.secondsUntilFinish = seconds_after
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolTimerStart(vo)
    }

    override fun onNewWidgetTimerStop(operator_id: Long, user_infos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        // Only logs; nothing is forwarded to the UI for the automatic stop, unlike the manual
        // close below.
        LogUtils.d(TAG, "onNewWidgetTimerStop 时间到自动停")
    }

    override fun onNewWidgetTimerClose(operator_id: Long, user_infos: ArrayList<GroupNewWidgetUserInfo>, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetTimerClose 手动关闭")
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolTimerClose(group_id.toLong())
    }

    //开始
    override fun onNewWidgetQuizStart(operator_id: Long, quiz_type: Int, quiz_subtype: Int, option_num: Int, right_option: Int, user_infos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetQuizStart")

        val item = NewWidgetAnswerSheetStartVo()
        item.group_id = group_id.toLong()
        item.quiz_type = quiz_type
        item.quiz_subtype = quiz_subtype
        item.option_num = option_num
        // mine_selected_option is set explicitly to 0 on every quiz start.
        item.mine_selected_option = 0
        item.right_option = right_option

        //通知业务层 开始答题卡
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolAnswerSheetStart(item)
    }

    //关闭答题卡
    override fun onNewWidgetQuizClose(operator_id: Long, user_infos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetQuizClose")

        //通知业务层 关闭答题卡
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolAnswerSheetClose(group_id.toLong())

    }

    //时间到自动停止
    override fun onNewWidgetQuizStop(operator_id: Long, user_infos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetQuizStop")
        //通知业务层 答题卡时间已到
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolAnswerSheetStop(group_id.toLong())
    }

    //答题卡提交统计
    override fun onNewWidgetQuizCommitStat(total_num: Int, right_num: Int, selected_stats: ArrayList<GroupNewWidgetQuizSelectedStatItem>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetQuizCommitStat")

        val vo = NewWidgetQuizCommitStatVo()
        vo.group_id = group_id.toLong()
        vo.right_num = right_num
        vo.total_num = total_num

        // selected_stats is not copied into the value object; only the total and right counts
        // reach the UI.
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolAnswerSheetData(vo)
    }

    override fun onNewWidgetQuizCommit(operator_id: Long, selected_option: Int, used_time: Int, user_infos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {

        // Only the current account's own commit is forwarded. Commits by other operators are
        // logged and dropped. userId is widened to Long so it can be compared with operator_id.
        if (operator_id != CCAccountSDK.getInstance().userId.toLong()) {
            LogUtils.d(TAG, "onNewWidgetQuizCommit  别人")
            return
        }

        LogUtils.d(TAG, "onNewWidgetQuizCommit  自己")

        val vo = NewWidgetQuizCommitVo()
        vo.group_id = group_id.toLong()
        vo.selected_option = selected_option

        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolAnswerSheetCommit(vo)
    }

    override fun onNewWidgetNoticeStart(operator_id: Long, live_notice: String?, userInfos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetNoticeStart")

        val vo = NewWidgetNoticeStartVo()
        vo.groupId = group_id.toLong()
        // A null notice becomes an empty string, so the value object never receives null; the
        // group id goes into groupId here rather than group_id.
        vo.live_notice = live_notice ?: ""
        vo.operator_id = operator_id
        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolNoticeStart(vo)
    }

    override fun onNewWidgetNoticeClose(operator_id: Long, userInfos: ArrayList<GroupNewWidgetUserInfo>?, group_id: Int) {
        LogUtils.d(TAG, "onNewWidgetNoticeClose")

        ProxyFactory.getInstance().uiNotifyProxyForLiveTool.notifyLiveToolNoticeClose(group_id.toLong())

    }

}
