package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ralnotor.support.tool.ToolErrorCode
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.group.`object`.CreateGroupResultVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.group.ui.widget.GroupCreateSuccessDialog
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import com.quavivik.common.util.ArrayUtils

class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {

    /**
     * Corner radius in dp. It is converted with dp2px before rounding the cover image.
     */
    private val RADIUS = 4.0f

    //视图
    private lateinit var mTvDone: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mBtnCreateGroup: Button
    private lateinit var mIvAvatarArrow: ImageView
    private lateinit var mIvCategory: ImageView
    private lateinit var mIvCanSearch: ImageView
    private lateinit var mIvSummary: ImageView
    private lateinit var mTvGroupCategory: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var mTvCoverRetryUpload: TextView
    private lateinit var mLlGroupCategory: RelativeLayout
    private lateinit var mEtGroupName: ContainsEmojiEditText
    private lateinit var mImageAvatar: ImageView
    private lateinit var mIvCover: ImageView
    private lateinit var mIvCoverRetryUpload: ImageView
    private lateinit var mRlCategory: RelativeLayout
    private lateinit var mRlSummary: View

    lateinit var mGroupPresenter: GroupPresenter

    //数据
    private var mGroupId: Int = -1
    private var mGroupType: Int = 0
    private var mAvatarUrl: String? = ""
    private var mIntro: String = ""
    private var mIntroSummary: String = ""
    private var mBannerImage: String? = null
    private var mGroupCategory = 0
    private var mVerifyType = -1
    private var mIsNeedGotoGroup = false
    private var mHasEditAuthority = false

    //售卖标签
    private var mSelectSellTag: List<Int> = arrayListOf()
    private var mSelectSaleTag: java.util.ArrayList<GroupSaleTagVo> = arrayListOf()

    override fun uploadPicFail(result: Int?, resultMsg: String?, uploadType: Int) {
        // Loading is stopped first, so the spinner clears on every failure path.
        startLoadingAnim(false)
        if (!TextUtils.isEmpty((resultMsg))) {
            ToastUtils.makeText(this, resultMsg, Toast.LENGTH_SHORT).show()
        } else {
            ToastUtils.makeText(this, resources.getString(R.string.cc_core_upload_avatar_fail), Toast.LENGTH_SHORT).show()
        }
        BIReportHammer.create().buildEvent(this, "edit_altar_falied").commit()
    }

    override fun uploadPicSuccess(avatarUrl: String?, uploadType: Int) {
        startLoadingAnim(false)
        // A null or empty URL counts as a failed upload. An uploadType other than 1 or 2 only
        // stops the loading animation.
        if (avatarUrl != null && avatarUrl.isNotEmpty()) {
            // 1：头像，2：封面
            when (uploadType) {
                1 -> {
                    mAvatarUrl = avatarUrl
                    mImageAvatar.displayCircleImage(avatarUrl, R.drawable.cc_group_avatar_camera,
                            R.drawable.cc_group_avatar_camera)
                }
                2 -> {
                    mBannerImage = avatarUrl
                    mIvCover.displayRoundImage(avatarUrl, ScreenUtils.dp2px(this, RADIUS), R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover)
                    // The retry label is shown only once a cover upload has succeeded.
                    mTvCoverRetryUpload.visibility = View.VISIBLE
                }
            }
        } else {
            ToastUtils.makeText(this, R.string.cc_core_upload_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun createGroupSuccess(createGroupResultVo: CreateGroupResultVo) {
        startLoadingAnim(false)
        val createSuccessDialog = GroupCreateSuccessDialog(this)
        createSuccessDialog.setOnDismissListener {
            // The result is RESULT_OK whether or not the user is sent on to the open-prepare page;
            // only the navigation depends on mIsNeedGotoGroup.
            if (mIsNeedGotoGroup) {
                // 跳转到开播准备页面
                BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
                        ?.gotoGroupOpenPrepareActivity(this, createGroupResultVo.groupId)
            }
            setResult(Activity.RESULT_OK)
            finish()
            // This runs after finish(), which does not stop the listener, so the create button
            // disabled in createGroup is still re-enabled.
            mBtnCreateGroup.isEnabled = true
        }
        createSuccessDialog.show()
    }


    override fun createGroupFail(result: Int?, resultMsg: String?) {
        startLoadingAnim(false)
        mBtnCreateGroup.isEnabled = true
        /**
         * 没有收费权限时返回的错误码
         */
        val GROUP_NO_CCCHARGE_PERMISSION = -3500137
        if (result != null && result == GROUP_NO_CCCHARGE_PERMISSION) {
            // The positive button opens a page whose address is the config value with
            // "mbiz/manage" appended, so the configured prefix must end with its own separator.
            CCAlertDialog.Builder()
                    .setTitle(getString(R.string.cc_group_create_chargepermission_error_title))
                    .setMessage(getString(R.string.cc_group_create_chargepermission_error_message))
                    .setSureText(getString(R.string.cc_group_create_chargepermission_error_sure))
                    .setCancelText(getString(R.string.cc_group_create_chargepermission_error_cancel))
                    .setDialogListener(object : CCAlertDialog.OnDialogListener {
                        override fun onPositive(dialog: DialogInterface) {
                            CCBrowserSDK.getInstance().startWebActivity(this@CreateEditGroupActivity, "",
                                    AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "mbiz/manage", false)
                            dialog.dismiss()
                        }

                        override fun onNegative(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }).create(this@CreateEditGroupActivity).show()
        } else {
            // A null result code is looked up as -1. If the lookup gives nothing, the generic
            // create-failure text is shown instead.
            var errorMsg = ToolErrorCode.getErrorMessage(this, "cc_group", result ?: -1, resultMsg)
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.cc_group_create_group_fail)
            }
            errorMsg?.let {
                ToastUtils.showShortToast(this@CreateEditGroupActivity, errorMsg)
            }
        }
    }

    /**
     * 创建
     */
    private fun createGroup() {
        // Every type except 2 needs at least one sale tag. The check runs before the loading
        // animation and the button disable, so an early return leaves the screen unchanged.
        if (mGroupType != 2 && mSelectSaleTag.size == 0) {
            ToastUtils.showShortToast(this, resources.getString(R.string.cc_group_tag_down_limit))
            return
        }

        startLoadingAnim(true)
        var groupName = mEtGroupName.text.toString().trim()
        var isCharge = 0
        var pricingType = 0
        var price = "0"
        // Fee fields by type: 1 gives (0, 0, "0"); 3 gives (1, 1, text of mTvPrice). Any other
        // type, including 2, gives (0, 1, "0").
        when (mGroupType) {
            1 -> { //内部群
                isCharge = 0
                pricingType = 0
                price = "0"

            }
            3 -> { //收费群
                isCharge = 1
                pricingType = 1
                // The price is sent as the raw label text, and an empty label becomes "0".
                price = if (mTvPrice.text.toString().isNotEmpty()) {
                    mTvPrice.text.toString()
                } else {
                    "0"
                }
            }
            else -> {
                isCharge = 0
                pricingType = 1
                price = "0"
            }
        }
        // A missing avatar or banner is sent as an empty string, not null.
        mGroupPresenter.createGroup(groupName, mGroupCategory, isCharge, pricingType, mVerifyType,
                mAvatarUrl ?: "", mIntro, price, mIvCanSearch.isSelected, mIntroSummary,
                mBannerImage ?: "", mSelectSellTag, mSelectSaleTag)
        // The button stays disabled until createGroupFail, or until the success dialog is
        // dismissed.
        mBtnCreateGroup.isEnabled = false
        BIReportHammer.create().buildEvent(this, "Save_Create_Group").addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString()).commit()
    }

    /**
     * 编辑
     */
    private fun editGroup() {
        // Same sale-tag rule as createGroup. Edit does not disable the save button.
        if (mGroupType != 2 && mSelectSaleTag.size == 0) {
            ToastUtils.showShortToast(this, resources.getString(R.string.cc_group_tag_down_limit))
            return
        }
        startLoadingAnim(true)
        var groupName = mEtGroupName.text.toString().trim()
        mGroupPresenter.editGroup(mGroupId, groupName, mGroupCategory, mAvatarUrl ?: "", mIntro, mIntroSummary,
                mBannerImage ?: "", mSelectSellTag, mSelectSaleTag)
        BIReportHammer.create().buildEvent(this, "revise_click_save").addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("groupid", mGroupId.toString()).commit()
    }

    private fun hideSoftInput() {
        var view = currentFocus
        if (view != null) {
            // The keyboard is hidden only when some view has focus, because the call needs that
            // view's window token.
            val manager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    //查询售卖标签列表
    private fun querySaleTagInfo() {
        startLoadingAnim(true)
        mGroupPresenter.querySaleTagInfo()
    }


    /**
     * 把所有的类目名字保存到SharePreference中。
     */
    private fun saveCategoryName2Sp(groupCategoryDetailList: List<GroupCategoryDetailVo>?) {
        // A null list, or a category with an empty detail list, stores nothing.
        if (groupCategoryDetailList == null) {
            return
        }
        groupCategoryDetailList.forEach {
            if (!ArrayUtils.isEmpty(it.categoryDetailVoList)) {
                // Each sub-category id maps to "parent-child". For example, id 12 under "Language"
                // named "English" is stored as "Language-English".
                it.categoryDetailVoList.forEach { categoryDetail ->
                    GroupSpHelper.setGroupCategoryName(this@CreateEditGroupActivity, categoryDetail.categoryId, it.categoryName + "-" + categoryDetail.categoryName)
                }
            }
        }
    }

    /**
     * For a group that is not charging (isCharge null or not 1), owners and managers may edit, but
     * managers lose the category controls. For a charging group only the owner may edit.
     * hasEditCategoryAuthority must give the same answer as the category state set here.
     */
    private fun updateViewByAuthority(isCharge: Int?, userIdentity: Int?): Unit {
        if (isCharge == null || isCharge != 1) {
            if (checkIsGroupOwner(userIdentity) || checkIsGroupManager(userIdentity)) {
                mHasEditAuthority = true
                enableView()
                if (checkIsGroupManager(userIdentity)) {
                    mTvGroupCategory.isEnabled = false
                    mIvCategory.visibility = View.GONE
                    mRlCategory.isEnabled = false
                    mLlGroupCategory.isEnabled = false
                }
            } else {
                mHasEditAuthority = false
                disEnableView()
            }
        } else {
            if (checkIsGroupOwner(userIdentity)) {
                mHasEditAuthority = true
                enableView()
            } else {
                mHasEditAuthority = false
                disEnableView()
            }
        }
    }

    /**
     * True only when category editing is allowed: the owner of a charging group, or an owner who
     * is not a manager in any other group.
     */
    private fun hasEditCategoryAuthority(isCharge: Int?, userIdentity: Int?): Boolean {
        if (isCharge == null || isCharge != 1) {
            return if (checkIsGroupOwner(userIdentity) || checkIsGroupManager(userIdentity)) {
                !checkIsGroupManager(userIdentity)
            } else {
                false
            }
        } else {
            return checkIsGroupOwner(userIdentity)
        }
    }

    /**
     * Switches the screen into edit mode: the title becomes the edit title and the done button
     * appears.
     */
    private fun enableView() {
        mIvAvatarArrow.visibility = View.VISIBLE
        mImageAvatar.isEnabled = true
        mEtGroupName.isEnabled = true
        mTvGroupCategory.isEnabled = true
        mIvCategory.visibility = View.VISIBLE
        mRlCategory.isEnabled = true
        mIvSummary.visibility = View.VISIBLE
        mLlGroupCategory.isEnabled = true
        mIvCoverRetryUpload.visibility = View.VISIBLE
        mTvDone.visibility = View.VISIBLE
        mTvTitle.text = getString(R.string.cc_group_edit_title)
        mRlSummary.isEnabled = true
    }
}
