package com.quavivik.ralnotor.module.person.ui

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.activity.MySettingActivity
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.CircleImageViewV2
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.common.util.DisplayUtils
import java.util.Observer

class MineFragment : AbstractFragment(), Observer {

    private lateinit var mToolBar: Toolbar
    private lateinit var mLlToolbar: LinearLayout
    private lateinit var mClHeadRoot: ConstraintLayout
    private lateinit var mIvHeadBg: ImageView // 背景图
    private lateinit var mIvToolBarAvatar: CircleImageViewV2
    private lateinit var mIvHeadAvatar: CircleImageViewV2
    private lateinit var mIvHeadMedal: ImageView // 镶框
    private lateinit var mIvHeadCheckIn: ImageView
    private lateinit var mIvUserSignal: ImageView // 认证标示

    private lateinit var mTvHeadCheckIn: TextView
    private lateinit var mTvHeadNickName: TextView // 昵称
    private lateinit var mTvHeadUserName: TextView // 用户名
    private lateinit var mtvHomePageIcon: TextView // 个人主页入口

    private lateinit var mTvHeadSetting: TextView
    private lateinit var mIvHeadSetting: ImageView // 设置

    private lateinit var mClTeacherGroup: ConstraintLayout
    private lateinit var mIvTeacherActivity: ImageView

    private lateinit var mIvHeadClass: ImageView // 课程本
    private lateinit var mFfFocusView: MineHeadFanFocusView // 关注
    private lateinit var mFfFansView: MineHeadFanFocusView // 粉丝

    private lateinit var mIvHeadQRCode: ImageView
    private lateinit var mAppBarLayout: AppBarLayout
    lateinit var mIvAd: ImageView //顶部广告

    private lateinit var mIvUserInfo: ImageView // 个人资料
    private lateinit var mTvUserInfo: TextView // 个人资料

    private lateinit var mImageLoaderManager: RequestManager

    /**
     * The corner radius is converted once, when the fragment is constructed; at density 2, 3dp is
     * 6px.
     */
    private val mRoundRequestOptions = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dp2px(3f)))

    private lateinit var mRecommendContainer: ViewGroup // 专辑推荐容器

    /**
     * 是否签到元气
     */
    private var isTodayCheckIn = false

    /**
     * Binds the header views and their click handlers, then sizes the head area. It expects a
     * freshly inflated root, because the status bar offsets are added to the current sizes.
     */
    private fun initHead(rootView: View) {
        mAppBarLayout = rootView.findViewById(R.id.mine_appbar_layout)
        mToolBar = rootView.findViewById(R.id.mine_toolbar)
        mLlToolbar = rootView.findViewById(R.id.ll_mine_toolbar)
        mClHeadRoot = rootView.findViewById(R.id.cl_mine_head_root)
        mIvHeadBg = rootView.findViewById(R.id.iv_mine_head_bg)
        mIvToolBarAvatar = rootView.findViewById(R.id.mine_toolbar_avatar)
        mIvHeadAvatar = rootView.findViewById(R.id.iv_head_avatar)
        mIvHeadMedal = rootView.findViewById(R.id.iv_head_medal)
        mTvHeadNickName = rootView.findViewById(R.id.tv_mine_head_nickname)
        mTvHeadUserName = rootView.findViewById(R.id.tv_mine_head_username)
        mIvUserSignal = rootView.findViewById(R.id.iv_mine_head_sign)
        mtvHomePageIcon = rootView.findViewById(R.id.tv_home_page_icon)
        mIvHeadSetting = rootView.findViewById(R.id.iv_mine_head_setting)
        mTvHeadSetting = rootView.findViewById(R.id.tv_mine_head_setting)
        mIvHeadClass = rootView.findViewById(R.id.iv_mine_head_class)
        mFfFocusView = rootView.findViewById(R.id.iv_mine_head_focus)
        mFfFansView = rootView.findViewById(R.id.iv_mine_head_fan)
        mIvAd = rootView.findViewById(R.id.iv_mine_ad)

        mIvUserInfo = rootView.findViewById(R.id.iv_mine_head_info)
        mTvUserInfo = rootView.findViewById(R.id.tv_mine_head_info)
        mIvHeadCheckIn = rootView.findViewById(R.id.iv_mine_head_check_in)
        mTvHeadCheckIn = rootView.findViewById(R.id.tv_mine_head_check_in)
        mIvHeadQRCode = rootView.findViewById(R.id.iv_mine_head_qrcode)

        // 讲师团相关
        mClTeacherGroup = rootView.findViewById(R.id.cl_mine_head_teacher)
        val ivTeacher = rootView.findViewById<ImageView>(R.id.iv_head_teacher_bg)
        // mImageLoaderManager is lateinit, so it must be assigned before initHead runs or this
        // line throws. The 3dp corner rounding comes from mRoundRequestOptions.
        mImageLoaderManager.asBitmap().load(R.drawable.img_mine_head_teacher_transparent_bg).apply(mRoundRequestOptions).into(ivTeacher)
        mIvTeacherActivity = rootView.findViewById(R.id.iv_head_teacher_activity)
        // 专辑容器
        mRecommendContainer = rootView.findViewById(R.id.course_recommend_container)

        // 默认先隐藏
        changeTeacherView(View.GONE)

        // 状态栏相关
        val statusHeight = StatusBarUtils.getStatusBarHeight(activity)
        // Status bar offsets are applied only when the status bar can be customised. Otherwise the
        // header keeps its layout sizes.
        if (StatusBarUtils.isSupportSetiing()) {
            (mIvHeadSetting.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusHeight + DisplayUtils.dp2px(4f)
            // This adds to the height already set, so the toolbar needs a fixed pixel height in
            // the layout. The height grows by the status bar height each time this runs.
            mToolBar.layoutParams.height = mToolBar.layoutParams.height + statusHeight
            // Only the top padding grows, pushing the toolbar content below the status bar. The
            // other sides keep their current values.
            mLlToolbar.setPadding(mLlToolbar.paddingLeft, statusHeight + mLlToolbar.paddingTop,
                    mLlToolbar.paddingRight, mLlToolbar.paddingBottom)
        }
        /**
         * 讲师团事件
         */
        // banner跳转
        ivTeacher.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            teacherClick()
        }
        // 课程本
        if (MainSpHelper.isCanPlayClassAnim(context, CCAccountSDK.getInstance().userId)) {
            // The animated drawable must be an animation-list, or the AnimationDrawable cast below
            // fails. The animation plays only when MainSpHelper allows it for the current user id.
            mIvHeadClass.setImageResource(R.drawable.anim_mine_head_class)
            (mIvHeadClass.drawable as AnimationDrawable).start()
        } else {
            mIvHeadClass.setImageResource(R.drawable.icon_mine_head_class)
        }
        mIvHeadClass.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // The class icon opens the same target as the teacher banner.
            teacherClick()
        }

        /**
         * 事件回调
         */

        mIvHeadCheckIn.setOnClickListener { if (!FastClickLimitUtil.isFastClick()) {
          // The report's state reflects isTodayCheckIn at click time, before the check-in page
          // opens.
          biReportExtDatNoSourceUser("My_Ccoin_DailyBonus_click",
              "state" to if (isTodayCheckIn) "complete" else "imcomplete")
          gotoCheckIn(true)
        }}

        mTvHeadSetting.setOnClickListener {
            // The label forwards to the icon, so the settings navigation lives in one handler.
            mIvHeadSetting.performClick()
        }

        mIvHeadSetting.setOnClickListener {
            val intent = Intent(activity, MySettingActivity::class.java)
            startActivity(intent)
            AnimUtils.startActivityFromRightAnim(activity)
        }
        mIvUserInfo.setOnClickListener {
            // The icon forwards to the text view, so both share whatever listener mTvUserInfo has.
            mTvUserInfo.performClick()
        }
        setupAppBarOfferSetListener()
        setUserInfoAreaClick(rootView)
        mIvToolBarAvatar.setOnClickListener {
            onToolBarAvatarClick()
        }
        mFfFocusView.setOnClickListener {
            focusClick()
        }
        mFfFansView.setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                // The fans view only sends a report here. Repeated fast taps are dropped.
                biReportExtDatNoSourceUser("Personal_clickFans", "userId" to CCAccountSDK.getInstance().userId.toString())
            }
        }
        mIvHeadQRCode.setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                val intent = Intent(activity, MineQRCodeActivity::class.java)
                startActivity(intent)
                AnimUtils.startActivityFromRightAnim(activity)
            }
        }
        // Runs last, so any sizes it reads already include the status bar offsets and the hidden
        // teacher group.
        calculateHeadHeight()
    }
}
