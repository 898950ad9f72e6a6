/*
 * Lets the user create a program collection from a name, an optional intro, a public switch and an
 * optional cover image, then submits it to the server. Picking a cover starts an upload at once,
 * and the outcome is tracked in mUploadThemeStatus, with the uploaded URL stored in mThemeImg's
 * tag. completeClick reads both to decide whether it may submit. A successful creation is
 * announced through ContentUINotify with a ProgramCollectInfoVo, and then the page closes.
 * Submission blocks only while a cover upload is failed or still running.
 */
package com.quavivik.ralnotor.content.ui.collect

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.message.vo.FileInfoVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.notify.ContentUINotify
import com.quavivik.ralnotor.content.ui.collect.remote.api.ContentCollectApi
import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback
import com.quavivik.ralnotor.remote.http.ImageUploadHost
import com.quavivik.common.util.DisplayUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 创建节目集页面
 */
class CreateCollectFolderActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val TAG = "CreateCollectFolderActivity"

        /**
         * Upload states for the cover image, written by the callbacks in selectTheme and checked
         * by completeClick before it builds the request.
         */
        const val UPLOAD_STATUS_NO_PICK = 0 //未上传
        const val UPLOAD_STATUS_FAILURE = 1 //上传失败
        const val UPLOAD_STATUS_PROGRESS = 2 //上传中
        const val UPLOAD_STATUS_SUCCESS = 3 // 上传成功

        /**
         * Used only to show how many intro characters remain. Typing more than this is not blocked
         * here, so the counter can go negative.
         */
        const val INTRO_MAX_SIZE = 100
    }

    /**
     * Its tag holds the uploaded cover URL once the upload succeeds. completeClick sends that tag
     * as coverUrl.
     */
    lateinit var mThemeImg: ImageView
    private lateinit var mInputName: EditText
    private lateinit var mInputIntro: EditText
    private lateinit var mCompleteText: TextView
    private lateinit var mThemeLayout: View
    private lateinit var mPublicStatusIv: ImageView
    private lateinit var mIntroNumTv: TextView
    private lateinit var mLoadingView: View
    private lateinit var mBackBtn: View

    /**
     * Starts at NO_PICK, so a collection can be created without a cover. A new pick sets it to
     * PROGRESS until the upload callbacks report back.
     */
    var mUploadThemeStatus = UPLOAD_STATUS_NO_PICK

    private val mCollectApi: ContentCollectApi

    /**
     * The API service is built when the activity is constructed, before onCreate, so it is ready
     * for any later click.
     */
    init {
        mCollectApi = CCRetrofit.createServiceWithTokenInterceptor(ContentCollectApi::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_create_collect_folder)
        initView()
    }

    private fun initView() {
        mThemeLayout = findViewById(R.id.content_collect_theme_layout)
        mThemeImg = findViewById(R.id.content_collect_theme_img)
        mInputName = findViewById(R.id.collect_input_name)
        mInputIntro = findViewById(R.id.collect_input_intro)
        mCompleteText = findViewById(R.id.action_complete_text)
        mPublicStatusIv = findViewById(R.id.collect_iv_set_public_status)
        mIntroNumTv = findViewById(R.id.collect_intro_num_tv)
        mLoadingView = findViewById(R.id.loading_view)
        mBackBtn = findViewById(R.id.btn_back)

        mCompleteText.setOnClickListener(this)
        mThemeLayout.setOnClickListener(this)
        mPublicStatusIv.setOnClickListener(this)
        mBackBtn.setOnClickListener(this)
        // The public switch starts selected. In completeClick, selected is sent as publicStatus 0
        // and unselected as 1.
        mPublicStatusIv.isSelected = true
        mInputName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The complete button is enabled only while the trimmed name is non-blank. For
                // example, "   " disables it and " a " enables it.
                if (s.toString().trim().isNotEmpty()) {
                    mCompleteText.setTextColor(getColor(R.color.cc_content_follow_color))
                    mCompleteText.isEnabled = true
                } else {
                    mCompleteText.setTextColor(getColor(R.color.cc_content_program_action_enable_false))
                    mCompleteText.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mInputIntro.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter uses the trimmed length. For example, "  hello " counts as 5 and
                // shows 95.
                mIntroNumTv.text = (INTRO_MAX_SIZE - s.toString().trim().length).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_complete_text -> {
                completeClick()
            }
            R.id.content_collect_theme_layout -> {
                selectTheme()
            }
            R.id.collect_iv_set_public_status -> {
                // Toggles only the local selected state. Nothing is sent until completeClick.
                mPublicStatusIv.isSelected = !mPublicStatusIv.isSelected
            }
            R.id.btn_back -> {
                this.finish()
            }
        }
    }

    /**
     * 选择主题
     */
    private fun selectTheme() {
        // Repeated quick taps are ignored, so two pickers or uploads are not started together.
        if (FastClickLimitUtil.isFastClick()) return
        PhotoSelector.getInstance().selectPhoto(this, true, 16, 9, object : PhotoSelectCallback() {
            override fun onSuccess(path: String) {
                // The picked local image is shown right away, before its upload finishes.
                mThemeImg.displayRoundImage(
                        path, DisplayUtils.dp2px(4f), R.drawable.cc_core_default_holder_square
                )
                // Set before the upload starts, so a submit during the upload is refused with the
                // uploading message.
                mUploadThemeStatus = UPLOAD_STATUS_PROGRESS
                ProxyFactory.getInstance().otherProxy.uploadPicture(
                        ImageUploadHost.ZONE, path,
                        object : ProxyCallBack<FileInfoVo> {
                            override fun onSuccess(result: FileInfoVo?) {
                                mUploadThemeStatus = UPLOAD_STATUS_SUCCESS
                                // If result is null, the tag becomes null while the status still
                                // reads SUCCESS.
                                mThemeImg.tag = result?.url
                            }

                            override fun onFailure(result: Int?, resultMsg: String?) {
                                // Leaves the local preview in place. The failure only shows up
                                // when completeClick refuses to submit.
                                mUploadThemeStatus = UPLOAD_STATUS_FAILURE
                            }
                        }) { _, _ ->
                    mUploadThemeStatus = UPLOAD_STATUS_PROGRESS
                }
            }

            override fun onFailure(message: String) {
                // A failed pick resets only a failed upload status to NO_PICK; an earlier cover
                // that uploaded or is uploading is kept.
                if (mUploadThemeStatus == UPLOAD_STATUS_FAILURE) mUploadThemeStatus = UPLOAD_STATUS_NO_PICK
                LogUtils.d(TAG, "select collect img failed >> message: $message")
            }
        })
    }

    private fun completeClick() {
        // Guards against double taps that would send two create requests.
        if (FastClickLimitUtil.isFastClick()) return

        val name = mInputName.text.toString().trim()
        // Repeats the name check from the text watcher in case the button is reached while the
        // name is blank.
        if (name.isEmpty()) {
            ToastUtils.showShortToast(this, getString(R.string.cc_content_program_collect_no_name))
            return
        }

        val paramsMap: HashMap<String, Any> = HashMap()
        when (mUploadThemeStatus) {
            UPLOAD_STATUS_NO_PICK -> {
                //未上传,不处理
            }
            // A failed cover upload blocks creation. The user must pick again, or have the pick
            // fail, which resets the status to NO_PICK.
            UPLOAD_STATUS_FAILURE -> {
                ToastUtils.showShortToast(this, getString(R.string.cc_content_program_collect_img_upload_failure))
                return
            }
            UPLOAD_STATUS_PROGRESS -> {
                ToastUtils.showShortToast(this, getString(R.string.cc_content_program_collect_img_uploading))
                return
            }
            UPLOAD_STATUS_SUCCESS -> {
                // Reads the URL saved by the upload success callback, not the local path shown in
                // the image view.
                paramsMap["coverUrl"] = mThemeImg.tag.toString()
            }
        }
        paramsMap["collectionName"] = name
        // Inverted mapping: a selected switch sends 0 and an unselected one sends 1. The same
        // value is read back at the entity step after success.
        paramsMap["publicStatus"] = if (!mPublicStatusIv.isSelected) 1 else 0
        // The intro key is left out when the trimmed intro is empty, rather than being sent as an
        // empty string.
        if (mInputIntro.text.toString().trim().isNotEmpty()) {
            paramsMap["collectionIntro"] = mInputIntro.text.toString().trim()
        }
        // The loading view stays visible until one of the two consumers below hides it.
        mLoadingView.visibility = View.VISIBLE
        // createCollectFolder runs the request through RxJavaHelper.HJ_MAIN and maps the response
        // with RemoteResultFilter. Its errors arrive in the second consumer.
        createCollectFolder(paramsMap)
                .subscribe(Consumer {
                    //创建成功,返回节目集id,通知列表刷新
                    mLoadingView.visibility = View.GONE
                    LogUtils.d("createCollectFolder = ${it.collectionId}")
                    // The entity is built locally from the returned id plus the submitted name and
                    // public status. The intro and cover are not copied into it.
                    val entity = ProgramCollectInfoVo()
                    entity.collectionId = it.collectionId
                    entity.collectionName = name
                    // The cast is safe because the same map stored an Int under this key just
                    // above.
                    entity.publicStatus = paramsMap["publicStatus"] as Int
                    entity.collected = true
                    ContentUINotify.getInstance().notifyCreateCollectChange(entity)
                    ToastUtils.showShortToast(this@CreateCollectFolderActivity,
                            getString(R.string.cc_content_program_collect_create_success_msg))
                    this@CreateCollectFolderActivity.finish()
                }) {
                    // For every error the loading view is hidden, so the user can try again.
                    mLoadingView.visibility = View.GONE
                    it.printStackTrace()
                    // Only RemoteResultException messages are shown to the user. Other errors are
                    // just printed.
                    if (it is RemoteResultException) {
                        ToastUtils.showShortToast(this@CreateCollectFolderActivity, it.message)
                    }
                }.bind(this)
    }

    /**
     * 创建节目集
     */
    private fun createCollectFolder(paramsMap: HashMap<String, Any>): Observable<ProgramCollectInfoVo> =
            mCollectApi.createCollectFolder(paramsMap)
                    .compose(RxJavaHelper.HJ_MAIN())
                    .map(RemoteResultFilter<ProgramCollectInfoVo>())


}
