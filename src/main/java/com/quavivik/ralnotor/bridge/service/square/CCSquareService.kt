package com.quavivik.ralnotor.bridge.service.square

import android.app.Activity
import android.content.Context

import com.quavivik.ralnotor.bridge.service.square.model.SquareTraceDataModel

/**
 * 广场组件接口定义
 */
interface CCSquareService {

    /**
     * 收藏/取消收藏
     * @param activity 所在activity
     * @param isCollect true为收藏，false为取消收藏
     * @param dynamicId String 动态id
     * @param callback 回调
     */
    public fun toggleCollect(activity: Activity, dynamicId: String, isCollect: Boolean, callback: ToggleCallback)

    /**
     * 关注/取消关注
     * @param activity 所在的activity
     * @param isFollow Boolean true为关注，false为取消关注
     * @param userId String 关注的用户id
     * @param callback 回调
     */
    public fun toggleFollow(activity: Activity, userId: String, isFollow: Boolean, callback: ToggleCallback)

    /**
     * 点赞/取消点赞
     * @param activity 所在activity
     * @param isLike Boolean true为点赞，false为取消点赞
     * @param dynamicId String 动态ID
     * @param callback 回调
     */
    public fun toggleLike(activity: Activity, dynamicId: String, isLike: Boolean, callback: ToggleCallback)

    /**
     * 展示通用的弹框
     * @param context Context 所在的activity
     * @param title String 标题
     * @param desc String 描述
     * @param btnRightTxt String 右按钮文案
     * @param btnLeftTxt String 左按钮文案
     * @param callback OnDialogCallback 监听，只有一个onConfirm回调，点击确认时进行回调
     */
    public fun showCommonDialog(context: Context,
                                title: String,
                                desc: String,
                                btnRightTxt: String,
                                btnLeftTxt: String,
                                callback: OnDialogCallback)

    /**
     * 处理组合的操作
     * @param context Context 所在的activity
     * @param group_id String 操作的id
     * @param isCurrentlyJoined boolean 当前是否已加入
     * @param callback OnGroupCallback 回调
     */
    public fun handleGroupOperation(context: Context,
                                    group_id: String,
                                    isCurrentlyJoined: Boolean,
                                    callback: OnGroupCallback)

    /**
     * isJoined is the membership state reported back after the operation; onFailure carries only a
     * message string.
     */
    interface OnGroupCallback {
        public fun onSuccess(isJoined: Boolean)
        public fun onFailure(message: String)
    }

    /**
     * Only confirmation is reported, so dismissing the dialog or pressing the other button reaches
     * the caller through no method here.
     */
    interface OnDialogCallback{
        public fun onConfirm()
    }

    /**
     * There is no failure method, so the caller learns only what the implementing side passes as
     * flag through onSuccess.
     */
    interface ToggleCallback{
        public fun onSuccess(flag: Boolean)
    }

    /**
     * 上报动态的行为接口
     */
    public fun reportTraceData(traceDataModel: SquareTraceDataModel)
}
