/*
 * Holds one process-wide copy of the user's active and live status, fetched through the user core
 * module's activeStatus callback, which is wrapped in an RxJava Observable. loadUserLiveInfo first
 * empties the cache and disposes any pending load, then subscribes. A zero error code fills a new
 * UserLiveInfoVo and stores it through updateUserLiveInfo. A nonzero code emits an error that the
 * subscriber ignores, so the cache stays null. It also stays null if the module is null, because
 * nothing is ever emitted.
 */
package com.quavivik.ralnotor.core.cache

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.user.ActiveStatusCallback
import com.quavivik.ralnotor.business.main.`object`.UserLiveInfoVo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * 用户直播状态信息缓存管理
 */
object UserLiveInfoCacheManager {
    private var mUserLiveInfo: UserLiveInfoVo? = null
    private val mCompositeDisposable = CompositeDisposable()

    fun getUserLiveInfo(): UserLiveInfoVo? {
        return mUserLiveInfo
    }

    fun loadUserLiveInfo() {
        // Clearing first disposes any earlier load, so a late callback from it sees a disposed
        // emitter and cannot overwrite the new result.
        clearUserLiveInfo()
        mCompositeDisposable.add(Observable.create<UserLiveInfoVo> { emitter ->
            var moduleService = ModuleSupport.userCoreModule
            moduleService?.activeStatus(object : ActiveStatusCallback() {
              override fun invoke(err_no: Int, is_active: Boolean, is_living: Boolean, group_id: Int, app_type: Int, dev_type: Int) {
                val userLiveInfoVo = UserLiveInfoVo()
                if (err_no == 0) {
                    userLiveInfoVo.is_active = is_active
                    userLiveInfoVo.is_living = is_living
                    userLiveInfoVo.group_id = group_id
                    userLiveInfoVo.app_type = app_type
                    userLiveInfoVo.dev_type = dev_type
                    if (!emitter.isDisposed) {
                        emitter.onNext(userLiveInfoVo)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("activeStatus error"))
                    }
                }
              }
            })
        }.subscribe({ result: UserLiveInfoVo? ->
            updateUserLiveInfo(result!!)
        }){ _: Throwable? -> })
    }

    fun updateUserLiveInfo(infoVo: UserLiveInfoVo) {
        mUserLiveInfo = infoVo
    }

    fun clearUserLiveInfo() {
        mCompositeDisposable.clear()
        mUserLiveInfo = null
    }
}
