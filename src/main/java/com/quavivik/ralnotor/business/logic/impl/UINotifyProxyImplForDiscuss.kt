/*
 * Routes discussion-group events from the business layer to UI listeners, using a process-wide
 * singleton and three delivery schemes. Most events use per-group callback maps keyed by
 * discussId: a screen registers for its group, the matching notify method looks up that one entry
 * and calls it directly on the caller's thread, and unregistering removes it. Activity open and
 * close events go instead to every callback in one shared list, whatever the group. Voice, video
 * voice, sensitive-word, reconnect and list-delete events go through CommonChangeObservable
 * instances: listeners subscribe through the exposed property, and the paired notify method hands
 * the payload to that observable.
 */
package com.quavivik.ralnotor.business.logic.impl

import android.util.SparseIntArray
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussMicNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserListNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussVideoNtfVo
import com.quavivik.ralnotor.business.logic.UINotifyProxyForDiscuss
import com.quavivik.ralnotor.business.logic.`object`.MediaInfo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.model.business.MessageVo
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

/**
 * 讨论组消息接收相关通知
 */
object UINotifyProxyImplForDiscuss : UINotifyProxyForDiscuss {

    /**
     * 讨论组语音音量
     */
    private val mDiscussVoiceChangeObservable: CommonChangeObservable = CommonChangeObservable(25)

    /**
     * 讨论组视频语音音量
     */
    private val mDiscussVideoVoiceChangeObservable: CommonChangeObservable = CommonChangeObservable(29)

    // 讨论组上麦消麦服务器下发
    private val mDiscussMicCallBackMap = ConcurrentHashMap<Long, NotifyCallBack<DiscussMicNtfVo>>()
    // 讨论组信息修改
    private val mDiscussInfoMap = ConcurrentHashMap<Long, NotifyCallBack<Boolean>>()
    // 讨论组人数修改
    private val mDiscussMemberCountMap = ConcurrentHashMap<Long, NotifyCallBack<Int>>()
    // 讨论组媒体配置修改
    private val mDiscussMediaInfoMap = ConcurrentHashMap<Long, NotifyCallBack<MediaInfo>>()

    // 讨论组视频服务器下发
    private val mDiscussVideoCallBackMap = ConcurrentHashMap<Long, NotifyCallBack<DiscussVideoNtfVo>>()
    // 讨论组消息回调
    private val mDiscussNewMessageMap = ConcurrentHashMap<Long, NotifyCallBack<MessageVo>>()

    // 活动关闭和开启回调
    private val mDiscussActiveCallBackVector = Vector<NotifyCallBack<DiscussActiveNtfVo>>()

    // 禁播/解除禁播
    private val mDiscussPowerCallBackMap = ConcurrentHashMap<Long, NotifyCallBack<Boolean>>()

    // 获取用户列表推送更新
    private val mDiscussUserListCallBackMap = ConcurrentHashMap<Long, NotifyCallBack<DiscussUserListNtfVo>>()

    // 讨论组删除
    private val mDiscussDeleteCallBackMap = ConcurrentHashMap<Long,NotifyCallBack<Boolean>>()
    // 被踢出
    private val mKickOutCallBackMap = ConcurrentHashMap<Long, NotifyCallBack<Boolean>>()

    // 讨论组是否检测禁言词库
    private val mDiscussSensitiveWordsObservable: CommonChangeObservable = CommonChangeObservable(26)

    // 讨论组重连IM
    private val mDiscussReconnectObservable: CommonChangeObservable = CommonChangeObservable(27)

    // 讨论组从列表中删除
    private val mDiscussInGroupDeleteObservable: CommonChangeObservable = CommonChangeObservable(28)


    /**
     * Listeners subscribe here. Only notifyDiscussVoiceChangeObservers in this object pushes data
     * to this observable.
     */
    override val discussVoiceChangeObservable: CommonChangeObservable
        get() = mDiscussVoiceChangeObservable

    /**
     * Nothing here filters by group, so every subscriber of this observable receives each
     * SparseIntArray passed in.
     */
    override fun notifyDiscussVoiceChangeObservers(data: SparseIntArray) {
        mDiscussVoiceChangeObservable.notifyObservers(data)
    }

    /**
     * This is a separate observable from the voice one, so subscribers of either never receive
     * updates meant for the other.
     */
    override val discussVideoVoiceChangeObservable: CommonChangeObservable
        get() = mDiscussVideoVoiceChangeObservable

    override fun notifyDiscussVideoVoiceChangeObservers(data: SparseIntArray) {
        mDiscussVideoVoiceChangeObservable.notifyObservers(data)
    }

    /**
     * Each discussId has one slot, so registering again for the same group replaces the earlier
     * callback, which then stops getting mic events. The map keeps the callback referenced until
     * unregister is called.
     */
    override fun registerDiscussMicNotifyCallBack(discussId: Long, notifyCallBack: NotifyCallBack<DiscussMicNtfVo>) {
        mDiscussMicCallBackMap[discussId] = notifyCallBack
    }

    /**
     * This removes whatever callback is stored for the group, even one another caller registered.
     * Removing an id that is absent does nothing.
     */
    override fun unregisterDiscussMicNotifyCallBack(discussId: Long) {
        mDiscussMicCallBackMap.remove(discussId)
    }

    /**
     * If no callback is registered for the group, the event is dropped without error. The lookup
     * and the call are separate steps, so a callback another thread unregisters just after the
     * lookup can still receive this one event.
     */
    override fun notifyMic(discussId: Long, notifyVo: DiscussMicNtfVo) {
        val notifyCallBack = mDiscussMicCallBackMap[discussId]
        notifyCallBack?.onNotify(notifyVo)
    }

    /**
     * This follows the same single-slot rule as the mic map. Each event type has its own map, so
     * registering here does not subscribe the group to any other event.
     */
    override fun registerDiscussModifyCallBack(discussId: Long, notifyCallBack: NotifyCallBack<Boolean>) {
        mDiscussInfoMap[discussId] = notifyCallBack
    }

    override fun unregisterDiscussModifyCallBack(discussId: Long) {
        mDiscussInfoMap.remove(discussId)
    }

    /**
     * For example, notifyDiscussInfoChanged(7, true) reaches only the callback stored under 7 and
     * passes it true.
     */
    override fun notifyDiscussInfoChanged(discussId: Long, flag: Boolean) {
        val notifyCallBack = mDiscussInfoMap[discussId]
        notifyCallBack?.onNotify(flag)
    }

    override fun registerDiscussMemberCountCallBack(discussId: Long, notifyCallBack: NotifyCallBack<Int>) {
        mDiscussMemberCountMap[discussId] = notifyCallBack
    }

    override fun unregisterDiscussMemberCountCallBack(discussId: Long) {
        mDiscussMemberCountMap.remove(discussId)
    }

    /**
     * The count is passed through unchanged, with no check for zero or negative values.
     */
    override fun notifyDiscussMemberCountChanged(discussId: Long, count: Int) {
        val notifyCallBack = mDiscussMemberCountMap[discussId]
        notifyCallBack?.onNotify(count)
    }

    override fun registerDiscussMediaInfoCallBack(discussId: Long, notifyCallBack: NotifyCallBack<MediaInfo>) {
        mDiscussMediaInfoMap[discussId] = notifyCallBack
    }

    override fun unregisterDiscussMediaInfoCallBack(discussId: Long) {
        mDiscussMediaInfoMap.remove(discussId)
    }

    /**
     * The MediaInfo is handed to at most one callback, the one stored under discussId.
     */
    override fun notifyDiscussMediaInfoChanged(discussId: Long, data: MediaInfo) {
        val notifyCallBack = mDiscussMediaInfoMap[discussId]
        notifyCallBack?.onNotify(data)
    }

    override fun registerDiscussVideoNotifyCallBack(discussId: Long, notifyCallBack: NotifyCallBack<DiscussVideoNtfVo>) {
        mDiscussVideoCallBackMap[discussId] = notifyCallBack
    }

    override fun unregisterDiscussVideoNotifyCallBack(discussId: Long) {
        mDiscussVideoCallBackMap.remove(discussId)
    }

    override fun notifyVideo(discussId: Long, notifyVo: DiscussVideoNtfVo) {
        val notifyCallBack = mDiscussVideoCallBackMap[discussId]
        notifyCallBack?.onNotify(notifyVo)
    }

    override fun registerDiscussNewMessageCallback(discussId: Long, callback: NotifyCallBack<MessageVo>) {
        mDiscussNewMessageMap[discussId] = callback
    }

    override fun unregisterDiscussNewMessageCallback(discussId: Long) {
        mDiscussNewMessageMap.remove(discussId)
    }

    /**
     * A new message for a group with no registered callback is simply not delivered, and it is not
     * queued for later.
     */
    override fun notifyNewDiscussNewMessage(discussId: Long, messageVo: MessageVo) {
        val notifyCallBack = mDiscussNewMessageMap[discussId]
        notifyCallBack?.onNotify(messageVo)
    }

    /**
     * Unlike the per-group maps, this list has no key and accepts duplicates. If the same callback
     * is added twice, it receives each event twice.
     */
    override fun registerDiscussActiveChangeCallBack(callBack: NotifyCallBack<DiscussActiveNtfVo>) {
        mDiscussActiveCallBackVector.add(callBack)
    }

    /**
     * Vector.remove drops only the first equal entry, so a callback added twice needs two
     * unregister calls.
     */
    override fun unregisterDiscussActiveChangeCallBack(callBack: NotifyCallBack<DiscussActiveNtfVo>) {
        mDiscussActiveCallBackVector.remove(callBack)
    }

    /**
     * Every registered callback gets each event, regardless of group. The loop uses Vector's
     * fail-fast iterator, so the list must not change while the loop runs.
     */
    override fun notifyDiscussActiveChange(info: DiscussActiveNtfVo) {
        for (item in mDiscussActiveCallBackVector) {
            item?.onNotify(info)
        }
    }

    override fun registerDiscussPowerChangeCallBack(discussId: Long, callBack: NotifyCallBack<Boolean>) {
        mDiscussPowerCallBackMap[discussId] = callBack
    }

    override fun unregisterDiscussPowerChangeCallBack(discussId: Long) {
        mDiscussPowerCallBackMap.remove(discussId)
    }

    override fun notifyDiscussPowerChange(discussId: Long, ntfVo: Boolean) {
        val notifyCallBack = mDiscussPowerCallBackMap[discussId]
        notifyCallBack?.onNotify(ntfVo)
    }

    override fun registerDiscussMemberInfoChangeCallback(discussId: Long, callBack: NotifyCallBack<DiscussUserListNtfVo>) {
        mDiscussUserListCallBackMap[discussId] = callBack
    }

    override fun unregisterDiscussMemberInfoChangeCallback(discussId: Long) {
        mDiscussUserListCallBackMap.remove(discussId)
    }

    override fun notifyDiscussMemberInfoChange(discussId: Long, ntfVo: DiscussUserListNtfVo) {
        val notifyCallBack = mDiscussUserListCallBackMap[discussId]
        notifyCallBack?.onNotify(ntfVo)
    }

    override fun registerDiscussDeleteCallback(discussId: Long, callBack: NotifyCallBack<Boolean>) {
        mDiscussDeleteCallBackMap[discussId] = callBack
    }

    override fun unregisterDiscussDeleteCallback(discussId: Long) {
        mDiscussDeleteCallBackMap.remove(discussId)
    }

    override fun notifyDiscussDelete(discussId: Long, ntfVo: Boolean) {
        val notifyCallBack = mDiscussDeleteCallBackMap[discussId]
        notifyCallBack?.onNotify(ntfVo)
    }

    /**
     * Kick-out and delete use separate maps, so a screen that needs both events must register for
     * both.
     */
    override fun registerDiscussKickOutCallback(discussId: Long, callBack: NotifyCallBack<Boolean>) {
        mKickOutCallBackMap[discussId] = callBack
    }

    override fun unregisterDiscussKickOutCallback(discussId: Long) {
        mKickOutCallBackMap.remove(discussId)
    }

    override fun notifyDiscussKickOut(discussId: Long, ntfVo: Boolean) {
        val notifyCallBack = mKickOutCallBackMap[discussId]
        notifyCallBack?.onNotify(ntfVo)
    }

    override val discussSensitiveWordsObserver: CommonChangeObservable
        get() = mDiscussSensitiveWordsObservable

    /**
     * Subscribers receive the whole MessageVo. Deciding whether it concerns them is left to each
     * subscriber.
     */
    override fun notifyDiscussSensitiveWordsObserver(messageVo: MessageVo) {
        mDiscussSensitiveWordsObservable.notifyObservers(messageVo)
    }

    override val discussReconnectObservable: CommonChangeObservable
        get() = mDiscussReconnectObservable

    /**
     * All subscribers get the same isActive flag. No group id is sent with this event.
     */
    override fun notifyDiscussReconnectObservers(isActive: Boolean) {
        mDiscussReconnectObservable.notifyObservers(isActive)
    }

    override val discussGroupDeleteObservable: CommonChangeObservable
        get() = mDiscussInGroupDeleteObservable

    /**
     * Only the deleted group's id is sent. Unlike the per-group callbacks, nothing is looked up by
     * id here, so each subscriber compares the id with its own group.
     */
    override fun notifyDiscussGroupDeleteObserver(deleteGroupId: Long) {
        mDiscussInGroupDeleteObservable.notifyObservers(deleteGroupId)
    }
}
