/*
 * Shows a bottom share popup for one square item and supplies the listener that turns each popup
 * action into work on that item. goToShare picks a role number from itemType, then builds an
 * anonymous listener that captures the view, the item and the isMine flag. Each action reads those
 * captured values when the user taps it, not when the popup is built. Share actions build a link
 * from a fixed prefix plus the item id and pass it to a share library, a WeChat helper or the
 * clipboard. The complaint action either deletes the item through a ViewModel scoped to the host
 * screen or opens a complaint web page.
 */
package com.quavivik.ralnotor.square.utils

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.share.ShareOption
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.square.DynamicConstant
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.DynamicSharePopupWindow
import com.quavivik.ralnotor.square.ui.PermissionSettingsPopupWindow
import com.quavivik.ralnotor.square.ui.WebviewBaseActivity
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel

/**
 * Holds no state, so each goToShare call builds its own listener and popup, and one instance can
 * be reused.
 */
class ShareDynamicUtils {

    /**
     * Needs a view attached to a window whose context is an Activity, because several actions cast
     * the context to Activity and the popup anchors on the view. isMine switches the complaint
     * action to deletion, while complainShowIfIsMine is only forwarded to the popup.
     */
    fun goToShare(
            view: View,
            isMine: Boolean,
            source: DynamicCommonItem,
            complainShowIfIsMine: Boolean
    ) {
        // Type 1 is a dynamic post, type 2 is a video
        val shareRole = if (source.itemType == 2) 4 else 3
        // Each share callback branches on the item's kind and does nothing for values other than 1
        // and 2. Copy is the exception: it falls back to the post link.
        val onShareListener = object : DynamicSharePopupWindow.OnShareListener {

            override fun onSendClick() {
                // Branches on itemType, where the other actions branch on type. The model goes
                // through the optional shareCallbackListener, so nothing happens when no listener
                // is registered.
                when (source.itemType) {
                    1 -> {
                        // Uses the first image as the thumbnail, or an empty string when the post
                        // has no images.
                        val picUrl = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareModel = ShareModel()
                        shareModel.shareTitle = source.title
                        shareModel.description = source.content
                        // The link is the prefix followed by the id, so id "42" gives
                        // SHARE_DYNAMIC_DETAIL + "42".
                        shareModel.link = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                        shareModel.imageUrl = picUrl
                        // CCShareModel.convert adapts the share-library model to the type the
                        // callback takes.
                        ShareOption.instance().shareCallbackListener?.onShare(view.context, CCShareModel.convert(shareModel), "RalnoTor")

                    }
                    2 -> {
                        val picUrl = if (source.cover.isNotEmpty()) source.cover else ""
                        val shareModel = ShareModel()
                        shareModel.shareTitle = source.title
                        shareModel.description = source.content
                        shareModel.link = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                        shareModel.imageUrl = picUrl
                        ShareOption.instance().shareCallbackListener?.onShare(view.context, CCShareModel.convert(shareModel), "RalnoTor")

                    }
                }
            }

            override fun onSendWeibo() {
                when (source.type) {
                    1 -> {
                        val picUrl = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareTitle = source.title
                        val shareContext = source.content
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                        val shareModel = ShareModel()
                        shareModel.shareTitle = shareTitle
                        shareModel.description = shareContext
                        shareModel.link = shareUrl
                        shareModel.imageUrl = picUrl
                        // The cast to Activity throws if the view's context is any other kind of
                        // Context, such as a wrapper.
                        ShareManager.instance(view.context).shareToSinaWeibo(view.context as Activity , shareModel)
                    }
                    2 -> {
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                        val shareModel = ShareModel()
                        shareModel.shareTitle = source.title
                        shareModel.description = source.content
                        shareModel.link = shareUrl
                        // The video cover is used as it is, while the post branch guards against
                        // an empty image list.
                        shareModel.imageUrl = source.cover
                        ShareManager.instance(view.context).shareToSinaWeibo(view.context as Activity , shareModel)
                    }
                }
            }

            override fun onSendQQ() {
                when (source.type) {
                    1 -> {
                        val picUrl = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareTitle = source.title
                        val shareContext = source.content
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                        val shareModel = ShareModel()
                        shareModel.shareTitle = shareTitle
                        shareModel.description = shareContext
                        shareModel.link = shareUrl
                        shareModel.imageUrl = picUrl
                        // Builds the same model as the Weibo action; only the target differs.
                        ShareManager.instance(view.context as Activity).shareToQQ(view.context as Activity , shareModel)
                    }
                    2 -> {
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                        val shareModel = ShareModel()
                        shareModel.shareTitle = source.title
                        shareModel.description = source.content
                        shareModel.link = shareUrl
                        shareModel.imageUrl = source.cover
                        ShareManager.instance(view.context as Activity).shareToQQ(view.context as Activity , shareModel)
                    }
                }
            }

            override fun onSendWXFriendClick() {
                // Last argument 0 shares to a WeChat chat session
                when (source.type) {
                    1 -> {
                        val picUrl = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareTitle = source.title
                        val shareContext = source.content
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                        // A null title is sent as an empty string, and the content and image are
                        // passed unchanged.
                        WxShareUtil.shareWebObject(
                                view.context as Activity , shareTitle ?: "",
                                shareContext, shareUrl, picUrl, 0
                        )
                    }
                    2 -> {
                        val shareTitle = source.title
                        val shareContext = source.content
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                        WxShareUtil.shareWebObject(
                                view.context as Activity , shareTitle ?: "",
                                shareContext, shareUrl, source.cover, 0
                        )
                    }
                }
            }

            override fun onSendWxZoneClick() {
                // Last argument 1 shares to the WeChat timeline
                when (source.type) {
                    1 -> {
                        val picUrl = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareTitle = source.title
                        val shareContext = source.content
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                        WxShareUtil.shareWebObject(
                                view.context as Activity , shareTitle ?: "",
                                shareContext, shareUrl, picUrl, 1
                        )
                    }
                    2 -> {
                        val shareTitle = source.title
                        val shareContext = source.content
                        val shareUrl = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                        WxShareUtil.shareWebObject(
                                view.context as Activity , shareTitle ?: "",
                                shareContext, shareUrl, source.cover, 1
                        )
                    }
                }
            }

            override fun onComplaintClick() {
                // Does nothing unless the context can own ViewModels. The ViewModel comes from
                // that owner's store, so it is shared with anything else that requests
                // DynamicDetailViewModel from the same owner.
                if(view.context is ViewModelStoreOwner){
                    val dynamicDetailViewModel = ViewModelProvider(view.context as ViewModelStoreOwner).get(DynamicDetailViewModel::class.java)
                    if (isMine) {
                        // Show confirmation dialog for deletion
                        val dialog = CommonDialog(view.context as Activity, 1314)
                        dialog.setTitleText(R.string.flippin_app_sure_delete_dynamic)
                        dialog.setRightBtnText(R.string.flippin_app_delete)

                        // Left button cancels
                        dialog.setLeftButtonOnClickListener { dialog.dismiss() }

                        // Right button deletes the dynamic
                        dialog.setRightButtonOnClickListener {
                            // Without a LifecycleOwner context, the delete is still requested but
                            // its result is never observed, so no event or toast follows.
                            if(view.context is LifecycleOwner) {
                                val lifecycleOwner: LifecycleOwner = view.context as LifecycleOwner
                                // Skips the earlier value that is delivered while the observer is attached.
                                var requestSent = false
                                // The observer is registered before dynamicDelete so that the
                                // result posted for that call reaches it.
                                dynamicDetailViewModel.dynamicDeleteLiveData.observe(lifecycleOwner, object : Observer<Boolean?> { override fun onChanged(success: Boolean?) {
                                    if (!requestSent) return
                                    // Only true counts as success; false or null just detaches the
                                    // observer.
                                    if (success == true) {
                                        // 发送EventBus事件通知动态删除成功
                                        ClassXDataBus.with<String>("event_dynamic_del").postStickyData(source.id)
                                        android.util.Log.d("ShareDynamicUtils", "删除动态成功，已发送EventBus事件: ${source.id}")

                                        // 显示删除成功消息
                                        UnifiedToastUtils.show(view.context,view.context.getString(R.string.flippin_app_delete_success), 0)
                                    }
                                    // The observer detaches after the first result.
                                    dynamicDetailViewModel.dynamicDeleteLiveData.removeObserver(this)
                                }
                                })
                                // This must stay after observe and before dynamicDelete. Setting
                                // it earlier would let a stale result trigger the success event
                                // and toast.
                                requestSent = true
                            }
                            // The delete is sent whether or not a result observer was attached.
                            dynamicDetailViewModel.dynamicDelete(source.id)

                            // The dialog closes right after the request is sent, without waiting
                            // for the result.
                            dialog.dismiss()
                        }

                        // Show the dialog
                        dialog.show()
                    } else {
                        // Items that are not the user's own open the complaint page in the in-app
                        // web view, with the page URL passed under the "url" extra.
                        val intent = Intent(view.context, WebviewBaseActivity::class.java)
                        intent.putExtra("url", DynamicConstant.FlippinShareUrl.COMPLAIN_DYNAMIC + source.id)
                        view.context.startActivity(intent)
                    }
                }
            }

            // The callback only logs the chosen permission.
            override fun onPermissionClick() {
                // Create and show permission settings popup
                val popup = PermissionSettingsPopupWindow(view.context, source.id,1)
                { permission ->
                    android.util.Log.d("ShareDynamicUtils", "权限已更改为: $permission")

                }
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }

            override fun onCopyClick() {
                // Copy link to clipboard
                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = when (source.type) {
                    1 -> {
                        ClipData.newPlainText("share", DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id)
                    }
                    2 -> {
                        ClipData.newPlainText("share", DynamicConstant.FlippinShareUrl.SHARE_VIDEO+ source.id)
                    }
                    else -> {ClipData.newPlainText("share", DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id)}
                }
                // If the clipboard service is null, nothing is copied.
                clipboard?.setPrimaryClip(clipData)

            }
        }

        // The popup opens at the bottom of the view's window with no offset. shareRole is 4 for
        // itemType 2 and 3 for anything else.
        val shareWindow = DynamicSharePopupWindow(view.context, isMine, shareRole, onShareListener, complainShowIfIsMine)
        shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }
}
