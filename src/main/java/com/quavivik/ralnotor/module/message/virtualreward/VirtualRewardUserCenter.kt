/*
 * Handles decorations when there is no group: it keeps one flat cache keyed by user id and ignores
 * every groupId argument except the one passed to onRequestMedalInfoSuccess. requestMedalInfo zips
 * only the decoration fetch through ModuleSupport.userCoreModule and the avatar-frame config, and
 * always passes an empty chat-medal map. updateUserInfo copies only the avatar frame and sets
 * chatMedal to 0. The chat medals stored in the cache are never shown on senders.
 */
package com.quavivik.ralnotor.module.message.virtualreward

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.user.FetchUserDecorationCallback
import com.ralnotor.module.user.UserDecorationInfo
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.model.Medal
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

object VirtualRewardUserCenter : VirtualRewardBaseCenter() {

    /**
     * A single map shared across all contexts, keyed by UserDecorationInfo.userId.
     */
    val mHistoryVirtualRewardMap: HashMap<Int, UserDecorationInfo> = hashMapOf()

    override fun buildHistoryVirtualRewardObservable(groupId: Long, userIdList: ArrayList<Long>): Observable<ArrayList<UserDecorationInfo>> {
        // A missing user module or an empty id list returns one empty item immediately, so the zip
        // in requestMedalInfo still completes.
        if (ModuleSupport.userCoreModule == null || userIdList.size == 0) {
            return Observable.just(arrayListOf())
        }
        return Observable.create<ArrayList<UserDecorationInfo>> { emitter ->
            ModuleSupport.userCoreModule?.fetchUserDecoration(userIdList, object : FetchUserDecorationCallback() {
                override fun invoke(retCode: Int, arrayList: ArrayList<UserDecorationInfo>?) {
                    LogUtils.d("VirtualRewardUser", "buildHistoryVirtualRewardObservable ${retCode}")
                    if (emitter.isDisposed) {
                        return
                    }
                    // Only a code of 0 means success. A null or empty list still emits an empty
                    // list.
                    if (retCode == 0) {
                        if (arrayList == null || arrayList.size == 0) {
                            emitter.onNext(arrayListOf())
                        } else {
                            emitter.onNext(arrayList)
                        }
                    } else {
                        // A non-zero code fails this stream, and with it the zip in
                        // requestMedalInfo.
                        emitter.onError(RxException(retCode, "fetchUserDecoration fail"))
                    }
                    emitter.onComplete()
                }
            })
        }
    }

    override fun requestMedalInfo(groupId: Long, messageVoList: List<MessageVo>): Observable<List<MessageVo>> {
        val userIdList = buildUserIdFilterLongList(messageVoList, mHistoryVirtualRewardMap)
        return Observable.zip(
                buildHistoryVirtualRewardObservable(0L, userIdList),
                getAvatarFrameObservable(),
                BiFunction<ArrayList<UserDecorationInfo>, HashMap<Int, Medal>, List<MessageVo>> { historyArrayList, avatarFrameInfo ->
                    onRequestMedalInfoSuccess(groupId, messageVoList, historyArrayList, avatarFrameInfo, hashMapOf())
                    messageVoList
                }
        )
    }

    /**
     * An incoming entry replaces the cached one for the same userId. A null list changes nothing.
     */
    override fun updateHistoryMap(groupId: Long, userDecorationInfos: ArrayList<UserDecorationInfo>?) {
        userDecorationInfos?.let {
            for (index in 0 until it.size) {
                mHistoryVirtualRewardMap.put(it[index].userId, it[index])
            }
        }
    }

    override fun updateUserInfo(groupId: Long, messageVoList: List<MessageVo>) {
        for (messageVo in messageVoList) {
            val userInfo = messageVo.fromObject as? UserInfoVo
            userInfo?.let { user ->
                val history = mHistoryVirtualRewardMap[user.userId]
                // Users with no cached entry are reset to 0.
                if (history == null) {
                    user.avatarFrame = 0
                    user.chatMedal = 0
                } else {
                    user.avatarFrame = history.avatarFrame
                    // chatMedal is forced to 0 even when the cached entry has a value.
                    user.chatMedal = 0
                }
                messageVo.fromObject = user
            }
        }
    }

    /**
     * Does nothing, because this center keeps no chat-medal config.
     */
    override fun saveChatMedalInfo(chatMedalInfo: HashMap<Int, Medal>?) {

    }

    /**
     * Returns the inherited avatar-frame map itself, not a copy as the group center does, so a
     * caller that changes it changes shared state.
     */
    override fun getMedalInfo(): HashMap<Int, Medal> {
        return mAvatarFrameInfo
    }

    /**
     * groupId is ignored, and only a user already in the cache is updated, keeping their
     * chatMedal.
     */
    override fun updateHistoryAvatarFrame(groupId: Long, userId: Int, avatarFrame: Int) {
        val rewardInfo = mHistoryVirtualRewardMap[userId]
        if (rewardInfo != null) {
            val newReward = UserDecorationInfo(userId, avatarFrame, rewardInfo.chatMedal)
            mHistoryVirtualRewardMap[userId] = newReward
        }
    }

    /**
     * Same rule as updateHistoryAvatarFrame: only a cached user's chatMedal is replaced.
     */
    override fun updateHistoryChatMedal(groupId: Long, userId: Int, chatmedal: Int) {
        val rewardInfo = mHistoryVirtualRewardMap[userId]
        if (rewardInfo != null) {
            val newReward = UserDecorationInfo(userId, rewardInfo.avatarFrame, chatmedal)
            mHistoryVirtualRewardMap[userId] = newReward
        }
    }

    /**
     * Clears every cached user, whatever groupId is passed.
     */
    override fun clearHistoryMap(groupId: Long) {
        mHistoryVirtualRewardMap.clear()
    }

    override fun release() {
        super.release()
        mHistoryVirtualRewardMap.clear()
    }

}
