package com.quavivik.ralnotor.group.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.rxjava.bind
import com.ralnotor.support.tool.subscribe
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.ExpandableFlowLayout
import com.quavivik.ralnotor.widget.RecycleDivider
import org.apmem.tools.layouts.FlowLayout

/**
 * Screen for creating or editing a group. It acts as the presenter's view and as the filter
 * listener for price input.
 */
class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {
    private lateinit var mContentView: View
    private lateinit var mErrorView: View
    private lateinit var mIvBack: ImageView
    private lateinit var mEtGroupName: ContainsEmojiEditText
    private lateinit var mIvAvatarArrow: ImageView
    private lateinit var mLlGroupCategory: RelativeLayout
    private lateinit var mTvGroupCategory: TextView
    private lateinit var mRlGroupChargePrice: RelativeLayout
    private lateinit var mTvPrice: TextView
    private lateinit var mTvGroupSummary1: TextView
    private lateinit var mTvGroupSummary2: TextView

    private lateinit var mBtnCreateGroup: Button
    private lateinit var mRlCategory: RelativeLayout
    private lateinit var mTvGroup: TextView

    private lateinit var mRlSummary: View
    private lateinit var mImageAvatar: ImageView
    private lateinit var mIvCategory: ImageView
    private lateinit var mIvSummary: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mSearchedView: View
    private lateinit var mTvSearch: TextView
    private lateinit var mIvCanSearch: ImageView
    private lateinit var mLoadingView: View
    private lateinit var mIvLoading: ImageView
    private lateinit var mVerifyTypeView: View

    private lateinit var mTvVerifyTypeName: TextView
    private lateinit var mTvSummaryContent: TextView
    private lateinit var mRvSummaryPicture: RecyclerView
    private lateinit var mTvDone: TextView
    private lateinit var mTvRefresh: TextView
    private lateinit var mSummaryPictureView: View
    private lateinit var mIvCover: ImageView
    private lateinit var mIvCoverRetryUpload: ImageView
    private lateinit var mTvCoverRetryUpload: TextView
    private lateinit var mSaleTagView: View
    private lateinit var mSaleTagExpandableFlowLayout: ExpandableFlowLayout
    private lateinit var mSaleView: View
    private lateinit var mFlSaleTag: FlowLayout
    private var mCreateGroupInputFilter: CreateGroupInputFilter? = null
    private lateinit var mColorStateList: ColorStateList

    /**
     * Logging out closes this screen, since the group being created or edited belongs to the
     * previous account.
     */
    private val accountChangeListener = object : OnAccountChangedListener {
        override fun onLoginOut(resCode: Int) {
            finish()
        }
    }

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
        // Summary clicks are throttled to the first within a window, and the subscription is bound
        // to this activity's lifecycle.
        mRlSummary.clickThrottleFirstObservable().subscribe(this).bind(this)
        mImageAvatar = findViewById<View>(R.id.image_group_avatar) as ImageView
        mImageAvatar.setOnClickListener(this)

        mEtGroupName.setMaxLength(MAX_LENGTH)

        mIvCategory = findViewById<View>(R.id.iv_group_category) as ImageView
        mIvSummary = findViewById<View>(R.id.iv_group_summary) as ImageView

        mEtGroupName.setOnFilterListener {
            // Throttled so that repeated rejected keystrokes at the length limit do not stack up
            // toasts.
            if (FastClickLimitUtil.isFastClick()) return@setOnFilterListener
            // The message takes two limits, the second being twice MAX_LENGTH.
            ToastUtils.showShortToast(this, getString(R.string.cc_group_name_max_toast, MAX_LENGTH, (MAX_LENGTH * 2)))
        }

        mEtGroupName.setOnEditorActionListener( { _, actionId, event ->
            // 判断动作是否为完成
            if (actionId == EditorInfo.IME_ACTION_DONE || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                clearEtFocus()
                true
            } else {
                false
            }
        })

        mCreateGroupInputFilter = CreateGroupInputFilter(PRICE_MIN, PRICE_MIN)
        mCreateGroupInputFilter?.setOnFilterListener(this)

        mTvTitle = findViewById<View>(R.id.actionbar_title) as TextView
        mSearchedView = findViewById(R.id.rl_is_search)
        mTvSearch = findViewById(R.id.tv_audit_search)
        mIvCanSearch = findViewById<View>(R.id.iv_can_search) as ImageView
        mIvCanSearch.setOnClickListener(this)
        // The searchable toggle starts selected.
        mIvCanSearch.isSelected = true
        mLoadingView = findViewById(R.id.group_loading_view)
        mIvLoading = mLoadingView.findViewById<View>(R.id.iv_loading) as ImageView
        // The loading overlay consumes every touch, so controls underneath cannot be tapped while
        // a request is in progress.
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
            // Returning false leaves the event to the list, so it still scrolls; only the release
            // forwards a click to the summary row.
            false
        }
        mTvDone = findViewById<View>(R.id.tv_done) as TextView
        mTvDone.setOnClickListener(this)
        mTvRefresh = findViewById<View>(R.id.refreshTextView) as TextView
        mTvRefresh.setOnClickListener(this)

        // Adds an 8dp white gap between pictures in the horizontal list.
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

        // Text colours for sale tags, which switch with each tag's state.
        mColorStateList = resources.getColorStateList(R.color.cc_group_text_selector_bg_for_selltag)

        // Runs last so the name field does not start out focused with the keyboard raised.
        clearEtFocus()
    }

    private fun registerListener() {
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener)
    }

    /**
     * Must mirror registerListener; otherwise the manager keeps a reference to this activity and
     * may call finish on it after it is gone.
     */
    private fun unRegisterListener() {
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener)
    }

    private fun initContract() {
        mGroupPresenter = GroupPresenter(this)
    }

    override fun editGroupSuccess(groupVo: GroupVo?) {
        // The loading state is stopped before the null check, so the overlay is cleared even when
        // no group comes back.
        startLoadingAnim(false)
        // A null result shows no toast, sets no result and leaves the screen open.
        if (groupVo == null) {
            return
        }
        ToastUtils.makeText(this@CreateEditGroupActivity, getString(R.string.cc_group_edit_group_success), Toast.LENGTH_SHORT).show()

        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("extra_group_name", groupVo.groupName)
        bundle.putString("extra_group_avatar", groupVo.groupAvatar)
        intent.putExtras(bundle)
        // The caller reads the new name and avatar under these two keys, paired with
        // GROUP_EDIT_RESPONSE_CODE rather than RESULT_OK.
        setResult(GROUP_EDIT_RESPONSE_CODE, intent)
        finish()
    }



    /**
     * Assigned in initContract; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mGroupPresenter: GroupPresenter
}
