/*
 * Fetches WeChat binding status, binding configuration and custom status from the backend through
 * a token-intercepted Retrofit service. Each request runs through transform and is tied to the
 * given activity with bind. Results go to the caller's callback, and errors call failCallBack with
 * no details. The last successful binding result is kept in memory. checkCacheBindWechat answers
 * from that copy, or falls back to a network check that fills it.
 */
package com.quavivik.ralnotor.wxapi.service

import android.app.Activity
import android.util.Log

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.wx.CCWXService
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.wxapi.service.remote.WXBindModel
import com.quavivik.ralnotor.wxapi.service.remote.WXRemoteApi

class CCWXServiceImpl : CCWXService {
    /**
     * Written only by a successful checkBindWechat and never cleared here, so cached answers can
     * stay stale for the life of this instance.
     */
    private var mLastResult: WXBindModel? = null

    override fun checkBindWechat(activity: Activity, callback: (isBindWx: Boolean, isFollowing: Boolean) -> Unit, failCallBack: () -> Unit) {
        // The current user id is read from the account SDK at call time.
        CCRetrofit.createServiceWithTokenInterceptor(WXRemoteApi::class.java).checkBindWechat(CCAccountSDK.getInstance().userId)
                .transform()
                .subscribe({
                    Log.d("CCWXServiceImpl", it.toString())
                    // The cache is stored before the callback runs, so a callback that calls
                    // checkCacheBindWechat sees the new value.
                    mLastResult = it
                    callback(it!!.isBind, it.isFollowed)
                }, { throwable ->
                    Log.d("CCWXServiceImpl", throwable.message.toString())
                    // Only the message is logged; the caller learns of the failure but not its
                    // cause.
                    failCallBack()
                }).bind(activity)
    }

    override fun checkCacheBindWechat(activity: Activity, callback: (isBindWx: Boolean, isFollowing: Boolean) -> Unit, failCallBack: () -> Unit) {
        mLastResult?.let {
            // On a cache hit the callback runs at once and no request is made.
            callback(it.isBind, it.isFollowed)
        } ?: kotlin.run {
            // On a cache miss the network is used; a failure leaves the cache empty, so the next
            // call tries again.
            checkBindWechat(activity, callback, failCallBack)
        }
    }

    override fun getBindWechatConfig(activity: Activity, sceneId: Int, callback: (result: WXBindConfigModel) -> Unit, failCallBack: () -> Unit) {
        CCRetrofit.createServiceWithTokenInterceptor(WXRemoteApi::class.java).getBindWechatConfig(sceneId).transform()
                .subscribe({
                    // Configuration results are passed straight through and not cached, unlike the
                    // binding status.
                    callback(it!!)
                }, {
                    failCallBack()
                }).bind(activity)
    }

    override fun getCustomStatus(activity: Activity, businessId: Long, isGetScore: Boolean, sceneId: Int, callback: (customStatus: WXCustomStatusModel) -> Unit, failCallBack: () -> Unit) {
        CCRetrofit.createServiceWithTokenInterceptor(WXRemoteApi::class.java).getCustomStatus(businessId, isGetScore, sceneId).transform()
                .subscribe({
                    callback(it!!)
                }, {
                    failCallBack()
                }).bind(activity)
    }
}
