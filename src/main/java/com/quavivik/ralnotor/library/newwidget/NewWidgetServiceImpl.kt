/*
 * Wraps the core widget module in a singleton that registers one observer and forwards per-group
 * widget requests. Each request method looks up the group's widget through getNewWidgetById. It
 * then hands the widget a fresh anonymous callback that logs the error number and return code and
 * passes every argument unchanged to the caller's callback. If the core module is absent, the
 * group id is null, or no widget is found, the request is dropped without any call, so the
 * caller's callback never runs. initialize should come before destroy, since destroy removes only
 * the id that initialize stored.
 */
package com.quavivik.ralnotor.library.newwidget

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.NewwidgetCoreModuleObserver
import com.ralnotor.module.newwidget.GroupNewWidget
import com.ralnotor.module.newwidget.GroupNewWidgetCommitCallback
import com.ralnotor.module.newwidget.GroupNewWidgetCommitDetailCallback
import com.ralnotor.module.newwidget.GroupNewWidgetNoticeInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetQuizInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetQuizSelectedUserItem
import com.ralnotor.module.newwidget.GroupNewWidgetTimerInfoCallback
import com.ralnotor.module.newwidget.GroupNewWidgetUserInfo
import com.ralnotor.module.newwidget.GroupNewWidgetUsingCallback
import com.ralnotor.module.newwidget.GroupUsingNewWidgetItem
import com.quavivik.ralnotor.common.utils.LogUtils
import java.util.ArrayList

object NewWidgetServiceImpl : NewWidgetService {

    internal val TAG = "NewWidgetServiceImpl"
    /**
     * Read once when the object is initialized; every use below goes through ?. so a null module
     * turns the calls into no-ops that return null or 0.
     */
    private val newwidgetCoreModule = ModuleSupport.newWidgetModule
    /**
     * Null until initialize runs, so calling destroy first removes nothing; a second initialize
     * replaces the stored id, so destroy removes only the latest observer.
     */
    private var proxyObserverId: Int? = null

    override fun initialize(observer: NewwidgetCoreModuleObserver) {
        proxyObserverId = addObserver(observer)
    }


    override fun destroy() {
        removeObserver(proxyObserverId)
    }

    private fun addObserver(observer: NewwidgetCoreModuleObserver): Int {
        // Returns 0 when the module is null; in that case removeObserver also finds the module
        // null, so the 0 is never passed on.
        return newwidgetCoreModule?.addObserver(observer) ?: 0
    }

    private fun removeObserver(observerId: Int?) {
        if (observerId != null) {
            newwidgetCoreModule?.removeObserver(observerId)
        }
    }

    override fun getNewWidgetById(groupId: Long?): GroupNewWidget? {
        return if (groupId != null) {
            // toInt keeps only the low 32 bits of the Long: 4294967297 (2^32 + 1) becomes 1, so
            // ids beyond the Int range look up a different widget.
            newwidgetCoreModule?.getNewwidgetById(groupId.toInt())
        } else {
            null
        }
    }

    override fun requestNewWidgetUsing(groupId: Long?, callback: GroupNewWidgetUsingCallback?) {
        val newWidget = getNewWidgetById(groupId)
        // The wrapper is built even when callback is null, so the request is still sent and its
        // result still logged.
        newWidget?.requestNewWidgetUsing(object : GroupNewWidgetUsingCallback() {
            override fun invoke(errNo: Int, retCode: Long, widgets: ArrayList<GroupUsingNewWidgetItem>?) {
                // This is the only method that also logs the returned list; the others log just
                // errNo and retCode.
                LogUtils.d(TAG, "requestNewWidgetUsing -> p0= $errNo | p1= $retCode | p2= $widgets")
                if (callback != null) {
                    callback.invoke(errNo, retCode, widgets)
                }
            }

        })
    }

    override fun requestNewWidgetTimerInfo(groupId: Long?, callback: GroupNewWidgetTimerInfoCallback?) {
        val newWidget = getNewWidgetById(groupId)
        newWidget?.requestNewWidgetTimerInfo(object : GroupNewWidgetTimerInfoCallback() {
            // All six values reach the caller in the same order they arrive, with no checks on
            // errNo first.
            override fun invoke(errNo: Int, retCode: Long, operator_id: Long, seconds: Int, start_time: Int, user_infos: ArrayList<GroupNewWidgetUserInfo>?) {
                LogUtils.d(TAG, "requestNewWidgetTimerInfo -> p0= $errNo | p1= $retCode")
                if (callback != null) {
                    callback.invoke(errNo, retCode, operator_id, seconds, start_time, user_infos)
                }
            }

        })
    }

    override fun requestNewWidgetQuizInfo(groupId: Long?, callback: GroupNewWidgetQuizInfoCallback?) {
        val newWidget = getNewWidgetById(groupId)
        newWidget?.requestNewWidgetQuizInfo(object : GroupNewWidgetQuizInfoCallback() {
            // Failure results are forwarded like successes; interpreting errNo and retCode is left
            // to the caller.
            override fun invoke(errNo: Int, retCode: Long, operator_id: Long, quiz_type: Int, quiz_subtype: Int, option_num: Int, right_option: Int, quiz_status: Int, mine_selected_option: Int, mine_used_time: Int, user_infos: ArrayList<GroupNewWidgetUserInfo>?) {
                LogUtils.d(TAG, "requestNewWidgetQuizInfo -> p0= $errNo | p1= $retCode")
                if (callback != null) {
                    callback.invoke(errNo, retCode, operator_id, quiz_type, quiz_subtype, option_num, right_option, quiz_status, mine_selected_option, mine_used_time, user_infos)
                }
            }

        })
    }

    override fun requestNewWidgetQuizCommit(groupId: Long?, callback: GroupNewWidgetCommitCallback?, selected_option: Int) {
        val newWidget = getNewWidgetById(groupId)
        // selected_option goes after the callback here, matching the widget's parameter order,
        // while this method's own signature takes the callback first.
        newWidget?.requestNewWidgetQuizCommit(object : GroupNewWidgetCommitCallback() {
            override fun invoke(errNo: Int, retCode: Long) {
                LogUtils.d(TAG, "requestNewWidgetQuizCommit -> p0= $errNo | p1= $retCode")
                if (callback != null) {
                    callback.invoke(errNo, retCode)
                }
            }

        }, selected_option)
    }

    override fun requestNewWidgetQuizCommitDetail(groupId: Long?, callback: GroupNewWidgetCommitDetailCallback?) {
        val newWidget = getNewWidgetById(groupId)
        newWidget?.requestNewWidgetQuizCommitDetail(object : GroupNewWidgetCommitDetailCallback() {
            // selected_users may be null and is forwarded as received.
            override fun invoke(errNo: Int, retCode: Long, selected_users: ArrayList<GroupNewWidgetQuizSelectedUserItem>?) {
                LogUtils.d(TAG, "requestNewWidgetQuizCommitDetail -> p0= $errNo | p1= $retCode")
                if (callback != null) {
                    callback.invoke(errNo, retCode, selected_users)
                }
            }
        })
    }

    override fun requestNewWidgetNoticeInfo(groupId: Long?, callback: GroupNewWidgetNoticeInfoCallback?) {
        val newWidget = getNewWidgetById(groupId)
        newWidget?.requestNewWidgetNoticeInfo(object : GroupNewWidgetNoticeInfoCallback() {
            // live_notice and userinfos may be null and are passed through without defaults.
            override fun invoke(errNo: Int, retCode: Long, operatorid: Long, live_notice: String?, userinfos: ArrayList<GroupNewWidgetUserInfo>?) {
                LogUtils.d(TAG, "requestNewWidgetNoticeInfo -> p0= $errNo | p1= $retCode")
                if (callback != null) {
                    callback.invoke(errNo, retCode, operatorid, live_notice, userinfos)
                }
            }
        })
    }
}
