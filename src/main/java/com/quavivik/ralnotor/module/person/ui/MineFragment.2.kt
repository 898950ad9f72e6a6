package com.quavivik.ralnotor.module.person.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.module.vo.ComposeUserInfo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.MineGridLayout
import com.quavivik.common.util.LogUtils
import java.util.Observer

class MineFragment : AbstractFragment(), Observer {

    internal lateinit var mViewModel: MineViewModel

    private lateinit var mTvHeadNickName: TextView
    private lateinit var mtvHomePageIcon: TextView
    private lateinit var mIvHeadMedal: ImageView
    private lateinit var mTvHeadUserName: TextView
    private lateinit var mIvUserSignal: ImageView
    private lateinit var mIvTeacherActivity: ImageView
    private lateinit var mIvHeadCheckIn: ImageView
    private lateinit var mTvHeadCheckIn: TextView
    internal lateinit var mGridLayout: MineGridLayout
    private var mUseLocal = true

    private var needUpdateUserAvatar = false
    var isTodayCheckIn = false

    private var mIsLongBg = false//底图是否为长图
    private var normalNickNameX: Int = 0


    private fun observeAvatar(fragment: MineFragment, s: String?) {
        // A null or empty URL leaves the current avatar and the update flag unchanged.
        if (s.isNullOrEmpty()) return
        needUpdateUserAvatar = true
        fragment.loadAvatar(s)
    }

    private fun observeUserInfo(fragment: MineFragment, info: ComposeUserInfo?) {
        if (info == null) return
        mViewModel.cacheUserInfo = info.userInfo
        if (info.userInfo != null && !info.userInfo.avatarMedalIcon.isNullOrEmpty()) {
            mIvHeadMedal.visibility = View.VISIBLE
            mIvHeadMedal.displayImage(info.userInfo.avatarMedalIcon)
        } else {
            mIvHeadMedal.visibility = View.GONE
        }
        //用户认证信息情况
        info.checkUserIsSellerInfo?.let {
            //如果是老师
            mIsLongBg = it.isSeller
            // mIsLongBg is set before showUserSign runs.
            showUserSign(it)
        }
        // 用户信息
        if (mTvHeadNickName.text.toString() != mViewModel.cacheUserInfo?.nickName.orEmpty()) {
            showNames(info.userInfo)
        }

        info.followedCountInfo?.let {
            showFocusFansCount(it)
        }
        info.activityNotifyRedInfo?.let {
            val activityVisibility = if (it.showActivity()) View.VISIBLE else View.INVISIBLE
            // Non-teachers never see the activity icon. INVISIBLE keeps its space in the layout.
            mIvTeacherActivity.visibility = if (mViewModel.isNotTeacher) View.INVISIBLE else activityVisibility
        }
        //微信引导
        info.checkUserBindWeChatInfo?.let {
            updateWxReminder(!it.isFollowed)
        }
        info.quantitySet?.let {
            var couponText = ""
            // The certificate count fills the diploma cell: 0 gives no text, above 99 gives "99+",
            // so 150 shows "99+".
            if (it.certificateCount == 0) {
                couponText = ""
            } else if (it.certificateCount > 99) {
                couponText = applicationContext.getString(R.string.mine_grid_diploma_desc, "99+")
            } else {
                couponText = applicationContext.getString(R.string.mine_grid_diploma_desc,
                        it.certificateCount.toString())
            }
            updateGridDesc(R.string.mine_grid_diploma, couponText)
            var certificateText = ""
            // The coupon badge follows the same rule as the diploma text.
            if (it.couponCount == 0) {
                certificateText = ""
            } else if (it.couponCount > 99) {
                certificateText = applicationContext.getString(R.string.mine_grid_coupon_badge, "99+")
            } else {
                certificateText = applicationContext.getString(R.string.mine_grid_coupon_badge,
                        it.couponCount.toString())
            }

            mGridLayout.changeBadgeText(R.string.mine_grid_coupon, certificateText)
        }


        //每日消息签到
        info.dailySignInfo?.let {
            isTodayCheckIn = it.isHasSignIn
            updateCheckInAnim(!isTodayCheckIn)
            mTvHeadCheckIn.text = if (it.isHasSignIn)
                // A streak above 99 shows "99+". Without a check-in today, only the initial prompt
                // is shown.
                if (it.continueSignCount > 99)
                    applicationContext.getString(R.string.mine_head_check_in_continue,
                            "99+")
                else
                    applicationContext.getString(R.string.mine_head_check_in_continue,
                            it.continueSignCount.toString())
            else
                applicationContext.getString(R.string.mine_head_check_in_init)
        }
        //我的订阅课程信息
        info.meGroupInfo?.let {
            val currentUserId = CCAccountSDK.getInstance().userId
            val showRedDot = SPDefaultContext.getInstance().hasMySubscribeUpdate(currentUserId)
            // The flag is written and the red dot refreshed only when the server value differs
            // from the stored one.
            if (it.isShowRedDot != showRedDot) {
                //小卡片中如果有增量的，则写入标志
                SPDefaultContext.getInstance().setMySubscribeUpdate(currentUserId, it.isShowRedDot)
                notifyRedDot(RedDotVo.TYPE.MY_SUBSCRIBE)
                updateCourseRedDot()
            }
        }

        //用户设置的头部背景图信息
        if (mViewModel.currentBgLongUrl.length > 0 && mViewModel.currentBgUrl.length > 0) {
            mUseLocal = false
            MainSpHelper.setMineHeadBg(context, CCAccountSDK.getInstance().userId, mViewModel.currentBgUrl, mViewModel.currentBgLongUrl)
        } else
            MainSpHelper.clearMineHeadBg(context, CCAccountSDK.getInstance().userId)

        // Loaded after the stored background has been updated.
        loadHeadBg()

        showTeacherGuide(info.checkUserIsSellerInfo, info.activityNotifyRedInfo)
    }

    private fun observeBanner(fragment: MineFragment, b: Boolean?) {
        if (b == null) return
        // Only true loads the banner. False and null do nothing.
        if (b)
            fragment.loadBannerLight(null)
    }

    private fun observeSubscribe(fragment: MineFragment, b: Boolean?) {
        if (b == null) return
        // True clears the stored subscription flag and refreshes both red dots.
        if (b) {
            SPDefaultContext.getInstance().setMySubscribeUpdate(CCAccountSDK.getInstance().userId, false)
            notifyRedDot(RedDotVo.TYPE.MY_SUBSCRIBE)
            updateCourseRedDot()
        }
    }

    //用户姓名信息展示
    private fun showNames(names: ComposeUserInfo.UserInfo) {
        // A userId of 0 is not shown, so the last names stay on screen.
        if (names.userId == 0) return
        // Without a nickname, the user name takes the nickname slot and the separate user-name
        // line is hidden.
        if (names.nickName.isNullOrEmpty()) {
            setNickName(names.userName)
            mTvHeadUserName.text = ""
            mTvHeadUserName.visibility = View.GONE
        } else {
            setNickName(names.nickName)
            mTvHeadUserName.visibility = View.VISIBLE
            mTvHeadUserName.text = applicationContext.getString(R.string.mine_head_username, names.userName)
        }
    }

    /**
     * 昵称显示
     * 获取签到文字的X，隐藏掉超过的昵称
     * **/
    private fun setNickName(name: String) {
        // Nonzero x is taken as a sign that layout is done. Until then the nickname is re-set on a
        // later post, because the check-in view's x bounds the room left for the name.
        if (mIvHeadCheckIn.x == 0f) {
            LogUtils.d("MineFragment", "checkIn View X is 0, later try")
            mTvHeadCheckIn.post { setNickName(name) }
            return
        }

        val nickNameWidth = mTvHeadNickName.paint.measureText(name)
        val dimenPixelSize = applicationContext.resources.getDimensionPixelSize(R.dimen.mine_head_user_sign_margin_start)
        val dimenPixelSize2 = applicationContext.resources.getDimensionPixelSize(R.dimen.mine_head_user_sign_margin_start)
        // The signal icon and its margin take room only while it is not GONE. The home-page icon's
        // width is always counted.
        val width = if (mIvUserSignal.visibility == View.GONE) 0 else mIvUserSignal.measuredWidth + dimenPixelSize
        val home = mtvHomePageIcon.measuredWidth + dimenPixelSize2
        //如果昵称宽度超出打卡签到View左侧的可用空间，则截断昵称
        if ((normalNickNameX + nickNameWidth + width + home >= mIvHeadCheckIn.x - dimenPixelSize)) {
            val paintWidth = mTvHeadNickName.paint.measureText("..")
            var checkIdx = name.length - 1
            //从分割成功的最大值迭代
            while (true) {
                val totalWidth = normalNickNameX + (mTvHeadNickName.paint.measureText(name, 0, checkIdx) + paintWidth + width + home)
                if (totalWidth < mIvHeadCheckIn.x - dimenPixelSize)
                    break
                --checkIdx
            }
            LogUtils.d("能够显示的昵称范围：" + name.substring(0, checkIdx))
            mTvHeadNickName.text = name.substring(0, checkIdx) + ".."
        } else {
            mTvHeadNickName.text = name
        }
    }

}
