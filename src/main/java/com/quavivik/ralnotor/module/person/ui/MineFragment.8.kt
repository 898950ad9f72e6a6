package com.quavivik.ralnotor.module.person.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.business.main.observable.RedDotsObservable
import com.quavivik.ralnotor.business.tgroup.observer.UserFansCountObservable
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.reader.ReaderManager
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.MineGridLayout
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.ralnotor.zxing.QRCodeHelper
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.NetworkUtils
import java.util.Observable
import java.util.Observer

class MineFragment : AbstractFragment(), Observer {

    /**
     * The anonymous flag follows every login change, but the header is only rebound on login. A
     * logout leaves the shown data as it was.
     */
    private val mAccountChangedListener: OnUserChangedListener =
        OnUserChangedListener { _, isLogin ->
            isAnonymousUser = !isLogin

            if (isLogin) {
                bindAccountData()
            }
        }

    private val mConnectChangedListener =
        OnConnectChangedListener { connectedState, connectedDesc ->
            // Relogin Success
            if (connectedState == NetworkUtils.NET_STATE_SUCC && connectedDesc == NetworkUtils.DESC_CONNECT_RELOGIN_SUCC) {
                // A successful relogin clears the anonymous flag without rebinding the header.
                // Other connection states leave the flag unchanged.
                isAnonymousUser = false
            }
        }

    private var mIsLongBg: Boolean = false

    lateinit var mViewModel: MineViewModel
    internal var mGridLayout: MineGridLayout? = null

    //background section
    private lateinit var mTvHeadSetting: TextView
    private lateinit var mIvHeadSetting: ImageView
    private lateinit var mIvHeadQRCode: ImageView
    private lateinit var mTvHeadUserName: TextView
    private lateinit var mTvHeadNickName: TextView
    private lateinit var mTvUserInfo: TextView
    private lateinit var mIvUserInfo: ImageView
    private lateinit var mFfFocusView: MineHeadFanFocusView
    private lateinit var mFfFansView: MineHeadFanFocusView
    private lateinit var mClTeacherGroup: ConstraintLayout

    private var isAnonymousUser = true

    /**
     * 加载头部背景数据
     */
    private fun loadHeadBg() {
        // The long-background flag picks which palette the header text and icons use. Names and
        // labels take the alpha variant, everything else the full colour.
        if (mIsLongBg) {
            mTvHeadNickName.setTextColor(mViewModel.getCurrentFontColorLong())
            mTvHeadUserName.setTextColor(mViewModel.getCurrentFontColorLongAlpha())
            mFfFocusView.setValueTextColor(mViewModel.getCurrentFontColorLong())
            mFfFansView.setValueTextColor(mViewModel.getCurrentFontColorLong())
            mFfFocusView.setLabelTextColor(mViewModel.getCurrentFontColorLongAlpha())
            mFfFansView.setLabelTextColor(mViewModel.getCurrentFontColorLongAlpha())

            mIvHeadSetting.setColorFilter(mViewModel.getCurrentFontColorLong())
            mTvHeadSetting.setTextColor(mViewModel.getCurrentFontColorLong())
            mTvUserInfo.setTextColor(mViewModel.getCurrentFontColorLong())
            mIvUserInfo.setColorFilter(mViewModel.getCurrentFontColorLong())
            mIvHeadQRCode.setColorFilter(mViewModel.getCurrentFontColorLong())
        } else {
            mTvHeadNickName.setTextColor(mViewModel.getCurrentFontColor())
            mTvHeadUserName.setTextColor(mViewModel.getCurrentFontColorAlpha())
            mFfFocusView.setValueTextColor(mViewModel.getCurrentFontColor())
            mFfFansView.setValueTextColor(mViewModel.getCurrentFontColor())
            mFfFocusView.setLabelTextColor(mViewModel.getCurrentFontColorAlpha())
            mFfFansView.setLabelTextColor(mViewModel.getCurrentFontColorAlpha())

            mIvHeadSetting.setColorFilter(mViewModel.getCurrentFontColor())
            mTvHeadSetting.setTextColor(mViewModel.getCurrentFontColor())
            mTvUserInfo.setTextColor(mViewModel.getCurrentFontColor())
            mIvUserInfo.setColorFilter(mViewModel.getCurrentFontColor())
            mIvHeadQRCode.setColorFilter(mViewModel.getCurrentFontColor())
        }

        bindHeadBg()
    }

    /**
     * 更新小红点
     */
    private fun updateGridRedDot(initTextResId: Int, hide: Boolean) {
        // Without a grid layout, this does nothing.
        mGridLayout?.changeRedDot(initTextResId, hide)
    }

    /**
     * 更新描述数据
     */
    private fun updateGridDesc(initTextResId: Int, desc: String) {
        mGridLayout?.changeDesc(initTextResId, desc)
    }

    /**
     * 设置老师view显示
     */
    private fun changeTeacherView(vis: Int) {
        mClTeacherGroup.visibility = vis
    }

    private fun registerListener() {
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mAccountChangedListener)
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(mConnectChangedListener)

        ProxyFactory.getInstance().getUINotifyProxy().redDotsObservable.addObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().addObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().userFansCountObserver.addObserver(this)
        // The scanner callback is keyed by 1, and unregisterListener removes that same key, so the
        // two must stay equal.
        QRCodeHelper.getInstance().addQRCodeCallback(1, mOnQRCodeScannerCallback)
    }

    /**
     * This must mirror registerListener one for one. The listeners are fixed vals, so the same
     * instances are removed that were added.
     */
    private fun unregisterListener() {
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mAccountChangedListener)
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(mConnectChangedListener)

        ProxyFactory.getInstance().getUINotifyProxy().redDotsObservable.deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().userFansCountObserver.deleteObserver(this)
        QRCodeHelper.getInstance().removeQRCodeCallback(1)
    }

    /**
     * As a property initializer, this is set during construction, before registerListener can run.
     */
    private val mOnQRCodeScannerCallback = object : QRCodeHelper.OnQRCodeScannerCallback {
        override fun onScannerSuccess(context: Context, result: String) {
            ReaderManager.doWithReaderUrl(context, result)
        }

        override fun onScannerError(context: Context, exception: Exception) {
            Toast.makeText(context, exception.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun update(o: Observable, arg: Any?) {
        // Observers can fire after the fragment is detached or its activity is finishing, so
        // updates are dropped then instead of touching views.
        if (isActivityFinished || !isAdded) {
            return
        }
        // A notification can arrive before mViewModel is assigned, and reading an unset lateinit
        // property would throw.
        if (!this::mViewModel.isInitialized) {
            return
        }
        //小红点数据更新
        if (o is RedDotsObservable) {
            // A red-dot notification without a payload carries no type, so there is nothing to
            // refresh.
            if (arg == null) {
                return
            }
            // A non-null argument that is not a RedDotVo throws ClassCastException here.
            val vo: RedDotVo = arg as RedDotVo
            LogUtils.d("小红点更新：${vo.type}")
            // Only the red-dot branch touches views, so it is posted to the UI thread. If the
            // fragment has no activity, the update is silently lost.
            activity?.runOnUiThread{
                when (vo.type) {
                    RedDotVo.TYPE.FANS -> {
                        mViewModel.getFansCount()
                        updateFansRedDot()
                    }
                    RedDotVo.TYPE.LOOK_BACK -> {
                        updateLookBackRedDot()
                        mViewModel.getLookBackCount()
                    }
                    RedDotVo.TYPE.ASSIGNMENT -> {
                        updateAssignmentRedDot()
                        updateTeacherActivityView()
                    }
                    RedDotVo.TYPE.TEACHER_ACTIVITY -> {
                        updateTeacherActivityView()
                    }
                    RedDotVo.TYPE.SCHEDULE -> {
                        updateCourseTimeTableView()
                    }
                    else -> {}
                }
            }

        } else if (o is UserFollowChangeObservable) {
            mViewModel.getFocusCount()
        } else if (o is UserFansCountObservable) {
            // The fans count is not fetched while the user is anonymous. The flag is kept current
            // by the account and reconnect listeners.
            if(isAnonymousUser)
            {
                return
            }
            mViewModel.getFansCount()
        }
    }
}
