package com.quavivik.ralnotor.module.person.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.course.recommend.remote.CourseRecommendDataManager
import com.quavivik.ralnotor.course.recommend.ui.CourseRecommendView
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.ralnotor.zxing.QRCodeHelper
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.DisplayUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Observer
import java.util.concurrent.TimeUnit

class MineFragment : AbstractFragment(), Observer {
    private lateinit var mIvHeadBg: ImageView
    lateinit var mViewModel: MineViewModel
    private lateinit var mFfFocusView: MineHeadFanFocusView
    private lateinit var mFfFansView: MineHeadFanFocusView
    private lateinit var mIvTeacherActivity: ImageView
    private lateinit var mImageLoaderManager: RequestManager
    private lateinit var mRecommendContainer: ViewGroup
    private var mRecommendDisposable: Disposable? = null
    private var mUseLocal = true

    private fun checkHeadUseFrom() {
        // The local default is used only when both URLs are empty. If only one is stored, both are
        // still copied to the view model.
        MainSpHelper.getMineHeadBg(context, CCAccountSDK.getInstance().userId) { bgUrl, bgLongUrl ->
            if (bgUrl.isEmpty() && bgLongUrl.isEmpty()) {
                mUseLocal = true
            } else {
                mViewModel.currentBgUrl = bgUrl
                mViewModel.currentBgLongUrl = bgLongUrl
                mUseLocal = false
            }
        }
    }

    private fun updateCourseTimeTableView() {
        LogicStatusManager.getInstance().userDotStatusVo?.let { userDotStatusVo ->
            updateGridRedDot(R.string.mine_grid_course_timetable, !userDotStatusVo.isShowDot)
        }
    }

    private fun updateFansRedDot() {
        // The fans view may not be inflated yet. Until then the fans dot is left alone.
        if (::mFfFansView.isInitialized) {
            val hasNewFans = SPDefaultContext.getInstance().hasNewFans(CCAccountSDK.getInstance().userId)
            mFfFansView.changeRedDotStatus(hasNewFans)
        }
    }

    private fun updateLookBackRedDot() {
        val hasNotRead = MainSpHelper.getMyDownloadRedDot(activity, CCAccountSDK.getInstance().userId)
        // As in the other red-dot updaters, the second argument is the negation of the unread
        // state.
        updateGridRedDot(R.string.mine_grid_look_back, !hasNotRead)
    }

    private fun updateCourseRedDot() {
        val hasNotRead = SPDefaultContext.getInstance().hasMySubscribeUpdate(CCAccountSDK.getInstance().userId)
        updateGridRedDot(R.string.mine_grid_course, !hasNotRead)
    }

    private fun updateAssignmentRedDot() {
        // Unregistered users never get the assignment dot, whatever the stored flag says.
        val hasNew = CCAccountSDK.getInstance().isRegisterUser &&
                PreferenceHelper.instance(applicationContext).getBoolean(
                    CCAccountSDK.getInstance().userId.toString(),
                    "key_assignment_myself_task_hot", false
                )
        updateGridRedDot(R.string.mine_grid_assignment, !hasNew)
    }

    private fun updateTeacherActivityView() {
        // This can run before the view is set up. Until both fields are assigned it does nothing.
        if (!::mViewModel.isInitialized || !::mIvTeacherActivity.isInitialized) return
        val hasAttentionActivity = CCAccountSDK.getInstance().isRegisterUser &&
                PreferenceHelper.instance(activity).getBoolean("teacher_activity", false)
        // The badge shows only for teachers with the flag set. INVISIBLE keeps its layout space
        // when hidden.
        mIvTeacherActivity.visibility = if (!mViewModel.isNotTeacher() && hasAttentionActivity) View.VISIBLE else View.INVISIBLE
    }

    private fun loadRecommendData() {
        if (isActivityFinished()) return
        // android7.0以下加5秒的延迟再加载
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Any pending timer is dropped before a new one starts, so repeated calls still load
            // only once, 5 seconds after the last call.
            cancelLoadRecommendData()
            mRecommendDisposable =
                Observable.timer(5 * 1000L, TimeUnit.MILLISECONDS).subscribe(
                    { loadRecommendView() },
                    { })
        } else {
            loadRecommendView()
        }
    }

    private fun loadRecommendView() {
        if (CCAccountSDK.getInstance().isRegisterUser) {
            CourseRecommendDataManager().requestRecommendView(
                requireActivity(),
                1,
                object : CourseRecommendDataManager.OnCourseRecommendDataListener {
                    override fun onView(view: CourseRecommendView) {
                        // Clearing before adding keeps at most one recommendation view in the
                        // container.
                        mRecommendContainer.removeAllViews()
                        mRecommendContainer.addView(view)
                    }

                    override fun onError() {
                        mRecommendContainer.removeAllViews()
                    }

                }
            )
        } else {
            mRecommendContainer.removeAllViews()
        }

        // This runs after the request on both paths, so a timer that has just fired is marked
        // disposed.
        cancelLoadRecommendData()
    }

    private fun cancelLoadRecommendData() {
        if (mRecommendDisposable != null && !mRecommendDisposable!!.isDisposed) {
            mRecommendDisposable?.dispose()
        }
    }

    private fun qrcodeClick() {
        if (isActivityFinished()) return
        QRCodeHelper.getInstance().startQRCode(requireActivity(), 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending timer must not fire after the view is gone, because loadRecommendView
        // touches mRecommendContainer.
        cancelLoadRecommendData()
    }

    internal fun biForSubscribeWeChatClick(type: String?) {
        BIReportHammer.create()
            .buildEvent(context, "openWXMiniPrograms")
            .addExtData("button_position", "personalCenter")
            .addExtData("type", type)
            .addExtData("groupid", 0)
            .commit()
    }

    override fun getPath(): String? {
        return "https://www.classhub.example/fake_url/jump_from_app?source=2.12.2"
    }

    private fun onQRCodeScanned(url: String?) {
        if (isActivityFinished()) return
        val uri = Uri.parse(url)
        // Uri.parse gives no host for plain text or a relative path, so such scan results stop
        // here.
        if (uri.host == null) {
            ToastUtils.showShortToast(
                requireActivity(),
                this.getString(R.string.mine_qrcode_not_cc_talk_net)
            )
            return
        }
        val host = uri.host
        // A host passes if it sits in either accepted domain. Anything else gets the same toast as
        // a URL with no host, and the link is not opened.
        if (host == null || !isHostInDomain(host, "classhub.example")) {
            val host2 = uri.host
            if (host2 == null || !isHostInDomain(host2, "classhub-net.example")) {
                ToastUtils.showShortToast(
                    requireActivity(),
                    this.getString(R.string.mine_qrcode_not_cc_talk_net)
                )
                return
            }
        }
        // The scheme handler gets the first chance at the link. The in-app browser opens it only
        // when processLink returns false.
        if (CCSchemeSDK.getInstance().processLink(requireActivity(), url, true, false)) {
            return
        }
        CCBrowserSDK.getInstance().startWebActivity(requireActivity(), "", url)
    }

    private fun isHostInDomain(host: String, domain: String): Boolean {
        val lowerHost = host.lowercase()
        // The comparison ignores case and needs a dot before the domain. So "M.ClassHub.example"
        // matches "classhub.example", while "fakeclasshub.example" does not.
        return lowerHost == domain || lowerHost.endsWith(".$domain")
    }

    private fun calculateHeadHeight() {
        mFfFocusView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so the height is computed once, on the first layout
                // pass, and not on every later one.
                mFfFocusView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                mFfFocusView.getLocationOnScreen(location)
                val layoutParams = mIvHeadBg.layoutParams
                // The header background reaches 30dp below the bottom of the focus view. For
                // example, a top of 400px, a height of 120px and a density of 3 give 400 + 120 +
                // 90 = 610px.
                layoutParams.height = location[1] + mFfFocusView.height + DisplayUtils.dp2px(30f)
            }
        })
    }

    private fun bindHeadBg() {
        if (isActivityFinished()) return
        val windowSize = LargeWindowUtils.getWindowRealSize(requireContext())
        val windowType = WindowBreakPointType.getWindowBreakPointType(windowSize.screenWidthDp)
        val isLargeWindow =
            windowType == WindowBreakPointType.WINDOW_MEDIUM || windowType == WindowBreakPointType.WINDOW_EXPANDED
        var heroImageRequest: RequestBuilder<Bitmap>? = null
        if (mUseLocal) {
            // Medium and expanded breakpoints get the wide image, either the "_h" drawable or
            // currentBgLongUrl.
            val resId = if (isLargeWindow) R.drawable.img_mine_default_bg_h else R.drawable.img_mine_default_bg
            heroImageRequest = mImageLoaderManager.asBitmap().load(resId)
        } else {
            if (isLargeWindow) {
                heroImageRequest = mImageLoaderManager.asBitmap().load(mViewModel.currentBgLongUrl)
            } else {
                heroImageRequest = mImageLoaderManager.asBitmap().load(mViewModel.currentBgUrl)
            }
        }
        heroImageRequest
            .apply(mNormalRequestOptions)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mIvHeadBg.setImageBitmap(resource)
                }
            })
    }

    override fun onWindowSizeChanged(
        type: WindowBreakPointType,
        isMagicWindow: Boolean,
        windowSizeVo: WindowSizeVo
    ) {
        super.onWindowSizeChanged(type, isMagicWindow, windowSizeVo)
        // The breakpoint may have changed, so the header image is chosen again for the new width.
        bindHeadBg()
    }

    private val mNormalRequestOptions: RequestOptions = RequestOptions()

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

}
