/*
 * Forwards every sharing call, unchanged, to one IHSShare implementation set through inject, so
 * the rest of the app shares content and sets listeners and platform keys through a single object.
 * The delegate is lateinit: inject must run before any other member, or the first call throws
 * UninitializedPropertyAccessException. Arguments are neither checked nor changed here, so the
 * delegate decides what happens with null values.
 */
package com.quavivik.hsibusiness.share

import android.app.Activity
import android.content.Context
import com.quavivik.hsibusiness.share.model.HSShareChannel
import com.quavivik.hsibusiness.share.model.HSShareConfig
import com.quavivik.hsibusiness.share.model.HSShareModel

object HSShareHammer : IHSShare{

    private lateinit var mIHSShare : IHSShare

    /**
     * Each call replaces the delegate. This object does not copy listeners or keys that were
     * already set on the old delegate to the new one.
     */
    fun inject(iHSShare: IHSShare){
        this.mIHSShare = iHSShare
    }

    override fun share(
        context: Context,
        id: String?,
        category: String?,
        title: String?,
        content: String?,
        imageUrl: String?,
        shareLink: String?
    ) {
        mIHSShare.share(context, id, category, title, content, imageUrl, shareLink)
    }

    override fun shareHalfPanel(
        activity: Activity,
        halfPanelTitle: String,
        id: String?,
        category: String?,
        title: String?,
        content: String?,
        imageUrl: String?,
        shareLink: String?
    ) {
        mIHSShare.shareHalfPanel(activity, halfPanelTitle, id, category, title, content, imageUrl, shareLink)
    }

    override fun shareImage(
        context: Context,
        title : String?,
        content : String?,
        imageUrl : String?,
        category: String?,
        shareConfig: HSShareConfig?
    ) {
        mIHSShare.shareImage(context, title, content, imageUrl, category, shareConfig)
    }

    /**
     * This overload is chosen when the caller passes a channel and a prepared HSShareModel instead
     * of separate strings.
     */
    override fun share(activity: Activity, platform: HSShareChannel, shareModel: HSShareModel) {
        mIHSShare.share(activity, platform, shareModel)
    }

    override fun setShareListener(hsShareListener: HSShareListener) {
        mIHSShare.setShareListener(hsShareListener)
    }

    override fun setQQKey(qqKey: String, qqScope: String) {
        mIHSShare.setQQKey(qqKey, qqScope)
    }

    override fun setWeiboKey(weiboKey: String, weiboScope: String, weiboUrl: String) {
        mIHSShare.setWeiboKey(weiboKey, weiboScope, weiboUrl)
    }

    override fun setWeixinKey(weixinKey: String, weixinScope: String, weixinSecret: String) {
        mIHSShare.setWeixinKey(weixinKey, weixinScope, weixinSecret)
    }

    override fun addBICategoryRegistry(registry: Map<String, String>) {
        mIHSShare.addBICategoryRegistry(registry)
    }
}
