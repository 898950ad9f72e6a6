/*
 * Handles taps on homework attachment items by skipping rapid repeat taps and delete taps, opening
 * images in a photo viewer and sending all other files to a download screen. An image that has no
 * URL yet triggers a network request for its attachment info, built from objectId and commentId,
 * which callers set on this object. The tempBeanMap records file ids whose request is still
 * running, so repeated taps on the same image do not start a second request. Each request is held
 * in a CompositeDisposable, which onDestroy disposes after clearing the ids.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view

import android.content.Context
import android.view.View

import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.comment.remote.CommentRxApi
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentFileItem
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.ui.homework.AttachmentDownloadActivity
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.widget.homework.AttachmentInfo

import io.reactivex.disposables.CompositeDisposable

/**
 * The instance itself is the click callback: it receives the item view, its position, the
 * attachment and a flag that is true for a delete tap.
 */
class HwAttachmentClickHandle(val context: Context) : Function4<View, Int /*position*/, AttachmentInfo /*bean*/, Boolean/*delete*/, Unit> {

    /**
     * Both ids go to the download screen and the URL request, and requestUrl parses objectId with
     * toLong, so it needs to hold a number when an image URL is fetched.
     */
    var objectId = ""
    var commentId = ""

    /**
     * Holds every URL request subscription so onDestroy can stop those still running.
     */
    private val composeDis = CompositeDisposable()
    // file ids whose url request is still running
    private val tempBeanMap = mutableMapOf<String, AttachmentInfo>()

    override fun invoke(itemView: View, position: Int, bean: AttachmentInfo, delete: Boolean) {
        // A rapid repeat tap is dropped before any other check.
        if(FastClickLimitUtil.isFastClick()) {
            return
        }
        // Delete taps are not handled here.
        if (delete) {
            return
        } else {
            if (FileTypeParse.isFileTypeImg(bean.fileName)) {
                // Only images check this: an expiredTime of exactly -1 shows an expired toast and
                // stops, while other files pass expiredTime on to the download screen.
                if (bean.expiredTime == -1L) {
                    ToastUtils.showShortToast(context, context.getString(R.string.cc_group_space_attachment_expired_for_view))
                    return
                }
                if (bean.fileUrl.isNullOrEmpty()) {
                    // If a request for this file id is already running, the tap is ignored. The
                    // entry is removed in doFinally, so a later tap can try again.
                    if (tempBeanMap.containsKey(bean.fileId)) {
                        return
                    } else {
                        tempBeanMap[bean.fileId] = bean
                        requestUrl(bean.fileId)
                    }
                } else {
                    val coreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
                    // The photo viewer gets the URL both as the current image and as a one-item
                    // list.
                    coreRouter?.gotoPhotoViewActivity(context, bean.fileUrl, ArrayList<String>().apply {add(bean.fileUrl)})
                }
            } else {
                if (bean.fileUrl.isNullOrEmpty()) {
                    // Without a URL, the object and comment ids are passed in place of the URL.
                    AttachmentDownloadActivity.start(context, objectId, commentId, bean.fileId, bean.fileName, bean.fileSize, bean.expiredTime)
                } else {
                    AttachmentDownloadActivity.start(context, bean.fileId, bean.fileName, bean.fileUrl, bean.fileSize, bean.expiredTime)
                }
            }
        }
    }

    /**
     * Builds the request body with longs. For example, objectId "42", commentId "" and fileId "7"
     * give {objectId=42, fileIds=[7]}, because commentId is added only when it is non-empty.
     */
    private fun requestUrl(fileId: String) {
        val body = mutableMapOf<String, Any>()
        body["objectId"] = objectId.toLong()
        if(commentId.isNotEmpty()) {
            body["commentId"] = commentId.toLong()
        }
        body["fileIds"] = listOf(fileId.toLong())

        // A service is created on each request, using the base URL from the "rating_base_url"
        // config key and the shared token interceptor.
        val commentApi = CCRetrofit.createService(CommentRxApi::class.java, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().tokenInterceptor)
        // doFinally removes the pending id after success, failure or dispose.
        val d = commentApi.getAttachmentInfo("1", body).transform()
                .doFinally { tempBeanMap.remove(fileId) }
                .subscribe({
                    // Only the first fileInfo entry is used. A null or empty response opens
                    // nothing.
                    if (it?.fileInfo?.isNotEmpty() == true) {
                        toViewFile(it!!.fileInfo[0])
                    }
                }, object : RemoteConsumer() {
                    // On failure a toast is shown, and the pending entry is still cleared by
                    // doFinally.
                    override fun onFail(errorCode: Int, msg: String?) {
                        ToastUtils.showShortToast(context, context.getString(R.string.cc_group_space_get_attachment_info_error))
                    }
                })
        composeDis.add(d)
    }

    fun onDestroy() {
        objectId = ""
        commentId = ""
        if (composeDis.size() > 0) {
            composeDis.dispose()
        }
    }

    /**
     * Opens the fetched file only if its name is an image type. Other results are ignored.
     */
    private fun toViewFile(attach: AttachmentFileItem) {
        if (FileTypeParse.isFileTypeImg(attach.fileName)) {
            val coreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
            coreRouter?.gotoPhotoViewActivity(context, attach.url, ArrayList<String>().apply {add(attach.url)})
        }
    }
}
