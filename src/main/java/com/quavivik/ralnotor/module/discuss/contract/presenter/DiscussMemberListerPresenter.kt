/*
 * Fetches a discussion's members through DiscussServiceImpl's callback API, wrapping it in an
 * RxJava Observable that runs on HJExecutorManager's scheduler and delivers on the Android main
 * thread. Each DiscussUser is turned into a DiscussMemberInfo, and the list is handed to the
 * view's setMemberList. Failures are only logged, so the view gets no callback on error. Every
 * request's Disposable goes into one CompositeDisposable, and release() clears it so pending
 * callbacks stop emitting.
 */
package com.quavivik.ralnotor.module.discuss.contract.presenter

import com.ralnotor.module.discuss.DiscussUser
import com.ralnotor.module.discuss.DiscussUserListCallback
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.module.discuss.contract.DiscussContract
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo
import com.quavivik.common.util.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DiscussMemberListerPresenter : DiscussContract.MemberListPresenter {
    private val TAG = "DiscussMemberListerPres"
    /**
     * Public and nullable; delivery goes through ?.let, so a null view simply drops the result.
     */
    var mView: DiscussContract.View? = null
    private var mDiscussId = 0L
    private var mGroupId = 0L
    /**
     * Error code for a successful retCode with no members, since the callback's errorCode is not
     * used in that case.
     */
    private val error_empty = -1

    constructor(view: DiscussContract.View?, discussId: Long, groupId: Long)  {
        this.mView = view
        this.mDiscussId = discussId
        this.mGroupId = groupId
    }


    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Each call starts a separate request without cancelling earlier ones, so overlapping calls
     * can each reach setMemberList, in the order they finish.
     */
    public override fun requestMemberList() {
        var observer: Disposable = Observable.create(
                ObservableOnSubscribe<ArrayList<DiscussUser>> { emitter ->
                    DiscussServiceImpl.getMemberList(mDiscussId, mGroupId, object : DiscussUserListCallback() {
                        override fun invoke(errorCode: Int, retCode: Long, memberList: ArrayList<DiscussUser>?) {
                            LogUtils.d(TAG, "errorCode $errorCode retCode $retCode size "+ memberList?.size)
                            // After release() has disposed the subscription, a late callback
                            // returns here without emitting.
                            if (emitter.isDisposed) return
                                // Success depends on retCode alone; errorCode only goes into logs
                                // and messages, so retCode 0 with errorCode 5 and three members
                                // still emits.
                                if (retCode == 0L) {
                                    if (memberList == null || memberList.isEmpty()) {
                                        emitter.onError(RxException(error_empty, "member lis is null or empty, errorCode " + errorCode + " retCode " + retCode))
                                    } else {
                                        emitter.onNext(memberList)
                                        emitter.onComplete()
                                    }
                                } else {
                                    // The exception carries errorCode, not retCode.
                                    emitter.onError(RxException(errorCode, "getMemberList has wrong errCode " + errorCode + " retCode " + retCode))
                                }
                            }
                        }
                )
            })
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ memberList ->
                    mView?.let { it.setMemberList(onRequestMemberSuccess(memberList)) }
                }, { error->
                    LogUtils.d(TAG, error.message)
                })
        mCompositeDisposable.add(observer)
    }

    private fun onRequestMemberSuccess(memberList: ArrayList<DiscussUser>?): List<DiscussMemberInfo> {
        val members = ArrayList<DiscussMemberInfo>()
        if (memberList == null || memberList.isEmpty()) {
            return members
        }
        memberList.forEach {
            var user = it
            // A user without user info is skipped; return@forEach moves on to the next user.
            val userInfo = user.getUserInfo() ?: return@forEach
            var head = ""
            // The first avatar becomes the head; with no avatars, head stays "".
            if (userInfo.getAvatars() != null && !userInfo.getAvatars().isEmpty()) {
                head = userInfo.getAvatars().get(0).getAvatar()
            }
            val userNamePri: String = userInfo.getNick()
            val type: Int = userInfo.getIdentity()
            val memberInfo = DiscussMemberInfo(userNamePri, type, head).apply {
                this.gNickName = userInfo.getGnick()
                this.id = userInfo.getUserId().toLong()
            }
            members.add(memberInfo)
        }

        return members
    }

    /**
     * Disposes and removes the tracked requests, but the composite stays usable, so a later
     * requestMemberList still works; mView is left as set.
     */
    fun release() {
        mCompositeDisposable.clear()
    }
}
