/*
 * Implements the WeChat routing contract. Listener registration and subscribe-message launching
 * are handed to static methods on WXEntryActivity. Mini programs are launched directly through the
 * WeChat open SDK, after checks that WeChat is installed and supports the required API level. If
 * either check fails, a short toast is shown and no request is sent.
 */
package com.quavivik.ralnotor.wxapi.service

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener
import com.quavivik.ralnotor.bridge.router.CCWXRouter
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.wxapi.WXEntryActivity
import com.quavivik.social.sdk.SocialSDK
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * @desc 微信路由
 */
class CCWXRouterImpl : CCWXRouter {

    override fun setOnWechatListener(onWechatListener: OnWechatListener?) {
        WXEntryActivity.setOnWechatListener(onWechatListener)
    }

    override fun removeOnWechatListener() {
        WXEntryActivity.removeOnWechatListener()
    }

    override fun gotoWXSubscribeMessageActivity(activity: Activity?, clazz: Class<out Activity>?, business: String?, fromIdentity: String?, sceneType: String?): Boolean {
        return WXEntryActivity.startActivityFoSubscribeMessage(activity, clazz, business, fromIdentity, sceneType)
    }

    override fun gotoWechatMiniProgram(context: Context?, userName: String?, pageUrl: String?) {
        // A new API object is built on each call, using the app key SocialSDK returns for this
        // context.
        val api = WXAPIFactory.createWXAPI(context, SocialSDK.getWeixinKey(context))
        if (!api.isWXAppInstalled) { // 判断是否安装微信
            ToastUtils.showShortToast(context, R.string.cc_uikit_space_not_installed_wx)
            return
        }
        // Below this supported-API value the launch request is never sent.
        if (api.wxAppSupportAPI < 0x25000001) { // 判断是否支持拉起小程序
            ToastUtils.showShortToast(context, R.string.cc_uikit_space_nonsupport_api)
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        // A null or empty pageUrl leaves path unset, so the mini program opens on its default
        // page.
        if (!TextUtils.isEmpty(pageUrl)) {
            req.path = pageUrl; // 小程序的页面路径信息配置
        }
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        // 拉起小程序
        api.sendReq(req)
    }
}
