package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.group.ui.widget.PriceEditDialog
import com.quavivik.ralnotor.group.util.GroupVerifyTypeUtil
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import java.util.ArrayList
import java.util.Arrays

/**
 * 创建编辑班组
 */
class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener,
    GroupContract.View {

    private lateinit var mEtGroupName: ContainsEmojiEditText

    private lateinit var mTvGroupCategory: TextView

    private lateinit var mLoadingView: View

    private lateinit var mTvPrice: TextView
    private var mCommonDialog: Dialog? = null

    private var mCreateGroupInputFilter: CreateGroupInputFilter? = null

    private lateinit var mSaleTagView: View

    private lateinit var mIvCanSearch: ImageView

    private lateinit var mTvVerifyTypeName: TextView

    lateinit var mGroupPresenter: GroupPresenter

    private var mGroupType = 0
    private var mGroupCategory = 0
    private var mVerifyType = -1
    private var mPermissionInfo: CategoryPermissionVO? = null

    private var mSelectSaleTag = ArrayList<GroupSaleTagVo>()

    /**
     * 流程入口 1、班组首页点击创建班组 2、班组编辑页，点击编辑
     */
    private var mOperatorType = 1
    private var mVerifyTypeDialog: BottomSelectItemDialog? = null

    /**
     * 是否首次加载班组信息
     */
    private var mFirstEditLoad = false

    private var mIntro = ""
    private var mIntroSummary = ""
    private var mCategoryName: String? = null
    private var mBiCategoryId = 0

    private var mUploadAvatarDialog: BottomItemDialog? = null
    private var mUploadCoverDialog: BottomItemDialog? = null

    /**
     * 展示确认提示框
     */
    private fun showFinishConfirmDialog() {
        // Only one common dialog is kept at a time, so any open one is closed first.
        dismissCommonDialog()
        val builder: CCAlertDialog.Builder = CCAlertDialog.Builder()
        builder.setTitle(getString(R.string.cc_group_finish_confirm_title))
            .setTitleTextSize(resources.getDimension(R.dimen.cc_group_text_size_18))
            .setMessage(getString(R.string.cc_group_finish_confirm_message))
            .setMessageTextSize(resources.getDimension(R.dimen.cc_group_text_size_16))
            .setContent(getString(R.string.cc_group_finish_confirm_sub_message))
            .setSureText(getString(R.string.cc_group_finish_confirm_cancel))
            .setSureTextSize(resources.getDimension(R.dimen.cc_group_text_size_17))
            .setCancelText(getString(R.string.cc_group_finish_confirm_ok))
            .setCancelTextSize(resources.getDimension(R.dimen.cc_group_text_size_17))
            .setDialogListener(object : CCAlertDialog.OnDialogListener {
                // The sure button carries the "cancel" label and keeps editing, while the cancel
                // button carries the "ok" label and closes the page. The report codes 2 and 1
                // follow these actions, not the labels.
                override fun onPositive(dialog: DialogInterface) {
                    dialog.dismiss()
                    biReportCancelCreate(2) //点击继续编辑
                }

                override fun onNegative(dialog: DialogInterface) {
                    dialog.dismiss()
                    finish()
                    biReportCancelCreate(1) //点击确定按钮
                }
            }
            )
        mCommonDialog = builder.create(this) as Dialog?
        mCommonDialog?.show()
    }

    /**
     * 展示编辑费用对话框
     */
    private fun showEditPriceDialog() {
        dismissCommonDialog()
        val title = getString(R.string.cc_group_pay_price)
        val message = getString(R.string.cc_group_edit_price_message)
        var builder: PriceEditDialog.Builder = PriceEditDialog.Builder()
        builder.setTitle(title)
            .setMessage(true, message)
            .setContentLayout(false, 0, 0)
            .setEditText(true, mTvPrice.text.toString())
            .setHint(getString(R.string.cc_group_edit_price_message_hint))
            .setShowSingleBtn(false)
            .setInputFilter(mCreateGroupInputFilter)
            .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
            .setReason(false, false, "")
            .setDialogListener(object : PriceEditDialog.OnDialogListener {
                override fun onPositive(dialog: DialogInterface, content: String) {
                    // The reference is dropped here because the dialog is dismissed by the next
                    // call and not through dismissCommonDialog.
                    if (mCommonDialog != null) {
                        mCommonDialog = null
                    }
                    // An empty entry keeps the old price. Only non-empty input is formatted and
                    // reported.
                    if (!TextUtils.isEmpty(content)) {
                        mTvPrice.text = NumberUtils.formatPrice(content)
                        biReportClickPrice(content) //点击确定按钮
                    }
                    dialog.dismiss()
                }

                override fun onNegative(dialog: DialogInterface) {
                    if (mCommonDialog != null) {
                        mCommonDialog = null
                    }
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {}
            })
        // If create or show throws, the error is only logged and no price dialog appears.
        try {
            mCommonDialog = builder.create(this) as Dialog?
            mCommonDialog?.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissCommonDialog() {
        // The reference is only cleared when the dialog is showing. A dialog already hidden stays
        // referenced until the next one replaces it.
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog!!.dismiss()
            mCommonDialog = null
        }
    }

    /**
     * 显示选择加群类型对话框
     */
    private fun showVerifyTypeDialog(groupType: Int) {
        // Type 3 groups have no join type choice, so no dialog is shown.
        if (groupType == 3) {
            return
        }
        val context: Context = this
        // The current type name is passed as the selected item so it is highlighted when the
        // dialog opens.
        val selectedTypeName = GroupVerifyTypeUtil.getVerifyTypeName(context, mVerifyType, mGroupType)
        val verifyTypeNameList = GroupVerifyTypeUtil.createVerifyType(groupType, true)
        val verifyTypeList = GroupVerifyTypeUtil.convertVerifyType(context, verifyTypeNameList, mGroupType)
        val builder: BottomSelectItemDialog.Builder = BottomSelectItemDialog.Builder()
        builder.setContext(context)
            .setTitle(getString(R.string.cc_group_verify_type))
            .setTitleColor(resources.getColor(R.color.cc_group_light_gray))
            .setItems(verifyTypeList)
            .setSelectedItem(selectedTypeName)
            .setLineHeight(1)
            .setOnItemClickListener(object : BottomSelectItemDialog.OnItemClickListener {
                override fun OnItemClick(position: Int) {
                    // The position comes from the displayed list but indexes verifyTypeNameList,
                    // so convertVerifyType must keep the same order and length. The entries are
                    // parsed as numbers, and a non-numeric entry would throw here.
                    mVerifyType = (verifyTypeNameList.get(position)).toInt()
                    val newName: String = GroupVerifyTypeUtil.getVerifyTypeName(this@CreateEditGroupActivity, mVerifyType, mGroupType)
                    mTvVerifyTypeName.text = newName
                    biReportClickJoinType(mVerifyType)
                }

            }
            )
        mVerifyTypeDialog = builder.build()
        // The reference is dropped on any dismiss, whether an item was picked or not.
        mVerifyTypeDialog?.setOnDismissListener(DialogInterface.OnDismissListener { mVerifyTypeDialog = null })
        mVerifyTypeDialog?.show()
    }

    /**
     * 处理返回键事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is only intercepted when checkDataChangedBeforeBack is true. In create mode it
        // always asks for confirmation. In edit mode it is swallowed while loading, and the leave
        // dialog only appears if isChange() reports edits. Otherwise the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && checkDataChangedBeforeBack(mGroupType)) {
            if (mOperatorType == 1) {
                showFinishConfirmDialog()
                return true
            } else { //编辑
                if (mLoadingView.visibility == View.VISIBLE) {
                    // 加载中...
                    return true
                } else if (isChange()) {
                    showLeaveEditDialog()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun switchSearchView() {
        // The selected state of this icon is the search flag itself, and tapping flips it.
        mIvCanSearch.setSelected(!mIvCanSearch.isSelected)
    }

    /**
     * 改变头像图片
     */
    private fun changeAvatarImg() {
        mUploadAvatarDialog = BottomItemDialog.Builder()
            .setContext(this)
            .setItems(
                Arrays.asList(
                    getString(R.string.cc_richtext_business_base_image_alert_item_gallery),
                    getString(R.string.cc_richtext_business_base_image_alert_item_camera),
                    getString(R.string.cc_richtext_business_base_image_alert_item_cancel)
                )
            )
            .setLineHeight(8)
            .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
            .setOnItemClickListener(object : BottomItemDialog.OnItemClickListener {
                override fun OnItemClick(position: Int) {
                    // PhotoSelector is a shared instance, so the callback is set again on every
                    // click. Whichever of the avatar or cover dialog was used last decides which
                    // handler gets the picked photo. The cancel item (position 2) also sets it but
                    // starts nothing.
                    PhotoSelector.getInstance().setCallback(AvatarPhotoSelectCallback(this@CreateEditGroupActivity))
                    when (position) {
                        0 -> {
                            // 从相册选取
                            PhotoSelectorActivity.start(this@CreateEditGroupActivity,
                                1,
                                true,
                                1,
                                1)
                        }
                        1 -> {
                            // 拍照获取
                            PhotoSelectorActivity.start(this@CreateEditGroupActivity,
                                0,
                                true,
                                1,
                                1)
                        }
                    }
                }
            }
            )
            .build()
        mUploadAvatarDialog?.show()
        biReportClickEditAvatar() //点击编辑头像
    }

    private fun changeGroupCover() {
        mUploadCoverDialog = BottomItemDialog.Builder()
            .setContext(this)
            .setItems(
                Arrays.asList(
                    getString(R.string.cc_richtext_business_base_image_alert_item_gallery),
                    getString(R.string.cc_richtext_business_base_image_alert_item_camera),
                    getString(R.string.cc_richtext_business_base_image_alert_item_cancel)
                )
            )
            .setLineHeight(8)
            .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
            .setOnItemClickListener(object : BottomItemDialog.OnItemClickListener {
                override fun OnItemClick(position: Int) {
                    PhotoSelector.getInstance().setCallback(CoverPhotoSelectCallback(this@CreateEditGroupActivity))
                    when (position) {
                        0 -> {
                            // 从相册选取
                            PhotoSelectorActivity.start(this@CreateEditGroupActivity,
                                1,
                                true,
                                1,
                                1)
                        }
                        1 -> {
                            // 拍照获取
                            PhotoSelectorActivity.start(this@CreateEditGroupActivity,
                                0,
                                true,
                                1,
                                1)
                        }
                    }
                }
            }
            )
            .build()
        mUploadCoverDialog?.show()
        biReportClickEditAvatar() //点击编辑头像
    }

    private fun clearEtFocus() {
        // Focus is cleared before hiding the keyboard so the name field does not reopen it.
        if (mEtGroupName.hasFocus()) {
            mEtGroupName.clearFocus()
        }
        hideSoftInput()
    }

    /**
     * 跳转到班组分类页面
     */
    private fun gotoGroupCategoryActivity() {
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        // When the router service is unavailable, nothing opens and no result comes back.
        service?.gotoGroupCategoryActivityForResult(this, mGroupCategory, mGroupType, GROUP_CATEGORY_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            GROUP_CATEGORY_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK without an intent leaves every field unchanged.
                if (data == null) {
                    return
                }
                val categoryName: String = data.getStringExtra("category_name") ?: ""
                // A missing id becomes -1 and a missing report id becomes 0. Both are stored
                // without checks.
                val categoryId = data.getIntExtra("category_id", -1)
                mBiCategoryId = data.getIntExtra("bi_category_id", 0)
                if (mGroupType == 3) {
                    // 学校班需要申请权限通过后才可以有分类信息
                    val categoryInferences = data.getSerializableExtra("extra_category_info") as? CategoryPermissionVO
                    // Without the permission extra, a school class result changes nothing, not
                    // even the category name.
                    categoryInferences?.also { permissionVO ->
                        val validResult: Int = permissionVO.checkResult ?: 0
                        // A school class whose category needs audit and whose check result is not
                        // 5 only gets the confirm dialog. The category, permission info and sale
                        // tags stay as they were. A null checkResult counts as 0.
                        if (isK12AndNeedAudit(permissionVO) && validResult != 5) {
                            popUpTeachAreaConfirmDialog(permissionVO, categoryName)
                            return@also
                        }
                        mPermissionInfo = permissionVO
                        mGroupCategory = categoryId
                        mCategoryName = categoryName
                        // The category fields are only updated after the audit check passes, so a
                        // pending confirmation cannot leave half of them set.
                        mTvGroupCategory.setText(mCategoryName)
                        updateAuditView(permissionVO.isAudit ?: false, permissionVO.auditTips)
                        startLoadingAnim(true)
                        // This is cleared before the request so the sale tag response is not taken
                        // as the first load of an existing group.
                        mFirstEditLoad = false
                        mGroupPresenter.getSaleTagList(mBiCategoryId)
                    }
                } else {
                    mPermissionInfo = null
                    mGroupCategory = categoryId
                    mCategoryName = categoryName
                    mTvGroupCategory.setText(mCategoryName)
                    updateAuditView(false, null)
                    // Type 2 groups never load sale tags after a category change.
                    if (mGroupType != 2) {
                        startLoadingAnim(true)
                        mFirstEditLoad = false
                        mGroupPresenter.getSaleTagList(mBiCategoryId)
                    }
                }
            }
            CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE -> {
                val resultKey: String = data?.getStringExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA_UNIQUE_ID)
                    ?: ""
                if (resultCode == Activity.RESULT_OK) {
                    var richTextEditorData = RichTextEditorMemory.getEditorOutputData(resultKey)
                    var groupSummary = richTextEditorData?.extendData as? String
                    // The intro only changes when extendData is a String. Otherwise the previous
                    // intro and summary are kept.
                    if (groupSummary != null) {
                        mIntro = groupSummary
                        mIntroSummary = richTextEditorData?.getSimpleContent() ?: ""
                        updateGroupSummaryView(mIntroSummary, false)
                    }
                }
                // The cache is released whatever the result code, so a cancelled editor leaves no
                // stored output. A missing result key falls back to an empty key.
                RichTextEditorMemory.cleanEditorCachesBy(resultKey)
            }
            else -> {
            }
        }
    }

    /**
     * The tag view is hidden and the selection cleared, so tags from an earlier category are not
     * kept after a failed load.
     */
    override fun getSaleTagListFail() {
        startLoadingAnim(false)
        mSaleTagView.visibility = View.GONE
        mSelectSaleTag.clear()
        ToastUtils.showShortToast(
            this,
            resources.getString(R.string.cc_group_tag_fail)
        )
    }

    companion object {
        /**
         * Both request codes are handled by one when in onActivityResult, so this value must stay
         * different from the rich text editor's request code.
         */
        private val GROUP_CATEGORY_REQUEST_CODE = 0
    }
}
