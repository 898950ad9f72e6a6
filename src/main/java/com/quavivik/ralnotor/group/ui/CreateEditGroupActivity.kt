/*
 * Collects a group's name, avatar, cover, category, summary, sale tags and selling points, and
 * submits them through GroupPresenter. Operate type 1 creates a group and type 2 edits an existing
 * one. Create mode starts from intent extras and a sale-tag info query. Edit mode first loads the
 * group, then derives the group type, the caller's edit authority and the stored tags; for type 3
 * it also fetches a category permission that gates saving. Presenter results come back through the
 * GroupContract.View callbacks, while the category picker, rich-text editor and photo selector
 * fill the shared fields that createGroup and editGroup read. Back navigation compares those
 * fields with the create defaults or the loaded originals before asking whether to discard them.
 */
package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.common.util.ArrayUtils
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.group.`object`.CreateGroupResultVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.remote.vo.AuditTips
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.remote.vo.GroupInfoVo
import com.quavivik.ralnotor.group.remote.vo.SellPointVo
import com.quavivik.ralnotor.group.ui.adapter.GroupSummaryPictureAdapter
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.group.ui.widget.GroupCommonDialog
import com.quavivik.ralnotor.group.ui.widget.GroupCreateSuccessDialog
import com.quavivik.ralnotor.group.ui.widget.PriceEditDialog
import com.quavivik.ralnotor.group.ui.widget.TeachAreaConfirmDialog
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.group.util.GroupVerifyTypeUtil
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import com.quavivik.ralnotor.widget.ExpandableFlowLayout
import com.quavivik.ralnotor.widget.RecycleDivider
import com.ralnotor.support.tool.ToolErrorCode
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.rxjava.bind
import com.ralnotor.support.tool.subscribe
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Arrays
import org.apmem.tools.layouts.FlowLayout


// 创建编辑群activity
class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {

    /**
     * Holds whichever of the leave, finish-confirm or price dialogs is current;
     * dismissCommonDialog closes it before another one is shown, and onDestroy dismisses it if it
     * is still visible.
     */
    private var mCommonDialog: Dialog? = null

    /**
     * Shared by the edit-cancel dialog and the teach-area dialog; mDialogIsEditCancel records
     * which of the two it currently holds.
     */
    private var mDialog: TeachAreaConfirmDialog? = null

    /**
     * True while mDialog holds the edit-cancel dialog; popUpTeachAreaConfirmDialog resets it, so
     * the next back press builds a fresh edit-cancel dialog instead of reshowing the teach-area
     * one.
     */
    private var mDialogIsEditCancel = false


    /**
     * Read from EXTRA_GOTO_GROUP with a default of true; after a successful create it decides
     * whether the live prepare page opens.
     */
    private var mIsNeedGotoGroup = false

    /**
     * Rich-text simple content as a JSON string; updateGroupSummaryView parses it as BriefVO, and
     * create and edit send it as the summary.
     */
    private var mIntroSummary: String = ""

    /**
     * Uploaded avatar URL; validation requires it to be non-empty, and isChange compares it with
     * mOldAvatarUrl.
     */
    private var mAvatarUrl: String? = ""

    /**
     * Cover URL, set by uploadPicSuccess for upload type 2 or taken from loaded group info; it is
     * sent as an empty string while null.
     */
    private var mBannerImage: String? = null

    private var mEditableDialog: GroupCommonDialog? = null

    /**
     * Join verification type; -1 until setAddGroupTypeDefault runs in create mode, changed by the
     * verify-type dialog and sent only by createGroup.
     */
    private var mVerifyType = -1

    /**
     * Category permission for type 3 groups, taken from the category picker result or the
     * permission request in updateAuditView; while it is null every K12 audit check is false.
     */
    private var mPermissionInfo: CategoryPermissionVO? = null

    private lateinit var mEtGroupName: ContainsEmojiEditText

    private lateinit var mSaleView: View

    private lateinit var mSummaryPictureView: View

    private lateinit var mRvSummaryPicture: RecyclerView

    private var mGroupSummaryPictureAdapter: GroupSummaryPictureAdapter? = null

    private lateinit var mImageAvatar: ImageView

    private lateinit var mIvCover: ImageView

    private lateinit var mIvLoading: ImageView

    private lateinit var mIvCanSearch: ImageView

    private lateinit var mSearchedView: View

    private lateinit var mVerifyTypeView: View

    private var mVerifyTypeDialog: BottomSelectItemDialog? = null

    private var mUploadAvatarDialog: BottomItemDialog? = null

    private var mUploadCoverDialog: BottomItemDialog? = null

    private lateinit var mTvDone: TextView


    private lateinit var mBtnCreateGroup: Button

    private lateinit var mLoadingView: View

    private lateinit var mTvGroup: TextView

    private lateinit var mErrorView: View

    private lateinit var mIvBack: ImageView

    /**
     * Selected and unselected text colors shared by the sale-tag and selling-point views.
     */
    private lateinit var mColorStateList: ColorStateList

    private lateinit var mRlGroupChargePrice: RelativeLayout

    private lateinit var mTvRefresh: TextView

    private lateinit var mLlGroupCategory: RelativeLayout

    private lateinit var mTvPrice: TextView

    private lateinit var mContentView: View

    private lateinit var mFlSaleTag: FlowLayout


    /**
     * Snapshot of the summary pictures taken on the initial edit load; isSummaryChanged compares
     * the current pictures against it.
     */
    private val mOldPictureList: ArrayList<BriefImageItemVO> = ArrayList<BriefImageItemVO>()

    /**
     * Same list instance handed to GroupSummaryPictureAdapter, so clearing and refilling it and
     * then notifying the adapter refreshes the picture row.
     */
    private val mSummaryPictureList = ArrayList<BriefImageItemVO>()

    private lateinit var mRlCategory: RelativeLayout


    private lateinit var mRlSummary: View

    /**
     * Ids of the selected selling points, kept in step by generateTextView and capped by
     * mSelectedMaxCount.
     */
    private var mSelectSellTag: MutableList<Int> = ArrayList<Int>()

    /**
     * Selected sale tags sent on create and edit; non-private groups need at least one, and at
     * most mSelectedSalesMaxCount can be picked.
     */
    private var mSelectSaleTag = ArrayList<GroupSaleTagVo>()

    private lateinit var mSaleTagView: View

    /**
     * True once the summary has text or images; group types 1 and 3 require it before saving.
     */
    private var mHasEditSummary = false


    companion object {

        const val AUDIT_TYPE_GROUP = 1

        const val AUDIT_TYPE_SEARCH = 2

        const val AUDIT_TYPE_INTRO = 3

        /**
         * Request code used by start() when the caller is an Activity. It has the same value as
         * GROUP_CATEGORY_REQUEST_CODE, which is this activity's own request to the category
         * picker.
         */
        val REQUEST_CODE = 1001

        private const val GROUP_CATEGORY_REQUEST_CODE = 1001

        /**
         * Result code set together with the new name and avatar after a successful edit, in place
         * of RESULT_OK.
         */
        private const val GROUP_EDIT_RESPONSE_CODE = 1005

        /**
         * Limit passed to the name field's setMaxLength; the overflow toast formats it together
         * with twice its value, 20 and 40.
         */
        private const val MAX_LENGTH = 20

        /**
         * Used for both constructor arguments of CreateGroupInputFilter; create mode later sets
         * the upper limit from the max-price extra.
         */
        private const val PRICE_MIN = 1

        private const val EXTRA_GROUP_TYPE = "extra_group_type"

        private const val EXTRA_CHARGE_MAX_PRICE = "extra_group_max_price"

        private const val EXTRA_GOTO_GROUP = "extra_goto_group"

        private const val EXTRA_GROUP_ID = "extra_group_id"

        // mOperatorType: 1 creates a group, 2 edits one
        private const val CREATE_GROUP_OPERATE_TYPE = 1

        private const val RADIUS = 2.0f

        private const val TEXTVIEW_MAX_LENGTH = 9

        internal const val COVER_LIMIT_LENGTH = 20971520

        /**
         * 打开创建或编辑Activity方法.
         *
         * @param context   接入者的context
         * @param groupType 群的类型
         */
        fun launch(context: Context, groupType: Int, isGoTogroup: Boolean) {
            // No operate type is put here, so initData falls back to 1 and the page opens in
            // create mode.
            val intent = Intent()
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_GOTO_GROUP, isGoTogroup)
            intent.setClass(context, CreateEditGroupActivity::class.java)
            // A non-Activity context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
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
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            // A non-null group id selects edit mode (2); without one the page creates a group. A
            // null argument is read back in initData as its default, 1 for the type and -1 for the
            // id.
            intent.putExtra("extra_operate_type", if (groupId != null) 2 else 1)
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
            intent.putExtra("extra_operate_type", if (groupId != null) 2 else 1)
            // context!! throws when the fragment is not attached, so this must be called while it
            // is attached; the result then arrives in the fragment under the given code.
            intent.setClass(fragment.context!!, CreateEditGroupActivity::class.java)
            fragment.startActivityForResult(intent, code)
        }

        /**
         * 启动群信息的编辑和创建页面
         *
         * @param context        context
         * @param groupType      群类型
         * @param maxPrice       最大值
         * @param isNeedGotoGroup 是否跳转群
         * @param operateType    操作类型
         */
        fun start(context: Context, groupType: Int, maxPrice: Double, isNeedGotoGroup: Boolean, operateType: Int) {
            val intent = Intent()
            intent.setClass(context, CreateEditGroupActivity::class.java)
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_CHARGE_MAX_PRICE, maxPrice)
            intent.putExtra(EXTRA_GOTO_GROUP, isNeedGotoGroup)
            intent.putExtra("extra_operate_type", operateType)
            // Only an Activity caller gets a result back; any other context starts the page
            // plainly. The operate type is passed through unchanged, unlike in launch, which
            // derives it from the group id.
            if (context is Activity) {
                (context as Activity).startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent)
            }
        }
    }

    private lateinit var mTvCoverRetryUpload: TextView

    private lateinit var mIvCoverRetryUpload: ImageView


    /**
     * Create mode finishes directly here, while edit mode always asks through the edit-cancel
     * dialog. Back presses that onKeyDown consumes for changed data do not go through this method.
     */
    override fun onBackPressed() {
        if (mOperatorType == CREATE_GROUP_OPERATE_TYPE) {
            super.onBackPressed()
        } else {
            initEditCancelDialog()
        }
    }


    private fun initEditCancelDialog() {
        // The dialog is built on the first back press and reused while mDialog still holds it, so
        // its listener is attached only once.
        if (mDialog == null || !mDialogIsEditCancel) {
            // Built with the quit-edit title and the no/yes texts; confirm dismisses the dialog
            // and finishes the page, and cancel runs no code here.
            mDialog = TeachAreaConfirmDialog(this, getString(R.string.cc_group_quit_group_edit), getString(R.string.cc_feed_quit_draft_hint), getString(R.string.cc_group_confirm_no), getString(R.string.cc_group_confirm_yes))
            mDialogIsEditCancel = true
            mDialog!!.setListener(object : TeachAreaConfirmDialog.TeachAreaConfirmListener {
                override fun onCancelClick() {

                }

                override fun onConfirmClick() {
                    mDialog!!.dismiss()
                    finish()
                }
            })

        }
        // Shown on every call, whether the dialog was just built or is being reused.
        mDialog!!.show()
    }


    /**
     * Default cap for both selling-point and sale-tag selections. querySaleTagSuccess may replace
     * mSelectedMaxCount, while mSelectedSalesMaxCount keeps this value.
     */
    private val SELECT_MAX_DEFAULT_COUNT = 3

    private var mSelectedMaxCount = SELECT_MAX_DEFAULT_COUNT

    private var mSelectedSalesMaxCount = SELECT_MAX_DEFAULT_COUNT


    private val TYPE_CATEGORY = 20

    /**
     * Created with the token interceptor when the activity is constructed; only
     * updateAuditView(groupInfoVo) uses it, for the category permission request.
     */
    private val mGroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)


    lateinit var mGroupPresenter: GroupPresenter


    private val showOrHideView: Function2<View, Boolean, Unit> = { view, isShow ->
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }



    /**
     * Price filter shared with the price dialog; it reports rejected input back through
     * onFilterListener.
     */
    private var mCreateGroupInputFilter: CreateGroupInputFilter? = null

    private lateinit var mSaleTagExpandableFlowLayout: ExpandableFlowLayout

    private lateinit var mTvGroupSummary1: TextView

    private lateinit var mTvGroupSummary2: TextView

    private lateinit var mTvSummaryContent: TextView

    private lateinit var mTvGroupCategory: TextView


    /**
     * Category loaded with the group; isChange compares it with mGroupCategory.
     */
    private var mOldGroupCategory = 0


    /**
     * Business category id from the picker or the loaded group; it keys the sale-tag request and
     * the teach-area submit page.
     */
    private var mBiCategoryId = -1

    /**
     * Category id sent on create and edit; 0 in create mode until a category is picked, and -1
     * when the loaded group info has none.
     */
    private var mGroupCategory = 0

    private lateinit var mTvTitle: TextView

    private lateinit var mTvSearch: TextView


    private lateinit var mTvVerifyTypeName: TextView

    /**
     * Display name of the chosen category, from the picker or the SharedPreferences cache; the
     * teach-area dialog also shows it.
     */
    private var mCategoryName: String = ""

    private var mDoubleCheckSaveDialog: GroupCommonDialog? = null

    private var mDoubleCheckDialog: GroupCommonDialog? = null


    private var mIsCharge = -1

    /**
     * Read from EXTRA_CHARGE_MAX_PRICE, with -1.0 when absent; it becomes the price filter's
     * maximum and appears truncated in the price toast.
     */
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


    /**
     * -1 in create mode; edit mode reads it from the intent and then from the loaded group.
     */
    private var mGroupId = -1

    private lateinit var mIvSummary: ImageView

    private lateinit var mIvCategory: ImageView


    /**
     * mOldAvatarUrl, mOldGroupName and mOldSummary are captured on the edit load so isChange can
     * tell whether the user altered them.
     */
    private var mOldAvatarUrl: String? = ""

    private var mOldGroupName: String? = ""

    private var mOldSummary: String = ""

    /**
     * Whether the user may change anything: always true in create mode and decided by
     * updateViewByAuthority in edit mode. Back handling and sale-tag clicks check it.
     */
    private var mHasEditAuthority: Boolean = false

    private lateinit var mIvAvatarArrow: ImageView


    // Closes the page once the current account is no longer a registered user
    private val accountChangeListener = object : OnAccountChangedListener(ListenerPriority.LOWEST) {
        override fun onAccountChanged() {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                this@CreateEditGroupActivity.finish()
            }
        }
    }


    override fun isConfigNavigationBarColor(): Boolean {
        setNavigationBarColor(resources.getColor(R.color.cc_core_page_bg))
        return false
    }



    /**
     * The order matters. initView fills the lateinit views that initData touches, and initContract
     * creates the presenter that initData's first request needs. The two view updates run last
     * because they read the group and operate types that initData takes from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_activity_create_edit)
        initView()
        initContract()
        initData()
        registerListener()
        updateViewByGroupType(mGroupType, mOperatorType)
        setGroupTitle(mGroupType, mOperatorType)
    }


    /**
     * True only for the sale-tag request issued from getGroupInfoSuccess, so getSaleTagListSuccess
     * keeps the selection preloaded from the group's tagList. A category change sets it to false
     * so the selection starts over.
     */
    private var mFirstEditLoad: Boolean = false


    private fun initView() {
        mContentView = findViewById(R.id.sv_content_view)
        mErrorView = findViewById(R.id.error_view)
        mIvBack = findViewById<View>(R.id.image_back) as ImageView
        mIvBack.setOnClickListener(this)
        mEtGroupName = findViewById<View>(R.id.tv_group_name) as ContainsEmojiEditText
        mIvAvatarArrow = findViewById<View>(R.id.iv_group_avatar) as ImageView
        mLlGroupCategory = findViewById<View>(R.id.rl_category) as RelativeLayout
        mLlGroupCategory.setOnClickListener(this)
        mTvGroupCategory = findViewById<View>(R.id.tv_group_category) as TextView
        mRlGroupChargePrice = findViewById<View>(R.id.rl_group_charge_price) as RelativeLayout
        mTvPrice = findViewById<View>(R.id.tv_charge_price) as TextView
        mTvPrice.setOnClickListener(this)
        mTvGroupSummary1 = findViewById<View>(R.id.tv_group_summary) as TextView
        mTvGroupSummary2 = findViewById<View>(R.id.tv_group_summary1) as TextView
        mBtnCreateGroup = findViewById<View>(R.id.btn_create_group) as Button
        mBtnCreateGroup.setOnClickListener(this)
        mRlCategory = findViewById<View>(R.id.rl_groupcategory) as RelativeLayout
        mTvGroup = findViewById(R.id.tv_audit_group)
        mRlSummary = findViewById(R.id.rl_group_summary)
        // Unlike the other rows, the summary row goes through clickThrottleFirstObservable with
        // this activity as subscriber instead of setOnClickListener.
        mRlSummary.clickThrottleFirstObservable().subscribe(this).bind(this)
        mImageAvatar = findViewById<View>(R.id.image_group_avatar) as ImageView
        mImageAvatar.setOnClickListener(this)

        mEtGroupName.setMaxLength(MAX_LENGTH)

        mIvCategory = findViewById<View>(R.id.iv_group_category) as ImageView
        mIvSummary = findViewById<View>(R.id.iv_group_summary) as ImageView

        // Runs when the name field reports rejected input; the fast-click check keeps repeated
        // overflow from stacking up toasts.
        mEtGroupName.setOnFilterListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnFilterListener
            ToastUtils.showShortToast(this, getString(R.string.cc_group_name_max_toast, MAX_LENGTH, (MAX_LENGTH * 2)))
        }

        // Returning true consumes the Done or Enter action after dropping focus and the keyboard;
        // any other action is left to the default handling.
        mEtGroupName.setOnEditorActionListener( { _, actionId, event ->
            // 判断动作是否为完成
            if (actionId == EditorInfo.IME_ACTION_DONE || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                clearEtFocus()
                true
            } else {
                false
            }
        })

        // Both bounds start at PRICE_MIN; initData replaces the upper bound in create mode.
        mCreateGroupInputFilter = CreateGroupInputFilter(PRICE_MIN, PRICE_MIN)
        mCreateGroupInputFilter?.setOnFilterListener(this)

        mTvTitle = findViewById<View>(R.id.actionbar_title) as TextView
        mSearchedView = findViewById(R.id.rl_is_search)
        mTvSearch = findViewById(R.id.tv_audit_search)
        mIvCanSearch = findViewById<View>(R.id.iv_can_search) as ImageView
        mIvCanSearch.setOnClickListener(this)
        // Selected means searchable. checkDataChangedBeforeBack treats this default as unchanged,
        // and createGroup sends the current state.
        mIvCanSearch.isSelected = true
        mLoadingView = findViewById(R.id.group_loading_view)
        mIvLoading = mLoadingView.findViewById<View>(R.id.iv_loading) as ImageView
        // Consumes every touch on the loading overlay so the form underneath cannot be used while
        // a request runs.
        mLoadingView.setOnTouchListener { _, _ -> true }
        mVerifyTypeView = findViewById(R.id.rl_add_group_type_view)
        mVerifyTypeView.setOnClickListener(this)
        mTvVerifyTypeName = findViewById<View>(R.id.tv_add_group_type) as TextView
        mTvSummaryContent = findViewById<View>(R.id.tv_summary_content) as TextView
        mRvSummaryPicture = findViewById<View>(R.id.rv_summary_picture) as RecyclerView
        // A tap on the picture list opens the summary like a tap on the summary row
        mRvSummaryPicture.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                mRlSummary.performClick()
            }
            false
        }
        mTvDone = findViewById<View>(R.id.tv_done) as TextView
        mTvDone.setOnClickListener(this)
        mTvRefresh = findViewById<View>(R.id.refreshTextView) as TextView
        mTvRefresh.setOnClickListener(this)

        // Spaces the horizontal summary pictures 8 dp apart with a white divider.
        mRvSummaryPicture.addItemDecoration(RecycleDivider(ColorDrawable(resources.getColor(R.color.cc_group_white)), 0, true).apply { setWidth(DensityUtil.dip2px(this@CreateEditGroupActivity, 8f)) })

        val manager = LinearLayoutManager(this@CreateEditGroupActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL

        mRvSummaryPicture.layoutManager = manager

        mSaleTagView = findViewById(R.id.ll_sale_tag)
        mSaleTagExpandableFlowLayout = findViewById<View>(R.id.sale_tag_expandableflowlayout) as ExpandableFlowLayout
        mSaleView = findViewById(R.id.ll_sale_view)
        mFlSaleTag = findViewById<View>(R.id.sale_tags_flowlayout) as FlowLayout
        mSummaryPictureView = findViewById(R.id.summary_picture)
        mIvCover = findViewById<View>(R.id.iv_cover) as ImageView
        mIvCoverRetryUpload = findViewById<View>(R.id.iv_upload_again) as ImageView
        mIvCoverRetryUpload.setOnClickListener(this)
        mTvCoverRetryUpload = findViewById<View>(R.id.tv_upload_again) as TextView
        mTvCoverRetryUpload.setOnClickListener(this)

        mColorStateList = resources.getColorStateList(R.color.cc_group_text_selector_bg_for_selltag)

        clearEtFocus()
    }


    private fun registerListener() {
        // Registered in onCreate and removed in onDestroy, so the listener does not outlive the
        // page.
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener)
    }


    private fun unRegisterListener() {
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener)
    }


    private fun initContract() {
        mGroupPresenter = GroupPresenter(this)
    }


    /**
     * A null result only removes the loading overlay and keeps the page open. Otherwise the new
     * name and avatar go back to the caller under GROUP_EDIT_RESPONSE_CODE before the page
     * finishes.
     */
    override fun editGroupSuccess(groupVo: GroupVo?) {
        startLoadingAnim(false)
        if (groupVo == null) {
            return
        }
        ToastUtils.makeText(this@CreateEditGroupActivity, getString(R.string.cc_group_edit_group_success), Toast.LENGTH_SHORT).show()

        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("extra_group_name", groupVo.groupName)
        bundle.putString("extra_group_avatar", groupVo.groupAvatar)
        intent.putExtras(bundle)
        setResult(GROUP_EDIT_RESPONSE_CODE, intent)
        finish()
    }


    /**
     * isInit is true only for the initial edit load, where the resulting text and pictures become
     * the baseline that isChange compares against.
     */
    private fun updateGroupSummaryView(result: String,isInit: Boolean) {
        var briefVo = JSONUtils.fromJsonString(result, BriefVO::class.java)
        // Unparsable or null content becomes an empty BriefVO and so counts as no summary, which
        // shows the placeholder texts.
        if (briefVo == null) {
            briefVo = BriefVO()
        }
        mSummaryPictureList.clear()
        var hasImage = false
        var hasSummary = false
        if (TextUtils.isEmpty(briefVo.text) && briefVo.imageTotalCount <= 0) {
            hasSummary = false
            hasImage = false
            mHasEditSummary = false
            mTvGroupSummary1.visibility = View.VISIBLE
            mTvGroupSummary2.visibility = View.VISIBLE
            mSummaryPictureView.visibility = View.GONE
        } else {
            var summaryInvisible = briefVo.text
            if (briefVo.imageTotalCount > 0) {
                // With images present, zero-width spaces are stripped and the text is trimmed so
                // it fits one line beside the pictures; text alone gets three lines.
                summaryInvisible = summaryInvisible.replace("\u200B".toRegex(), "")
                summaryInvisible = summaryInvisible.trim { it <= ' ' }
                mTvSummaryContent.setLines(1)
            } else {
                mTvSummaryContent.setLines(3)
            }
            mTvSummaryContent.text = summaryInvisible
            hasSummary = true
            // Only images with a non-empty src reach the list. For example, text plus two images
            // of which one lacks a src shows one picture and a one-line text.
            for (briefImageItemVO in briefVo.images) {
                if (!TextUtils.isEmpty(briefImageItemVO.src)) {
                    mSummaryPictureList.add(briefImageItemVO)
                    hasImage = true
                }
            }
            mHasEditSummary = true
            mTvGroupSummary1.visibility = View.GONE
            mTvGroupSummary2.visibility = View.GONE
            mSummaryPictureView.visibility = View.VISIBLE
        }
        // The adapter is notified only when pictures remain; otherwise the row is hidden and the
        // text may use three lines.
        if (hasImage) {
            mRvSummaryPicture.visibility = View.VISIBLE
            mTvSummaryContent.maxLines = 1
            mGroupSummaryPictureAdapter?.notifyDataSetChanged()
        } else {
            mRvSummaryPicture.visibility = View.GONE
            mTvSummaryContent.maxLines = 3
        }
        if (hasSummary) {
            mTvSummaryContent.visibility = View.VISIBLE
        } else {
            mTvSummaryContent.visibility = View.GONE
        }
        if(isInit){
            mOldSummary = mTvSummaryContent.text.toString().trim()
            mOldPictureList.addAll(mSummaryPictureList)
        }
    }


    private fun initData() {
        // Missing extras fall back to create mode, group type 1, max price -1.0 and group id -1.
        mIsNeedGotoGroup = intent.getBooleanExtra(EXTRA_GOTO_GROUP, true)
        mOperatorType = intent.getIntExtra("extra_operate_type", 1)
        mGroupType = intent.getIntExtra(EXTRA_GROUP_TYPE, 1)
        mMaxPrice = intent.getDoubleExtra(EXTRA_CHARGE_MAX_PRICE, -1.0)
        mGroupId = intent.getIntExtra(EXTRA_GROUP_ID, -1)
        mGroupSummaryPictureAdapter = GroupSummaryPictureAdapter(this, mSummaryPictureList)
        mRvSummaryPicture.adapter = mGroupSummaryPictureAdapter
        // Create mode grants full edit authority at once and loads sale-tag info. Edit mode waits
        // for group info before deciding what is editable.
        if (mOperatorType == 1) { // 创建群
            mHasEditAuthority = true
            setAddGroupTypeDefault(mGroupType)
            if (mCreateGroupInputFilter != null) {
                mCreateGroupInputFilter!!.setInputFilterMax(mMaxPrice)
            }
            querySaleTagInfo()
        } else { //  编辑群
            getGroupInfo(mGroupId)
        }
        // Audit tips start hidden in both modes and appear only once a category or permission is
        // known.
        updateAuditView(false,null)
    }


    /**
     * Maps group types 1, 2 and 3 to verify types 0, 1 and 3; any other type leaves mVerifyType at
     * -1. checkDataChangedBeforeBack compares against these defaults.
     */
    private fun setAddGroupTypeDefault(groupType: Int) {
        when (groupType) {
            1 -> mVerifyType = 0
            2 -> mVerifyType = 1
            3 -> mVerifyType = 3
        }
        val verifyTypeName = GroupVerifyTypeUtil.getVerifyTypeName(this,mVerifyType,mGroupType)
        mTvVerifyTypeName.text =verifyTypeName
    }


    /**
     * Acts only when the loading image holds an AnimationDrawable; otherwise the overlay is
     * neither shown nor hidden. Requests turn it on, and presenter callbacks turn it off.
     */
    internal fun startLoadingAnim(isStart: Boolean) {
        if (mIvLoading.drawable is AnimationDrawable) {
            val animationDrawable = mIvLoading.drawable as AnimationDrawable
            if (isStart) {
                mLoadingView.visibility = View.VISIBLE
                animationDrawable.start()
            } else {
                mLoadingView.visibility = View.GONE
                animationDrawable.stop()
            }
        }
    }


    /**
     * 按群类型和操作类型更新各控件的显示
     */
    private fun updateViewByGroupType(groupType: Int, operateType: Int) {
        // In create mode, type 1 hides verify type, price and search; type 2 hides only price;
        // type 3 hides verify type and search; other types keep every row. Edit mode hides all
        // three rows plus the create button, because saving goes through tv_done.
        if (operateType == 1) {
            when (groupType) {
                1 -> {
                    //公开
                    mVerifyTypeView.visibility = View.GONE
                    mRlGroupChargePrice.visibility = View.GONE
                    mSearchedView.visibility = View.GONE
                }
                2 -> {
                    //私密群
                    mRlGroupChargePrice.visibility = View.GONE
                }
                3 -> {
                    //付费群
                    mVerifyTypeView.visibility = View.GONE
                    mSearchedView.visibility = View.GONE
                }
            }
            mBtnCreateGroup.visibility = View.VISIBLE
        } else {
            mRlGroupChargePrice.visibility = View.GONE
            mSearchedView.visibility = View.GONE
            mVerifyTypeView.visibility = View.GONE
            mBtnCreateGroup.visibility = View.GONE
        }
    }


    /**
     * In edit mode, enableView or disEnableView later replaces this title once authority is known.
     */
    private fun setGroupTitle(groupType: Int, operateType: Int) {
        if (operateType == 1) { //添加群
            when (groupType) {
                1 -> mTvTitle.text = getString(R.string.cc_group_public)
                2 -> mTvTitle.text = getString(R.string.cc_group_private)
                3 -> mTvTitle.text = getString(R.string.cc_group_fee)
            }
        } else {
            mTvTitle.text = getString(R.string.cc_group_edit_title)
        }
    }


    /**
     * Dismisses each dialog that is still showing so none outlives the window. It then removes the
     * account listener and the selling-point click listeners and lets the presenter clean up.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mDialog) {
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        }
        if (null != mEditableDialog) {
            if (mEditableDialog!!.isShowing) {
                mEditableDialog!!.dismiss()
            }
        }
        if (null != mDoubleCheckDialog) {
            if (mDoubleCheckDialog!!.isShowing) {
                mDoubleCheckDialog!!.dismiss()
            }
        }
        if (null != mDoubleCheckSaveDialog) {
            if (mDoubleCheckSaveDialog!!.isShowing) {
                mDoubleCheckSaveDialog!!.dismiss()
            }
        }
        if (null != mUploadAvatarDialog) {
            if (mUploadAvatarDialog!!.isShowing) {
                mUploadAvatarDialog!!.dismiss()
            }
        }
        if (null != mUploadCoverDialog) {
            if (mUploadCoverDialog!!.isShowing) {
                mUploadCoverDialog!!.dismiss()
            }
        }
        if (mCommonDialog?.isShowing == true) {
            mCommonDialog?.dismiss()
        }
        if (mVerifyTypeDialog?.isShowing == true) {
            mVerifyTypeDialog?.dismiss()
        }
        unRegisterListener()
        unBindSaleListener()
        mGroupPresenter.onDestroy()
    }

    /**
     * On each ACTION_DOWN outside the focused text field, focus and keyboard are dropped before
     * the event continues through normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                if (isShouldHideInput(view, ev)) {
                    clearEtFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only for an EditText when the touch lies strictly outside its window rectangle.
     * Example: a field at (40, 300) sized 600 x 100 covers x 40..640 and y 300..400, so a touch at
     * (100, 350) keeps the keyboard and one at (100, 450) hides it. A touch exactly on an edge
     * counts as outside.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val top = leftTop[1]
            val bottom = top + v.height
            val left = leftTop[0]
            val right = left + v.width
            val x = event?.x ?: 0f
            val y = event?.y ?: 0f
            return !(x > left && x < right
                    && y > top && y < bottom)
        }
        return false
    }


    /**
     * 清除售卖标签的点击监听并移除所有标签
     */
    private fun unBindSaleListener() {
        (0 until mFlSaleTag.childCount).asSequence()
            .filter { mFlSaleTag.getChildAt(it) != null && mFlSaleTag.getChildAt(it) is TextView }
            .forEach { mFlSaleTag.getChildAt(it).setOnClickListener(null) }
        // Each selling-point listener captures this activity, so the listeners are cleared before
        // the views are removed.
        mFlSaleTag.removeAllViews()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.image_back -> {
                // Create mode asks only when checkDataChangedBeforeBack sees input beyond the
                // defaults. Edit mode compares with the loaded values only when the user may edit,
                // so a read-only viewer leaves at once.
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
                clearEtFocus()
            }
            R.id.rl_group_summary -> {
                // The editor opens with getIntroTxt, which may substitute a K12 default text for
                // an empty intro; in create mode mGroupId is -1 and is passed as -1L.
                val options = RichTextEditorContent(
                    0,
                    "",
                    getIntroTxt(mIntro)
                )
                GroupIntroRichEditActivity.startActivity(
                    this,
                    mGroupId.toLong(),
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
                        setDialogWidth(mDoubleCheckDialog)
                    } else {
                        createGroup()
                    }
                }
            }
            R.id.image_group_avatar -> {
                //群头像
                changeAvatarImg()
                // changeAvatarImg also commits this event name without a group id, so in edit mode
                // one tap records it twice, once with the groupid.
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

            // Both the retry icon and the retry text reopen the cover picker.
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
                // Saving order: if the intro needs K12 audit and checkResult is not 5, the
                // teach-area dialog opens and nothing is saved. Next, if the group needs audit and
                // checkResult is 5, a confirmation comes before editGroup; otherwise editGroup
                // runs directly. Example: isAudit and groupIsAudit true with checkResult 5 passes
                // the first test and shows the confirmation, while isAudit true with checkResult 3
                // only shows the teach-area dialog.
                if (isK12AndNeedAudit(mPermissionInfo)) {
                    val enabled = (mPermissionInfo?.checkResult != null && mPermissionInfo?.checkResult == 5)
                    if (!enabled) {
                        mPermissionInfo?.let {
                            popUpTeachAreaConfirmDialog(it, mCategoryName)
                        }
                        return
                    }
                }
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
                // Retries whichever initial load failed: sale-tag info in create mode, group info
                // in edit mode.
                if (mOperatorType == 1) {
                    querySaleTagInfo()
                } else {
                    getGroupInfo(mGroupId)
                }
            }
        }
    }


    /**
     * 对话框宽度设置
     */
    private fun setDialogWidth(dialog: Dialog?) {
        // A null dialog is ignored. The width is fixed at 280 dp through the window attributes,
        // which callers apply right after show.
        dialog ?: return
        val params = dialog.window?.attributes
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
                // Confirm is the only path from this dialog to editGroup; dismissing it skips the
                // save.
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
        // Only a type 3 group whose intro needs audit and whose intro is still empty gets a
        // generated default. Its placeholder is the first type 3 tip, or a generic hint when that
        // tip is missing or blank. Every other case returns the intro unchanged, including an
        // empty one.
        var intro = defaultIntro
        if (isK12AndNeedAudit(mPermissionInfo)) {
            var k12PlaceHolder = getK12PlaceHolder()
            if (TextUtils.isEmpty(intro)) {
                if (TextUtils.isEmpty(k12PlaceHolder)) {
                    k12PlaceHolder = getString(R.string.cc_group_intro_edit_default_hint)
                }
                intro = getString(R.string.cc_group_intro_edit_default_text, k12PlaceHolder)
            }
        }
        return intro
    }


    /**
     * Returns the first type 3 entry of the permission's audit tips, or an empty string when there
     * is no permission or no such tip, or when the tip's text is empty.
     */
    private fun getK12PlaceHolder(): String {
        val tips =
            mPermissionInfo?.auditTips?.filter { it.type == 3 }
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
        // intro ends up true when an avatar is set, a category is shown, the name is non-empty or
        // a summary was edited. Each group type then adds its own fields, compared with the
        // defaults from setAddGroupTypeDefault and initView. Example: a private group with nothing
        // entered but search switched off returns true, and so does a type 3 group with only a
        // price typed.
        var intro = false
        if (TextUtils.isEmpty(mAvatarUrl)) {
            intro = if (TextUtils.isEmpty(mTvGroupCategory.text.toString())) {
                !(TextUtils.isEmpty(mEtGroupName.text.toString()) && !mHasEditSummary)
            } else {
                true
            }
        } else {
            intro = true
        }
        val changed = when (groupType) {
            1 -> intro || mVerifyType != 0
            2 -> intro || mVerifyType != 1 || !mIvCanSearch.isSelected
            3 -> intro || mVerifyType != 3 || !mIvCanSearch.isSelected ||
                    !TextUtils.isEmpty(mTvPrice.text.toString())
            else -> intro
        }
        return changed
    }


    /**
     * Asks before leaving only when something differs from the loaded values.
     */
    private fun confirmBackAction() {
        if (isChange()) {
            showLeaveEditDialog()
        } else {
            finish()
        }
    }


    private fun isChange(): Boolean {
        // The name is compared trimmed, so trailing spaces alone are not a change; avatar,
        // category and summary are compared with the values captured by getGroupInfoSuccess.
        return mEtGroupName.text.toString()
            .trim() != mOldGroupName
                || mOldAvatarUrl != mAvatarUrl
                || mOldGroupCategory != mGroupCategory
                || isSummaryChanged()
    }

    private fun showLeaveEditDialog() {
        // Positive finishes the page; negative keeps editing and runs no code.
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


    /**
     * 群简介是否变更
     */
    private fun isSummaryChanged(): Boolean {
        // When counts match, pictures are compared by src only and regardless of order: old [a, b]
        // against current [b, a] is unchanged, while [a, b] against [a, c] is a change. Different
        // counts or different text always count as a change.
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


    /**
     * 展示确认提示框
     */
    private fun showFinishConfirmDialog() {
        // The buttons are wired so onPositive keeps the page open and reports action 2, while
        // onNegative finishes and reports action 1.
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
        // Prefills the current price and applies the shared price filter. Confirming non-empty
        // content stores the price formatted by NumberUtils.formatPrice; empty content keeps the
        // old price.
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
                    if (mCommonDialog != null) {
                        // mCommonDialog is released on either button, so a later
                        // dismissCommonDialog does not act on this closed dialog.
                        mCommonDialog = null
                    }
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
        // If building or showing fails, the exception is printed and no dialog appears.
        try {
            mCommonDialog = builder.create(this) as Dialog?
            mCommonDialog?.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    private fun dismissCommonDialog() {
        // mCommonDialog is cleared only when it was showing; a hidden one stays referenced.
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog!!.dismiss()
            mCommonDialog = null
        }
    }


    /**
     * 显示选择加群类型对话框
     */
    private fun showVerifyTypeDialog(groupType: Int) {
        // Type 3 has no verify-type choice, matching the row that create mode hides for it.
        if (groupType == 3) {
            return
        }
        val context: Context = this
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
            .setOnItemClickListener(object : BottomItemDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The tapped position indexes verifyTypeNameList, and that entry converted
                    // with toInt becomes the new verify type.
                    mVerifyType = (verifyTypeNameList.get(position)).toInt()
                    val newName: String = GroupVerifyTypeUtil.getVerifyTypeName(this@CreateEditGroupActivity, mVerifyType, mGroupType)
                    mTvVerifyTypeName.text = newName
                    biReportClickJoinType(mVerifyType)
                }

            }
            )
        mVerifyTypeDialog = builder.build()
        // Clearing the field on dismiss lets onDestroy skip a dialog that is already gone.
        mVerifyTypeDialog?.setOnDismissListener(DialogInterface.OnDismissListener { mVerifyTypeDialog = null })
        mVerifyTypeDialog?.show()
    }


    /**
     * 处理返回键事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is intercepted only when checkDataChangedBeforeBack finds data. In create mode that
        // opens the finish confirmation. In edit mode the key is swallowed while loading, and the
        // leave dialog opens only if isChange reports a difference. Every other case goes to the
        // default handling.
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
                override fun onItemClick(position: Int) {
                    // The avatar callback is registered on the PhotoSelector singleton for each
                    // tapped item, cancel included, replacing the cover callback if that one was
                    // set last. Position 0 opens the gallery and 1 the camera, differing only in
                    // the first argument; position 2 starts nothing.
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
                override fun onItemClick(position: Int) {
                    // Same flow as changeAvatarImg but with the cover callback; the report below
                    // reuses the avatar event name.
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
        // Focus is dropped from the name field only if it has it; hideSoftInput then works from
        // whichever view still holds focus.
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
        // When the router service is missing, nothing opens. Otherwise the chosen category is
        // handled in onActivityResult under GROUP_CATEGORY_REQUEST_CODE.
        service?.gotoGroupCategoryActivityForResult(this, mGroupCategory, mGroupType, GROUP_CATEGORY_REQUEST_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancelled or empty result changes nothing.
            GROUP_CATEGORY_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return
                }
                val categoryName: String = data.getStringExtra("category_name") ?: ""
                val categoryId = data.getIntExtra("category_id", -1)
                mBiCategoryId = data.getIntExtra("bi_category_id", 0)
                if (mGroupType == 3) {
                    // 学校班需要申请权限通过后才可以有分类信息
                    val categoryInferences = data.getSerializableExtra("extra_category_info") as? CategoryPermissionVO
                    // Without a CategoryPermissionVO extra nothing is stored and the category
                    // stays unchanged. If the intro needs audit and checkResult (null read as 0)
                    // is not 5, only the teach-area dialog opens and the pick is discarded.
                    categoryInferences?.also { permissionVO ->
                        val validResult: Int = permissionVO.checkResult ?: 0
                        if (isK12AndNeedAudit(permissionVO) && validResult != 5) {
                            popUpTeachAreaConfirmDialog(permissionVO, categoryName)
                            return@also
                        }
                        mPermissionInfo = permissionVO
                        mGroupCategory = categoryId
                        mCategoryName = categoryName
                        mTvGroupCategory.setText(mCategoryName)
                        updateAuditView(permissionVO.isAudit ?: false, permissionVO.auditTips)
                        startLoadingAnim(true)
                        // A new category resets the sale-tag selection, because with
                        // mFirstEditLoad false getSaleTagListSuccess clears it.
                        mFirstEditLoad = false
                        mGroupPresenter.getSaleTagList(mBiCategoryId)
                    }
                } else {
                    mPermissionInfo = null
                    mGroupCategory = categoryId
                    mCategoryName = categoryName
                    mTvGroupCategory.setText(mCategoryName)
                    updateAuditView(false, null)
                    // Private groups show no sale tags, so no request is made for them.
                    if (mGroupType != 2) {
                        startLoadingAnim(true)
                        mFirstEditLoad = false
                        mGroupPresenter.getSaleTagList(mBiCategoryId)
                    }
                }
            }
            CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE -> {
                // The result key is read before the result code is checked, so the editor cache is
                // cleaned even when editing was cancelled.
                val resultKey: String = data?.getStringExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA_UNIQUE_ID)
                    ?: ""
                if (resultCode == Activity.RESULT_OK) {
                    var richTextEditorData = RichTextEditorMemory.getEditorOutputData(resultKey)
                    // The full intro is expected as a String in extendData; anything else leaves
                    // mIntro and the summary untouched.
                    var groupSummary = richTextEditorData?.extendData as? String
                    if (groupSummary != null) {
                        mIntro = groupSummary
                        mIntroSummary = richTextEditorData?.simpleContent ?: ""
                        updateGroupSummaryView(mIntroSummary, false)
                    }
                }
                RichTextEditorMemory.cleanEditorCachesBy(resultKey)
            }
            else -> {
            }
        }
    }


    /**
     * Clearing the selection means a non-private group cannot be saved until the tags load again,
     * since createGroup and editGroup require at least one.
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


    override fun getSaleTagListSuccess(groupSaleTagList: List<GroupSaleTagVo?>) {
        startLoadingAnim(false)
        mSaleTagView.visibility = View.VISIBLE
        // Null entries are counted too, so [null, tagA] is not treated as a single tag and tagA is
        // not auto-selected.
        val saleTagCount = groupSaleTagList.size
        mSaleTagExpandableFlowLayout.removeAllViews()
        if (!mFirstEditLoad) {
            mSelectSaleTag.clear()
        }
        val views: ArrayList<TextView> = ArrayList()
        val filteredData = groupSaleTagList.filterNotNull()
        filteredData.forEach { views.add(generateSaleTagListItemView(data = it, singleTag = saleTagCount == 1)) }
        views.forEach { mSaleTagExpandableFlowLayout.addView(it) }

        // The listener removes itself once the flow layout has a height. It then sets the bottom
        // margin to 8 dp when the layout can expand and 20 dp when it cannot; the cast needs the
        // layout params to be RelativeLayout ones.
        mSaleTagExpandableFlowLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (mSaleTagExpandableFlowLayout.height > 0) {
                    mSaleTagExpandableFlowLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutParams = mSaleTagExpandableFlowLayout.layoutParams as RelativeLayout.LayoutParams
                    if (mSaleTagExpandableFlowLayout.isNeedExpand) {
                        layoutParams.setMargins(dp2px(15), dp2px(14), dp2px(15), dp2px(8))
                    } else {
                        layoutParams.setMargins(dp2px(15), dp2px(14), dp2px(15), dp2px(20))
                    }
                    mSaleTagExpandableFlowLayout.layoutParams = layoutParams
                }
            }

        })

    }


    /**
     * 创建商品标签布局
     * @param data 数据
     * @param singleTag boolean 表示只有一条标签
     */
    private fun generateSaleTagListItemView(data: GroupSaleTagVo, singleTag: Boolean): TextView {
        val tagTextView = TextView(this)
        tagTextView.setPadding(dp2px(14), dp2px(5), dp2px(14), dp2px(5))
        tagTextView.text = data.tagText
        tagTextView.setTextColor(mColorStateList)
        tagTextView.textSize = 14f
        tagTextView.gravity = Gravity.CENTER
        tagTextView.maxEms = TEXTVIEW_MAX_LENGTH
        tagTextView.isSingleLine = true
        tagTextView.ellipsize = TextUtils.TruncateAt.END
        tagTextView.setBackgroundResource(R.drawable.cc_group_bg_flowlayout_text_selector)
        // A lone tag is selected and becomes the only selection. Otherwise create mode starts
        // unselected, and edit mode restores the selection by tagId from mSelectSaleTag.
        if (singleTag) {
            tagTextView.isSelected = true
            mSelectSaleTag.clear()
            mSelectSaleTag.add(data)
        } else {
            if (mOperatorType == 1) {
                tagTextView.isSelected = false
            } else {
                tagTextView.isSelected = mSelectSaleTag.any { it.tagId == data.tagId }
            }
        }
        // Clicks do nothing without edit authority. Deselecting removes the last entry with the
        // same tagId. Selecting is refused with a toast once the cap is reached, so with three
        // tags chosen a fourth tap changes nothing.
        tagTextView.setOnClickListener {
            if(!this.mHasEditAuthority) {
                return@setOnClickListener
            }
            if (tagTextView.isSelected) {
                for (index in mSelectSaleTag.indices.reversed()) {
                    if (mSelectSaleTag[index].tagId == data.tagId) {
                        mSelectSaleTag.removeAt(index)
                        break
                    }
                }
                tagTextView.isSelected = !tagTextView.isSelected
            } else {
                if (mSelectSaleTag.size < mSelectedSalesMaxCount) {
                    mSelectSaleTag.add(data)
                    tagTextView.isSelected = !tagTextView.isSelected
                } else {
                    ToastUtils.showShortToast(this, resources.getString(R.string.cc_group_tag_up_limit))
                }
            }
        }
        return tagTextView
    }


    /**
     * 弹出申请教学区审核流程
     */
    private fun popUpTeachAreaConfirmDialog(permissionVO: CategoryPermissionVO, categoryName: String) {
        var nickName = CCAccountDataManager.getInstance().nickName
        // Falls back to the user name when no nickname is set.
        if (TextUtils.isEmpty(nickName)) {
            nickName = CCAccountDataManager.getInstance().userName
        }
        mDialogIsEditCancel = false
        mDialog = TeachAreaConfirmDialog.Builder(this)
                .setNickName(nickName)
                .setTeachArea(categoryName)
                .setConfirmListener(object : TeachAreaConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // Confirm opens a web page whose address is the configured browser base
                        // plus the category submit path, with mBiCategoryId as the query
                        // parameter.
                        val appUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "mbiz/category/submit?categoryId=" + mBiCategoryId
                        CCBrowserSDK.getInstance().startWebActivity(this@CreateEditGroupActivity, "", appUrl, false)
                    }
                }).build()
        mDialog?.show()
        setDialogWidth(mDialog as Dialog)
    }


    /**
     * 更新审核提示
     */
    fun updateAuditView(isAudit: Boolean, data: List<AuditTips>?) {
        // Only the first tip of each type is used: type 1 fills mTvGroup and type 2 fills
        // mTvSearch, and a missing or blank tip hides its view.
        if (isAudit) {
            mTvSearch.visibility = View.VISIBLE
            mTvGroup.visibility = View.VISIBLE
            //1、圈子审核提示
            val groupTipList = data?.filter { it.type == 1 }
            if (ArrayUtils.isEmpty(groupTipList) || TextUtils.isEmpty(groupTipList?.get(0)?.tips)) {
                mTvGroup.visibility = View.GONE
                mTvGroup.setOnClickListener(null)
            } else {
                val tips = groupTipList?.get(0)?.tips
                val retStr: String = getString(R.string.cc_group_hint, tips)
                val spannableString = SpannableString(retStr)
                val fcShell = ForegroundColorSpan(getResources().getColor(R.color.cc_group_content_empty_hight_light_color))
                // The highlight starts after the first tips.length + 1 characters of the formatted
                // hint; for a 6-character tip it covers index 7 to the end.
                spannableString.setSpan(fcShell, (tips?.length ?: 0) + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                mTvGroup.text = spannableString
                // Tapping opens the tip's link through CCSchemeSDK only when the link is
                // non-empty.
                mTvGroup.setOnClickListener {
                    val link = groupTipList?.get(0)?.link
                    if (!TextUtils.isEmpty(link)) {
                        CCSchemeSDK.getInstance().processLink(this, link, true, false)
                    }

                }
            }

            //2、搜索提示
            val searchTipList = data?.filter { it.type == 2 }
            if (ArrayUtils.isEmpty(searchTipList) || TextUtils.isEmpty(searchTipList?.get(0)?.tips)) {
                mTvSearch.visibility = View.GONE
            } else {
                mTvSearch.text = searchTipList?.get(0)?.tips
            }
        } else {
            mTvSearch.visibility = View.GONE
            mTvGroup.setOnClickListener(null)
            mTvGroup.visibility = View.GONE
        }
    }


    //数字输入框输入的数值没有通过校验时，弹出一个toast
    override fun onFilterListener(value: String) {
        // An empty value asks for a price; any other rejection reports the maximum truncated to an
        // integer, so 99.9 appears as 99.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showShortToast(this, getString(R.string.cc_group_price_empty))
        } else {
            ToastUtils.showShortToast(this, getString(R.string.cc_group_price_max_min_toast, mMaxPrice.toInt().toString() + ""))
        }
    }



    private fun showPrivateGroupToast(avatarUrl: String?, groupName: String?, category: String?, bannerImage: String?) {
        // Appends the label and a separator for each missing field. deleteCharAt then drops the
        // final character, the end of the last separator, before the create or save suffix is
        // added. Example: with avatar and cover missing, the text is the header label, a
        // separator, the banner label and a separator shortened by one character, followed by the
        // suffix.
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
                ToastUtils.makeText(this, toastStringBuilder.deleteCharAt(toastStringBuilder.length - 1).append(getString(R.string.cc_group_private_create_group_toast)).toString(), Toast.LENGTH_SHORT).show()
            } else {
                ToastUtils.makeText(this, toastStringBuilder.deleteCharAt(toastStringBuilder.length - 1).append(getString(R.string.cc_group_private_save_group_toast)).toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }



    /**
     * The category is checked through the displayed text rather than mGroupCategory. Private
     * groups get a toast naming the missing fields. Types 1 and 3 also need an edited summary and
     * get one generic toast. Other types always pass.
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
                ToastUtils.makeText(this, getString(R.string.cc_group_public_create_fields_toast), Toast.LENGTH_SHORT).show()
                return false
            }
            else -> {
                return true
            }
        }
    }


    override fun querySaleTagSuccess(sellPointVo: SellPointVo?) {
        sellPointVo?.let {
            // A non-positive selectedMaxCount keeps the current cap, which starts at 3.
            if (it.selectedMaxCount > 0) {
                mSelectedMaxCount = it.selectedMaxCount
            }
        }

        startLoadingAnim(false)
        // The content is shown and the selling points are rendered before the error view is
        // hidden.
        showOrHideView(mContentView, true)
        updateSaleViews(sellPointVo?.dots)
        showOrHideView(mErrorView, false)
    }


    override fun querySaleTagFail() {
        startLoadingAnim(false)
        showOrHideView(mErrorView, true)
    }


    /**
     * Caches every category name, then re-reads the current one; an empty cached name leaves the
     * displayed text alone.
     */
    override fun setGroupCategory(groupCategoryList: List<GroupCategoryDetailVo>?) {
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
        // With null info, ids fall back to -1 and texts to empty strings.
        mOldAvatarUrl = groupInfoVo?.avatar
        mAvatarUrl = groupInfoVo?.avatar
        mOldGroupName = groupInfoVo?.groupName
        mGroupCategory = groupInfoVo?.category ?: -1
        mOldGroupCategory = groupInfoVo?.category ?: -1
        mGroupId = groupInfoVo?.groupId ?: -1
        mBiCategoryId = groupInfoVo?.biCategoryId ?: -1
        mIntroSummary = groupInfoVo?.introSummary ?: ""
        mIsCharge = groupInfoVo?.isCharge ?: -1
        mUserIdentity = groupInfoVo?.userIdentity ?: -1
        mIntro = groupInfoVo?.intro ?: ""
        // openType 0 gives type 1; otherwise isCharge 1 gives type 3; everything else, null info
        // included, gives type 2. Example: openType 1 with isCharge 1 becomes a type 3 group.
        mGroupType = when {
            groupInfoVo != null && groupInfoVo.openType == 0 -> 1
            groupInfoVo != null && groupInfoVo.isCharge == 1 -> 3
            else -> 2
        }
        mBannerImage = groupInfoVo?.bannerImage

        mCategoryName = GroupSpHelper.getGroupCategoryName(this, mGroupCategory)
        // A category missing from the cache triggers a request for the category list.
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
        // the first load it is still null here, so the audit request applies it again.
        updateSaveButton(groupInfoVo)
        showOrHideGroupCommonDialog(groupInfoVo)
        updateAuditView(groupInfoVo)

        // Non-private groups preload the stored tags and fetch the tag list with mFirstEditLoad
        // set to true, so those tags appear selected.
        if (mGroupType != 2) {
            mSelectSaleTag.clear()
            mSelectSaleTag.addAll(groupInfoVo?.tagList ?: ArrayList<GroupSaleTagVo>())
            startLoadingAnim(true)
            mFirstEditLoad = true
            mGroupPresenter.getSaleTagList(mBiCategoryId)
        }
    }


    private fun updateAuditView(groupInfoVo: GroupInfoVo?) {
            // Only type 3 groups ask for the category permission, using biCategoryId or 0. Success
            // stores the permission, reapplies the save button and shows its tips. Failure hides
            // the tips and leaves mPermissionInfo as it was. The subscription is passed to
            // bind(this).
            if(mGroupType == 3) {
                val auditInfo = mGroupApi.getCategoryPermission(groupInfoVo?.biCategoryId
                        ?: 0, TYPE_CATEGORY).transform()
                auditInfo.subscribe(Consumer<CategoryPermissionVO?> {
                    mPermissionInfo = it
                    updateSaveButton(groupInfoVo)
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
        // For a type 3 group whose intro needs audit, tv_done is enabled only when the group
        // reports isEditable, with null read as false; every other case enables it.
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
        // Shown only while the group is being audited; its single button runs no extra code.
        if (groupInfoVo != null && groupInfoVo.isAuditing) {
            var name = CCAccountDataManager.getInstance().nickName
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
            setDialogWidth(mEditableDialog)
        }

    }


    override fun editGroupFail(result: Int?, resultMsg: String?) {
        startLoadingAnim(false)
        // A null result code is looked up as -1; an empty message falls back to the generic
        // edit-failure text.
        val message = ToolErrorCode.getErrorMessage(this, "cc_group", result ?: -1, resultMsg)
        ToastUtils.showShortToast(this@CreateEditGroupActivity, if (TextUtils.isEmpty(message)) getString(R.string.cc_group_edit_group_fail) else message)
    }


    override fun getGroupInfoFail() {
        startLoadingAnim(false)
        showOrHideView(mErrorView, true)
    }


    /**
     * Inside instance methods this property takes precedence over the companion's RADIUS, so the
     * cover images below are rounded with 4 dp.
     */
    private val RADIUS = 4.0f


    override fun uploadPicFail(result: Int?, resultMsg: String?, uploadType: Int) {
        startLoadingAnim(false)
        // The server message is shown in place of the generic upload-failure text; uploadType is
        // not consulted, so avatar and cover failures read alike.
        if (!TextUtils.isEmpty((resultMsg))) {
            ToastUtils.makeText(this, resultMsg, Toast.LENGTH_SHORT).show()
        } else {
            ToastUtils.makeText(this, resources.getString(R.string.cc_core_upload_avatar_fail), Toast.LENGTH_SHORT).show()
        }
        BIReportHammer.create().buildEvent(this, "edit_altar_falied").commit()
    }


    override fun uploadPicSuccess(avatarUrl: String?, uploadType: Int) {
        startLoadingAnim(false)
        // Upload type 1 updates the avatar and type 2 the cover; other types are ignored. An empty
        // URL keeps both fields and shows a failure toast.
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
        // Navigation, the result and finish all wait until the dialog is dismissed. The live
        // prepare page opens only when mIsNeedGotoGroup is set and the router service exists.
        createSuccessDialog.setOnDismissListener {
            if (mIsNeedGotoGroup) {
                // 跳转到开播准备页面
                BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
                        ?.gotoGroupOpenPrepareActivity(this, createGroupResultVo.groupId)
            }
            setResult(Activity.RESULT_OK)
            finish()
            mBtnCreateGroup.isEnabled = true
        }
        createSuccessDialog.show()
    }



    override fun createGroupFail(result: Int?, resultMsg: String?) {
        startLoadingAnim(false)
        // Re-enables the button that createGroup disabled, so the user can retry.
        mBtnCreateGroup.isEnabled = true
        /**
         * 没有收费权限时返回的错误码
         */
        val GROUP_NO_CCCHARGE_PERMISSION = -3500137
        // This code gets a dialog whose positive button opens the configured management web page;
        // every other code shows a mapped or generic toast.
        if (result != null && result == GROUP_NO_CCCHARGE_PERMISSION) {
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
        // Non-private groups need at least one sale tag before anything is sent.
        if (mGroupType != 2 && mSelectSaleTag.size == 0) {
            ToastUtils.showShortToast(this, resources.getString(R.string.cc_group_tag_down_limit))
            return
        }

        startLoadingAnim(true)
        var groupName = mEtGroupName.text.toString().trim()
        var isCharge = 0
        var pricingType = 0
        var price = "0"
        // Type 1 is free with pricing type 0. Type 3 is charged, with the formatted price text or
        // "0" when none was set. Anything else, type 2 included, is free with pricing type 1.
        when (mGroupType) {
            1 -> { //内部群
                isCharge = 0
                pricingType = 0
                price = "0"

            }
            3 -> { //收费群
                isCharge = 1
                pricingType = 1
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
        mGroupPresenter.createGroup(groupName, mGroupCategory, isCharge, pricingType, mVerifyType,
                mAvatarUrl ?: "", mIntro, price, mIvCanSearch.isSelected, mIntroSummary,
                mBannerImage ?: "", mSelectSellTag, mSelectSaleTag)
        // Stays disabled until createGroupFail or the success dialog's dismissal re-enables it,
        // which blocks a second submit meanwhile.
        mBtnCreateGroup.isEnabled = false
        BIReportHammer.create().buildEvent(this, "Save_Create_Group").addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString()).commit()
    }


    /**
     * 编辑
     */
    private fun editGroup() {
        // Applies the same sale-tag requirement as createGroup. Edit sends no verify type, charge,
        // price or search flag, only the editable fields.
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
        // Nothing happens when no view has focus.
        if (view != null) {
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
        // Each child is stored under its id as parent name, a dash and child name; for example,
        // Math and Algebra give Math-Algebra. Parents without children are skipped.
        if (groupCategoryDetailList == null) {
            return
        }
        groupCategoryDetailList.forEach {
            if (!ArrayUtils.isEmpty(it.categoryDetailVoList)) {
                it.categoryDetailVoList.forEach { categoryDetail ->
                    GroupSpHelper.setGroupCategoryName(this@CreateEditGroupActivity, categoryDetail.categoryId, it.categoryName + "-" + categoryDetail.categoryName)
                }
            }
        }
    }


    /**
     * In a group that is not charged (isCharge null or not 1), identity 2 or 1 may edit, but
     * identity 1 loses the category controls. In a charged group only identity 2 may edit.
     * Example: identity 1 in a charged group gets a read-only page.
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
     * Gives the same result as checkIsGroupOwner in every case: identity 1 gets false in both
     * branches and identity 2 gets true.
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


    private fun enableView() {
        // Also restores the category controls, which updateViewByAuthority disables again for
        // identity 1.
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



    private fun disEnableView() {
        // Uses INVISIBLE for the summary arrow and the retry controls so the rows keep their size,
        // and switches the title to the information page.
        mIvAvatarArrow.visibility = View.GONE
        mImageAvatar.isEnabled = false
        mEtGroupName.isEnabled = false

        mTvGroupCategory.isEnabled = false
        mIvCategory.visibility = View.GONE

        mRlCategory.isEnabled = false

        mIvSummary.visibility = View.INVISIBLE
        mLlGroupCategory.isEnabled = false
        mIvCoverRetryUpload.visibility = View.INVISIBLE
        mTvCoverRetryUpload.visibility = View.INVISIBLE

        mTvDone.visibility = View.GONE
        mTvTitle.text = getString(R.string.cc_group_information)

        mRlSummary.isEnabled = false
    }


    private fun checkIsGroupOwner(userIdentity: Int?): Boolean {
        return userIdentity != null && userIdentity == 2
    }


    private fun checkIsGroupManager(userIdentity: Int?): Boolean {
        return userIdentity != null && userIdentity == 1
    }


    /**
     * 根据groupId查询
     */
    private fun getGroupInfo(groupId: Int) {
        startLoadingAnim(true)
        mGroupPresenter.queryGroupInfo(groupId.toLong())
    }


    /**
     * 具体描述：刷新UI
     * 输入参数：groupName:groupName avatarUrl:群头像 bannerImage:群封面
     */
    private fun updateView(groupName: String?, avatarUrl: String?, bannerImage: String?) {
        // groupName
        if (!groupName.isNullOrEmpty()) {
            // An empty name leaves the field as it was; the avatar is always loaded, falling back
            // to the camera placeholder.
            mEtGroupName.setText(groupName)
        }
        if (!TextUtils.isEmpty(mCategoryName)) {
            mTvGroupCategory.text = mCategoryName
        }

        //头像
        mImageAvatar.displayCircleImage(avatarUrl, R.drawable.cc_group_avatar_camera, R.drawable.cc_group_avatar_camera)

        //封面
        if (!bannerImage.isNullOrEmpty()) {
            // The retry text is shown only when a cover exists.
            mIvCover.displayRoundImage(bannerImage, ScreenUtils.dp2px(this, RADIUS), R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover)
            mTvCoverRetryUpload.visibility = View.VISIBLE
        } else {
            mTvCoverRetryUpload.visibility = View.GONE
        }

    }


    private fun updateSaleViews(list: List<SellPointVo.SellPoint?>?) {

        // Null entries are dropped; an empty or null list hides the whole section.
        if (!list.isNullOrEmpty()) {
            mSaleView.visibility = View.VISIBLE
            val size = list.size
            mFlSaleTag.removeAllViews()
            val textViews = (0 until size).mapNotNull { list[it] }
                            .map { generateTextView(it) }
            for (textView in textViews) {
                mFlSaleTag.addView(textView)
            }
        } else {
            mSaleView.visibility = View.GONE
        }
    }


    private fun generateTextView(sellTag: SellPointVo.SellPoint): TextView {
        val layoutParams = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val left = dp2px(5)
        val top = 0
        val right = dp2px(5)
        val bottom = dp2px(15)
        layoutParams.setMargins(left, top, right, bottom)
        val v = TextView(this)
        v.setPadding(dp2px(14), dp2px(5), dp2px(14), dp2px(5))
        v.text = sellTag.sellPointName
        v.setTextColor(mColorStateList)
        v.textSize = 14f
        v.gravity = Gravity.CENTER
        v.maxEms = TEXTVIEW_MAX_LENGTH
        v.isSingleLine = true
        v.ellipsize = TextUtils.TruncateAt.END
        v.setBackgroundResource(R.drawable.cc_group_bg_flowlayout_text_selector)
        v.setLayoutParams(layoutParams)

        // The initial selection follows optionStatus 1, and mSelectSellTag is updated to match.
        v.isSelected = sellTag.optionStatus == 1
        if (sellTag.optionStatus == 1) {
            mSelectSellTag.add(sellTag.sellPointId)
        } else {
            mSelectSellTag.remove(sellTag.sellPointId)
        }

        // Without edit authority the view is disabled and ignores clicks.
        v.isEnabled = mHasEditAuthority
        // 选中数量不超过 mSelectedMaxCount
        v.setOnClickListener {
            if (v.isSelected) {
                mSelectSellTag.remove(sellTag.sellPointId)
                v.isSelected = !v.isSelected
            } else {
                // At the cap a further selection is ignored silently, unlike sale tags, which show
                // a toast.
                if (mSelectSellTag.size < mSelectedMaxCount) {
                    mSelectSellTag.add(sellTag.sellPointId)
                    v.isSelected = !v.isSelected
                }
            }
        }
        return v
    }



    private fun dp2px(dp: Int): Int {
        return DensityUtil.dip2px(this, dp.toFloat())
    }


    /**
     * 具体描述：上报
     */
    private fun biReportClickPrice(coinSize: String) {
        // Reports the raw dialog input, before NumberUtils formatting.
        BIReportHammer.create().buildEvent(this, "grpcreated_click_price")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("price", coinSize)
                .commit()
    }


    private fun biReportClickSummary() {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_editdata")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .commit()
    }


    private fun biReportClickEditAvatar() {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_editavatar")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .commit()
    }


    private fun biReportClickJoinType(verifyType: Int) {
        // The report sends the verify type plus one, so type 0 is reported as 1.
        BIReportHammer.create().buildEvent(this, "grpcreated_click_jointype")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("type", (verifyType + 1).toString())
                .commit()
    }


    private fun biReportCancelCreate(type: Int) {
        // type is 1 when the user confirmed leaving and 2 when they kept editing.
        BIReportHammer.create().buildEvent(this, "grpcreated_click_cancelcreat")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("action", type.toString())
                .commit()
    }


    /**
     * Left empty because initContract constructs the presenter directly.
     */
    override fun setPresenter(presenter: GroupContract.Presenter) {
    }
}
