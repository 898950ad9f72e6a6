/*
 * Shows a poster fetched for one group and lets the user save it to the gallery or share it to
 * WeChat friends or moments. onCreate reads the group id and source tag from the intent, binds the
 * views and starts the remote request. The response fills mPosterImage, and the image loader's
 * callbacks set mLoadStatus. Saving and sharing both refuse to act until that status reports a
 * loaded image, then capture the image view's drawing cache as a bitmap. mImagePath is shared by
 * both, so a file already written is reused by later shares, and each successful action logs a BI
 * event tagged with group id, type and source.
 */
package com.quavivik.ralnotor.module.poster.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.imagestore.ImageStore
import com.quavivik.ralnotor.core.imagestore.ImageStoreImpl30
import com.quavivik.ralnotor.core.imagestore.ImageStoreImplOld
import com.quavivik.ralnotor.core.uitls.ImageUtil
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.displayNormalImage
import com.quavivik.ralnotor.module.poster.remote.PosterRemoteApi
import com.quavivik.ralnotor.module.poster.vo.PosterDetailInfo
import com.quavivik.ralnotor.permission.PermissionXCallback
import com.quavivik.ralnotor.permission.requestPermissionByPermissionX
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel
import io.reactivex.functions.Consumer

class PosterShareActivity: BaseActivity(), View.OnClickListener {

    companion object {

        private val FROM = "FROM"

        private val GROUP_ID = "group_id"

        /**
         * Puts the group id and source into the intent; the slide-in animation is applied only
         * when the context is an Activity, so other contexts start the screen without it.
         */
        fun startActivity(context: Context, groupId: Long, from : String) {
            var intent = Intent(context, PosterShareActivity::class.java)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(FROM, from)
            context.startActivity(intent)
            val activity: Activity? = if (context is Activity) {
                context
            } else {
                null
            }
            activity?.let {
                AnimUtils.startActivityFromRightAnim(it)
            }
        }

        /**
         * Height-to-width ratio of the poster container: a parent 1800 px tall is given a width of
         * 1800 / 1.8 = 1000 px.
         */
        private const val IMAGE_SCALE = 1.8f
    }

    /**
     * Stays -1 when the intent has no group id, and that value is still sent to the poster request
     * and the BI events.
     */
    private var mGroupId: Long = -1

    private lateinit var mShareWechatMoment: View

    private lateinit var mShareWechat: View
    private lateinit var mSavePhoto: View
    private lateinit var mCancelView: View
    lateinit var mRetryView: View
    lateinit var mLoading: View
    lateinit var mPosterImage: ImageView
    /**
     * Only checked for emptiness before sharing; the share itself sends the local file in
     * mImagePath, not this URL.
     */
    private var mImageUrl: String? = null
    /**
     * Local file of the poster, set by a save below Android Q or by the first share; it is never
     * cleared, so every later share reuses the same file.
     */
    private var mImagePath: String? = null
    private var mFrom: String = ""
    /**
     * Set by the image loader's callbacks, not by the network response, so it stays LOADING after
     * the response arrives until the image finishes drawing.
     */
    var mLoadStatus = LoadStatus.LOADING

    override fun isConfigTransparencyBar(): Boolean {
        return false
    }

    private val mPosterRemoteApi = CCRetrofit.createService(PosterRemoteApi::class.java, RetrofitConfig.getRetrofitConfig().tokenInterceptor)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poster_share)

        mGroupId = intent.getLongExtra(GROUP_ID, -1)
        mFrom = intent.getStringExtra(FROM) ?: ""

        initView()
        requestGetPosterShare()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        AnimUtils.finishActivityFromRightAnim(this)
    }

    private fun initView() {
        mCancelView = findViewById(R.id.tv_cancel)
        mShareWechat = findViewById(R.id.iv_wechat)
        mShareWechatMoment = findViewById(R.id.iv_wechat_moment)
        mSavePhoto = findViewById(R.id.iv_save_photo)
        mRetryView = findViewById(R.id.retry)
        mLoading = findViewById(R.id.loading_bar)
        mPosterImage = findViewById(R.id.share_poster)

        // Posted so it runs after layout, when the parent's measured height is known; the width is
        // then derived from that height through IMAGE_SCALE.
        mPosterImage.post(Runnable {
            val parentView = mPosterImage.parent as View
            parentView.layoutParams.width = (parentView.height / IMAGE_SCALE).toInt()
        })

        mCancelView.setOnClickListener(this)
        mShareWechat.setOnClickListener(this)
        mShareWechatMoment.setOnClickListener(this)
        mSavePhoto.setOnClickListener(this)
        mRetryView.setOnClickListener(this)
    }

    /**
     * Resets the views and the status to LOADING on every call, including retries from the retry
     * view.
     */
    private fun requestGetPosterShare() {
        mRetryView.visibility = View.GONE
        mPosterImage.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        mLoadStatus = LoadStatus.LOADING
        val request = mPosterRemoteApi.getPosterShare(mGroupId).transform()
        val disposable = request.subscribe(Consumer<PosterDetailInfo?> {
            // The response can arrive after the screen has begun closing, so view updates are
            // skipped then.
            if (isFinishing) {
                return@Consumer
            }
            mLoading.visibility = View.GONE
            mRetryView.visibility = View.GONE
            mPosterImage.visibility = View.VISIBLE

            mImageUrl = it?.posterImgUrl
            // The same placeholder is passed twice; the two lambdas are the loader's success and
            // failure callbacks, which are the only places that leave LOADING.
            mPosterImage.displayNormalImage(it?.posterImgUrl, R.drawable.poster_item_placeholder,
                    R.drawable.poster_item_placeholder, {
                mLoadStatus = LoadStatus.LOAD_SUCCESS
            }, {
                mLoadStatus = LoadStatus.LOAD_FAIL
            })
        }, object : RemoteCommonConsumer(applicationContext, "") {
            // On failure the retry view is shown, and tapping it calls requestGetPosterShare
            // again.
            override fun onFail(errorCode: Int, message: String?): Boolean {
                if (isFinishing) {
                    return true
                }
                // handle error
                mLoading.visibility = View.GONE
                mPosterImage.visibility = View.GONE
                mRetryView.visibility = View.VISIBLE
                return true
            }

        })
        disposable.bind(this)
    }

    /**
     * Permission is requested first and the load status is checked only inside the granted
     * callback, so a user who denies the permission gets no message at all.
     */
    private fun savePhoto() {
        requestPicturePermission(object : PermissionCallback {
            override fun permissionGranted() {
                if (mLoadStatus == LoadStatus.LOADING) {
                    ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_image_loading)
                    return
                } else if (mLoadStatus == LoadStatus.LOAD_FAIL) {
                    ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_image_load_errorr)
                    return
                }

                // The cache must be enabled before drawingCache is read, and every path below
                // turns it off again after the bitmap is used.
                mPosterImage.isDrawingCacheEnabled = true
                val bitmap = mPosterImage.drawingCache
                if (bitmap == null) {
                    ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_error)
                    mPosterImage.isDrawingCacheEnabled = false
                    return
                }
                // Android Q and above use ImageStoreImpl30; older versions use ImageStoreImplOld.
                val imageStore: ImageStore = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                     ImageStoreImpl30()
                } else {
                     ImageStoreImplOld()
                }
                //保存图片到相册
                val imagePath = imageStore.saveImageToGallery(this@PosterShareActivity, bitmap)
                mPosterImage.isDrawingCacheEnabled = false
                // A null or empty path is treated as a failed save and gets the error toast with
                // no BI event.
                if (!TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_sucess)
                    //bi海拔打点
                    BIHammer.INSTANCE.buildEvent(this@PosterShareActivity, "postershareto_click")
                            .addExtData("groupid", mGroupId.toString())
                            .addExtData("type", "save")
                            .addExtData("from", mFrom)
                            .commit()
                } else {
                    ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_error)
                }

                // The path is kept only below Q, so there a later share reuses the gallery file;
                // on Q and above the share writes its own temporary file.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    mImagePath = imagePath
                }
            }

            // Denial is ignored here; requestPicturePermission has already logged it.
            override fun permissionDenied() {

            }
        })
    }

    /**
     * Checks run in order: load status, then a non-empty image URL, then a readable bitmap, and
     * only then is a file written and the share started.
     */
    private fun shareWechat(isWechatMoment: Boolean) {
        if (mLoadStatus == LoadStatus.LOADING) {
            ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_image_loading)
            return
        } else if (mLoadStatus == LoadStatus.LOAD_FAIL) {
            ToastUtils.showLongToast(applicationContext, R.string.poster_share_phtot_image_load_errorr)
            return
        }

        if (mImageUrl.isNullOrEmpty()) {
            ToastUtils.showLongToast(applicationContext, R.string.live_lamar_share_failed)
            return
        }

        mPosterImage.isDrawingCacheEnabled = true
        val bitmap = mPosterImage.drawingCache
        if (bitmap == null) {
            ToastUtils.showLongToast(applicationContext, R.string.live_lamar_share_failed)
            mPosterImage.isDrawingCacheEnabled = false
            return
        }

        // The temporary image is written at quality 80 only when no file exists yet, so repeated
        // shares do not write it again.
        if (mImagePath.isNullOrEmpty()) {
            mImagePath = ImageUtil.saveTempImage(this, bitmap, 80)
        }

        // Turned off once the bitmap is saved or a file already exists; the share uses the file
        // path from here on.
        mPosterImage.isDrawingCacheEnabled = false

        // The share model carries the local file path in imageUrl, not the remote poster URL.
        val shareModel = ShareModel()
        shareModel.imageUrl = mImagePath
        if (isWechatMoment) {
            ShareManager.instance(mShareWechatMoment.context).shareToWXCircle(this, shareModel)
            //bi海拔打点
            BIHammer.INSTANCE.buildEvent(this, "postershareto_click")
                    .addExtData("groupid", mGroupId.toString())
                    .addExtData("type", "moment")
                    .addExtData("from", mFrom)
                    .commit()
        } else {
            ShareManager.instance(mShareWechat.context).shareToWXFriends(this, shareModel)
            //bi海拔打点
            BIHammer.INSTANCE.buildEvent(this, "postershareto_click")
                    .addExtData("groupid", mGroupId.toString())
                    .addExtData("type", "wechatfriend")
                    .addExtData("from", mFrom)
                    .commit()
        }
    }

    /**
     * On Android Q and above no storage permission is requested; permissionGranted is called
     * directly on the same call stack.
     */
    private fun requestPicturePermission(callback: PermissionCallback) {
        //10运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            LogUtils.d("requestPicturePermission", "above android Q, permissionGranted")
            callback.permissionGranted()
            return
        }

        LogUtils.d("requestPicturePermission", "requestPicturePermission")
        // Below Q the WRITE_EXTERNAL_STORAGE result is passed straight through to the caller's
        // callback after logging.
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
     * The id is read before the fast-click check, and a click that check rejects is dropped
     * whichever view it came from.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        when(id) {
            // Cancel closes the screen with the same slide-out animation used by onBackPressed.
            R.id.tv_cancel -> {
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
            }
            R.id.iv_wechat -> {
                shareWechat(false)
            }
            R.id.iv_wechat_moment -> {
                shareWechat(true)
            }
            R.id.iv_save_photo -> {
                savePhoto()
            }
            R.id.retry -> {
                requestGetPosterShare()
            }
        }
    }

    /**
     * LOADING until the image loader reports, then LOAD_SUCCESS or LOAD_FAIL; saving and sharing
     * proceed only on LOAD_SUCCESS.
     */
    enum class LoadStatus {
        LOADING,
        LOAD_FAIL,
        LOAD_SUCCESS
    }
}
