package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.ui.adapter.GroupSummaryPictureAdapter
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.group.ui.widget.GroupCommonDialog
import com.quavivik.ralnotor.group.ui.widget.TeachAreaConfirmDialog
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import com.quavivik.ralnotor.widget.ExpandableFlowLayout
import org.apmem.tools.layouts.FlowLayout

// 创建编辑群activity
class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {

    private var mCommonDialog: Dialog? = null
    private var mDialog: TeachAreaConfirmDialog? = null

    private var mIsNeedGotoGroup = false
    private var mIntroSummary: String = ""
    private var mAvatarUrl: String = ""
    private var mBannerImage: String? = null
    private var mEditableDialog: GroupCommonDialog? = null
    private var mVerifyType = -1
    private var mPermissionInfo: CategoryPermissionVO? = null

    private var mEtGroupName: ContainsEmojiEditText? = null
    private var mSaleView: View? = null
    private var mSummaryPictureView: View? = null
    private var mRvSummaryPicture: RecyclerView? = null
    private var mGroupSummaryPictureAdapter: GroupSummaryPictureAdapter? = null
    private var mImageAvatar: ImageView? = null
    private var mIvCover: ImageView? = null
    private var mIvLoading: ImageView? = null
    private var mIvCanSearch: ImageView? = null
    private var mSearchedView: View? = null
    private var mVerifyTypeView: View? = null
    private var mVerifyTypeDialog: BottomSelectItemDialog? = null
    private var mUploadAvatarDialog: BottomItemDialog? = null
    private var mUploadCoverDialog: BottomItemDialog? = null
    private var mTvDone: TextView? = null
    private var mBtnCreateGroup: Button? = null
    private var mLoadingView: View? = null
    private var mTvGroup: TextView? = null
    private var mErrorView: View? = null
    private var mIvBack: ImageView? = null
    private var mColorStateList: ColorStateList? = null
    private var mRlGroupChargePrice: RelativeLayout? = null
    private var mTvRefresh: TextView? = null
    private var mLlGroupCategory: RelativeLayout? = null
    private var mTvPrice: TextView? = null
    private var mContentView: View? = null
    private var mFlSaleTag: FlowLayout? = null

    private val mOldPictureList: ArrayList<BriefImageItemVO> = ArrayList<BriefImageItemVO>()
    private val mSummaryPictureList = ArrayList<BriefImageItemVO>()
    private var mRlCategory: RelativeLayout? = null
    private var mRlSummary: View? = null
    private var mSelectSellTag: MutableList<Int> = ArrayList<Int>()
    private var mSelectSaleTag = ArrayList<GroupSaleTagVo>()
    private var mSaleTagView: View? = null
    private var mHasEditSummary = false

    companion object {

        const val AUDIT_TYPE_GROUP = 1

        const val AUDIT_TYPE_SEARCH = 2

        const val AUDIT_TYPE_INTRO = 3

        private const val REQUEST_CODE = 1001

        private const val GROUP_CATEGORY_REQUEST_CODE = 1001

        private const val GROUP_EDIT_RESPONSE_CODE = 1005

        private const val MAX_LENGTH = 20

        private const val PRICE_MIN = 1

        private const val EXTRA_GROUP_TYPE = "extra_group_type"

        private const val EXTRA_CHARGE_MAX_PRICE = "extra_group_max_price"

        private const val EXTRA_GOTO_GROUP = "extra_goto_group"

        private const val EXTRA_GROUP_ID = "extra_group_id"

        private const val RADIUS = 2.0f

        private const val TEXTVIEW_MAX_LENGTH = 9

        /**
         * 20971520 is 20 × 1024 × 1024, that is 20 MiB when counted in bytes.
         */
        internal const val COVER_LIMIT_LENGTH = 20971520

        /**
         * 打开创建或编辑Activity方法.
         *
         * @param context   接入者的context
         * @param groupType 群的类型
         */
        fun launch(context: Context, groupType: Int, isGoTogroup: Boolean) {
            // This overload never puts EXTRA_GROUP_ID, so a reader of that key only gets its
            // default value.
            val intent = Intent()
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_GOTO_GROUP, isGoTogroup)
            intent.setClass(context, CreateEditGroupActivity::class.java)
            // startActivity from a Context that is not an Activity has no task to join, so
            // FLAG_ACTIVITY_NEW_TASK is required there or Android rejects the launch.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 打开创建或编辑Activity方法.
         *
         * @param context
         * @param groupType 群的类型
         * @param groupId   群组id
         */
        fun launch(context: Context, groupType: Int?, groupId: Int?) {
            val intent = Intent()
            // groupType and groupId are nullable here. A null value is stored as a null extra, so
            // an int read of that key falls back to its default.
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.setClass(context, CreateEditGroupActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 打开创建或编辑Activity方法.
         *
         * @param fragment
         * @param groupType 群的类型
         * @param groupId   群组id
         */
        fun launch(fragment: Fragment, groupType: Int?, groupId: Int?, code: Int) {
            val intent = Intent()
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            // Throws if the fragment is not attached, because context is null then.
            intent.setClass(fragment.context!!, CreateEditGroupActivity::class.java)
            // The result goes to the fragment's onActivityResult with the caller's code, not to
            // its host activity.
            fragment.startActivityForResult(intent, code)
        }
    }

    private var mTvCoverRetryUpload: TextView? = null
    private var mIvCoverRetryUpload: ImageView? = null

    override fun onBackPressed() {
        // Only the create flow leaves at once. Every other operator type asks for confirmation
        // first, so unsaved edits are not dropped silently.
        if (mOperatorType == CREATE_GROUP_OPERATE_TYPE) {
            super.onBackPressed()
        } else {
            initEditCancelDialog()
        }
    }

    private fun initEditCancelDialog() {
        // The dialog is built on the first back press and reused after that, so its listener is
        // attached only once.
        if (mDialog == null) {
            mDialog = TeachAreaConfirmDialog(this, getString(R.string.cc_group_quit_group_edit), getString(R.string.cc_feed_quit_draft_hint), getString(R.string.cc_group_confirm_no), getString(R.string.cc_group_confirm_yes))
            mDialog!!.setListener(object : TeachAreaConfirmDialog.TeachAreaConfirmListener {
                override fun onCancelClick() {

                }

                override fun onConfirmClick() {
                    // The dialog is dismissed before finish() so its window is not left attached
                    // to a finishing activity.
                    mDialog!!.dismiss()
                    finish()
                }
            })

        }
        mDialog!!.show()
    }

    private val SELECT_MAX_DEFAULT_COUNT = 3
    /**
     * Both selection limits start at SELECT_MAX_DEFAULT_COUNT, which is 3.
     */
    private var mSelectedMaxCount = SELECT_MAX_DEFAULT_COUNT
    private var mSelectedSalesMaxCount = SELECT_MAX_DEFAULT_COUNT

    private val TYPE_CATEGORY = 20
    /**
     * This is created when the field is initialized, before onCreate runs. It exists even if no
     * network call is ever made.
     */
    private val mGroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)

    lateinit var mGroupPresenter: GroupPresenter

    /**
     * 显示隐藏View
     * @see Function2
     */
    private val showOrHideView: Function2<View, Boolean, Unit> = { view, isShow ->
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    private var mCreateGroupInputFilter: CreateGroupInputFilter? = null

    private var mSaleTagExpandableFlowLayout: ExpandableFlowLayout? = null
    /**
     * 群组简介
     * @see TextView
     */

    private var mTvGroupSummary1: TextView? = null
    private var mTvGroupSummary2: TextView? = null

    private var mTvSummaryContent: TextView? = null
    /**
     * 群分类的标题
     * @see TextView
     */
    private var mTvGroupCategory: TextView? = null

    private var mOldGroupCategory = 0

    private var mBiCategoryId = -1
    private var mGroupCategory = 0
    private var mTvTitle: TextView? = null
    private var mTvSearch: TextView? = null
    private var mTvVerifyTypeName: TextView? = null
    private var mCategoryName: String = ""
    private var mDoubleCheckSaveDialog: GroupCommonDialog? = null
    private var mDoubleCheckDialog: GroupCommonDialog? = null

    private var mIsCharge = -1
    private var mMaxPrice = 0.0
    private var mUserIdentity = -1
    private var mIntro: String = ""

    /**
     * 群的操作类型  --  1：新建   2：编辑
     */
    private var mOperatorType = 1
    /**
     * 群类型
     */
    private var mGroupType = 0

    private var mGroupId = -1
    /**
     * 群的描述的编辑按钮
     * @see ImageView
     */
    private var mIvSummary: ImageView? = null

    private var mIvCategory: ImageView? = null


    private var mOldAvatarUrl: String = ""
    private var mOldGroupName: String = ""
    private var mOldSummary: String = ""
    private var mHasEditAuthority: Boolean = false


    private var mIvAvatarArrow: ImageView? = null

    // Closes the page once the current account is no longer a registered user
    private val accountChangeListener = object : OnAccountChangedListener(ListenerPriority.LOWEST) {
        override fun onAccountChanged() {
            // A listener firing for any account change only closes the page when the current
            // account is not a registered user.
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                this@CreateEditGroupActivity.finish()
            }
        }
    }

    override fun isConfigNavigationBarColor(): Boolean {
        // The bar color is applied here directly as a side effect, and false is returned after
        // that.
        setNavigationBarColor(resources.getColor(R.color.cc_core_page_bg))
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView looks up its views.
        setContentView(R.layout.cc_group_activity_create_edit)
        initView()
        initContract()
        initData()
        registerListener()
        // Runs after the init steps, using mGroupType and mOperatorType as they stand at that
        // point.
        updateViewByGroupType(mGroupType, mOperatorType)
        setGroupTitle(mGroupType, mOperatorType)
    }

    private var mFirstEditLoad: Boolean = false

}
