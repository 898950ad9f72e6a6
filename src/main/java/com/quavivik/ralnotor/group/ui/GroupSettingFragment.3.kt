package com.quavivik.ralnotor.group.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListItemVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.adapter.GroupUserInfoAdapter
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.HJGridView
import java.util.ArrayList
import java.util.Observer

// Settings page of a group: binds its views, sets up the app bar and loads the group data.
class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {

    // Identity of the trailing "add member" entry in the member grid
    private val GROUP_ADD_USER_IDENTITY: Int

    /**
     * Must be assigned before bindAppBar runs when the status bar can be adjusted; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mCollapsingToolbarLayout: CollapsingToolbarLayout
    var groupId: Long = 0
    var groupVo: GroupVo? = null

    private var groupAllUsersView: View? = null
    private var groupMemberView: View? = null
    private var groupCommentView: View? = null
    private var groupInfoSettingRootView: View? = null
    private var groupGridView: HJGridView? = null
    private var headerRootView: View? = null
    private var navigateBarRootView: View? = null
    private var groupMemberTextView: TextView? = null
    private var groupNoticeTitle: TextView? = null
    private var groupInfoView: View? = null
    private var switchGroupNoDisturbView: View? = null
    private var mSearchedView: View? = null
    private var mIvCanSearch: ImageView? = null
    private var mOpenGroupModeRootView: View? = null
    private var mOpenGroupModeTextView: TextView? = null
    private var mTvVerifyTypeName: TextView? = null
    private var mVerifyTypeView: View? = null
    private var switchGroupNoDisturbImageView: ImageView? = null
    private var mDisturbLine: View? = null
    private var userCardView: View? = null
    private var userCardTextView: TextView? = null
    private var mTopMessageContainer: RelativeLayout? = null
    private var mImageTopMessage: ImageView? = null
    private var mChargePriceView: View? = null
    private var mTvPrice: TextView? = null
    private var mBottomGuideRootView: View? = null
    private var mBottomGuideTextView: TextView? = null
    private var mBottomContactTextView: TextView? = null

    private var groupUserInfoAdapter: GroupUserInfoAdapter? = null

    /**
     * The adapter is built on this same list instance, so the grid shows whatever this list holds
     * and the click handler indexes into it.
     */
    private val userlistTop5 = ArrayList<TGroupUserListItemVo>()

    /**
     * Each view looked up and then dereferenced with !! must exist in the layout, or binding
     * throws.
     */
    private fun bindContentView(rootView: View) {
        groupAllUsersView = rootView.findViewById(R.id.groupAllUsersView)
        groupMemberView = rootView.findViewById(R.id.groupMemberView)
        groupMemberView!!.setOnClickListener(this)
        groupGridView = rootView.findViewById(R.id.groupGridView) as HJGridView?
        groupMemberTextView = rootView.findViewById(R.id.groupMemberTextView) as TextView?

        groupUserInfoAdapter = GroupUserInfoAdapter(activity, userlistTop5)
        groupGridView!!.adapter = groupUserInfoAdapter
        groupGridView!!.isEnabled = true

        // Only the last entry carrying GROUP_ADD_USER_IDENTITY counts as "add member"; every other
        // tap, including a real member in the last slot, opens the member list.
        groupGridView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == userlistTop5.size - 1 && userlistTop5.get(position).identity == GROUP_ADD_USER_IDENTITY) {
                // isCharge() == 1 marks a paid group, which gets a dialog instead of the direct
                // invite flow; a null groupVo takes the invite path.
                if (groupVo != null && groupVo!!.isCharge() == 1) {
                    showChargeGroupAddMemberDialog()
                } else {
                    gotoInvite()
                }
                // Reported for both the paid-group dialog and the invite path.
                BIReportHammer.create().buildEvent(activity, "grpinfo_click_invite").commit()
            } else {
                gotoGroupMember()
            }
        }
        groupCommentView = rootView.findViewById(R.id.groupCommentView)
        groupNoticeTitle = rootView.findViewById(R.id.text_notice_title) as TextView
        groupCommentView!!.setOnClickListener(this)

        groupInfoSettingRootView = rootView.findViewById(R.id.linear_group_info_setting)

        groupInfoView = rootView.findViewById<View>(R.id.relative_group_info) as View
        groupInfoView!!.setOnClickListener(this)

        mVerifyTypeView = rootView.findViewById(R.id.rl_add_group_type_view)
        mVerifyTypeView!!.setOnClickListener(this)
        mTvVerifyTypeName = rootView.findViewById(R.id.tv_add_group_type) as TextView?

        mSearchedView = rootView.findViewById(R.id.rl_is_search)
        mIvCanSearch = rootView.findViewById(R.id.iv_can_search) as ImageView?
        mIvCanSearch!!.setOnClickListener(this)
        mIvCanSearch!!.isSelected = true

        mOpenGroupModeRootView = rootView.findViewById(R.id.rl_is_group_open_mode)
        mOpenGroupModeTextView = rootView.findViewById(R.id.tv_group_open_mode) as TextView?
        rootView.findViewById<View>(R.id.rl_is_group_open_mode).setOnClickListener(this)

        userCardView = rootView.findViewById(R.id.userCardView)
        userCardTextView = rootView.findViewById(R.id.userCardTextView) as TextView?
        userCardView!!.setOnClickListener(this)

        switchGroupNoDisturbView = rootView.findViewById(R.id.switchGroupNoDisturbView)
        switchGroupNoDisturbImageView = rootView.findViewById(R.id.switchGroupNoDisturbImageView) as ImageView?
        mDisturbLine = rootView.findViewById(R.id.view_disturb_line)
        switchGroupNoDisturbImageView!!.setOnClickListener(this)

        mTopMessageContainer = rootView.findViewById(R.id.rl_top_message_container)
        mImageTopMessage = rootView.findViewById(R.id.image_top_message_switch) as ImageView?
        mImageTopMessage!!.setOnClickListener(this)

        mChargePriceView = rootView.findViewById(R.id.rl_group_charge_price)
        mTvPrice = rootView.findViewById(R.id.tv_charge_price) as TextView?
        mChargePriceView!!.setOnClickListener(this)

        mBottomGuideRootView = rootView.findViewById(R.id.group_setting_bottom_guide)
        mBottomGuideTextView = rootView.findViewById(R.id.group_setting_bottom_guide_txt) as TextView?
        mBottomContactTextView = rootView.findViewById(R.id.group_setting_bottom_contact_txt) as TextView?

        val textPre = getString(R.string.cc_group_setting_bottom_txt_pref)
        val textEnd = getString(R.string.cc_group_setting_bottom_txt_end)
        val spannableString = SpannableString(textPre + textEnd)
        val colorEnd = Color.parseColor("#95A1AF")
        val colorMiddle = Color.parseColor("#2F5AFF")
        // Spans cover [0, textPre.length) and [textPre.length, end). With a 10-char prefix and a
        // 4-char suffix that is 0–10 and 10–14, so the two colours meet without overlap.
        spannableString.setSpan(ForegroundColorSpan(colorEnd), 0, textPre.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(colorMiddle), textPre.length, textPre.length + textEnd.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBottomGuideTextView!!.text = spannableString

        mBottomGuideTextView!!.setOnClickListener(this)
        mBottomContactTextView!!.setOnClickListener(this)
    }

    private fun bindAppBar(rootView: View) {
        val appBarLayout = rootView.findViewById<View>(R.id.group_setting_appbar_layout) as AppBarLayout
        val toolbar = rootView.findViewById<View>(R.id.group_setting_toolbar)

        appBarLayout.addOnOffsetChangedListener(AppBarOffsetChangedListener(toolbar, this))

        if (StatusBarUtils.isSupportSetiing()) {
            // The listener removes itself on its first call so the status bar height is added only
            // once; leaving it attached would grow the heights and paddings on every layout pass.
            mCollapsingToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mCollapsingToolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    // The layout pass can arrive after the activity has finished, when the status
                    // bar height can no longer be read from it.
                    if (isActivityFinished()) {
                        return
                    }

                    val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)

                    // The toolbar adds to its layout-param height, so it needs a fixed height. The
                    // header uses its measured height because it is already measured by the first
                    // layout pass.
                    toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + statusBarHeight
                    // headerRootView and navigateBarRootView must be set before this callback
                    // fires. For example, a 300px header and a 72px status bar give a 372px header
                    // with 72px more top padding, so its content stays below the status bar.
                    headerRootView!!.getLayoutParams().height = headerRootView!!.measuredHeight + statusBarHeight

                    navigateBarRootView!!.setPadding(navigateBarRootView!!.paddingLeft, navigateBarRootView!!.paddingTop + statusBarHeight, navigateBarRootView!!.paddingRight, navigateBarRootView!!.paddingBottom)
                    headerRootView!!.setPadding(headerRootView!!.paddingLeft, headerRootView!!.paddingTop + statusBarHeight, headerRootView!!.paddingRight, headerRootView!!.paddingBottom)
                }
            })
        }
    }

    private fun loadData() {
        // Falls back to -1 when the intent has no group id.
        groupId = activity!!.intent.getLongExtra("extra_subject_id", -1)
        // This local val shadows the groupVo property, which is left unchanged here. A cached
        // group is shown from local data; otherwise the base info is loaded.
        val groupVo = ProxyFactory.getInstance().tGroupProviderProxy
            .providerGroupVo(groupId)
        if (groupVo != null) {
            loadLocalData()
        } else {
            loadGroupBaseInfo()
        }

        // Listeners are registered whichever source supplied the group.
        registerListeners()
        // Preload the member and mute lists of the group
        GroupMemberCenter.getGroupMemberSyncObservable(groupId)
            .compose(RxJavaHelper.HJ_MAIN()).subscribe()
        GroupMutesCenter.getInstance().getMuteListObserver(groupId)
            .compose(RxJavaHelper.HJ_MAIN()).subscribe()
    }
}
