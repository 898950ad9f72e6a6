package com.quavivik.ralnotor.group.ui

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.group.ui.widget.GroupCommonDialog
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.ArrayUtils
import org.apmem.tools.layouts.FlowLayout

class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {

    private lateinit var mEtGroupName: ContainsEmojiEditText //群组名

    private lateinit var mTvGroupCategory: TextView //分类
    private lateinit var mTvSummaryContent: TextView //群简介
    private var mGroupCategory = 0 //群组分类下拉框选中

    private lateinit var mTvPrice: TextView //价格

    private lateinit var mFlSaleTag: FlowLayout //课程服务

    private lateinit var mIvCanSearch: ImageView //可否搜索
    private lateinit var mErrorView: View

    private val showOrHideView: (View, Boolean) -> Unit = { view, isShow ->
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 清除售卖标签的点击监听并移除所有标签
     */
    private fun unBindSaleListener() {
        (0 until mFlSaleTag.childCount).asSequence()
            .filter { mFlSaleTag.getChildAt(it) != null && mFlSaleTag.getChildAt(it) is TextView }
            .forEach { mFlSaleTag.getChildAt(it).setOnClickListener(null) }
        mFlSaleTag.removeAllViews()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.image_back -> {
                // Create mode compares the form with its defaults. Edit mode asks before leaving
                // only when the user may edit; otherwise it closes directly.
                if (mOperatorType == 1) {
                    if (checkDataChangedBeforeBack(mGroupType)) {
                        showFinishConfirmDialog()
                    } else {
                        finish()
                    }
                } else {
                    if (mHasEditAuthority) {
                        confirmBackAction()
                    } else {
                        finish()
                    }
                }
            }
            R.id.rl_category -> {
                gotoGroupCategoryActivity()
                // Focus leaves the name field before the other page opens.
                clearEtFocus()
            }
            R.id.rl_group_summary -> {
                val options = RichTextEditorContent(
                    0,
                    "",
                    getIntroTxt(mIntro)
                )
                GroupIntroRichEditActivity.startActivity(
                    this,
                    mGroupId,
                    options,
                    if (mOperatorType == 1) {
                        RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_GROUP_INTRO
                    } else {
                        RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_GROUP_INTRO
                    }
                )
                clearEtFocus()
                biReportClickSummary()
            }
            R.id.btn_create_group -> {
                //创建群组
                if (!FastClickLimitUtil.isFastClick()) {
                    if (!DeviceUtils.isNetwork(this)) {
                        ToastUtils.makeText(this, getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!checkEnableBeforeCreateGroup(mGroupType)) {
                        return
                    }
                    // When group audit applies, creation waits for confirmation in the
                    // double-check dialog; otherwise it starts at once.
                    if (isGroupK12AndNeedAudit(mPermissionInfo)) {
                        mDoubleCheckDialog = GroupCommonDialog.Builder(this)
                            .setTitle(getString(R.string.cc_group_confirm))
                            .setContent(getString(R.string.cc_group_double_check))
                            .setBtnType(2)
                            .setConfirmListenr(object : GroupCommonDialog.OnConfirmListener {
                                override fun onConfirm() {
                                    createGroup()
                                }

                                override fun onDismiss() {

                                }
                            })
                            .build()
                        mDoubleCheckDialog?.show()
                        // The width is set after show(), on the window of the dialog that is now
                        // showing.
                        setDialogWidth(mDoubleCheckDialog)
                    } else {
                        createGroup()
                    }
                }
            }
            R.id.image_group_avatar -> {
                //群头像
                changeAvatarImg()
                // The avatar click event is reported only in edit mode, where the group id is
                // known.
                if (mOperatorType == 2) {
                    BIReportHammer
                        .create()
                        .buildEvent(this, "grpcreated_click_editavatar")
                        .addExtData("dev_type", "app")
                        .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                        .addExtData("groupid", mGroupId.toString())
                        .commit()

                }
            }
            R.id.iv_can_search -> switchSearchView()
            R.id.rl_add_group_type_view -> showVerifyTypeDialog(mGroupType)
            R.id.tv_charge_price -> showEditPriceDialog()   //定价

            R.id.iv_upload_again, R.id.tv_upload_again -> {
                //重新上传
                changeGroupCover()
            }
            R.id.tv_done -> {
                //保存修改
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                if (!DeviceUtils.isNetwork(this)) {
                    ToastUtils.makeText(this, getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show()
                    return
                }
                if (!checkEnableBeforeCreateGroup(mGroupType)) {
                    return
                }
                // When intro audit applies and checkResult is not 5, the teach-area dialog is
                // shown and saving stops here.
                if (isK12AndNeedAudit(mPermissionInfo)) {
                    val enabled = (mPermissionInfo?.checkResult != null && mPermissionInfo?.checkResult == 5)
                    if (!enabled) {
                        mPermissionInfo?.let {
                            popUpTeachAreaConfirmDialog(it, mCategoryName)
                        }
                        return
                    }
                }
                // Group audit with checkResult 5 asks for confirmation first; editGroup then runs
                // only from the dialog's confirm button.
                if (isGroupK12AndNeedAudit(mPermissionInfo)) {
                    val enabled = (mPermissionInfo?.checkResult != null && mPermissionInfo?.checkResult == 5)
                    if (enabled) {
                        popUpModifyDialog()
                        return
                    }
                }
                editGroup()
            }
            R.id.refreshTextView -> {
                showOrHideView(mErrorView, false)
                // On retry, create mode reloads the sale tags and edit mode reloads the whole
                // group.
                if (mOperatorType == 1) {
                    querySaleTagInfo()
                } else {
                    getGroupInfo(mGroupId)
                }
            }
        }
    }

    private var mDoubleCheckDialog: GroupCommonDialog? = null //点击创建二次检测弹框
    private var mDoubleCheckSaveDialog: GroupCommonDialog? = null //点击保存二次检测弹框

    /**
     * 对话框宽度设置
     */
    private fun setDialogWidth(dialog: Dialog?) {
        dialog ?: return
        val params = dialog.window?.attributes
        // The width is 280dp converted to pixels for this screen. A null dialog or window leaves
        // the size unchanged.
        params?.width = DensityUtil.dip2px(this@CreateEditGroupActivity, 280f)
        dialog.window?.attributes = params
    }

    /**
     * 确认修改对话框
     */
    private fun popUpModifyDialog() {
        mDoubleCheckSaveDialog = GroupCommonDialog.Builder(this)
            .setTitle(getString(R.string.cc_group_confirm_modify_title))
            .setContent(getString(R.string.cc_group_double_check_modify))
            .setBtnType(2)
            .setConfirmTxt(getString(R.string.cc_group_confirm_modify))
            .setConfirmListenr(object : GroupCommonDialog.OnConfirmListener {
                override fun onConfirm() {
                    editGroup()
                }

                override fun onDismiss() {
                }
            }).build()
        mDoubleCheckSaveDialog?.show()
        setDialogWidth(mDoubleCheckSaveDialog)
    }

    /**
     * 获取群介绍展现文案
     */
    private fun getIntroTxt(defaultIntro: String): String {
        var intro = defaultIntro
        if (isK12AndNeedAudit(mPermissionInfo)) {
            var k12PlaceHolder = getK12PlaceHolder()
            // A stored intro is returned unchanged. Only an empty intro under K12 audit is
            // replaced by the default text, filled with the placeholder or, when that is empty,
            // the default hint.
            if (TextUtils.isEmpty(intro)) {
                if (TextUtils.isEmpty(k12PlaceHolder)) {
                    k12PlaceHolder = getString(R.string.cc_group_intro_edit_default_hint)
                }
                intro = getString(R.string.cc_group_intro_edit_default_text, k12PlaceHolder)
            }
        }
        return intro
    }

    private fun getK12PlaceHolder(): String {
        val tips =
            mPermissionInfo?.auditTips?.filter { it.type == 3 }
        // The first audit tip of type 3 supplies the placeholder; no such tip, or an empty one,
        // gives "".
        return if (ArrayUtils.isEmpty(tips) || TextUtils.isEmpty(tips?.get(0)?.tips)) {
            ""
        } else {
            tips?.get(0)?.tips ?: ""
        }
    }

    /**
     * 是否K12且需审核
     */
    private fun isK12AndNeedAudit(permissionVO: CategoryPermissionVO? = null) =
        mGroupType == 3 && permissionVO?.isAudit == true

    /**
     * 群组是否K12且需审核
     */
    private fun isGroupK12AndNeedAudit(permissionVO: CategoryPermissionVO? = null) =
        mGroupType == 3 &&
                permissionVO?.groupIsAudit == true

    /**
     * 返回或者左上角关闭之前用于判断数据是否修后台改
     */
    private fun checkDataChangedBeforeBack(groupType: Int): Boolean {
        var intro = false
        if (TextUtils.isEmpty(mAvatarUrl)) {
            intro = if (TextUtils.isEmpty(mTvGroupCategory.text.toString())) {
                // The group counts as modified when an avatar is set, a category is chosen, the
                // name is non-empty or the summary was edited. With all four untouched, it stays
                // false.
                !(TextUtils.isEmpty(mEtGroupName.text.toString()) && !mHasEditSummary)
            } else {
                true
            }
        } else {
            intro = true
        }
        // In create mode there are no stored old values, so each group type is compared with its
        // starting defaults: type 1 with verify type 0, type 2 with verify type 1 and search on,
        // and type 3 with verify type 3, search on and an empty price.
        val changed = when (groupType) {
            1 -> intro || mVerifyType != 0
            2 -> intro || mVerifyType != 1 || !mIvCanSearch.isSelected
            3 -> intro || mVerifyType != 3 || !mIvCanSearch.isSelected ||
                    !TextUtils.isEmpty(mTvPrice.text.toString())
            else -> intro
        }
        return changed
    }

    private fun confirmBackAction() {
        if (isChange()) {
            showLeaveEditDialog()
        } else {
            finish()
        }
    }

    private var mAvatarUrl = ""
    private var mPermissionInfo: CategoryPermissionVO? = null
    private var mCategoryName: String? = null
    /**
     * -1 until a verify type is set.
     */
    private var mVerifyType: Int = -1

    private fun isChange(): Boolean {
        // The current name is trimmed before the comparison, so spaces added around an unchanged
        // name do not count as an edit.
        return mEtGroupName.text.toString()
            .trim() != mOldGroupName
                || mOldAvatarUrl != mAvatarUrl
                || mOldGroupCategory != mGroupCategory
                || isSummaryChanged()
    }

    private var mCommonDialog: Dialog? = null
    private fun showLeaveEditDialog() {
        // Any dialog already open is dismissed first, so at most one common dialog is held in
        // mCommonDialog.
        dismissCommonDialog()
        mCommonDialog = DialogUtils
            .showCommonAlertDialog(
                this,
                getString(R.string.cc_group_leave_or_not),
                getString(R.string.cc_group_leave_confirm),
                getString(R.string.cc_pubres_action_cancel),
                object : CommonDialogCallback {
                    override fun doPositiveAction() {
                        finish()
                    }

                    override fun doNegativeAction() {}
                }
            )
    }

    private var mOldGroupName = ""
    private var mOldGroupCategory = 0
    private var mOldAvatarUrl = ""

    /**
     * 已创建群组类型
     */
    private var mGroupType = 0

    /**
     * 已创建群组号
     */
    private var mGroupId: Int = -1

    /**
     * 已创建群是否拥有修改权限
     */
    private var mHasEditAuthority = false

    /**
     * 简介
     */
    private var mIntro = ""
    private var mOldSummary = ""

    /**
     * 是否编辑了群简介
     */
    private var mHasEditSummary: Boolean = false

    /**
     * 群简介是否变更
     */
    private fun isSummaryChanged(): Boolean {
        // The summary counts as changed when its trimmed text differs or the picture count
        // differs. With equal counts, order is ignored: old [a, b] against current [b, a] is
        // unchanged, while [a, b] against [a, c] is changed because b is missing.
        var modify = mTvSummaryContent.text.toString().trim() != mOldSummary
        if (!modify && mOldPictureList.size == mSummaryPictureList.size) {
            val originalListSize = mOldPictureList.size
            val currentSrcAllList = mSummaryPictureList.map { it.src }.toSet()
            for (index in 0 until originalListSize) {
                if (mOldPictureList[index].src !in currentSrcAllList) {
                    modify = true
                    break
                }
            }
        } else {
            modify = true
        }
        return modify
    }

    private val mOldPictureList = ArrayList<BriefImageItemVO>()
    private val mSummaryPictureList = ArrayList<BriefImageItemVO>()

    /**
     * 1 创建 2 编辑
     */
    private var mOperatorType: Int = 1
}
