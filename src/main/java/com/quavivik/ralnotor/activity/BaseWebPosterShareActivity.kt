/*
 * Hosts a web page that draws a poster, takes the poster image back from the page as Base64
 * through a data-change service, and lets the user share it to WeChat friends or moments or save
 * it to the gallery. Subclasses give the page URL, title and layout. onCreate wires the views,
 * registers two data-change listeners and an action-bar observer, loads the page, and installs a
 * share listener that reports each result to a JavaScript callback. The share and save buttons
 * stay dimmed until onDataChange decodes a non-null bitmap. onDestroy undoes the registrations and
 * clears the share listener.
 */
package com.quavivik.ralnotor.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.ralnotor.support.tool.Tool
import com.quavivik.browser.util.X5WebViewUtils
import com.quavivik.browser.view.X5HJWebView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.imagestore.ImageStore
import com.quavivik.ralnotor.core.imagestore.ImageStoreImpl30
import com.quavivik.ralnotor.core.imagestore.ImageStoreImplOld
import com.quavivik.ralnotor.core.uitls.ImageUtil
import com.quavivik.ralnotor.permission.PermissionXCallback
import com.quavivik.ralnotor.permission.requestPermissionByPermissionX
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.js.ActionBarCallbackManager
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.model.NavigatorActionData
import com.quavivik.share.ShareChannel
import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel

abstract class BaseWebPosterShareActivity : BaseActivity(), CCDataChangeListener,
    ActionBarCallbackManager.OnActionBarChangedListener {
    private lateinit var mBack: View
    private var mWebView: X5HJWebView? = null
    private lateinit var mShareWechatMoment: View
    private lateinit var mShareWechat: View
    private lateinit var mSavePhoto: View
    private lateinit var mActionTitleText: TextView

    /**
     * Decoded poster; null until the page sends a decodable image, and null again if a later
     * payload fails to decode.
     */
    private var mBitmap: Bitmap? = null

    /**
     * Path of a file holding the current bitmap, reused by shareWechat; empty means no file has
     * been written for this bitmap yet.
     */
    private var mImagePath = ""

    /**
     * Keyed by this activity's hashCode string, so it only takes share-info events addressed to
     * this instance.
     */
    private val mShareInfoDataLister = ShareInfoCCDataChangeListener(hashCode().toString())

    /**
     * Page to load; the browser SDK's host-replace delegate may rewrite it before loading.
     */
    abstract fun getUrl(): String

    abstract fun getActionTitle(): String

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (StatusBarUtils.isSupportSetiing()) {
            StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.deep_gray))
        }
        mBack = findViewById(R.id.image_back)
        mWebView = findViewById(R.id.webview)
        mShareWechatMoment = findViewById(R.id.iv_wechat_moment)
        mShareWechat = findViewById(R.id.iv_wechat)
        mSavePhoto = findViewById(R.id.iv_save_photo)
        mActionTitleText = findViewById(R.id.actionbar_title)
        mActionTitleText.text = getActionTitle()
        mBack.setOnClickListener {
            finish()
        }

        mShareWechat.setOnClickListener {
            shareWechat(false)
            BIReportHammer.create().buildEvent(this, "MyRewardList_Detail_Click").addExtData("type", "wechat").commit()
        }

        mShareWechatMoment.setOnClickListener {
            shareWechat(true)
            BIReportHammer.create().buildEvent(this, "MyRewardList_Detail_Click").addExtData("type", "moment").commit()
        }

        mSavePhoto.setOnClickListener {
            savePhoto()
            BIReportHammer.create().buildEvent(this, "MyRewardList_Detail_Click").addExtData("type", "save").commit()
        }
        // All three actions start disabled because there is no bitmap until the page sends one
        // through onDataChange.
        enableImageView(mShareWechatMoment, false)
        enableImageView(mShareWechat, false)
        enableImageView(mSavePhoto, false)

        // "RewardData" events carry the Base64 poster in changeId and reach this activity's own
        // onDataChange.
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.registerListener("RewardData", this)
        // js传递过来的分享信息
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.registerListener("service_ralnotorShareInfo", mShareInfoDataLister)
        ActionBarCallbackManager.getInstance().registerObserver(this)

        val coreJsEvent = CoreWebBrowserJSEvent()
        coreJsEvent.registerContext(this)
        // The JS interface is added before the URL loads, so the page can reach "HJApp" from its
        // first script run.
        mWebView?.addJavascriptInterface(coreJsEvent, "HJApp")
        // Falls back to the plain getUrl() when no delegate is set or it returns null.
        var url = CCBrowserSDK.getInstance().onReplaceHostDelegate?.onReplaceHost(getUrl()) ?: getUrl()
        X5WebViewUtils.loadUrlWithHeaders(this, mWebView, url)
        // The listener sits on the ShareManager instance obtained from applicationContext;
        // onDestroy clears it with cleanShareListener.
        ShareManager.instance(applicationContext).setOnShareListener2(
            object : ShareManager.OnShareListener2() {
                override fun onShareStart(shareModel: ShareModel, shareChannel: ShareChannel) {}

                override fun onShareSuccess(shareModel: ShareModel, shareChannel: ShareChannel) {
                    responseJsCallback(true)
                }

                override fun onShareFail(shareModel: ShareModel, shareChannel: ShareChannel) {
                    responseJsCallback(false)
                }

                override fun onShareCancel(shareModel: ShareModel, shareChannel: ShareChannel) {}

                // Sends status 0 with "success" or -1 with "fail" to the JS function named by the
                // last share-info event; if none has arrived, callbackString is still empty.
                private fun responseJsCallback(isSuccess: Boolean) {
                    val response = JSONUtil.getInstance()
                        .addStatus(if (isSuccess) 0 else -1)
                        .addMessage(if (isSuccess) "success" else "fail")
                        .addExtraData("platform", "android").build()
                    JSEvent.callJSMethod(
                        mWebView, mShareInfoDataLister.callbackString,
                        response, true
                    )
                }
            }
        )
    }

    /**
     * Disabled controls are drawn at 30% opacity and enabled ones at full opacity, so the state is
     * visible as well as enforced.
     */
    private fun enableImageView(imgView: View, ena:Boolean) {
        if (ena) {
            imgView.isEnabled = true
            imgView.alpha = 1.0f
        } else {
            imgView.isEnabled = false
            imgView.alpha = 0.3f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        X5WebViewUtils.releaseWebView(mWebView)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.unregisterListener("RewardData", this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.unregisterListener("service_ralnotorShareInfo", mShareInfoDataLister)
        ActionBarCallbackManager.getInstance().unRegisterObserver(this)
        ShareManager.instance(applicationContext).cleanShareListener()
    }

    /**
     * On Android Q and later the gallery path is not kept, so a later share writes its own temp
     * file. Below Q the returned path replaces mImagePath; a failed save returns an empty path,
     * which makes the next share write a temp file again.
     */
    private fun savePhoto() {
        requestPicturePermission(object : PermissionCallback {
            override fun permissionGranted() {
                val storeImpl : ImageStore = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ImageStoreImpl30()
                } else {
                    ImageStoreImplOld()
                }
                val imageStorePath = storeImpl.saveImageToGallery(this@BaseWebPosterShareActivity, mBitmap)
                if (!TextUtils.isEmpty(imageStorePath)) {
                    ToastUtils.showLongToast(applicationContext, R.string.cc_browser_save_success)
                } else {
                    ToastUtils.showLongToast(applicationContext, R.string.cc_browser_save_fail)
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    mImagePath = imageStorePath
                }
            }

            // A refusal is ignored: no toast and no retry.
            override fun permissionDenied() {
            }
        })
    }

    /**
     * 请求相册权限
     */
    private fun requestPicturePermission(callback: PermissionCallback) {
        // From Android Q on, no runtime permission is asked for, and the callback runs at once, on
        // the same call stack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d("requestPicturePermission", "above android Q, permissionGranted")
            callback.permissionGranted()
            return
        }
        LogUtils.d("requestPicturePermission", "requestPicturePermission")
        // Below Q, WRITE_EXTERNAL_STORAGE is requested and the outcome is forwarded unchanged to
        // the caller's callback.
        requestPermissionByPermissionX(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            object : PermissionXCallback {
                override fun permissionDenied() {
                    LogUtils.d("requestPicturePermission", "permissionDenied")
                    callback.permissionDenied()
                }

                override fun permissionGranted() {
                    LogUtils.d("requestPicturePermission", "permissionGranted")
                    callback.permissionGranted()
                }
            })
    }


    /**
     * Writes a temp copy at quality 80 only when no file exists for the current bitmap, then
     * shares that path; true goes to WeChat moments (circle), false to WeChat friends.
     */
    private fun shareWechat(isWechatMoment: Boolean) {
        if (mImagePath.isEmpty()) {
            mImagePath = ImageUtil.saveTempImage(this, mBitmap, 80)
        }
        val model = ShareModel()
        model.imageUrl = mImagePath
        if (isWechatMoment) {
            ShareManager.instance(applicationContext).shareToWXCircle(this, model)
        } else {
            ShareManager.instance(applicationContext).shareToWXFriends(this, model)
        }
    }

    /**
     * changeId holds the Base64 image bytes. BitmapFactory returns null for bytes that are not an
     * image, which leaves all three buttons disabled, while malformed Base64 makes Base64.decode
     * throw.
     */
    override fun onDataChange(changeModel: DataChangeModel) {
        val bitmapArray: ByteArray = Base64.decode(changeModel.changeId, Base64.DEFAULT)
        mBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        // Drops the old file path so the next share or save cannot send the previous poster.
        mImagePath = ""
        val isDataOk = mBitmap != null
        enableImageView(mShareWechatMoment, isDataOk)
        enableImageView(mShareWechat, isDataOk)
        enableImageView(mSavePhoto, isDataOk)
    }

    /**
     * Action changes from the page are ignored here; only title changes are applied.
     */
    override fun onActionBarActionChanged(paramNavigatorActionData: NavigatorActionData?) {

    }

    override fun onActionBarTitleChanged(paramString: String?) {
        // Updates are skipped once the activity is finishing or destroyed, and null titles are
        // ignored.
        if (!isFinishing() && !isDestroyed()) {
            paramString?.let {
                Tool.runOnMain {
                    mActionTitleText.text = it
                }
            }
        }
    }

    /**
     * Keeps the JS callback name sent by the page. An event counts only when its uuid is
     * "service_ralnotorShareInfo" and its changeId equals the owner's hashCode string; each later
     * match overwrites the name.
     */
    private class ShareInfoCCDataChangeListener(val changeId: String) : CCDataChangeListener {

        /**
         * Empty until a matching share-info event arrives.
         */
        var callbackString: String = ""

        override fun onDataChange(changeModel: DataChangeModel) {
            if ("service_ralnotorShareInfo" == changeModel.uuid &&
                changeModel.changeId == changeId
            ) {
                callbackString = changeModel.observeChangeObject.toString()
            }
        }
    }

    companion object {
        const val KEY_URL = "url"
    }
}
