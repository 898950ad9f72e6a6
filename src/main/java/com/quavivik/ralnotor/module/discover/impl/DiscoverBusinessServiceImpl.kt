/*
 * Implements the discover module's business service by passing follow, unfollow, reserve and
 * cancel-reserve requests to proxies from ProxyFactory, and by answering login, interest-tag and
 * group-membership queries from the account SDK and stored preferences. Each network method sends
 * the access token only when the current user is registered and an empty string otherwise. It
 * wraps its proxy callback with ThreadTransformUtils.CurrentThread2MainThread and maps the proxy
 * result onto the NetworkResponseCallback, using -1 when no error code is given. Follow and
 * unfollow results are also published to the UI notify proxy as a UserFollowRelationNotify before
 * the caller hears of success.
 */
package com.quavivik.ralnotor.module.discover.impl

import android.content.Context
import android.util.Pair
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.person.`object`.PersonFollowResVo
import com.quavivik.ralnotor.business.tgroup.`object`.UserFollowRelationNotify
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.framework.app.RunTimeManager

/**
 * 业务相关接口
 */
class DiscoverBusinessServiceImpl : IDiscoverBusinessService {
    val TAG = DiscoverBusinessServiceImpl::class.java.simpleName
    val AD_ID = "124922"

    /**
     * The Long id is narrowed with toInt() for both the request and the notification, so it must
     * fit in an Int; for example, 4294967297 would become 1.
     */
    override fun addFollow(userId: Long, callback: NetworkResponseCallback<Boolean>) {
        val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""
        ProxyFactory.getInstance().personProxy.requestFollow(token, userId.toInt(), ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<PersonFollowResVo> {
            override fun onSuccess(result: PersonFollowResVo?) {
                // A null response counts as failure with code -1 and an empty message. Otherwise
                // observers get the new relationState before callback.onSuccess(true), so any
                // listener has seen the change when the caller reacts.
                if (result != null) {
                    val relationNotify = UserFollowRelationNotify()
                    relationNotify.userId = userId.toInt()
                    relationNotify.relationState = result.relationState
                    ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(relationNotify)
                    callback.onSuccess(true)
                } else {
                    callback.onFail(-1, "")
                }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                // A null error code from the proxy is replaced by -1, the same code used for local
                // failures.
                callback.onFail(result ?: -1, resultMsg)
            }
        }))
    }

    /**
     * Unlike addFollow, the proxy reports only an Int relation state, and that state is broadcast
     * as the new relation.
     */
    override fun cancelFollow(userId: Long, callback: NetworkResponseCallback<Boolean>) {
        val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""
        ProxyFactory.getInstance().personProxy.requestUnFollow(token, userId.toInt(), ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Int> {
            override fun onSuccess(state: Int?) {
                // A null or negative state is treated as failure, for example -1 leads to
                // onFail(-1, ""). A state of 0 or more is accepted and broadcast.
                if (state == null || state < 0) {
                    callback.onFail(-1, "")
                    return
                }

                val relationNotify = UserFollowRelationNotify()
                relationNotify.userId = userId.toInt()
                relationNotify.relationState = state
                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(relationNotify)

                callback.onSuccess(true)
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                callback.onFail(result ?: -1, resultMsg)
            }
        }))
    }

    /**
     * The video id is sent as its decimal string, so 42 becomes "42". A non-null pair from the
     * proxy is handed to the caller unchanged.
     */
    override fun addReserve(videoId: Long, callback: NetworkResponseCallback<Pair<Boolean, Boolean>>) {
        val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""

        ProxyFactory.getInstance().contentProxy.doReserve(token, videoId.toString(), ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Pair<Boolean, Boolean>?> {
            override fun onSuccess(result: Pair<Boolean, Boolean>?) {
                if (result != null) {
                    callback.onSuccess(result)
                } else {
                    callback.onFail(-1, "result null")
                }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                LogUtils.d("onFailure", "code : >>" + result + "  message : >>" + resultMsg)
                callback.onFail(result ?: -1, resultMsg)
            }
        }))
    }

    /**
     * Only an explicit true counts as success. A false or null result ends in onFail(-1, "").
     */
    override fun cancelReserve(videoId: Long, callback: NetworkResponseCallback<Boolean>) {
        val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""
        ProxyFactory.getInstance().contentProxy.cancelReserve(token, videoId.toString(), ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    callback.onSuccess(true)
                } else {
                    callback.onFail(-1, "")
                }

            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                callback.onFail(result ?: -1, resultMsg)
            }
        }))
    }

    /**
     * Reads the registered user's stored tags or the anonymous ones, using the same
     * registered-user check as the token. The result is returned as a new ArrayList, and an empty
     * list is returned when there is no application context or nothing is stored.
     */
    override fun getInterestTagIds(): List<Int> {
        val context = RunTimeManager.instance().applicationContext ?: return emptyList()
        val result = if (CCAccountSDK.getInstance().isRegisterUser) {
            MainSpHelper.getUserInterestTag(context)
        } else {
            MainSpHelper.getAnonymousInterestTag(context)
        }
        return if (result != null) {
            ArrayList(result)
        } else {
            emptyList()
        }
    }

    override fun gotoLogin(context: Context) {
        CCAccountSDK.getInstance().foregroundLogin(context, false, null)
    }

    /**
     * Login state is the same registered-user flag that decides whether a token is sent.
     */
    override fun isLoginIn(): Boolean {
        return CCAccountSDK.getInstance().isRegisterUser
    }

    /**
     * Membership is checked for the SDK's current user id, widened to Long to match groupId.
     */
    override fun isGroupMember(groupId: Long): Boolean {
        return ProxyFactory.getInstance().userGroupProxy
                .isGroupOfUser(CCAccountSDK.getInstance().userId.toLong(), groupId)
    }
}
