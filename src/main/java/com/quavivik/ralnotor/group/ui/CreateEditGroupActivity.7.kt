package com.quavivik.ralnotor.group.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralnotor.support.tool.ToolErrorCode
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.remote.vo.GroupInfoVo
import com.quavivik.ralnotor.group.remote.vo.SellPointVo
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.group.ui.widget.GroupCommonDialog
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import io.reactivex.functions.Consumer

/**
 * Screen for creating a group (mOperatorType 1) or saving an existing one (2). It loads group
 * info, the sale tags and the category permission, then checks the required fields per group type
 * before submitting.
 */
class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, GroupContract.View, OnFilterListener {

    /**
     * 1: free public group, 2: private group, 3: charged public group
     */
    private var mGroupType = 0

    private var mOldAvatarUrl: String? = ""
    private var mAvatarUrl: String? = ""
    private var mBannerImage: String? = null
    private var mOldGroupName: String? = ""
    private var mGroupCategory: Int = 0
    private var mBiCategoryId: Int = 0
    /**
     * 用户选择的销售标签
     */
    private var mSelectSaleTag = ArrayList<GroupSaleTagVo>()
    /**
     * 操作类型
     * 1:创建机构，2：保存机构信息
     */
    private var mOperatorType: Int = 1

    private var mEditableDialog: GroupCommonDialog? = null

    private var mGroupId:Int = -1
    private var mUserIdentity:Int = -1
    private var mIsCharge:Int = -1
    private var mIntro:String = ""
    private var mIntroSummary:String = ""
    private var mOldGroupCategory: Int = 0
    private var mFirstEditLoad: Boolean = false
    private var mHasEditSummary: Boolean = false
    private var mPermissionInfo: CategoryPermissionVO? = null
    private var mSelectedMaxCount = 0
    private val TYPE_CATEGORY = 0
    private var mCategoryName: String = ""

    private lateinit var mContentView: View
    private lateinit var mErrorView: View
    private lateinit var mEtGroupName: ContainsEmojiEditText
    private lateinit var mTvDone: TextView
    private lateinit var mTvGroupCategory: TextView

    lateinit var mGroupPresenter: GroupPresenter

    private lateinit var showOrHideView: (View, Boolean) -> Unit
    private lateinit var mGroupApi: GroupApi


    /**
     * Lists each missing required field, each followed by a separator, then shows one toast. If
     * nothing is missing, no toast is shown.
     */
    private fun showPrivateGroupToast(avatarUrl: String?, groupName: String?, category: String?, bannerImage: String?) {
        val toastStringBuilder = StringBuilder("")
        if (avatarUrl.isNullOrEmpty()) {
            toastStringBuilder.append(getString(R.string.cc_group_header))
            toastStringBuilder.append(getString(R.string.cc_group_point))
        }
        if (groupName.isNullOrEmpty()) {
            toastStringBuilder.append(getString(R.string.cc_group_name_title))
            toastStringBuilder.append(getString(R.string.cc_group_point))
        }
        if (category.isNullOrEmpty()) {
            toastStringBuilder.append(getString(R.string.cc_group_category))
            toastStringBuilder.append(getString(R.string.cc_group_point))
        }
        if (bannerImage.isNullOrEmpty()) {
            toastStringBuilder.append(getString(R.string.cc_group_banner))
            toastStringBuilder.append(getString(R.string.cc_group_point))
        }
        if (toastStringBuilder.isNotEmpty()) {
            if (mOperatorType == 1) {
                // Drops the last character of the trailing separator so the suffix follows the
                // final missing field directly. The builder is non-empty here, so deleteCharAt has
                // a character to remove.
                ToastUtils.makeText(this, toastStringBuilder.deleteCharAt(toastStringBuilder.length - 1).append(getString(R.string.cc_group_private_create_group_toast)).toString(), Toast.LENGTH_SHORT).show()
            } else {
                ToastUtils.makeText(this, toastStringBuilder.deleteCharAt(toastStringBuilder.length - 1).append(getString(R.string.cc_group_private_save_group_toast)).toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Returns true when submitting may proceed. Any type other than 1, 2 or 3 (including the
     * initial 0) passes without checks.
     */
    private fun checkEnableBeforeCreateGroup(groupType: Int): Boolean {
        when (groupType) {
            // Private group
            2 -> {
                if (!mAvatarUrl.isNullOrEmpty()
                        && mTvGroupCategory.text.toString().isNotEmpty()
                        && mEtGroupName.text.toString().isNotEmpty()
                        && !mBannerImage.isNullOrEmpty()) {
                    return true
                }
                showPrivateGroupToast(mAvatarUrl, mEtGroupName.text.toString(), mTvGroupCategory.text.toString(), mBannerImage)
                return false
            }
            // Free and charged public groups also need an edited summary
            1, 3 -> {
                if (!mAvatarUrl.isNullOrEmpty()
                        && mTvGroupCategory.text.toString().isNotEmpty()
                        && mEtGroupName.text.toString().isNotEmpty()
                        && mHasEditSummary
                        && !mBannerImage.isNullOrEmpty()) {
                    return true
                }
                ToastUtils.makeText(this, getString(R.string.cc_group_public_fee_create_toast), Toast.LENGTH_SHORT).show()
                return false
            }
            else -> {
                return true
            }
        }
    }

    override fun querySaleTagSuccess(sellPointVo: SellPointVo?) {
        sellPointVo?.let {
            // A zero or negative limit keeps the previously stored mSelectedMaxCount.
            if (it.selectedMaxCount > 0) {
                mSelectedMaxCount = it.selectedMaxCount
            }
        }

        startLoadingAnim(false)
        showOrHideView(mContentView, true)
        updateSaleViews(sellPointVo?.dots)
        showOrHideView(mErrorView, false)
    }

    override fun querySaleTagFail() {
        startLoadingAnim(false)
        showOrHideView(mErrorView, true)
    }

    override fun setGroupCategory(groupCategoryList: List<GroupCategoryDetailVo>) {
        //缓存设置到 sp
        saveCategoryName2Sp(groupCategoryList)

        //更新name
        mCategoryName = GroupSpHelper.getGroupCategoryName(this, mGroupCategory)
        if (!TextUtils.isEmpty(mCategoryName)) {
            mTvGroupCategory.setText(mCategoryName)
        }
    }

    override fun getGroupInfoSuccess(groupInfoVo: GroupInfoVo?) {
        startLoadingAnim(false)
        mOldAvatarUrl = groupInfoVo?.avatar
        mAvatarUrl = groupInfoVo?.avatar
        mOldGroupName = groupInfoVo?.groupName
        // When info is missing, categories become -1, not the field default 0. Lookups then use
        // -1.
        mGroupCategory = groupInfoVo?.category ?: -1
        mOldGroupCategory = groupInfoVo?.category ?: -1
        mGroupId = groupInfoVo?.groupId ?: -1
        mBiCategoryId = groupInfoVo?.biCategoryId ?: -1
        mIntroSummary = groupInfoVo?.introSummary ?: ""
        mIsCharge = groupInfoVo?.isCharge ?: -1
        mUserIdentity = groupInfoVo?.userIdentity ?: -1
        mIntro = groupInfoVo?.intro ?: ""
        // Order matters: openType 0 maps to 1 even when isCharge is 1. A null info falls through
        // to 2, the private group.
        mGroupType = when {
            groupInfoVo != null && groupInfoVo.openType == 0 -> 1
            groupInfoVo != null && groupInfoVo.isCharge == 1 -> 3
            else -> 2
        }
        mBannerImage = groupInfoVo?.bannerImage

        mCategoryName = GroupSpHelper.getGroupCategoryName(this, mGroupCategory)
        // The category name comes from the cache first. On a miss it is fetched, and
        // setGroupCategory stores the list and fills in the label.
        if (TextUtils.isEmpty(mCategoryName)) {
            mGroupPresenter.getGroupCategory()

        }
        showOrHideView(mContentView, true)

        updateView(groupInfoVo?.groupName, groupInfoVo?.avatar, groupInfoVo?.bannerImage)
        updateViewByAuthority(groupInfoVo?.isCharge, groupInfoVo?.userIdentity)
        updateSaleViews(groupInfoVo?.sellPoints?.toList())
        updateGroupSummaryView(mIntroSummary, true)
        showOrHideView(mErrorView, false)

        // This reads mPermissionInfo before updateAuditView below refreshes it asynchronously. On
        // the first load it is still null here.
        updateSaveButton(groupInfoVo)
        showOrHideGroupCommonDialog(groupInfoVo)
        updateAuditView(groupInfoVo)

        // Private groups show no sale tags, so only public types reload the selection and request
        // the tag list for mBiCategoryId.
        if (mGroupType != 2) {
            mSelectSaleTag.clear()
            mSelectSaleTag.addAll(groupInfoVo?.tagList ?: ArrayList<GroupSaleTagVo>())
            startLoadingAnim(true)
            mFirstEditLoad = true
            mGroupPresenter.getSaleTagList(mBiCategoryId)
        }
    }

    private fun updateAuditView(groupInfoVo: GroupInfoVo?) {
            if(mGroupType == 3) {
                // A missing biCategoryId is queried as 0. Both a null result and an error hide the
                // audit view.
                val auditInfo = mGroupApi.getCategoryPermission(groupInfoVo?.biCategoryId
                        ?: 0, TYPE_CATEGORY).transform()
                auditInfo.subscribe(Consumer<CategoryPermissionVO> {
                    mPermissionInfo = it
                    if(it == null){
                        updateAuditView(false, null)
                    }
                    else updateAuditView(it?.isAudit ?: false, it?.auditTips)
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        updateAuditView(false, null)
                    }
                }).bind(this)
            }
        else {
            updateAuditView(false, null)
        }

    }


    private fun updateSaveButton(groupInfoVo: GroupInfoVo?) {
        // When audit applies, the done button follows isEditable, and a missing value disables it.
        // Otherwise the button is always enabled.
        val k12NeedAudit = isK12AndNeedAudit(mPermissionInfo)
        if(k12NeedAudit) {
            val isEditable =  groupInfoVo?.isEditable ?: false
            mTvDone.setEnabled(isEditable)
            mTvDone.setTextColor(resources.getColor(if(isEditable) R.color.cc_black_color7 else R.color.cc_black_color4))
        } else {
            mTvDone.setEnabled(true)
            mTvDone.setTextColor(resources.getColor(R.color.cc_black_color7))
        }
    }

    private fun showOrHideGroupCommonDialog(groupInfoVo: GroupInfoVo?) {
        if (groupInfoVo != null && groupInfoVo.isAuditing) {
            var name = CCAccountDataManager.getInstance().nickName
            // Falls back to the user name when there is no nickname.
            if (TextUtils.isEmpty(name)) {
                name = CCAccountDataManager.getInstance().userName
            }
            mEditableDialog = GroupCommonDialog.Builder(this)
                    .setTitle(getString(R.string.cc_group_nickname, name))
                    .setContent(getString(R.string.cc_group_editable))
                    .setBtnType(1)
                    .setConfirmListenr(GroupCommonDialog.OnConfirmListener { })
                    .build()
            mEditableDialog?.show()
            // The width is applied after show().
            setDialogWidth(mEditableDialog)
        }

    }

    override fun editGroupFail(result: Int?, resultMsg: String?) {
        startLoadingAnim(false)
        // A null result code is passed as -1. An empty message falls back to the generic
        // edit-failure text.
        val message = ToolErrorCode.getErrorMessage(this, "cc_group", result ?: -1, resultMsg)
        ToastUtils.showShortToast(this@CreateEditGroupActivity, if (TextUtils.isEmpty(message)) getString(R.string.cc_group_edit_group_fail) else message)
    }

    override fun getGroupInfoFail() {
        startLoadingAnim(false)
        showOrHideView(mErrorView, true)
    }


}
