/*
 * Declares the sharing contract: sharing a link with a panel or a half-screen panel, sharing an
 * image, sharing a prepared model to one channel, and setting the listener, platform keys and a
 * category registry.
 */
package com.quavivik.hsibusiness.share

import android.app.Activity
import android.content.Context
import com.quavivik.hsibusiness.share.model.HSShareChannel
import com.quavivik.hsibusiness.share.model.HSShareConfig
import com.quavivik.hsibusiness.share.model.HSShareModel

interface IHSShare {

    /**
     * 分享半屏Panel
     */
    fun shareHalfPanel(
        activity: Activity,
        halfPanelTitle: String,
        id: String?,
        category: String?,
        title: String?,
        content: String?,
        imageUrl: String?,
        shareLink: String?,
        )

    /**
     * Takes the same content fields as shareHalfPanel, but accepts any Context and no panel title.
     */
    fun share(
        context: Context,
        id: String?,
        category: String?,
        title: String?,
        content: String?,
        imageUrl: String?,
        shareLink: String?,
    )

    /**
     * 原生分享界面
     */
    fun shareImage(
        context: Context,
        title : String?,
        content : String?,
        imageUrl : String?,
        category: String?,
        shareConfig: HSShareConfig?
    )

    fun share(
        activity: Activity,
        platform: HSShareChannel,
        shareModel: HSShareModel
    )

    fun setShareListener(hsShareListener: HSShareListener)

    fun setQQKey(qqKey: String, qqScope: String)

    fun setWeiboKey(weiboKey: String, weiboScope: String, weiboUrl: String)

    fun setWeixinKey(weixinKey: String, weixinScope: String, weixinSecret: String)

    /**
     * Takes string-to-string pairs; how the keys are used, or whether new entries merge with
     * earlier ones, is left to the implementation.
     */
    fun addBICategoryRegistry(registry: Map<String, String>)
}
