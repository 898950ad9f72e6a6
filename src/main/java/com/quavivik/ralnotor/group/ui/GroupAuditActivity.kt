/*
 * Shows and edits the qualification audit for one category. It fetches the qualification info,
 * then draws one of three panels chosen by the audit status. In the editable panel, each text
 * field and image slot is built from the qualification list, and the list items themselves hold
 * the form's state. Text is copied back through the trimList closures at submit time, and uploaded
 * image URLs are written in by uploadPic at mSelectIndex. Submitting sends the category id and the
 * whole list, and a successful submit reloads so the panel follows the new status.
 */
package com.quavivik.ralnotor.group.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.remote.vo.CategoryQualInfo
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo
import com.quavivik.ralnotor.model.business.UploadFileResVo
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.common.util.ArrayUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Also serves as the click listener for the back arrow, the main button and the refresh text;
 * onClick branches on the view id.
 */
class GroupAuditActivity : BaseActivity(), View.OnClickListener {
    private var mCategoryPermissionVO: CategoryPermissionVO? = null
    /**
     * Category id sent with every fetch and every submit; it stays -1 when the launching intent
     * carried none.
     */
    private var mBiCategoryId = -1
    private val mGroupApi: GroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)
    private var mQualInfo: CategoryQualInfo? = null
    /**
     * Audit status that drives both updateContentView and the main button. The values -5, 1 and 0
     * select the fail, reviewing and editable panels; any other value leaves the panels and the
     * button text unchanged.
     */
    private var mStatusCode = 0
    private var mDialog: BottomItemDialog? = null
    /**
     * Position in qualList of the image slot being uploaded. It is set just before uploadPic
     * starts so the result lands on the right item, and it is -1 until the first pick.
     */
    internal var mSelectIndex = -1
    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    val showOrHideView = fun(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Holds one closure per text row, each copying its EditText's trimmed text into its item. It
     * is cleared and refilled on each redraw of the editable panel, so no closure points at a
     * discarded row.
     */
    val trimList = mutableListOf<() -> Unit>()

    companion object {
        // Keys of the request map built in submit.
        private val KEY_CATEGORYID = "categoryId"
        private val KEY_QUALLIST = "qualList"
        // Values compared against an item's type; rows of any other type are neither drawn nor
        // validated.
        private val INFO_TYPE_TXT = 1
        private val INFO_TYPE_IMG = 2
        private val UPLOAD_PATH = "/file/v1/upload?type=seller.auth.watermark"


        // The extras written here use the same keys onCreate reads back; the permission object is
        // passed as a Serializable.
        fun start(context: Context, mPermissionVO: CategoryPermissionVO, mBiGroupCategory: Int) {
            val intent = Intent(context, GroupAuditActivity::class.java)
            intent.putExtra("extra_category_info", mPermissionVO)
            intent.putExtra("bi_category_id", mBiGroupCategory)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_activity_upload)
        mCategoryPermissionVO = intent.getSerializableExtra("extra_category_info") as? CategoryPermissionVO
        mBiCategoryId = intent.getIntExtra("bi_category_id", -1)

        // A missing extra, or one that is not a CategoryPermissionVO, closes the screen before any
        // view is looked up or any request is made.
        if (mCategoryPermissionVO == null) {
            finish()
        } else {
            initView()
            loadData()
        }
    }

    private fun initView() {
        mIvBack = findViewById(R.id.image_back)
        mTvTitle = findViewById(R.id.actionbar_title)
        mUnReviewView = findViewById(R.id.cc_group_unreview)
        mUnReviewContainer = findViewById(R.id.cc_group_unreview_content)
        mReviewFailView = findViewById(R.id.cc_group_review_fail)
        mFailRemark = findViewById(R.id.cc_group_fail_remark)
        mReviewingView = findViewById(R.id.cc_group_reviewing)
        mReviewTime = findViewById(R.id.cc_group_review_time)
        mReviewTv = findViewById(R.id.cc_group_review_tv)
        mBtnConfirm = findViewById(R.id.cc_group_btn)
        mLoadingView = findViewById(R.id.group_loading_view)
        mIvLoading = findViewById(R.id.iv_loading)
        mErrorView = findViewById(R.id.error_view)
        mTvRefresh = findViewById(R.id.refreshTextView)
        mIvBack.setOnClickListener(this)
        mBtnConfirm.setOnClickListener(this)
        mTvRefresh.setOnClickListener(this)
    }

    /**
     * Redraws the title, the button text and the panel for the current status. It is called after
     * each successful load and when a failed audit is reopened for editing.
     */
    private fun updateContentView() {
        mTvTitle.text = getString(R.string.cc_group_upload, mQualInfo?.qualName)
        when (mStatusCode) {
            -5 -> {
                mBtnConfirm.text = getString(R.string.cc_group_btn_unpass)
                showReviewFailState()
            }

            1 -> {
                mBtnConfirm.text = getString(R.string.cc_group_btn_reviewing)
                showReviewingState()
            }

            0 -> {
                mBtnConfirm.text = getString(R.string.cc_group_btn_unreview)
                showUnReviewState()
            }

        }

    }


    private fun loadData() {
        loadingAnimator(true)
        // INVISIBLE keeps the button's space while loading, so the layout does not jump when the
        // button reappears.
        mBtnConfirm.visibility = View.INVISIBLE
        val getQuality = mGroupApi.getCategoryQualInfo(mBiCategoryId).transform()
                .subscribe({ qualInfo ->
                    loadingAnimator(false)
                    mQualInfo = qualInfo
                    if (qualInfo != null) {
                        // A null audit status is treated as 0, which selects the editable panel.
                        mStatusCode = qualInfo.auditStatus ?: 0
                        mBtnConfirm.visibility = View.VISIBLE
                        updateContentView()
                    } else {
                        // A successful response with no body shows the error view, whose refresh
                        // text calls loadData again.
                        showOrHideView(mErrorView, true)

                    }

                }, object : RemoteCommonConsumer(this@GroupAuditActivity, "cc_group") {
                    // Request failures also stop the loader and show the error view.
                    override fun onFail(errorCode: Int, message: String?): Boolean {
                        loadingAnimator(false)
                        showOrHideView(mErrorView, true)
                        return false
                    }

                }).bind(this)
    }

    private fun showUnReviewState() {
        mUnReviewView.visibility = View.VISIBLE
        mReviewFailView.visibility = View.GONE
        mReviewingView.visibility = View.GONE

        // Rows are rebuilt from scratch on every call, so reopening the form after a failed audit
        // never duplicates rows.
        mUnReviewContainer.removeAllViews()
        // The elvis branch below runs only when mQualInfo or its list is null, because otherwise
        // let returns Unit, which is non-null. An empty list shows the error view and returns from
        // the whole method, leaving the container empty.
        mQualInfo?.qualList?.let {
            if (ArrayUtils.isEmpty(it)) {
                showOrHideView(mErrorView, true)
                return
            }
            trimList.clear()
            it.forEachIndexed { index, item ->
                if (item.type == INFO_TYPE_TXT) {
                    val inflate = LayoutInflater.from(this).inflate(R.layout.cc_group_cell_text, null)
                    val titleView = inflate.findViewById<TextView>(R.id.cc_group_item_title)
                    val infoEdt = inflate.findViewById<EditText>(R.id.cc_group_item_content)
                    titleView.text = item.name
                    infoEdt.hint = getString(R.string.cc_group_input, item.name)
                    infoEdt.setText(item.value)
                    // Puts the cursor after the preset text; a null value puts it at 0.
                    infoEdt.setSelection(item.value?.length ?: 0)
                    // Text is not copied on each keystroke. submit runs these closures first, so
                    // item values match the fields only after that point.
                    trimList.add {
                        item.value = infoEdt.text.toString().trim()
                    }
                    mUnReviewContainer.addView(inflate)

                } else if (item.type == INFO_TYPE_IMG) {
                    val inflate = LayoutInflater.from(this).inflate(R.layout.cc_group_cell_img, null)
                    val titleView = inflate.findViewById<TextView>(R.id.cc_group_item_title)
                    val infoPic = inflate.findViewById<ImageView>(R.id.cc_group_upload_pic)
                    val infoBtn = inflate.findViewById<TextView>(R.id.cc_group_btn_upload)
                    titleView.text = item.name

                    // An empty value means no image has been set yet, so a placeholder drawable is
                    // shown instead.
                    if (TextUtils.isEmpty(item.value)) {
                        infoPic.displayImage(R.drawable.cc_group_default)
                    } else {
                        infoPic.displayImage(item.value)
                    }
                    // The row's index is captured here so the upload result is written to this
                    // row's item.
                    infoBtn.setOnClickListener {
                        if (!DeviceUtils.isNetwork(this)) {
                            ToastUtils.showShortToast(this, getString(R.string.cc_pubres_load_net_error))
                            return@setOnClickListener
                        }
                        popUpWindow(infoPic, index)
                    }
                    mUnReviewContainer.addView(inflate)
                }

            }

        }
                ?: {
                    showOrHideView(mErrorView, true)
                }()
    }

    private fun showReviewFailState() {
        mUnReviewView.visibility = View.GONE
        mReviewFailView.visibility = View.VISIBLE
        mReviewingView.visibility = View.GONE

        // Carriage returns are stripped, so each "\r\n" pair shows as a single "\n" line break.
        mFailRemark.text = mCategoryPermissionVO?.remark?.replace("\r", "")
    }

    private fun showReviewingState() {
        mUnReviewView.visibility = View.GONE
        mReviewFailView.visibility = View.GONE
        mReviewingView.visibility = View.VISIBLE

        // Falls back to 3 days when the permission object gives no estimate.
        val day = mCategoryPermissionVO?.estimateAuditDay ?: 3
        mReviewTime.text = getString(R.string.cc_group_reviewing_time, day)

        SpannableString(getString(R.string.cc_group_reviewing_look)).let {
            val span = ForegroundColorSpan(resources.getColor(R.color.cc_group_content_header_title_color))
            // Colours the characters at offsets 5 to 18 (the end offset 19 is exclusive). The
            // string resource must be at least 19 characters long, or setSpan throws.
            it.setSpan(span, 5, 19,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            mReviewTv.text = it
        }
    }

    /**
     * 选择/拍摄
     */
    private fun popUpWindow(imageView: ImageView, index: Int) {

        // The three items are gallery, camera and cancel, in that order, so list positions 0, 1
        // and 2 map to them.
        mDialog = BottomItemDialog.Builder()
                .setContext(this)
                .setItems(listOf(getString(R.string.cc_richtext_business_base_image_alert_item_gallery),
                        getString(R.string.cc_richtext_business_base_image_alert_item_camera),
                        getString(R.string.cc_richtext_business_base_image_alert_item_cancel)))
                .setLineHeight(8)
                .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(object : BottomItemDialog.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // The callback is set on the shared PhotoSelector before the picker
                        // starts, replacing any earlier one. Choosing cancel (position 2) still
                        // sets it but starts nothing.
                        PhotoSelector.getInstance().setCallback(object : PhotoSelectCallback() {
                            override fun onSuccess(picFilePath: String) {
                                // The loader is shown and the index recorded only for a non-empty
                                // path; an empty path or a failure just shows the upload-failure
                                // toast.
                                if (!picFilePath.isNullOrEmpty()) {
                                    loadingAnimator(true)
                                    mSelectIndex = index
                                    uploadPic(imageView, picFilePath)
                                } else {
                                    ToastUtils.showShortToast(this@GroupAuditActivity, R.string.cc_core_upload_fail)
                                }
                            }

                            override fun onFailure(errMsg: String) {
                                ToastUtils.showShortToast(this@GroupAuditActivity, R.string.cc_core_upload_fail)
                            }
                        })
                        when (position) {
                            0 -> {
                                // 打开图库
                                PhotoSelectorActivity.start(this@GroupAuditActivity, 1, true, 1, 1)
                            }

                            1 -> {
                                // 打开相机
                                PhotoSelectorActivity.start(this@GroupAuditActivity, 0, true, 1, 1)
                            }
                        }
                    }

                })
                .build()
        // mDialog is kept so onDestroy can dismiss it if it is still showing.
        mDialog?.show()
    }


    /**
     * Relies on mSelectIndex having been set by the photo callback in popUpWindow. Only
     * RxException errors stop the loader and show the toast; uploadImageObservable raises
     * RxException in each of its failure branches.
     */
    internal fun uploadPic(imageView: ImageView, filePath: String) {
        uploadImageObservable(filePath)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadingAnimator(false)
                    // An empty URL counts as a failure, repeating the check uploadImageObservable
                    // makes before emitting.
                    if (TextUtils.isEmpty(it)) {
                        ToastUtils.showShortToast(this, R.string.cc_core_upload_fail)
                    } else {
                        imageView.displayImage(it)
                        // Writes into the same list item that submit sends, so the uploaded image
                        // becomes part of the next submit.
                        mQualInfo?.qualList?.get(mSelectIndex)?.value = it
                    }
                }, {
                    if (it is RxException) {
                        loadingAnimator(false)
                        ToastUtils.showShortToast(this, R.string.cc_core_upload_fail)
                    }
                }).bind(this)
    }


    /**
     * Turns the callback-based upload into a one-shot Observable that emits either one URL
     * followed by completion, or one RxException. The endpoint is the "ct_program_url" config
     * value with UPLOAD_PATH appended.
     */
    private fun uploadImageObservable(path: String): Observable<String> {
        return Observable.create<String> { emitter ->
            ProxyFactory.getInstance().getOtherProxy()
                    .uploadPicture(AppConfigContext.getInstance().getConfigValue("ct_program_url") + UPLOAD_PATH, path, object : ProxyCallBack<UploadFileResVo> {

                        override fun onSuccess(result: UploadFileResVo?) {
                            // Nothing is emitted after disposal, so a result that arrives after
                            // the subscriber has gone is dropped.
                            if (!emitter.isDisposed) {
                                val info = result?.info
                                if (info?.isNotEmpty() == true) {
                                    // Only the first file's URL is used. A missing or empty info
                                    // list, or an empty URL, becomes RxException(-1, "").
                                    val url = (info[0] as UploadFileItemInfoVo).url
                                    if (!TextUtils.isEmpty(url)) {
                                        emitter.onNext(url)
                                        emitter.onComplete()
                                    } else {
                                        emitter.onError(RxException(-1, ""))
                                    }
                                } else {
                                    emitter.onError(RxException(-1, ""))
                                }
                            }
                        }

                        override fun onFailure(result: Int?, resultMsg: String?) {
                            if (!emitter.isDisposed) {
                                // A null result code is reported as -1.
                                emitter.onError(RxException(result ?: -1, resultMsg))

                            }
                        }
                    }, null)

        }
    }

    /**
     * These views are all assigned in initView, so any access before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBtnConfirm: TextView
    private lateinit var mFailRemark: TextView
    private lateinit var mUnReviewView: LinearLayout
    private lateinit var mReviewFailView: LinearLayout
    private lateinit var mReviewingView: LinearLayout
    private lateinit var mReviewTime: TextView
    private lateinit var mReviewTv: TextView
    private lateinit var mTvTitle: TextView
    internal lateinit var mErrorView: LinearLayout
    private lateinit var mIvBack: ImageView
    private lateinit var mTvRefresh: TextView
    private lateinit var mIvLoading: ImageView
    private lateinit var mUnReviewContainer: LinearLayout
    private lateinit var mLoadingView: FrameLayout

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> {
                finish()
            }

            R.id.cc_group_btn -> {
                // The main button's action depends on the status. For -5 it reopens the form with
                // the existing values, setting the status to 0 locally without sending anything;
                // for 1 it closes the screen; for 0 it submits.
                when (mStatusCode) {
                    -5 -> {
                        mStatusCode = 0
                        mBtnConfirm.visibility = View.VISIBLE
                        updateContentView()
                    }

                    1 -> {
                        finish()
                    }

                    0 -> {
                        submit()
                    }

                }
            }

            R.id.refreshTextView -> {
                // The error view is hidden before the retry; loadData shows it again if the retry
                // also fails.
                showOrHideView(mErrorView, false)
                loadData()
            }

        }
    }

    /**
     * 校验提交参数
     */
    private fun checkSubmitParams(): Boolean {

        // A missing or empty list fails without any toast.
        if (mQualInfo?.qualList == null || mQualInfo?.qualList?.isEmpty() == true) {
            return false
        }
        // Stops at the first text or image item with an empty value. The toast names the
        // qualification, not the item, and rows of other types pass.
        mQualInfo?.qualList?.forEach {
            if (it.type == INFO_TYPE_TXT && TextUtils.isEmpty(it.value)) {
                ToastUtils.showShortToast(this, getString(R.string.cc_group_input, mQualInfo?.qualName))
                return false
            } else if (it.type == INFO_TYPE_IMG && TextUtils.isEmpty(it.value)) {
                ToastUtils.showShortToast(this, getString(R.string.cc_group_upload, mQualInfo?.qualName))
                return false
            }
        }
        return true
    }

    private fun submit() {
        // The network check comes before trimming, so an offline tap leaves the item values
        // untouched.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getString(R.string.cc_pubres_load_net_error))
            return
        }
        //去除空格
        trimList.forEach {
            it()
        }
        if (!checkSubmitParams()) {
            return
        }

        val hashMap = mutableMapOf<String, Any>()
        hashMap[KEY_CATEGORYID] = mBiCategoryId
        // The list is sent with the values written into it by the trim closures and uploads. A
        // null list becomes an empty one, though checkSubmitParams has already rejected that case.
        hashMap[KEY_QUALLIST] = mQualInfo?.qualList ?: mutableListOf<Any>()

        mGroupApi.submitCategoryQualInfo(hashMap).transform()
                .subscribe({
                    // On success the data is reloaded, so the status and panel follow whatever the
                    // server now reports.
                    if (it?.success == true) {
                        //重新加载
                        loadData()
                    } else {
                        ToastUtils.showShortToast(this, R.string.cc_group_submit_error)
                    }
                }, object : RemoteCommonConsumer(this@GroupAuditActivity, "cc_group") {
                    // Failures get no local handling here; submit never shows the loader, so there
                    // is nothing to stop.
                    override fun onFail(errorCode: Int, message: String?): Boolean {
                        return false
                    }
                }).bind(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed if it is still showing when the activity is destroyed.
        if (mDialog != null && mDialog?.isShowing == true) {
            mDialog?.dismiss()
        }
    }

    /**
     * 显示或隐藏loading动画
     */
    internal fun loadingAnimator(show: Boolean) {
        // If the loading image's drawable is not an AnimationDrawable, the call does nothing, not
        // even changing the loading view's visibility.
        if (mIvLoading.drawable is AnimationDrawable) {
            val drawable = mIvLoading.drawable as AnimationDrawable
            if (show) {
                mLoadingView.visibility = View.VISIBLE
                drawable.start()
            } else {
                mLoadingView.visibility = View.GONE
                drawable.stop()
            }
        }
    }
}
