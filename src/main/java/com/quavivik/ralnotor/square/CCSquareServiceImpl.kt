/*
 * Implements CCSquareService by forwarding each call to square-module helpers. Trace reports go to
 * SquareReportTraceDataManager, group join and leave to GroupUtils, and dialogs to CommonDialog.
 * Collect, follow and like toggles go to the activity-scoped DynamicDetailViewModel. The toggle
 * methods act only when given a ComponentActivity, and they answer the callback at once with the
 * requested state rather than with a server result. Like toggles also post a PraiseNewEvent on
 * ClassXDataBus.
 */
package com.quavivik.ralnotor.square

import android.app.Activity
import android.content.Context

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import com.quavivik.ralnotor.bridge.service.square.CCSquareService
import com.quavivik.ralnotor.bridge.service.square.model.SquareTraceDataModel
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent
import com.quavivik.ralnotor.square.report.SquareReportTraceDataManager
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.utils.GroupUtils

class CCSquareServiceImpl : CCSquareService {

    override fun reportTraceData(traceDataModel: SquareTraceDataModel) {
        // 上报 trace 事件
        SquareReportTraceDataManager.reportTraceData(traceDataModel.itemId, traceDataModel.itemType, traceDataModel.behaviorType)
    }

    // 实现 handleGroupOperation 方法
    override fun handleGroupOperation(
        context: Context,
        group_id: String,
        isCurrentlyJoined: Boolean,
        callback: CCSquareService.OnGroupCallback
    ) {
        // Both outcomes are relayed unchanged, so the joined state and the failure message come
        // straight from GroupUtils.
        GroupUtils.handleGroupOperation(context, group_id, isCurrentlyJoined, object : GroupUtils.GroupOperationCallback {
            override fun onSuccess(isJoined: Boolean) {
                // 成功后调用回调
                callback?.onSuccess(isJoined)
            }
            override fun onFailure(message: String) {
                // 失败后调用回调
                callback?.onFailure(message)
            }
        })
    }

    override fun showCommonDialog(
        context: Context,
        title: String,
        desc: String,
        btnRightTxt: String,
        btnLeftTxt: String,
        callback: CCSquareService.OnDialogCallback
    ) {
        val dialog = CommonDialog(context, 1314)
        dialog.setTitleText(title)
            .setDescription(desc)
            .setRightBtnText(btnRightTxt)
            .setRightButtonOnClickListener {
                // 确认
                callback?.onConfirm()
                dialog.dismiss()
            }
            .setLeftBtnText(btnLeftTxt)
            .setLeftButtonOnClickListener {
                dialog.dismiss()
            }
            .show()
    }

    override fun toggleCollect(
        activity: Activity,
        dynamicId: String,
        isCollect: Boolean,
        callback: CCSquareService.ToggleCallback
    ) {
        // For any other Activity type nothing happens and the callback is never invoked.
        if (activity is ComponentActivity) {
            // Scoping the provider to the activity returns that activity's existing
            // DynamicDetailViewModel when there is one, so the toggle shares its state.
            val viewModel =
                ViewModelProvider(activity).get(DynamicDetailViewModel::class.java)
            if (isCollect) {
                viewModel.collectSubmit(dynamicId, "")
                // onSuccess fires right after the request is issued, before any outcome of
                // collectSubmit is seen; the Boolean echoes isCollect.
                callback?.onSuccess(true)
            } else {
                viewModel.collectCancel(dynamicId, "")
                callback?.onSuccess(false)
            }
        }
    }

    override fun toggleFollow(
        activity: Activity,
        userId: String,
        isFollow: Boolean,
        callback: CCSquareService.ToggleCallback
    ) {
        if (activity is ComponentActivity) {
            val viewModel =
                ViewModelProvider(activity).get(DynamicDetailViewModel::class.java)
            // The same pattern applies here: follow or cancelFollow, then onSuccess with isFollow,
            // without waiting for a result.
            if (isFollow) {
                viewModel.follow(userId)
                callback?.onSuccess(true)
            } else {
                viewModel.cancelFollow(userId)
                callback?.onSuccess(false)
            }
        }
    }

    override fun toggleLike(
        activity: Activity,
        dynamicId: String,
        isLike: Boolean,
        callback: CCSquareService.ToggleCallback
    ) {
        if (activity is ComponentActivity) {
            val viewModel =
                ViewModelProvider(activity).get(DynamicDetailViewModel::class.java)
            if (isLike) {
                // Type 1 matches PraiseConstant.PRAISE_DYNAMIC, and the dynamic id is passed in
                // both id positions.
                viewModel.praiseSubmit(1, dynamicId, dynamicId)
                callback?.onSuccess(true)
            } else {
                // 取消点赞 逻辑
                viewModel.praiseCancel(1, dynamicId, dynamicId)
                callback?.onSuccess(false)
            }

            // 通知数据同步
            val event = PraiseNewEvent(DynamicCommonItem(
                "", "", "", "", 0, "", "", "", "", "", 0, 0, 0, 0, 0,
                dynamicId, ArrayList(), isLike, "", 0, "", "", 0, 0L, "", "", 0, null, null, "", 0, 0,
                0, "", null, 0, 0, "", "", 0, 0, "", "", "", "", "", false, 0, "", "", 0, "",
                false, 0, "", "", "", null, null, null, false, false, null
            ))
            // The posted item is a placeholder in which only the dynamic id, the empty list and
            // the isLike flag carry data. It is posted sticky on this key after both a like and an
            // unlike.
            ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update").postStickyData(event)
        }
    }
}
