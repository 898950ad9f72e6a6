/*
 * Fetches user-sign records for course contents from the native misc core module, which answers
 * through a callback. Every public entry goes through requestUserSign, which adds two encrypted
 * values from TracetSDK and passes the module's reply on unchanged. That callback becomes either a
 * blocking result, by waiting on a latch, or an Observable that makes one request per subscription
 * and ends with one value or an error. The two Observable builders differ in what counts as
 * success: a non-empty list alone, or errNo and status both zero.
 */
package com.quavivik.ralnotor.library.misc

import android.text.TextUtils
import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.MiscCoreModule
import com.ralnotor.module.misc.UserSignCallback
import com.ralnotor.module.misc.UserSignInfo
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.library.misc.exception.MiscRemoteErrorException
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.tracetsdk.TracetSDK
import io.reactivex.Observable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object MiscUserSignServiceImpl : MiscUserSignService{

    /**
     * Read once, when the object is first initialized; if the module is absent then, it stays null
     * for the object's lifetime and every request fails at once.
     */
    private val miscCoreModule: MiscCoreModule? = ModuleSupport.miscCoreModule
    /**
     * 请求userSign（回调接口）
     * @param contentType [1：普通的课程和课程包课程，2：训练营]
     * @param contentIds [需要request的课程id]
     * @param requestType [1:联网请求，2：联网请求或缓存数据]
     * @param callback [对应回调]
     */
    private fun requestUserSign(contentType: Int, contentIds: ArrayList<String>, requestType: Int, callback: UserSignCallback? = null) {
        // Without the native kernel the request fails at once, with the code that the login
        // session reports when its kernel module is absent (9001).
        if (miscCoreModule == null) {
            callback?.invoke(9001, 9001, null, null)
            return
        }
        // Both values are read again on every request and handed to the module with the caller's
        // arguments.
        val tracetEncrypted = TracetSDK.getTracetEncrypted(RunTimeManager.instance().getApplicationContext())
        val tracetEncryptedBaseOAID = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().getApplicationContext())
        // The inner callback only forwards the reply; with a null caller callback the reply is
        // dropped.
        miscCoreModule?.userSign(contentType, contentIds, tracetEncrypted, tracetEncryptedBaseOAID, requestType, object : UserSignCallback() {
            override fun invoke(errNo: Int, status: Int, message: String?, usersigns: ArrayList<UserSignInfo>?) {
                callback?.invoke(errNo, status, message, usersigns)
            }
        })
    }

    /**
     * Blocks the caller for up to SYNC_REQUEST_TIME_OUT seconds. It returns null on timeout, on
     * interruption, or when the callback gives no list (at once without the native kernel).
     */
    private fun requestUserSignBySync(contentType: Int, contentIds: ArrayList<String>, requestType: Int): ArrayList<UserSignInfo>? {
        // Written by the module's callback, on whatever thread it calls back on, and read only
        // after the wait.
        var temp:ArrayList<UserSignInfo>? = null
        val langCount = CountDownLatch(1)
        // If the module answers synchronously, countDown runs before await, and await then returns
        // at once.
        requestUserSign(contentType, contentIds, requestType, object : UserSignCallback() {
            override fun invoke(errNo: Int, status: Int, message: String?, usersigns: ArrayList<UserSignInfo>?) {
                temp = usersigns
                langCount.countDown()
            }
        })
        try {
            // The boolean that tells a timeout from a reply is ignored. After 15 seconds temp is
            // returned as it stands, and a later reply still writes temp, but no caller reads it.
            langCount.await(MiscUserSignConstant.SYNC_REQUEST_TIME_OUT, TimeUnit.SECONDS)
        } catch (e: Exception) {
            // An interrupted wait is only logged, so the caller gets whatever temp held at that
            // moment, usually null.
            e.printStackTrace()
        }
        return temp
    }

    /**
     * The parameter is named scene here but is the interface's request type. Only the first record
     * is returned, so an empty or null list gives null.
     */
    override fun requestSingUserSignBySync(contentType: Int, contentId: String, scene: Int): UserSignInfo? {
        val data = requestUserSignBySync(contentType, arrayListOf(contentId), scene)
        return if(data != null && data.size > 0) data[0] else null
    }

    /**
     * Single-id shorthand for the list overload below, with the same success rule.
     */
    fun getUserSignObserver(contentType: Int, contentId: String, scene:Int): Observable<ArrayList<UserSignInfo>> {
        return getUserSignObserver(contentType, arrayListOf(contentId), scene)
    }

    override fun getUserSignObserver(contentType: Int, contentIds: ArrayList<String>, requestType: Int): Observable<ArrayList<UserSignInfo>> {
        // Nothing is requested until someone subscribes, and each subscriber triggers its own
        // module call.
        return Observable.create<ArrayList<UserSignInfo>> { emitter ->
            requestUserSign(contentType, contentIds, requestType, object : UserSignCallback() {

                override fun invoke(errNo: Int, status: Int, message: String?, usersigns: ArrayList<UserSignInfo>?) {
                    // A reply that arrives after the subscriber has disposed is dropped, not
                    // emitted.
                    if (emitter.isDisposed) {
                        return
                    }
                    // status is not checked here. errNo 0 with a non-empty list succeeds even when
                    // status is non-zero, while errNo 0 with an empty list fails.
                    if (errNo == 0 && usersigns != null && usersigns.size > 0) {
                        emitter.onNext(usersigns)
                        emitter.onComplete()
                    } else {
                        // status, not errNo, becomes the error code, and a null or empty message
                        // becomes an empty string. Without the core module this gives error code
                        // 9001 with an empty message.
                        emitter.onError(MiscRemoteErrorException(status, if(TextUtils.isEmpty(message)) "" else message ?: ""))
                    }
                }
            })
        }.compose(RxJavaHelper.HJ_MAIN())
    }

    /**
     * Unlike getUserSignObserver, success needs both errNo and status to be 0, and an empty or
     * null list still counts as success.
     */
    fun getUserSignObserverNew(contentType: Int, contentId: String, scene:Int): Observable<ArrayList<UserSignInfo>> {
        return Observable.create<ArrayList<UserSignInfo>> { emitter ->
            requestUserSign(contentType, arrayListOf(contentId), scene, object : UserSignCallback() {

                override fun invoke(errNo: Int, status: Int, message: String?, usersigns: ArrayList<UserSignInfo>?) {
                    if (emitter.isDisposed) {
                        return
                    }
                    if (errNo == 0 && status == 0) {
                        // A null list is replaced by an empty one, so subscribers never receive
                        // null.
                        emitter.onNext(usersigns ?: arrayListOf())
                        emitter.onComplete()
                    } else {
                        emitter.onError(MiscRemoteErrorException(status, if(TextUtils.isEmpty(message)) "" else message ?: ""))
                    }
                }
            })
        }.compose(RxJavaHelper.HJ_MAIN())
    }
}
