package com.quavivik.ralnotor.module.person.ui

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralnotor.support.tool.rxjava.bind
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.SystemContext
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.OnLoginCallback
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.module.intereset.InterestSelectActivity
import com.quavivik.ralnotor.module.intereset.remote.InterestApi
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.CircleImageViewV2
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.ralnotor.widget.OfferSetAppBarStateChangeListener
import com.quavivik.common.preference.PreferenceHelper
import java.util.Observer

/**
 * This is the "mine" page header. It switches header and toolbar views as the app bar collapses,
 * and it sends anonymous or unregistered users to login.
 */
class MineFragment : AbstractFragment(), Observer {
    companion object {

        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }


    private lateinit var mViewModel: MineViewModel
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mIvHeadAvatar: CircleImageViewV2
    private lateinit var mTvHeadNickName: TextView
    private lateinit var mToolBar: Toolbar
    private lateinit var mIvToolBarAvatar: CircleImageViewV2
    private lateinit var mTvUserInfo: TextView
    private lateinit var mIvHeadCheckIn: ImageView
    private lateinit var mFfFansView: MineHeadFanFocusView
    private lateinit var mFfFocusView: MineHeadFanFocusView

    private var mIsLongBg: Boolean = false
    private var normalNickNameX: Int = 0
    private var isAnonymousUser: Boolean = true
    private val interestApi: InterestApi = RemoteApi.getInstance().get(InterestApi::class.java)

    /**
     * When playback is allowed, the animated drawable is set and started. Otherwise a static frame
     * is shown.
     */
    private fun updateCheckInAnim(isCanPlayCheckInAnim: Boolean) {
        if (isCanPlayCheckInAnim) {
            mIvHeadCheckIn.setImageResource(R.drawable.anim_mine_head_check_in)
            val anim = mIvHeadCheckIn.drawable
            (anim as AnimationDrawable).start()
        } else {
            mIvHeadCheckIn.setImageResource(R.drawable.anim_img_mine_check_in00)
        }
    }

    private fun setUserInfoAreaClick(rootView: View) {
        // The click area and the user-info text share one handler, so both follow the same login
        // and homepage rules.
        rootView.findViewById<View>(R.id.v_mine_user_info_click_area).setOnClickListener { userInfoAreaClick() }
        mTvUserInfo.setOnClickListener { userInfoAreaClick() }
    }

    private fun setupAppBarOfferSetListener() {
        // The offset comes from the fans view's measured height, so it is 0 if this runs before
        // that view has been measured.
        val offerSet = mFfFansView.measuredHeight
        mAppBarLayout.addOnOffsetChangedListener(object : OfferSetAppBarStateChangeListener(offerSet) {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                // normalNickNameX only ever grows, so it keeps the rightmost x the nickname has
                // reached during scrolling.
                if (mTvHeadNickName.x >= normalNickNameX) {
                    normalNickNameX = mTvHeadNickName.x.toInt()
                }
                // When collapsed, the toolbar avatar takes over. Fans is removed from layout,
                // while focus stays INVISIBLE and keeps its space.
                if (state === State.COLLAPSED) {
                    mToolBar.visibility = View.VISIBLE
                    mIvToolBarAvatar.visibility = View.VISIBLE

                    mFfFansView.visibility = View.GONE
                    mFfFocusView.visibility = View.INVISIBLE


                    if (mIsLongBg) {
                        changeTeacherView(View.GONE)
                    } else {
                        mIvHeadAvatar.visibility = View.GONE
                    }
                } else if (state === State.EXPANDED) {
                    mToolBar.visibility = View.GONE
                    mIvToolBarAvatar.visibility = View.GONE
                    // Anonymous users never get the fans and focus counters back when the bar
                    // expands.
                    if (!isAnonymousUser) {
                        mFfFansView.visibility = View.VISIBLE
                        mFfFocusView.visibility = View.VISIBLE
                    }

                    if (mIsLongBg) {
                        changeTeacherView(View.VISIBLE)
                    }
                    // The header avatar is restored on every expand, whichever background mode hid
                    // it.
                    mIvHeadAvatar.visibility = View.VISIBLE
                } else {
                    mToolBar.visibility = View.GONE
                }
            }
        })
    }

    private fun userInfoAreaClick() {
        // Repeated taps inside the fast-click window are ignored.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        // Anonymous users get a login-click report before login starts. Signed-in users who are
        // not registered go to login without a report.
        if (isAnonymousUser) {
            val buyParam = HashMap<String, Any?>();
            buyParam["position"] = "start"
            BIReportUtils.onEvent(activity, "loginclick", buyParam)
            startLogin()
        } else {
            if (CCAccountSDK.getInstance().isRegisterUser) {
                val userId = CCAccountSDK.getInstance().getUserId()
                val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
                if (service != null) {
                    service.gotoHomepage(activity, userId, 13)
                }
                biReportMyEntrance("mypage", userId, 0)

            } else {
                startLogin()
            }
        }
    }

    private fun onToolBarAvatarClick() {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        if (isAnonymousUser) {
            startLogin()
        } else {
            BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java).gotoHomepage(activity, CCAccountSDK.getInstance().getUserId(), 13)
        }
    }

    private fun teacherClick() {
        if (CCAccountSDK.getInstance().isRegisterUser) {
            // The page URL is the configured web base followed by "mbiz/manage".
            val url = AppConfigContext.getInstance()
                    .getConfigValue("ct_web_browser_url_v6") + "mbiz/manage"

            CCBrowserSDK.getInstance().startWebActivity(activity, "", url, false)
            // Both teacher flags are cleared once the management page is opened.
            PreferenceHelper.instance(activity).putBoolean("teacher_activity", false)
            PreferenceHelper.instance(activity).putBoolean("teacher_activity_dot", false)
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_mine_iteacher", HashMap())
        } else {
            startLogin()
        }
    }

    private fun fansClick() {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        if (CCAccountSDK.getInstance().isRegisterUser) {
            val userId = CCAccountSDK.getInstance().getUserId()

            // The new-fans flag is cleared and the red dot hidden before the list opens.
            SPDefaultContext.getInstance().setNewFans(userId.toLong(), false)
            notifyRedDot(RedDotVo.TYPE.FANS)
            mFfFansView.hideRedDot()
            val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
            service.gotoFocusFansActivity(activity, 2, userId, mViewModel.currentFansCount)
            val noticeStatus = if (SPDefaultContext.getInstance().hasNewFans(userId.toLong())) 1 else 0;
            biReportMyEntrance("myfollowers", userId, noticeStatus)
        } else {
            startLogin()
        }
    }

    private fun focusClick() {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        if (CCAccountSDK.getInstance().isRegisterUser) {
            val userId = CCAccountSDK.getInstance().getUserId()
            val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
            service?.gotoFocusFansActivity(activity, 1, userId, mViewModel.currentFocusCount)
            biReportMyEntrance("myfollowing", userId, 0)
        } else {
            startLogin()
        }
    }


    private fun startLogin() {
        CCAccountSDK.getInstance().foregroundLogin(activity,
                        false,
                        object : OnLoginCallback.SimpleLoginCallback() {
                            override fun onPrePageFinish(callback: OnLoginCallback.OnPrePageFinishCallback?) {
                                super.onPrePageFinish(callback)
                                onPreLoginPageFinishEvent(callback)
                            }
                        })
    }

    private fun onPreLoginPageFinishEvent(callback: OnLoginCallback.OnPrePageFinishCallback?) {
        // Nothing is requested once the host activity is finishing.
        if (isActivityFinished) return
        interestApi.userLikeTags
                .compose(RxJavaHelper.HJ_MAIN())
                .map(RemoteResultFilter())
                .subscribe({ likeTagsVo ->
                    callback?.onFinish()
                    // The interest picker opens only when the returned tags ask for it. A null
                    // result skips it.
                    if (likeTagsVo != null && likeTagsVo.shouldSelectInterestTag()) {
                        InterestSelectActivity.start(requireContext(), false)
                    }
                }, { throwable ->
                    callback?.onFinish()
                    throwable.printStackTrace()
                }).bind(requireActivity())
    }
}
