/*
 * Declares how the UI registers with the business layer for discuss-group events and how that
 * layer pushes those events back. Most events use a register and unregister pair keyed by
 * discussId, where unregistering takes only the id, not the callback. Broadcast-style events are
 * instead exposed as CommonChangeObservable properties, each with a notify method of matching
 * name. The notify methods at the end take the same payload types as the keyed callbacks, so they
 * serve as the producer side of those registrations.
 */
package com.quavivik.ralnotor.business.logic

import android.util.SparseIntArray
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussMicNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserListNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussVideoNtfVo
import com.quavivik.ralnotor.business.logic.`object`.MediaInfo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.model.business.MessageVo

/**
 * ui层向业务层注册消息类型<讨论组>
 *
 */

interface UINotifyProxyForDiscuss {

    // 注册监听讨论组消息
    fun registerDiscussNewMessageCallback(discussId: Long, callback: NotifyCallBack<MessageVo>)

    // 取消注册的监听
    fun unregisterDiscussNewMessageCallback(discussId: Long)

    // 监听讨论组修改
    fun registerDiscussModifyCallBack(discussId: Long, notifyCallBack: NotifyCallBack<Boolean>)

    // 取消监听讨论组修改
    fun unregisterDiscussModifyCallBack(discussId: Long)

    // 监听房间信息更新
    fun unregisterDiscussMediaInfoCallBack(discussId: Long)

    /**
     * Registers a MediaInfo callback for one discuss. The comment above the unregister call
     * belongs to this pair. notifyDiscussMediaInfoChanged takes the same MediaInfo payload.
     */
    fun registerDiscussMediaInfoCallBack(discussId: Long, notifyCallBack: NotifyCallBack<MediaInfo>)

    // 监听音频
    fun registerDiscussMicNotifyCallBack(discussId: Long, notifyCallBack: NotifyCallBack<DiscussMicNtfVo>)

    /**
     * Counterpart of the mic registration; notifyMic delivers the same DiscussMicNtfVo type for a
     * discussId.
     */
    fun unregisterDiscussMicNotifyCallBack(discussId: Long)

    // 监听视频
    fun registerDiscussVideoNotifyCallBack(discussId: Long, notifyCallBack: NotifyCallBack<DiscussVideoNtfVo>)

    /**
     * Counterpart of the video registration; notifyVideo delivers the same DiscussVideoNtfVo type
     * for a discussId.
     */
    fun unregisterDiscussVideoNotifyCallBack(discussId: Long)

    // 监听是否可以删除讨论组

    fun registerDiscussDeleteCallback(discussId: Long, callBack: NotifyCallBack<Boolean>)

    /**
     * Ends the Boolean delete callback; notifyDiscussDelete carries the same Boolean for a
     * discussId.
     */
    fun unregisterDiscussDeleteCallback(discussId: Long)

    // 监听权限改变
    fun registerDiscussPowerChangeCallBack(discussId: Long, callBack: NotifyCallBack<Boolean>)

    /**
     * Ends the Boolean permission callback; notifyDiscussPowerChange carries the matching value.
     */
    fun unregisterDiscussPowerChangeCallBack(discussId: Long)

    // 监听讨论组摘要信息改变
    fun registerDiscussMemberCountCallBack(discussId: Long, notifyCallBack: NotifyCallBack<Int>)

    /**
     * Ends the Int member count callback; notifyDiscussMemberCountChanged carries the count.
     */
    fun unregisterDiscussMemberCountCallBack(discussId: Long)

    //提出房间监听
    fun registerDiscussKickOutCallback(discussId: Long, callBack: NotifyCallBack<Boolean>)

    /**
     * Ends the Boolean kick-out callback; notifyDiscussKickOut carries the matching value.
     */
    fun unregisterDiscussKickOutCallback(discussId: Long)

    //discussActive
    fun registerDiscussActiveChangeCallBack(callBack: NotifyCallBack<DiscussActiveNtfVo>)

    /**
     * This pair alone is keyed by the callback and not by discussId. Pass the same instance that
     * was registered, and it hears active changes for all discussions.
     */
    fun unregisterDiscussActiveChangeCallBack(callBack: NotifyCallBack<DiscussActiveNtfVo>)

    /**
     * Registers for member changes in one discuss; notifyDiscussMemberInfoChange supplies the
     * DiscussUserListNtfVo payload.
     */
    fun registerDiscussMemberInfoChangeCallback(discussId: Long, callBack: NotifyCallBack<DiscussUserListNtfVo>)

    /**
     * Takes only the id, like the other keyed pairs.
     */
    fun unregisterDiscussMemberInfoChangeCallback(discussId: Long)


    // 通知讨论组新消息
    fun notifyNewDiscussNewMessage(discussId: Long, messageVo: MessageVo)

    // 通知讨论组删除
    val discussGroupDeleteObservable: CommonChangeObservable

    /**
     * Producer for discussGroupDeleteObservable; the argument is the id of the deleted discuss.
     */
    fun notifyDiscussGroupDeleteObserver(deleteGroupId: Long)

    // 讨论组断线重连
    val discussReconnectObservable: CommonChangeObservable

    /**
     * Producer for discussReconnectObservable, passing whether the discuss is active after
     * reconnecting.
     */
    fun notifyDiscussReconnectObservers(isActive: Boolean)

    // 讨论组音量状态通知 用户id 对应 说话状态   SparseIntArray
    val discussVoiceChangeObservable: CommonChangeObservable

    /**
     * Producer for discussVoiceChangeObservable, with the map described above.
     */
    fun notifyDiscussVoiceChangeObservers(data: SparseIntArray)

    // 讨论组视频音量状态通知 用户id 对应 说话状态   SparseIntArray
    val discussVideoVoiceChangeObservable: CommonChangeObservable

    /**
     * Producer for discussVideoVoiceChangeObservable; it is kept apart from the audio-only voice
     * stream.
     */
    fun notifyDiscussVideoVoiceChangeObservers(data: SparseIntArray)

    // 讨论组敏感字通知 MessageVo
    val discussSensitiveWordsObserver: CommonChangeObservable

    /**
     * Producer for discussSensitiveWordsObserver, passing the affected message.
     */
    fun notifyDiscussSensitiveWordsObserver(messageVo: MessageVo)


    // 服务器活跃状态通知
    fun notifyDiscussActiveChange(info: DiscussActiveNtfVo)

    // 讨论组静音通知
    fun notifyMic(discussId: Long, notifyVo: DiscussMicNtfVo)

    // 讨论组暂停视频通知
    fun notifyVideo(discussId: Long, notifyVo: DiscussVideoNtfVo)

    // 讨论组删除通知
    fun notifyDiscussDelete(discussId: Long, ntfVo: Boolean)

    // 讨论组提出房间通知
    fun notifyDiscussKickOut(discussId: Long, ntfVo: Boolean)

    // 讨论组权限修改通知
    fun notifyDiscussPowerChange(discussId: Long, ntfVo: Boolean)

    // 讨论组摘要信息改变
    fun notifyDiscussMemberCountChanged(discussId: Long, count: Int)

    // 讨论组成员改变通知
    fun notifyDiscussMemberInfoChange(discussId: Long, ntfVo: DiscussUserListNtfVo)

    // 讨论组修改通知
    fun notifyDiscussInfoChanged(discussId: Long, flag: Boolean)

    // 讨论组媒体数据更改通知
    fun notifyDiscussMediaInfoChanged(discussId: Long, data: MediaInfo)

}
