/*
 * Lets a teacher edit the card for a fission activity (avatar, slogan and QR-code image) and hands
 * the saved card back to the launching activity as an activity result. onCreate reads the activity
 * id, the source and any existing card from the intent, then initData fills the screen either from
 * that card or from a server fetch, falling back to the account avatar. The avatar and QR code are
 * changed through choosePhoto, which selects a photo, uploads it and stores the returned URL in
 * mTeacherHeadUrl or mPopupImageUrl. Done, or the confirm button in the back-press dialog, runs
 * savePersonCardInfo: it checks the slogan for bad words, saves to the server only for the list
 * source, and finishes with RESULT_OK.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.message.vo.FileInfoVo
import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.StringUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo
import com.quavivik.ralnotor.module.tgroup.fission.api.FissionApi
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback
import com.quavivik.ralnotor.remote.http.ImageUploadHost
import com.quavivik.common.util.NetworkUtils
import io.reactivex.Observable
import java.util.HashMap

/**
 * 活动,设置讲师名片
 */
class FissionSetPersonCardActivity : BaseActivity(), View.OnClickListener {

    /**
     * View references are bound in initView, which onCreate calls before initData, so nothing may
     * touch them earlier.
     */
    private lateinit var mBackView: View
    private lateinit var mHeadLayout: View
    private lateinit var mHeadImageView: ImageView
    private lateinit var mSloganEditText: EditText
    private lateinit var mQrCodeAdd: ImageView
    private lateinit var mQrCodeImageView: ImageView
    private lateinit var mQrCodeModify: ImageView
    private lateinit var mExampleView: TextView
    private lateinit var mDoneView: TextView
    private lateinit var mLoadingView: View
    /**
     * The unsaved-changes prompt from onBackAction, held so that a second back press replaces it
     * instead of stacking a new one.
     */
    private var mCommonDialog: Dialog? = null

    //活动id
    private var mActivityId: Long = 0
    //来源 SourceList、SourceCard
    private var mSource = ""
    //裂变老师名片 信息
    private var mOriTeacherCardVo: FissionTeacherCardVo? = null
    //裂变老师名片 头像
    private var mTeacherHeadUrl: String? = null
    //裂变老师名片 二维码图片
    private var mPopupImageUrl: String? = null

    /**
     * Created on first use, which is either the fetch in initData or the save in
     * savePersonCardInfo.
     */
    private val mFissionApi: FissionApi by lazy { FissionApi.create() }

    //错误码 包含敏感词
    val ERROR_CODE_BAD_WORD = 1

    /**
     * Sets the status bar colour as a side effect and then returns false to BaseActivity.
     */
    override fun isConfigStatusBarColor(): Boolean {
        setStatusBarColor(resources.getColor(R.color.cc_blue_app))
        return false
    }

    /**
     * Intent extras must be read before initView and initData, because initData chooses its path
     * from mSource, mOriTeacherCardVo and mActivityId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fission_set_person_card)
        mActivityId = intent?.getLongExtra(KEY_ACTIVITY_ID, 0) ?: 0
        mSource = intent?.getStringExtra(EXTRA_KEY_SOURCE) ?: EXTRA_VALUE_SOURCE_LIST
        // A nullable cast, so a missing extra leaves mOriTeacherCardVo null, and onBackAction then
        // uses its no-baseline comparison.
        mOriTeacherCardVo = intent?.getSerializableExtra(EXTRA_TEACHER_CARD_INFO) as FissionTeacherCardVo?
        initView()
        initData()
    }

    /**
     * Besides binding views, installs the slogan length filter and routes every clickable view to
     * onClick.
     */
    private fun initView() {
        mBackView = findViewById(R.id.fission_person_card_back)
        mHeadLayout = findViewById(R.id.fission_person_card_teacher_head_layout)
        mHeadImageView = findViewById(R.id.fission_person_card_teacher_head)
        mSloganEditText = findViewById(R.id.fission_person_card_info_slogan)
        mQrCodeAdd = findViewById(R.id.fission_person_card_info_qr_code_add)
        mQrCodeImageView = findViewById(R.id.fission_person_card_info_qr_code)
        mQrCodeModify = findViewById(R.id.fission_person_card_info_qr_code_modify)
        mExampleView = findViewById(R.id.fission_person_card_example)
        mDoneView = findViewById(R.id.fission_person_card_done)
        mLoadingView = findViewById(R.id.loading_view)
        // Caps the slogan at 30 by StringUtils.calculateLength, measured on the existing text outside
        // the replaced range plus the incoming text. The incoming text loses one trailing character per pass until the
        // total fits. If the existing text alone is already over the cap, the input is rejected by
        // returning "". Returning the unchanged source accepts the input as typed.
        val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            var content = source
            // Builds the text the field would hold after the edit: dest before dstart, then the
            // whole source (start and end are not read), then dest from dend on. Example: dest
            // "ab" with the caret at 2 and source "xyz" gives "abxyz".
            var appendString = dest.subSequence(0, dstart).toString() + content.toString() + dest.subSequence(dend, dest.length).toString()
            // 检查长度
            while (StringUtils.calculateLength(appendString) > 30) {
                if (content.isNotEmpty()) {
                    // Drops one character from the end per loop, so in the example "xyz" becomes
                    // "xy" and the measured text becomes "abxy", until calculateLength is within
                    // 30.
                    content = content.subSequence(0, content.length - 1)
                    appendString = dest.subSequence(0, dstart).toString() + content.toString() + dest.subSequence(dend, dest.length).toString()
                } else {
                    content = ""
                    break
                }
            }
            content
        }
        mSloganEditText.filters = arrayOf(inputFilter)
        mBackView.setOnClickListener(this)
        mHeadLayout.setOnClickListener(this)
        mQrCodeAdd.setOnClickListener(this)
        mQrCodeModify.setOnClickListener(this)
        mExampleView.setOnClickListener(this)
        mDoneView.setOnClickListener(this)
    }

    /**
     * Picks one of three paths. A card-source launch with a full card is shown without any network
     * call. Any other launch with an activity id fetches the card, preferring the fetched card,
     * then the passed one, then the account avatar. Without an id only the account avatar is
     * shown.
     */
    private fun initData() {
        if (EXTRA_VALUE_SOURCE_CARD == mSource && isFullTeacherCardVo(mOriTeacherCardVo)) {
            showTeacherCardView(mOriTeacherCardVo)
        } else if (mActivityId > 0) {
            showLoading()
            mFissionApi.getActivityPopupInfo(mActivityId).transform().subscribe({ teacherCardVo ->
                hideLoading()
                if (isFullTeacherCardVo(teacherCardVo)) {
                    mOriTeacherCardVo = teacherCardVo
                    showTeacherCardView(teacherCardVo)
                } else if (isFullTeacherCardVo(mOriTeacherCardVo)) {
                    showTeacherCardView(mOriTeacherCardVo)
                } else {
                    // showDefaultAvatar only sets the avatar, so the QR area and the slogan keep
                    // their layout defaults here.
                    showDefaultAvatar()
                }
            }, { throwable ->
                if (throwable is RemoteResultException) {
                    LogUtils.e(TAG, "errorCode :: ${throwable.errorCode} | errorMsg :: ${throwable.message}")
                }
                hideLoading()
                showDefaultAvatar()
                throwable.printStackTrace()
            }).bind(this)
        } else {
            showDefaultAvatar()
        }
    }

    /**
     * A card counts as full only when all three fields the screen edits are non-empty; a partial
     * card is treated like no card.
     */
    private fun isFullTeacherCardVo(teacherCardVo: FissionTeacherCardVo?): Boolean {
        return teacherCardVo != null && !TextUtils.isEmpty(teacherCardVo.teacherAvatar)
                && !TextUtils.isEmpty(teacherCardVo.popupImage) && !TextUtils.isEmpty(teacherCardVo.popupSuccessContent)
    }

    /**
     * Stores the avatar and QR URLs as the current values, so an untouched card passes the save
     * checks and compares equal in onBackAction.
     */
    private fun showTeacherCardView(teacherCardVo: FissionTeacherCardVo?) {
        if (teacherCardVo != null) {
            mTeacherHeadUrl = teacherCardVo.teacherAvatar
            mPopupImageUrl = teacherCardVo.popupImage
            mHeadImageView.displayAvatarImage(ImageSizeUtils.getSmallImageUrl(teacherCardVo.teacherAvatar, false))
            showQrCodePhoto(teacherCardVo.popupImage, QrCodeShowType.QR_CODE_SHOW_IMAGE)
            mSloganEditText.setText(teacherCardVo.popupSuccessContent)
        } else {
            showDefaultAvatar()
        }
    }

    /**
     * Uses the logged-in account avatar as the starting avatar; onBackAction does not count this
     * avatar as a change when there is no original card.
     */
    private fun showDefaultAvatar() {
        mTeacherHeadUrl = CCAccountDataManager.getInstance().avatar
        mHeadImageView.displayAvatarImage(ImageSizeUtils.getSmallImageUrl(mTeacherHeadUrl, false))
    }

    /**
     * Consumes the back key on ACTION_DOWN and returns true, so the activity is not closed by
     * default handling and onBackAction can prompt first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            onBackAction()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fission_person_card_back -> onBackAction()
            // Avatar and both QR buttons refuse to open the picker when offline, because a picked
            // photo is uploaded right away; a fast repeat click is dropped.
            R.id.fission_person_card_teacher_head_layout -> {
                if (!NetworkUtils.isNetWorkAvailable(this)) {
                    ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip)
                    return
                }
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                choosePhoto(ChoosePhotoType.TEACHER_HEAD_PHOTO)
            }
            // The add and modify QR buttons share one path; only their visibility, set in
            // showQrCodePhoto, differs.
            R.id.fission_person_card_info_qr_code_add -> {
                if (!NetworkUtils.isNetWorkAvailable(this)) {
                    ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip)
                    return
                }
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                choosePhoto(ChoosePhotoType.TEACHER_QR_CODE)
            }
            R.id.fission_person_card_info_qr_code_modify -> {
                if (!NetworkUtils.isNetWorkAvailable(this)) {
                    ToastUtils.showShortToast(this, R.string.cc_pubres_network_error_tip)
                    return
                }
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                choosePhoto(ChoosePhotoType.TEACHER_QR_CODE)
            }
            R.id.fission_person_card_example -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                val dialog = FissionSetPersonGuideDialog()
                // commitAllowingStateLoss lets the guide dialog be added even if the activity
                // state has already been saved, where a plain commit would throw.
                supportFragmentManager.beginTransaction().add(dialog, "FissionSetPersonGuideDialog").commitAllowingStateLoss()
            }
            R.id.fission_person_card_done -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                savePersonCardInfo(mActivityId, mTeacherHeadUrl, mSloganEditText.text.toString(), mPopupImageUrl)
            }
        }
    }

    /**
     * Validation reads the fields while the later steps use the parameters; both callers pass
     * those same fields, so they match. The first empty item (avatar, then slogan, then QR image)
     * shows its toast and stops the save.
     */
    private fun savePersonCardInfo(activityId: Long, teacherHeadUrl: String?, sloganText: String, popupImageUrl: String?) {
        if (TextUtils.isEmpty(mTeacherHeadUrl)) {
            ToastUtils.showShortToast(this, R.string.fission_set_person_card_teacher_head_check)
            return
        }
        if (TextUtils.isEmpty(mSloganEditText.text.toString())) {
            ToastUtils.showShortToast(this, R.string.fission_set_person_card_teacher_slogan_check)
            return
        }
        if (TextUtils.isEmpty(mPopupImageUrl)) {
            ToastUtils.showShortToast(this, R.string.fission_set_person_card_teacher_popup_image_check)
            return
        }
        // Every outcome of the chain below calls hideLoading in either subscriber branch.
        showLoading()
        // Wraps the callback-based bad-word check as an Observable. A positive check becomes an
        // error with ERROR_CODE_BAD_WORD; a clean slogan emits true once and completes. The
        // isDisposed checks keep a late callback from emitting after the subscription is disposed.
        val observable = Observable.create<Boolean> { emitter ->
            ProxyFactory.getInstance().otherProxy.checkBadWord(sloganText,
                object : ProxyCallBack<Boolean> {
                    override fun onSuccess(hasBadWord: Boolean?) {
                        if (!emitter.isDisposed) {
                            if (hasBadWord == true) {
                                emitter.onError(RemoteResultException(ERROR_CODE_BAD_WORD, ""))
                            } else {
                                emitter.onNext(true)
                                emitter.onComplete()
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int?, errorMsg: String?) {
                        if (!emitter.isDisposed) {
                            // A null error code from the proxy is turned into 0, so it can never
                            // match ERROR_CODE_BAD_WORD, which is 1.
                            emitter.onError(RemoteResultException(errorCode ?: 0, errorMsg))
                        }
                    }
                })
        }.compose(RxJavaHelper.MAIN_MAIN())
                .flatMap { checkSuccess ->
                    if (checkSuccess && activityId > 0 && EXTRA_VALUE_SOURCE_LIST == mSource) {
                        val params = HashMap<String, Any>()
                        params["activityId"] = activityId
                        // The !! cannot throw here because the validation above already rejected
                        // empty values of these same fields.
                        params["teacherAvatar"] = teacherHeadUrl!!
                        params["popupImage"] = popupImageUrl!!
                        params["popupSuccessContent"] = sloganText
                        mFissionApi.editActivityPopupInfo(params)
                    } else if (checkSuccess && EXTRA_VALUE_SOURCE_CARD == mSource) {
                        // A local response built in the same shape as a server reply, so that one
                        // subscriber handles all three branches.
                        val response = BaseResponseSingleData<BooleanResult>().apply {
                            code = 0
                            data = BooleanResult().apply {
                                data = BooleanResponseData()
                                data?.isSuccess = true
                            }
                        }
                        Observable.just(response)
                    } else {
                        val response = BaseResponseSingleData<BooleanResult>().apply {
                            code = 0
                            data = BooleanResult().apply {
                                data = BooleanResponseData()
                                data?.isSuccess = false
                            }
                        }
                        Observable.just(response)
                    }
                }
        // Only a result whose isSuccess is exactly true counts as saved; null or false shows the
        // generic error toast.
        observable.transform().subscribe({ result ->
            hideLoading()
            if (result?.isSuccess == true) {
                // The returned card is built from the submitted values, so the caller receives
                // what was saved even when no server request was made for the card source.
                val vo = FissionTeacherCardVo()
                vo.activityId = mActivityId
                vo.popupImage = popupImageUrl!!
                vo.popupSuccessContent = sloganText
                vo.teacherAvatar = teacherHeadUrl!!
                val intent = Intent()
                intent.putExtra(EXTRA_TEACHER_CARD_INFO, vo)
                setResult(Activity.RESULT_OK, intent)
                finish()
                ToastUtils.showLongToast(this, R.string.fission_set_person_card_teacher_success_tip)
            } else {
                ToastUtils.showLongToast(this, R.string.fission_set_person_card_teacher_error_tip)
            }
        }, { throwable ->
            hideLoading()
            // Errors that are not RemoteResultException show no toast; they are only printed.
            if (throwable is RemoteResultException) {
                if (throwable.errorCode == ERROR_CODE_BAD_WORD) {
                    ToastUtils.showLongToast(this, R.string.fission_set_person_card_bad_word_tip)
                } else {
                    ToastUtils.showLongToast(this, R.string.fission_set_person_card_teacher_error_tip)
                }
            }
            throwable.printStackTrace()
        }).bind(this)
    }

    /**
     * Selection and upload are chained so that the URL only changes after a successful upload.
     * Loading is shown only once the upload is subscribed, not while the picker is open. Any
     * failure in either step ends in a single upload-failed toast.
     */
    private fun choosePhoto(type: ChoosePhotoType) {
        val disposable = Observable.create<String> { emitter ->
            PhotoSelector.getInstance().selectPhoto(this, true, 1, 1,
                object : PhotoSelectCallback() {
                    override fun onSuccess(path: String) {
                        // An empty path is turned into an error here, so the later flatMap only
                        // receives non-empty paths from this emitter.
                        if (!TextUtils.isEmpty(path)) {
                            LogUtils.e(TAG, "choosePhoto -> path = $path")
                            if (!emitter.isDisposed) {
                                emitter.onNext(path)
                                emitter.onComplete()
                            }
                        } else {
                            if (!emitter.isDisposed) {
                                emitter.onError(RemoteResultException(0, ""))
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        if (!emitter.isDisposed) {
                            emitter.onError(RemoteResultException(0, message))
                        }
                    }
                })
        }.flatMap { filePath -> if (!TextUtils.isEmpty(filePath)) {
            Observable.create<FileInfoVo> { emitter ->
                ProxyFactory.getInstance().otherProxy.uploadPicture(ImageUploadHost.ZONE, filePath,
                    object : ProxyCallBack<FileInfoVo> {
                        override fun onSuccess(fileInfoVo: FileInfoVo?) {
                            if (!emitter.isDisposed) {
                                if (fileInfoVo != null) {
                                    emitter.onNext(fileInfoVo)
                                    emitter.onComplete()
                                } else {
                                    // A successful callback with no FileInfoVo is treated as a
                                    // failure, so the subscriber never gets a null value.
                                    emitter.onError(RemoteResultException(0, ""))
                                }
                            }
                        }

                        override fun onFailure(errorCode: Int?, errorMsg: String?) {
                            if (!emitter.isDisposed) {
                                emitter.onError(RemoteResultException(errorCode ?: 0, errorMsg))
                            }
                        }

                    }) { _, _ -> LogUtils.d(TAG, "nothing to do") }
            }.doOnSubscribe { showLoading() }
        } else {
            // An empty FileInfoVo reaches the subscriber, whose empty-url check then only logs and
            // leaves both URLs unchanged.
            Observable.just(FileInfoVo())
        }
        }.subscribe({ fileInfoVo ->
            hideLoading()
            val url = fileInfoVo.url
            if (!TextUtils.isEmpty(url)) {
                when (type) {
                    ChoosePhotoType.TEACHER_HEAD_PHOTO -> {
                        // Only the head branch sets its URL here; the QR branch relies on
                        // showQrCodePhoto to set mPopupImageUrl.
                        mTeacherHeadUrl = url
                        mHeadImageView.displayAvatarImage(ImageSizeUtils.getSmallImageUrl(url, false))
                    }
                    ChoosePhotoType.TEACHER_QR_CODE -> {
                        showQrCodePhoto(url, QrCodeShowType.QR_CODE_SHOW_IMAGE)
                    }
                }
            } else {
                LogUtils.e(TAG, "fileInfoVo url is null !!! ")
            }
        }, { throwable ->
            hideLoading()
            // Called for failures in both selection and upload, including a cancelled or empty
            // pick.
            ToastUtils.makeText(this, R.string.cc_core_upload_fail, Toast.LENGTH_SHORT).show()
        })
        disposable.bind(this)
    }

    /**
     * Toggles between the add button alone and the image plus modify button. IMAGE with an empty
     * URL falls back to the same layout as NOTHING and leaves mPopupImageUrl unchanged.
     */
    private fun showQrCodePhoto(qrCodeUrl: String?, type: QrCodeShowType) {
        when (type) {
            QrCodeShowType.QR_CODE_SHOW_NOTHING -> {
                mQrCodeAdd.visibility = View.VISIBLE
                mQrCodeModify.visibility = View.GONE
                mQrCodeImageView.visibility = View.GONE
            }
            QrCodeShowType.QR_CODE_SHOW_IMAGE -> {
                if (!TextUtils.isEmpty(qrCodeUrl)) {
                    mQrCodeAdd.visibility = View.GONE
                    mQrCodeModify.visibility = View.VISIBLE
                    mQrCodeImageView.visibility = View.VISIBLE
                    // The only place a new QR URL is stored, for both the fetched card and an
                    // upload.
                    mPopupImageUrl = qrCodeUrl
                    mQrCodeImageView.displayImage(ImageSizeUtils.getSmallImageUrl(qrCodeUrl, false))
                } else {
                    mQrCodeAdd.visibility = View.VISIBLE
                    mQrCodeModify.visibility = View.GONE
                    mQrCodeImageView.visibility = View.GONE
                }
            }
        }
    }

    private fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        mLoadingView.visibility = View.GONE
    }

    /**
     * Asks before leaving only when the edits differ from the baseline. With no original card, a
     * change is an avatar other than the account one, any QR URL or any slogan text. With an
     * original, a change is any of the three differing. Example: a fresh screen showing only the
     * account avatar gives false, so the activity finishes with RESULT_CANCELED.
     */
    private fun onBackAction(): Boolean {
        val isChanged: Boolean
        if (mOriTeacherCardVo == null) {
            isChanged = (!TextUtils.isEmpty(mTeacherHeadUrl) && !mTeacherHeadUrl.equals(CCAccountDataManager.getInstance().avatar))
                    || !TextUtils.isEmpty(mPopupImageUrl)
                    || !TextUtils.isEmpty(mSloganEditText.text.toString())
        } else {
            // Safe-call equals on a null receiver is true only when the argument is also null, so
            // a missing field in the original only matches an unset current value.
            isChanged = !mOriTeacherCardVo?.teacherAvatar.equals(mTeacherHeadUrl)
                    || !mOriTeacherCardVo?.popupSuccessContent.equals(mSloganEditText.text.toString())
                    || !mOriTeacherCardVo?.popupImage.equals(mPopupImageUrl)
        }
        if (isChanged) {
            // Dismisses any dialog that is still showing before building a new one, so repeated
            // back presses do not stack prompts.
            dismissCommonDialog()
            mCommonDialog = CCAlertDialog.Builder()
                    .setMessage(getString(R.string.fission_set_person_card_save_edit))
                    .setMessageTextSize(resources.getDimension(R.dimen.cc_group_text_size_16))
                    .setCancelText(getString(R.string.fission_set_person_card_save_no))
                    .setCancelTextSize(resources.getDimension(R.dimen.cc_group_text_size_17))
                    .setSureText(getString(R.string.fission_set_person_card_save_yes))
                    .setSureTextSize(resources.getDimension(R.dimen.cc_group_text_size_17))
                    .setDialogListener(object : CCAlertDialog.OnDialogListener {
                        // Declining discards the edits and returns RESULT_CANCELED with no data.
                        override fun onNegative(dialog: DialogInterface?) {
                            dialog?.dismiss()
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }

                        // Confirming runs the same save as the done button; the activity stays
                        // open if validation or the save fails.
                        override fun onPositive(dialog: DialogInterface?) {
                            dialog?.dismiss()
                            savePersonCardInfo(mActivityId, mTeacherHeadUrl, mSloganEditText.text.toString(), mPopupImageUrl)
                        }
                    })
                    .create(this)
            mCommonDialog?.show()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return true
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that was already closed
     * stays referenced until it is replaced.
     */
    private fun dismissCommonDialog() {
        mCommonDialog?.run {
            if (isShowing) {
                mCommonDialog?.dismiss()
                mCommonDialog = null
            }
        }
    }

    /**
     * Chooses how showQrCodePhoto lays out the QR area.
     */
    enum class QrCodeShowType {
        QR_CODE_SHOW_NOTHING,
        QR_CODE_SHOW_IMAGE
    }

    /**
     * Tells choosePhoto which URL the uploaded image replaces.
     */
    enum class ChoosePhotoType {
        TEACHER_HEAD_PHOTO,
        TEACHER_QR_CODE
    }

    companion object {
        const val TAG = "FissionSetPersonCardActivity"

        /**
         * Its value decides both how initData loads the card and whether savePersonCardInfo calls
         * the server.
         */
        const val EXTRA_KEY_SOURCE = "Source"      // 跳转入口

        const val EXTRA_VALUE_SOURCE_LIST = "SourceList"      // 活动列表跳转入口

        const val EXTRA_VALUE_SOURCE_CARD = "SourceCard"      // 裂变老师名片弹窗跳转入口

        /**
         * Used both for the card passed in and for the saved card returned in the RESULT_OK
         * intent.
         */
        const val EXTRA_TEACHER_CARD_INFO = "TeacherCardInfo"      // 裂变老师信息

        private const val KEY_ACTIVITY_ID = "activityId"

        /**
         * Launches without an existing card, so the screen loads from the server when the id is
         * above 0, or else starts from the account avatar.
         */
        fun startForResult(context: Activity, activityId: Long, source: String, requestCode: Int) {
            startForResult(context, activityId, source, requestCode, null)
        }

        /**
         * The caller receives the saved card under EXTRA_TEACHER_CARD_INFO in onActivityResult
         * with this requestCode, or RESULT_CANCELED when the user backs out.
         */
        fun startForResult(context: Activity, activityId: Long, source: String, requestCode: Int, teacherCardVo: FissionTeacherCardVo?) {
            val intent = Intent(context, FissionSetPersonCardActivity::class.java)
            intent.putExtra(KEY_ACTIVITY_ID, activityId)
            intent.putExtra(EXTRA_TEACHER_CARD_INFO, teacherCardVo)
            intent.putExtra(EXTRA_KEY_SOURCE, source)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
