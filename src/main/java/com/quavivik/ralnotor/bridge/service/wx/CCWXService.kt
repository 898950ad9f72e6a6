/*
 * Declares the WeChat binding checks, custom status lookups and binding configuration fetch; each
 * call reports its result through a success lambda and a separate no-argument failure lambda.
 */
package com.quavivik.ralnotor.bridge.service.wx

import android.app.Activity

import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel

interface CCWXService {
    /**
     * 校验绑定微信
     */
    public fun checkBindWechat(activity: Activity, callback: ((isBind: Boolean, isCancel: Boolean) -> Unit), failCallBack : (() -> Unit))

    /**
     * Same shape as checkBindWechat, except that the second success flag is named isShowBind
     * rather than isCancel.
     */
    public fun checkCacheBindWechat(activity: Activity, callback: ((isBind: Boolean, isShowBind: Boolean) -> Unit), failCallBack : (() -> Unit))

    /**
     * 获取自定义状态
     */
    public fun getCustomStatus(activity: Activity, businessId:Long, isGetScore: Boolean, sceneId: Int, callback: ((customStatus: WXCustomStatusModel) -> Unit), failCallBack : (() -> Unit))

    /**
     * 获取微信配置
     */
    public fun getBindWechatConfig(activity: Activity, sceneId:Int, callback: ((customStatus: WXBindConfigModel) -> Unit), failCallBack : (() -> Unit))

}
