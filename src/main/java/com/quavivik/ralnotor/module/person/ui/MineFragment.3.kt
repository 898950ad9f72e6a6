package com.quavivik.ralnotor.module.person.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo
import com.quavivik.ralnotor.module.main.listener.OnTeacherGuideListener
import com.quavivik.ralnotor.module.main.ui.IndexActivity
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.module.vo.ComposeUserInfo
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.CircleImageViewV2
import com.quavivik.ralnotor.widget.MineGridLayout
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean
import com.quavivik.ralnotor.widget.bean.MineReminderBean
import com.quavivik.ralnotor.widget.bean.MineTittleBean
import com.quavivik.common.preference.PreferenceHelper
import java.util.Observer

/**
 * Fragment for the personal page: a profile header plus a grid of entries. It implements
 * java.util.Observer so it can be registered on an Observable.
 */
class MineFragment : AbstractFragment(), Observer {

    internal lateinit var mViewModel: MineViewModel

    internal lateinit var mGridLayout: MineGridLayout
    private lateinit var mFfFocusView: MineHeadFanFocusView
    private lateinit var mFfFansView: MineHeadFanFocusView
    private lateinit var mIvToolBarAvatar: CircleImageViewV2
    private lateinit var mIvHeadAvatar: CircleImageViewV2
    private lateinit var mIvHeadCheckIn: ImageView
    private lateinit var mTvHeadCheckIn: TextView
    private lateinit var mTvHeadNickName: TextView
    private lateinit var mTvHeadUserName: TextView
    private lateinit var mIvHeadClass: ImageView
    private lateinit var mIvUserSignal: ImageView

    private var needUpdateUserAvatar = false
    private lateinit var mListener: OnTeacherGuideListener

    private fun showFocusFansCount(followedCountInfo: ComposeUserInfo.FollowedCountInfo) {
        mFfFocusView.setValue(NumberUtils.processCountNumber(activity, followedCountInfo.meFollowedCount))
        mFfFansView.setValue(NumberUtils.processCountNumber(activity, followedCountInfo.followedMeCount))
    }

    private fun showUserSign(sellerSignInfo: SellerSignInfoDataVo) {
        // Set before the guide is evaluated, because showTeacherGuide reads notTeacher to decide
        // whether teacher activity is shown.
        mViewModel.notTeacher = !sellerSignInfo.isSeller
        changeTeacherView(if (sellerSignInfo.isSeller) View.VISIBLE else View.GONE)
        // The class icon appears only for non-sellers, so exactly one of the teacher views or the
        // class icon is visible.
        mIvHeadClass.visibility = if (sellerSignInfo.isSeller) View.GONE else View.VISIBLE
        mIvUserSignal.visibility = View.VISIBLE
        // businessType 1: organisation auth badge, 2: personal auth badge
        if (sellerSignInfo.isSign) {
            // A signed seller and an authenticated one get the same badge per businessType; any
            // other type hides the badge.
            when (sellerSignInfo.businessType) {
                1 ->
                    mIvUserSignal.setImageResource(R.drawable.icon_me_weike_org_auth)
                2 ->
                    mIvUserSignal.setImageResource(R.drawable.icon_me_personal_auth)
                else -> mIvUserSignal.visibility = View.GONE
            }
        } else {
            if (sellerSignInfo.isAuth) {
                when (sellerSignInfo.businessType) {
                    1 ->
                        mIvUserSignal.setImageResource(R.drawable.icon_me_weike_org_auth)
                    2 ->
                        mIvUserSignal.setImageResource(R.drawable.icon_me_personal_auth)
                    else -> mIvUserSignal.visibility = View.GONE
                }
            } else {
                mIvUserSignal.visibility = View.GONE
            }
        }
    }


    /**
     * Every path calls onShowTeacherGuideView exactly once. The first flag shows the guide; the
     * second adds teacher activity.
     */
    private fun showTeacherGuide(sellerSignInfo: SellerSignInfoDataVo?, notifyRedInfo: ComposeUserInfo.ActivityNotifyRedInfo?) {
        /**
         * 如果用详情没有获取到并且页面在计算之前已经隐藏了则不显示任何活动信息
         */
        if (isHidden || sellerSignInfo == null || !sellerSignInfo.isSeller || sellerSignInfo.verifyDate.isNullOrEmpty()) {
            mListener.onShowTeacherGuideView(false, false)
            return
        }

        // Converted to seconds so it can be compared with the current time in seconds below.
        val verifyDate = DateTimeUtils.convertServerTimeZoneToOtherLongTime(sellerSignInfo.verifyDate).div(1000L)

        // The guide is only offered within 14 days (1209600 seconds) of verification
        if (System.currentTimeMillis().div(1000L) - verifyDate > 1209600L) {
            mListener.onShowTeacherGuideView(false, false)
        } else {
            val currentUserId = CCAccountSDK.getInstance().userId
            val userIdStr: String = currentUserId.toString()
            // The flag is stored per user id, so once it is set for one account the guide stays
            // hidden for that account only.
            val hasShown = PreferenceHelper.instance(applicationContext)
                    .getBoolean(userIdStr, "teacher_guide", false)
            if (hasShown) {
                mListener.onShowTeacherGuideView(false, false)
            } else {
                // Missing red-dot info counts as no activity.
                val hasTeacherActivity = notifyRedInfo?.showActivity() ?: false
                // Activity is offered only to sellers with an active activity, even when the guide
                // itself is shown.
                mListener.onShowTeacherGuideView(true, hasTeacherActivity && !mViewModel.notTeacher)
            }
        }
    }

    /**
     * Requests fresh data from the view model, refreshes red dots and the main tab dot, then fills
     * the header according to the login state.
     */
    private fun updateView() {
        mViewModel.getLookBackCount()
        checkHeadUseFrom()
        updateFansRedDot()
        updateLookBackRedDot()
        updateCourseRedDot()
        updateAssignmentRedDot()
        updateTeacherActivityView()
        updateCourseTimeTableView()

        mViewModel.getUserInfo()

        /**
         * 更新我的主 Tab 消息 Dot
         */
        if (activity != null && activity is IndexActivity) {
            val indexActivity = activity as IndexActivity
            indexActivity.changeShowForMeTabDot()
        }

        loadHeadBg()
        if (CCAccountSDK.getInstance().isRegisterUser) {
            loadAvatar(CCAccountDataManager.getInstance().avatar)
            mFfFocusView.visibility = View.VISIBLE
            mFfFansView.visibility = View.VISIBLE
            mIvHeadCheckIn.visibility = View.VISIBLE
            mTvHeadCheckIn.visibility = View.VISIBLE
        } else {
            mIvHeadAvatar.setImageResource(R.drawable.img_me_anonymous)
            mIvToolBarAvatar.setImageResource(R.drawable.img_me_anonymous)
            mTvHeadNickName.setText(R.string.click_login)
            mTvHeadUserName.text = ""
            mTvHeadUserName.visibility = View.GONE
            mFfFansView.resetCount()
            mFfFocusView.resetCount()
            // INVISIBLE keeps the focus view's layout space, while the fans view is removed with
            // GONE.
            mFfFocusView.visibility = View.INVISIBLE
            mFfFansView.visibility = View.GONE
            mIvHeadCheckIn.visibility = View.GONE
            mTvHeadCheckIn.visibility = View.GONE
            // Also resets the counts held by the view model, so a later refresh cannot show the
            // previous user's numbers.
            mViewModel.resetFocusFansCount()
        }
    }


    private fun loadAvatar(userAvatar: String) {
        // Until needUpdateUserAvatar is set, the passed avatar is ignored and the view model
        // fetches it instead.
        if (needUpdateUserAvatar) {
            mIvHeadAvatar.displayCircleImage(userAvatar, R.drawable.img_me_anonymous,
                    R.drawable.img_me_anonymous)
            mIvToolBarAvatar.displayCircleImage(userAvatar, R.drawable.img_me_anonymous,
                    R.drawable.img_me_anonymous)
        } else {
            mViewModel.fetchUserAvatar()
        }
    }

    private fun updateWxReminder(showReminderOrigin: Boolean) {
        // Anonymous users never see the reminder, whatever the flag says.
        val showReminder = if (CCAccountSDK.getInstance().isRegisterUser) showReminderOrigin else false

        if (showReminder) {
            biReportNoSourceUser("Me_WXRemind_show")
            mGridLayout.addReminder(createGridReminder())
        } else {
            mGridLayout.removeWxReminder()
        }
    }

    private fun initGrid(rootView: View) {
        mGridLayout = rootView.findViewById(R.id.mgl_grid)
        // Grid order follows list order. Each title bean opens a section, and the items after it
        // belong to that section.
        val gridDataList = ArrayList<BaseMineGridBean>()

        /**
         * 学习
         */
        gridDataList.add(MineTittleBean(R.string.mine_title_study))
        gridDataList.add(createGridItemCourse())
        gridDataList.add(createGridItemCourseTimetable())
        gridDataList.add(createGridItemCollection())
        gridDataList.add(createGridItemLookBack())
        gridDataList.add(createGridItemRecord())
        gridDataList.add(createGridItemAssignment())
        gridDataList.add(createGridItemDiscuss())
        gridDataList.add(createGridItemDiploma())
        gridDataList.add(createGridItemRating())
        gridDataList.add(createGridItemQuestionBank())

        /**
         *  banner_light 字段处理(Banner 红点显示是通过本地控制)
         */
        loadBannerLight(gridDataList)

        /**
         * 钱包
         */
        gridDataList.add(MineTittleBean(R.string.mine_title_account))
        gridDataList.add(createGridItemOrder())
        gridDataList.add(createGridItemCoupon())
        gridDataList.add(createGridItemCourseInvalidate())
        gridDataList.add(createGridItemBalance())
        gridDataList.add(createGridItemScholarship())
        gridDataList.add(createGridItemCCoin())

        /**
         * 其他
         */
        gridDataList.add(MineTittleBean(R.string.mine_title_other))
        gridDataList.add(createGridItemInterest())
        gridDataList.add(createGridItemOnlineService())
        gridDataList.add(createGridItemContact())
        gridDataList.add(createGridItemDecoration())
        gridDataList.add(createGridItemProblemFeedback())
        gridDataList.add(createGridItemFeedback())
        gridDataList.add(createGridItemOnlineCheck())

        mGridLayout.setGridDataList(gridDataList)
    }

    private fun loadBannerLight(dataList: MutableList<BaseMineGridBean>) {
        CCAccountSDK.getInstance().userId.let {
            MainSpHelper.getMineBannerLight(context, it, LoadBannerLightCallback(dataList, this))
        }
    }

    private fun createGridReminder(): MineReminderBean {
        return MineReminderBean(R.string.mine_reminder_info, R.string.mine_reminder_action).apply {
            // The listener is attached to each new bean, so every reminder added routes its action
            // to reminderActionClick.
            clickListener = View.OnClickListener { reminderActionClick() }
        }
    }
}
