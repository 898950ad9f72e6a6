package com.quavivik.ralnotor.bridge.router

import android.app.Activity
import android.content.Context
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener

interface CCWXRouter {

    /**
     * 跳转微信小程序
     *
     * @param context
     * @param userName               小程序原始userName
     * @param pageUrl
     */
    fun gotoWechatMiniProgram(context: Context?, userName: String?, pageUrl: String?, )

    /**
     * 跳转微信小程序授权頁
     *
     * @param activity
     * @param clazz                  点击完授权后跳转的Activity
     * @param business               业务码
     * @param fromIdentity           业务标志（用于区分同一个业务类型）
     * @param sceneType              业务场景码
     */
    fun gotoWXSubscribeMessageActivity(activity: Activity?, clazz: Class<out Activity>?, business: String?, fromIdentity: String?, sceneType: String?) : Boolean

    /**
     * removeOnWechatListener takes no argument and cannot target one particular listener. Pair
     * each set with a remove so a stale listener is not left registered.
     */
    fun setOnWechatListener(onWechatListener: OnWechatListener?)

    fun removeOnWechatListener()
}
