/*
 * Caches avatar-frame and chat-medal decorations per group, keyed by group id and then user id,
 * and copies them onto the senders of chat messages. requestMedalInfo zips three sources and
 * passes their results to onRequestMedalInfoSuccess. The sources are a decoration fetch for the
 * ids chosen by buildUserIdFilterLongList against the group's cache, the avatar-frame config, and
 * the chat-medal config. updateHistoryMap fills the cache, updateUserInfo reads it onto UserInfoVo
 * senders, and the two single-field updates only touch users already cached. release resets all
 * three fields of this object after the base release.
 */
package com.quavivik.ralnotor.module.message.virtualreward

import com.ralnotor.module.group.FetchUserDecorationCallback
import com.ralnotor.module.user.UserDecorationInfo
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.model.Medal
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import io.reactivex.Observable
import io.reactivex.functions.Function3
import com.ralnotor.module.group.UserDecorationInfo as GroupUserDecorationInfo

object VirtualRewardGroupCenter : VirtualRewardBaseCenter() {

    /**
     * The outer key is the group id and the inner key is UserDecorationInfo.userId, so each group
     * keeps its own user entries.
     */
    val mHistoryVirtualRewardMap: HashMap<Long, HashMap<Int, UserDecorationInfo>> = hashMapOf()

    val mChatMedalInfo = hashMapOf<Int, Medal>()

    /**
     * Becomes true once saveChatMedalInfo stores a non-null map. While true, requestMedalInfo
     * reuses mChatMedalInfo instead of calling getMedalConfig.
     */
    var mHasRequestChatMedalInfo = false

    override fun buildHistoryVirtualRewardObservable(groupId: Long, userIdList: ArrayList<Long>): Observable<ArrayList<UserDecorationInfo>> {
        // An empty id list returns one empty item without calling the service, so the zip in
        // requestMedalInfo can still combine.
        if (userIdList.size == 0) {
            return Observable.just(arrayListOf())
        }
        return Observable.create<ArrayList<UserDecorationInfo>> { emitter ->
            GroupServiceImpl.requestFetchUserDecoration(groupId, userIdList, object : FetchUserDecorationCallback() {
                override fun invoke(status: Int, retCode: Long, arrayList: ArrayList<GroupUserDecorationInfo>?) {
                    LogUtils.d("VirtualRewardGroup", "buildHistoryVirtualRewardObservable ${retCode}")
                    // If the subscriber was disposed before the callback, the result is dropped.
                    if (emitter.isDisposed) {
                        return
                    }
                    // A code of 0 means success. A null or empty result still emits an empty list,
                    // so the zip gets its one item.
                    if (retCode == 0L) {
                        if (arrayList == null || arrayList.size == 0) {
                            emitter.onNext(arrayListOf())
                        } else {
                            emitter.onNext(transformGroupUserDecorationToUserUserDecoration(arrayList))
                        }
                    } else {
                        // A non-zero code fails this stream, and with it the whole zip in
                        // requestMedalInfo. The Long code is narrowed to Int for RxException.
                        emitter.onError(RxException(retCode.toInt(), "fetchUserDecoration fail"))
                    }
                    emitter.onComplete()
                }
            })
        }
    }

    override fun requestMedalInfo(groupId: Long, messageVoList: List<MessageVo>): Observable<List<MessageVo>> {
        val userIdList = buildUserIdFilterLongList(messageVoList, mHistoryVirtualRewardMap[groupId])
        val medalObservable = if (mHasRequestChatMedalInfo) {
            Observable.just(mChatMedalInfo)
        } else {
            getMedalConfig("2")
        }
        // zip emits once, only after every source has emitted; an error from any one source ends
        // it with that error.
        return Observable.zip(
                buildHistoryVirtualRewardObservable(groupId, userIdList),
                getAvatarFrameObservable(),
                medalObservable,
                Function3<ArrayList<UserDecorationInfo>, HashMap<Int, Medal>, HashMap<Int, Medal>, List<MessageVo>> { historyArrayList, avatarFrameInfo, chatMedalInfo ->
                    onRequestMedalInfoSuccess(groupId, messageVoList, historyArrayList, avatarFrameInfo, chatMedalInfo)
                    // Emits the same list instance that was passed in, not a new list.
                    messageVoList
                }
        )
    }

    /**
     * Merges into the group's cache, and an incoming entry replaces any cached one with the same
     * userId. For example, cached {1, 2} plus [2', 3] gives {1, 2', 3}. A null list still stores
     * an empty map for the group.
     */
    override fun updateHistoryMap(groupId: Long, userDecorationInfos: ArrayList<UserDecorationInfo>?) {
        var historyRewardMap = mHistoryVirtualRewardMap[groupId]
        if (historyRewardMap == null) {
            historyRewardMap = hashMapOf()
        }
        userDecorationInfos?.let {
            for (index in 0 until it.size) {
                historyRewardMap.put(it[index].userId, it[index])
            }
        }
        mHistoryVirtualRewardMap[groupId] = historyRewardMap
    }

    override fun updateUserInfo(groupId: Long, messageVoList: List<MessageVo>) {
        // A group with no cache entry leaves the messages unchanged.
        val rewardMap = mHistoryVirtualRewardMap[groupId] ?: return
        for (messageVo in messageVoList) {
            val userInfo = messageVo.fromObject as? UserInfoVo
            userInfo?.let { user ->
                val history = rewardMap[user.userId]
                // Users with no cached entry are reset to 0, so values from an earlier pass do not
                // linger.
                if (history == null) {
                    user.avatarFrame = 0
                    user.chatMedal = 0
                } else {
                    user.avatarFrame = history.avatarFrame
                    user.chatMedal = history.chatMedal
                }
                messageVo.fromObject = user
            }
        }
    }

    /**
     * Only the first non-null map is stored. Later calls are ignored until release clears the
     * flag.
     */
    override fun saveChatMedalInfo(chatMedalInfo: HashMap<Int, Medal>?) {
        if (!mHasRequestChatMedalInfo && chatMedalInfo != null) {
            LogUtils.d("VirtualRewardGroup", "saveChatMedalInfo")
            mChatMedalInfo.putAll(chatMedalInfo)
            mHasRequestChatMedalInfo = true
        }
    }

    /**
     * Builds a new map with avatar frames first and chat medals second, so on a shared key the
     * chat medal wins.
     */
    override fun getMedalInfo(): HashMap<Int, Medal> {
        val hashMap = hashMapOf<Int, Medal>()
        hashMap.putAll(mAvatarFrameInfo)
        hashMap.putAll(mChatMedalInfo)
        return hashMap
    }

    /**
     * Only replaces an existing entry, keeping its chatMedal. An unknown group or user is a no-op.
     */
    override fun updateHistoryAvatarFrame(groupId: Long, userId: Int, avatarFrame: Int) {
        val historyRewardMap = mHistoryVirtualRewardMap[groupId]
        if (historyRewardMap != null) {
            val rewardInfo = historyRewardMap[userId]
            if (rewardInfo != null) {
                val newReward = UserDecorationInfo(userId, avatarFrame, rewardInfo.chatMedal)
                historyRewardMap[userId] = newReward
                mHistoryVirtualRewardMap[groupId] = historyRewardMap
            }
        }
    }

    /**
     * Mirrors updateHistoryAvatarFrame: it keeps avatarFrame and replaces chatMedal only for a
     * cached user.
     */
    override fun updateHistoryChatMedal(groupId: Long, userId: Int, chatmedal: Int) {
        val historyRewardMap = mHistoryVirtualRewardMap[groupId]
        if (historyRewardMap != null) {
            val rewardInfo = historyRewardMap[userId]
            if (rewardInfo != null) {
                val newReward = UserDecorationInfo(userId, rewardInfo.avatarFrame, chatmedal)
                historyRewardMap[userId] = newReward
                mHistoryVirtualRewardMap[groupId] = historyRewardMap
            }
        }
    }

    /**
     * Empties the group's map but keeps its key. updateUserInfo then resets every sender to 0,
     * whereas for a missing group it changes nothing.
     */
    override fun clearHistoryMap(groupId: Long) {
        mHistoryVirtualRewardMap[groupId]?.clear()
    }

    override fun release() {
        super.release()
        mHistoryVirtualRewardMap.clear()
        mHasRequestChatMedalInfo = false
        mChatMedalInfo.clear()
    }

    /**
     * Copies the group-module decoration type field by field into the user-module type. A null
     * input gives an empty list.
     */
    private fun transformGroupUserDecorationToUserUserDecoration(arrayList: ArrayList<GroupUserDecorationInfo>?): ArrayList<UserDecorationInfo> {
        val list = arrayListOf<UserDecorationInfo>()
        arrayList?.forEach {
            list.add(UserDecorationInfo(it.userId, it.avatarFrame, it.chatMedal))
        }
        return list
    }

}
