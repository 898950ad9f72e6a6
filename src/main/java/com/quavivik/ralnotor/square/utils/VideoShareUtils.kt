/*
 * Builds a bottom share popup for a feed item and routes each popup action to a share channel, the
 * clipboard, a delete or complaint flow, or a permission popup. goToShare maps the item type to a
 * popup type. Every listener callback then re-reads source.itemType() to pick either the
 * dynamic-detail link with the first image (type 1) or the video link with the cover (type 2). For
 * any other type the send callbacks do nothing, while copy falls back to the dynamic-detail link.
 * The delete path uses the DynamicDetailViewModel owned by the view's context and observes its
 * delete result before issuing the request. Several callbacks cast the view's context to Activity,
 * so the view must carry the Activity itself as its context.
 */
package com.quavivik.ralnotor.square.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.volc.vod.scenekit.data.model.ListData
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.share.ShareOption
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.square.DynamicConstant
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.DynamicSharePopupWindow
import com.quavivik.ralnotor.square.ui.PermissionSettingsPopupWindow
import com.quavivik.ralnotor.square.ui.WebviewBaseActivity
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel

/**
 * 视频分享
 */
class VideoShareUtils {

    /**
     * isMine and complainShowIfIsMine are both handed to the popup; isMine also decides in
     * onComplaintClick whether that action deletes the item or opens the complaint page.
     */
    fun goToShare(view: View, isMine: Boolean, source: ListData, complainShowIfIsMine: Boolean) {
        val context = view.context
        // Item type 1 gives popup type 3 and type 2 gives 4; any other value, for example 0, also
        // gives 3.
        val type =
            when (source.itemType()) {
                1 -> 3
                2 -> 4
                else -> 3
            }

        // All callbacks capture view and source, so they act on the item as it stands when the
        // button is tapped; the popup is anchored to the bottom of view's window with no offset.
        DynamicSharePopupWindow(context, isMine, type, object : DynamicSharePopupWindow.OnShareListener{
            override fun onSendClick() {
                when (source.itemType()) {
                    1 -> {
                        // An empty image list yields an empty imageUrl instead of indexing [0] and
                        // throwing.
                        val image = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareModel = ShareModel().apply {
                            shareTitle = source.title
                            description = source.content
                            // The id is appended straight onto the link constant with no
                            // separator.
                            link = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                            imageUrl = image
                        }
                        // The safe call skips sharing entirely when no callback is registered on
                        // ShareOption; the model is converted to CCShareModel before being handed
                        // over.
                        ShareOption.instance().shareCallbackListener?.onShare(view.context, CCShareModel.convert(shareModel),"RalnoTor")
                    }
                   2 -> {
                       val cover = if (source.cover.isNotEmpty()) source.cover else ""
                       val shareModel = ShareModel().apply {
                           shareTitle = source.title
                           description = source.content
                           link = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                           imageUrl = cover
                       }
                       ShareOption.instance().shareCallbackListener?.onShare(view.context, CCShareModel.convert(shareModel),"RalnoTor")
                   }
                }
            }
            override fun onSendWeibo() {
                when (source.itemType()) {
                    1 -> {
                        val image = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareModel = ShareModel().apply {
                            shareTitle = source.title
                            description = source.content
                            link = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                            imageUrl = image
                        }
                        // view.context as Activity throws ClassCastException if the view's context
                        // is a wrapper and not the Activity itself.
                        ShareManager.instance(view.context).shareToSinaWeibo(view.context as Activity, shareModel)
                    }
                    2 -> {
                        val shareModel = ShareModel().apply {
                            shareTitle = source.title
                            description = source.content
                            link = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                            // Unlike the type 1 branch, the cover goes in as is, with no empty
                            // check.
                            imageUrl = source.cover
                        }
                        ShareManager.instance(view.context).shareToSinaWeibo(view.context as Activity, shareModel)
                    }
                }
            }

            override fun onSendQQ() {
                when (source.itemType()) {
                    1 -> {
                        val image = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        val shareModel = ShareModel().apply {
                            shareTitle = source.title
                            description = source.content
                            link = DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
                            imageUrl = image
                        }
                        // Unlike the Weibo path, the Activity-cast context is also what gets
                        // passed to ShareManager.instance.
                        ShareManager.instance(view.context as Activity).shareToQQ(view.context as Activity, shareModel)
                    }
                    2 -> {
                        val shareModel = ShareModel().apply {
                            shareTitle = source.title
                            description = source.content
                            link = DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                            imageUrl = source.cover
                        }
                        ShareManager.instance(view.context as Activity).shareToQQ(view.context as Activity, shareModel)
                    }
                }
            }

            override fun onSendWXFriendClick() {
                when (source.itemType()) {
                    1 -> {
                        val image = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        // A null title becomes an empty string; the trailing 0 here versus 1 in
                        // onSendWxZoneClick is the only difference between the two WeChat
                        // callbacks.
                        WxShareUtil.shareWebObject(view.context as Activity, source.title?:"", source.content, DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id,  image , 0)
                    }
                    2 -> {
                        WxShareUtil.shareWebObject(view.context as Activity, source.title?:"", source.content, DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id,  source.cover, 0)
                    }
                }
            }

            override fun onSendWxZoneClick() {
                when (source.itemType()) {
                    1 -> {
                        val image = if (source.imageList.isNotEmpty()) source.imageList[0].image else ""
                        WxShareUtil.shareWebObject(view.context as Activity, source.title?:"", source.content, DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id,  image ,1)
                    }
                    2 -> {
                        WxShareUtil.shareWebObject(view.context as Activity, source.title?:"", source.content, DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id,  source.cover, 1)
                    }
                }
            }

            override fun onComplaintClick() {

                // If the context is not a ViewModelStoreOwner, the tap does nothing at all,
                // neither delete nor complaint; the ViewModel is scoped to that owner, so the host
                // screen shares the same instance.
                if (view.context is ViewModelStoreOwner) {
                 val viewModel:DynamicDetailViewModel = ViewModelProvider((view.context as ViewModelStoreOwner)).get(DynamicDetailViewModel::class.java)
                    if (isMine) {
                        val dialog = CommonDialog(view.context as Activity, 1314)
                        dialog.setTitleText(R.string.flippin_app_sure_delete_dynamic)
                        dialog.setRightBtnText(R.string.flippin_app_delete)
                        // The left button only closes the dialog and sends no request.
                        dialog.setLeftButtonOnClickListener {
                            dialog.dismiss()
                        }

                        dialog.setRightButtonOnClickListener {
                            // 监听删除动态结果，成功后发送EventBus通知
                            if (view.context is LifecycleOwner) {
                                // The observer is attached before dynamicDelete is called so the
                                // result is not missed. A value replayed while attaching is
                                // ignored, and the observer removes itself after the first result.
                                var armed = false
                                viewModel.dynamicDeleteLiveData.observe((view.context as LifecycleOwner), object : Observer<Boolean> {
                                    override fun onChanged(success: Boolean) {
                                        if (!armed) return
                                        viewModel.dynamicDeleteLiveData.removeObserver(this)
                                        // Only a true result posts the id as a sticky event on
                                        // "event_dynamic_del", so subscribers that register later
                                        // still receive it; false simply ends the observation.
                                        if (success == true) {
                                            // 使用ClassXDataBus发送粘性事件
                                            ClassXDataBus.with<String>("event_dynamic_del").postStickyData(
                                                source.id.toString()
                                            )
                                            Log.d("VideoShareUtils", "删除动态成功，已发送EventBus事件: ${source.id}")
                                        }
                                    }
                                })
                                armed = true
                            }
                            
                            // The delete is requested even when the context is not a
                            // LifecycleOwner, in which case it happens but no event is posted.
                            viewModel.dynamicDelete(source.id.toString())
                            dialog.dismiss()
                        }
                        dialog.show()
                    }else{


                        // Non-owners get a web page whose "url" extra is the complaint base link
                        // followed by the item id.
                        val intent = Intent(view.context, WebviewBaseActivity::class.java)
                        intent.putExtra("url", DynamicConstant.FlippinShareUrl.COMPLAIN_DYNAMIC + source.id)
                        view.context.startActivity(intent)

                    }
                }

            }

            override fun onCopyClick() {
               // With the nullable cast and the safe call below, a missing clipboard service makes
               // the copy a silent no-op.
               val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
               val url = when (source.itemType()) {
                   // Any type other than 2, including unknown ones, copies the dynamic-detail
                   // link, whereas the send callbacks do nothing for unknown types.
                   2 -> DynamicConstant.FlippinShareUrl.SHARE_VIDEO + source.id
                   else -> DynamicConstant.FlippinShareUrl.SHARE_DYNAMIC_DETAIL + source.id
               }
               val clip = ClipData.newPlainText("share", url)
               clipboard?.setPrimaryClip(clip)
            }
            
            // The popup receives the item id as a string and a fixed 1; its callback only logs the
            // new value, so nothing here updates source or the list.
            override fun onPermissionClick() {
                // 显示权限设置弹窗
                PermissionSettingsPopupWindow(
                    view.context,
                    source.id.toString(),
                    1,
                ) { newPermission ->
                    Log.d("VideoShareUtils", "权限已更改为: $newPermission")
                }.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        }, complainShowIfIsMine).showAtLocation(view, Gravity.BOTTOM,0, 0)
    }
}
