/*
 * Base for loaders that attach avatar frames and chat medals to the senders of group chat
 * messages. Subclasses produce the request chain in requestMedalInfo, and protected helpers supply
 * the sender ids lacking decoration, the medal config fetch and the cached avatar frame config.
 * When a request succeeds, onRequestMedalInfoSuccess stores the history, updates the messages and
 * then saves both configs. The avatar frame config is cached once in mAvatarFrameInfo, with
 * mHasRequestAvatarFrameInfo as its guard, until release clears both.
 */
package com.quavivik.ralnotor.module.message.virtualreward

import com.ralnotor.module.user.UserDecorationInfo
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.model.Medal
import com.quavivik.ralnotor.model.MedalTypeList
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.tgroup.live.remote.LiveApi

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import kotlin.Pair

abstract class VirtualRewardBaseCenter {


    /**
     * A service with the token interceptor is created for each instance when it is constructed.
     */
    val mLiveApi = CCRetrofit.createServiceWithTokenInterceptor(LiveApi::class.java)

    /**
     * Maps medal id to Medal. saveAvatarFrameInfo fills it only once, and getAvatarFrameObservable
     * hands out this same map instance.
     */
    val mAvatarFrameInfo = HashMap<Int, Medal>()

    /**
     * Becomes true after the first non-null avatar frame config is saved. From then on,
     * getAvatarFrameObservable skips the network.
     */
    var mHasRequestAvatarFrameInfo = false

    abstract fun getMedalInfo(): HashMap<Int, Medal>

    abstract fun updateUserInfo(groupId: Long, messageList: List<MessageVo>)

    abstract fun clearHistoryMap(groupId: Long)

    abstract fun updateHistoryChatMedal(groupId: Long, userId: Int, chatMedal: Int)

    abstract fun updateHistoryMap(groupId: Long, historyVirtualRewardList: ArrayList<UserDecorationInfo>?)

    abstract fun updateHistoryAvatarFrame(groupId: Long, userId: Int, avatarFrame: Int)

    /**
     * Requests the current user's medals of types 1 and 2; a user who is not registered sends an
     * empty token. The observable emits one Pair of (avatar frame id, chat medal id), with 0
     * meaning none. It never calls onComplete.
     */
    open fun requestPersonalMedalInfo(): Observable<Pair<Int, Int>> {
        val userToken = if (CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountDataManager.getInstance().accessToken
        } else {
            ""
        }
        // 头像框和聊天徽章
        val typeStr = "1,2"
        return  Observable.create<Pair<Int, Int>> { emitter ->
            ProxyFactory.getInstance().personProxy.getUserMedalInfo(userToken, typeStr, object : ProxyCallBack<List<MedalTypeList>> {
                override fun onSuccess(list: List<MedalTypeList>?) {
                    if (emitter.isDisposed) {
                        return
                    }
                    var avatarFrameId = 0;
                    var chatMedalId = 0;
                    // When several entries match, the last one wins, and only the first medal in
                    // each inner list is used. For example, entries [avatar: 7, 9] and [chat: 3]
                    // give Pair(7, 3).
                    if (list != null && list.size > 0) {
                        val count = list.size
                        for (index in 0 until count) {
                            if (list[index].isAvatar() && list[index].list != null && list[index].list!!.size > 0){
                                avatarFrameId = list[index].list!![0].medalId
                            }
                            if (list[index].isChat() && list[index].list != null && list[index].list!!.size > 0) {
                                chatMedalId = list[index].list!![0].medalId
                            }
                        }
                    }
                    emitter.onNext(Pair(avatarFrameId, chatMedalId))
                }

                // A failure is only logged, with no onError, so subscribers receive nothing at
                // all.
                override fun onFailure(errorCode: Int?, errorMessage: String?) {
                    if (emitter.isDisposed) {
                        return
                    }
                    LogUtils.d("onFailure", errorMessage)
                }
            })
        }
    }

    abstract fun requestMedalInfo(groupId: Long, messageList: List<MessageVo>): Observable<List<MessageVo>>

    /**
     * History is stored before updateUserInfo runs, so any update that reads the history map sees
     * this batch.
     */
    protected fun onRequestMedalInfoSuccess(
            groupId: Long,
            messageList: List<MessageVo>,
            historyList: ArrayList<UserDecorationInfo>?,
            avatarFrameInfo: HashMap<Int, Medal>?,
            chatMedal: HashMap<Int, Medal>?) {
        updateHistoryMap(groupId, historyList)
        updateUserInfo(groupId, messageList)
        saveAvatarFrameInfo(avatarFrameInfo)
        saveChatMedalInfo(chatMedal)
    }

    abstract fun buildHistoryVirtualRewardObservable(
            groupId: Long,
            userIdList: ArrayList<Long>
    ): Observable<ArrayList<UserDecorationInfo>>

    /**
     * Only the first non-null config is merged in. Later configs are ignored until release resets
     * the flag.
     */
    private fun saveAvatarFrameInfo(avatarFrameInfo: HashMap<Int, Medal>?) {
        if (!mHasRequestAvatarFrameInfo && avatarFrameInfo != null) {
            LogUtils.d("VirtualReward", "saveAvatarFrameInfo")
            mAvatarFrameInfo.putAll(avatarFrameInfo)
            mHasRequestAvatarFrameInfo = true
        }
    }

    abstract fun saveChatMedalInfo(chatMedalInfo: HashMap<Int, Medal>?)

    /**
     * After this, the next getAvatarFrameObservable fetches the config again.
     */
    open fun release() {
        mHasRequestAvatarFrameInfo = false
        mAvatarFrameInfo.clear()
    }

    /**
     * 构建过滤后没有头像信息的userIdList
     */
    protected fun buildUserIdFilterLongList(
            messageList: List<MessageVo>?,
            historyMap: HashMap<Int, UserDecorationInfo>?
    ): ArrayList<Long> {
        // Collects distinct sender ids that have no entry in historyMap; a null map lets every
        // sender through, and a null or empty list gives an empty result. The map is keyed by Int,
        // so fromId is converted for the lookup. For example, fromIds [5, 5, 8] with 8 in the map
        // give [5].
        val userIdList = ArrayList<Long>()
        if (messageList == null || messageList.size == 0) {
            return userIdList
        }

        val count = messageList.size

        for (index in 0 until count) {
            val messageVo = messageList[index]

            if ((historyMap == null || !historyMap.containsKey(messageVo.fromId.toInt()))
                    && !userIdList.contains(messageVo.fromId)) {
                userIdList.add(messageVo.fromId)
            }
        }

        return userIdList
    }

    /**
     * The response is mapped through VirtualRewardRemoteResultFilter into the id-to-Medal map.
     */
    protected fun getMedalConfig(medalTypes: String): Observable<HashMap<Int, Medal>> {
        return mLiveApi.getMedalConfig(medalTypes).map(VirtualRewardRemoteResultFilter())
    }

    /**
     * Fetching type 1 here does not fill the cache. Only saveAvatarFrameInfo, reached through
     * onRequestMedalInfoSuccess, stores the result.
     */
    protected fun getAvatarFrameObservable(): Observable<HashMap<Int, Medal>> {
        return if (mHasRequestAvatarFrameInfo) {
            Observable.just(mAvatarFrameInfo)
        } else {
            getMedalConfig("1")
        }
    }
}
