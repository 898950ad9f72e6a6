/*
 * Shows a two-tab pager of reserve lists for one floor id taken from the launching intent, under a
 * navigation bar whose right-side image comes from a shared view model. As an IReserveWXDialog, it
 * opens a confirm dialog; confirming fetches the WeChat bind config, right away or after a
 * foreground login, and that config routes to either a subscribe-message page or a mini program. A
 * successful subscribe then shows a second dialog that can open the WeChat app. Only one dialog is
 * held at a time in mCommonDialog, and the held one is closed before another is shown and in
 * onDestroy.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.OnLoginCallback
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCWXRouter
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants
import com.quavivik.ralnotor.bridge.service.wx.CCWXService
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2
import com.quavivik.ralnotor.dialog.CCAlertDialog2
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.common.widget.CommonImageNavigateBar
import com.quavivik.ralnotor.discover.core.trend.adapter.LastedPagerAdapter
import com.quavivik.ralnotor.discover.core.trend.service.IReserveWXDialog
import com.quavivik.ralnotor.discover.core.trend.viewmodel.FloorContentListPageViewModel
import com.quavivik.ralnotor.discover.core.trend.viewmodel.FloorTopImage
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.creator.ImageLinePagerIndicatorCreator
import com.quavivik.ralnotor.discover.indicator.view.creator.ColorTransitionPagerBoldTitleViewCreator
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.social.sdk.SocialSDK
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LastedReserveListActivity : BaseFragmentActivity(), IReserveWXDialog {

    /**
     * Empty until onCreate reads the intent. An empty value ends the activity before the view
     * model observer or the pager is set up.
     */
    private var mFloorId: String = ""

    private lateinit var mViewPager: ViewPager

    /**
     * Lateinit and assigned only after the floor id check passes, so nothing reached after the
     * early finish may read it.
     */
    private lateinit var tabs: List<ChannelContentOfficeTab>
    private var bar: CommonImageNavigateBar? = null
    /**
     * Tab titles in pager order, shared by the indicator adapter and the title view creator so
     * indicator index i matches pager page i.
     */
    private val mTargetTabs = ArrayList<String>()
    private var mMagicIndicator: MagicIndicator? = null
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * The single dialog currently held. Both dialog builders close it through dismissCommonDialog
     * and then replace it.
     */
    private var mCommonDialog: Dialog? = null
    private lateinit var mBillboardPagerAdapter: LastedPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_lasted_reserve_list)
        bar = findViewById<View>(R.id.content_bar) as CommonImageNavigateBar
        bar?.setCallback(object : CommonImageNavigateBar.CommonImageNavigateBarCallback {
            override fun onBackClick(view: View) {
                finish()
            }

            override fun onDyImageClick(view: View) {
                // The link comes from the view tag under R.id.im_dy. A missing or non-String tag
                // returns before the click is logged, while an empty string skips navigation but
                // is still logged.
                val url = view.getTag(R.id.im_dy) as? String ?: return
                if (!TextUtils.isEmpty(url)) {
                    val service = ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                    service?.gotoWebLinkOrScheme(this@LastedReserveListActivity, url)
                }
                BICenter.onWantToListClick(
                    this@LastedReserveListActivity,
                    mFloorId,
                    "ranking",
                    "3"
                )
            }
        })
        bar?.setBarTitleImage(R.drawable.discover_title_img_reserve)
        // A missing extra becomes "", so null and empty ids both take the failure path below.
        mFloorId = intent.getStringExtra(KEY_FLOOR_ID) ?: ""
        if (TextUtils.isEmpty(mFloorId)) {
            ToastUtils.showShortToast(this, R.string.discover_ancient_toast_action_fail)
            finish()
            return
        }
        // An update is applied only when its ref equals this activity's hashCode and its floorId
        // equals the current floor. Top images for other screens or floors on the same live data
        // are therefore ignored, and isFinishing blocks updates during teardown.
        FloorContentListPageViewModel.getFloorContentListPageViewModel(this, "0")
            .getDataForTopImageMutableLiveData()
            .observe(this) { floorTopImage: FloorTopImage? ->
                if (floorTopImage != null && !isFinishing &&
                    floorTopImage.ref == hashCode() &&
                    floorTopImage.floorId == mFloorId
                ) {
                    bar?.setRightImage(floorTopImage)
                }
            }
        mViewPager = findViewById<View>(R.id.viewpager) as ViewPager
        // Two fixed tabs, public and all, with ids "0" and "1" at positions 0 and 1. The adapter
        // gets the whole intent extras, including floorId, floorType and ruleType when launched
        // through startActivity, or an empty Bundle when there are none.
        val tabArray = arrayOf(
            ChannelContentOfficeTab(
                getString(R.string.discover_tab_reserve_public),
                "0",
                0
            ),
            ChannelContentOfficeTab(getString(R.string.discover_tab_reserve_all), "1", 1)
        )
        tabs = mutableListOf(*tabArray)
        tabs.forEach { mTargetTabs.add(it.title) }
        mBillboardPagerAdapter = LastedPagerAdapter(
            supportFragmentManager,
            tabs,
            this.intent?.extras ?: Bundle()
        )
        mViewPager.adapter = mBillboardPagerAdapter
        mMagicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator
        // This must run after the pager adapter is set and mTargetTabs is filled, because the
        // navigator reads both.
        initMagicIndicator()
        // Logs the starting tab index 0 once at creation; later tab changes are not logged here.
        BICenter.onClickContentTrankingTab(this, 0)
    }

    /**
     * Builds a CommonNavigator over the tab titles, with an image underline and bold titles that
     * shift between the normal and selected colors. ViewPagerHelper then binds it to the pager so
     * paging and the indicator move together.
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        (mCommonNavigator as CommonNavigator).adapter = DiscoverIndicatorAdapter(
            mTargetTabs,
            ImageLinePagerIndicatorCreator(R.drawable.discover_bottom_line_pager_reserve),
            ColorTransitionPagerBoldTitleViewCreator(
                mTargetTabs,
                mViewPager,
                true,
                R.color.discover_lasted_indicator_normal_color,
                R.color.discover_lasted_indicator_select_color
            )
        )
        mMagicIndicator?.setNavigator(mCommonNavigator)
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }

    /**
     * On confirm, a registered user goes straight to getWechatConfig with SCENE_TRAILER. Anyone
     * else gets a foreground login, and the config is fetched only in onLoginSuccess. The dialog
     * is dismissed right after either path starts, not when it completes, and cancel only
     * dismisses.
     */
    override fun showReserveAlarmDialog(contentId: String) {
        val builder = CCAlertDialog2.Builder()
        builder.setDialogListener(object : CCAlertDialog2.OnDialogListener {
            override fun onPositive(di: DialogInterface) {
                if (CCAccountSDK.getInstance().isRegisterUser) {
                    // 已登录
                    getWechatConfig(contentId, WXBindConfigModel.SCENE_TRAILER)
                } else {
                    CCAccountSDK.getInstance()
                        .foregroundLogin(
                            this@LastedReserveListActivity,
                            false,
                            object : OnLoginCallback.SimpleLoginCallback() {
                                override fun onLoginSuccess() { // 登录成功
                                    getWechatConfig(contentId, WXBindConfigModel.SCENE_TRAILER)
                                }

                                // The pre-page finish callback, when present, is run at once so
                                // the login flow is not held up.
                                override fun onPrePageFinish(callback: OnLoginCallback.OnPrePageFinishCallback?) {
                                    if (callback != null) {
                                        callback.onFinish()
                                    }
                                }
                            })
                }
                di.dismiss()
            }

            override fun onNegative(dialog: DialogInterface) {
                dialog.dismiss()
            }
        })
        // Any dialog still showing is closed before this one takes its place in mCommonDialog.
        dismissCommonDialog()
        mCommonDialog = builder.setCancelText(
            getString(R.string.cc_content_not_open_right_now)
        )
            .setTitleDrawableRes(
                R.drawable.cc_icon_calendar
            )
            .setSureText(getString(R.string.cc_content_open_alarm))
            .setSureTextColor(R.color.cc_uikit_white)
            .setMessage(getString(R.string.cc_content_reverse_live_success))
            .setContent(
                getString(R.string.cc_content_reverse_tips)
            )
            .create(this)
        mCommonDialog?.show()
    }

    private fun gotoMiniProgram(userName: String, pageUrl: String) {
        val service = BridgeServiceManager.getInstance()
            .getService(CCWXRouter::class.java)
        service.gotoWechatMiniProgram(this, userName, pageUrl)
    }

    /**
     * subscribeType WECHAT and any unrecognized type both go to gotoWeChatSubscribe with courseId.
     * MINI_PROGRAM opens the mini program using the config's account id and page path. A failed
     * fetch only shows an error toast.
     */
    private fun getWechatConfig(courseId: String, type: Int) {
        val ccWXService = BridgeServiceManager.getInstance().getService(CCWXService::class.java)
        ccWXService.getBindWechatConfig(this, type, { wxBindConfigModel ->
            if (wxBindConfigModel.subscribeType == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT
            ) {
                gotoWeChatSubscribe(courseId)
            } else if (wxBindConfigModel.subscribeType == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM
            ) {
                gotoMiniProgram(
                    wxBindConfigModel.miniAccountId,
                    wxBindConfigModel.pagePath
                )
            } else {
                gotoWeChatSubscribe(courseId)
            }
        }, {
            ToastUtils
                .showShortToast(
                    this@LastedReserveListActivity,
                    R.string.cc_uikit_app_wechat_config_error_text
                )
        })
    }

    /**
     * The result listener is set on the router before the subscribe page launches. Only a success
     * shows the receive dialog, and failure is silent. If the router service is null, nothing
     * happens. The launch passes this activity class, the content id, the student identity and the
     * program-reverse scene type.
     */
    private fun gotoWeChatSubscribe(id: String) {
        val service = BridgeServiceManager.getInstance()
            .getService(CCWXRouter::class.java)
        if (service != null) {
            service.setOnWechatListener { isSuccess ->
                if (isSuccess) {
                    showReceiveWXDialog()
                }
            }
            val sceneType: String =
                CCWXRouterConstants.WX_SCENE_TYPE_PROGRAM_REVERSE
            service.gotoWXSubscribeMessageActivity(
                this,
                LastedReserveListActivity::class.java,
                id,
                CCWXRouterConstants.WX_FROM_IDENTITY_STUDENT,
                sceneType
            )
        }
    }

    /**
     * Shown after a successful subscribe. Confirming dismisses it and opens the WeChat app through
     * the SocialSDK API; only a positive listener is set.
     */
    private fun showReceiveWXDialog() {
        val builder = CCAlertConfirmDialog2.Builder()
        builder.setDialogListener(object : CCAlertConfirmDialog2.OnDialogListener {
            override fun onPositive(dialog: DialogInterface) {
                dialog.dismiss()
                val api = SocialSDK.getWXAPI(this@LastedReserveListActivity)
                api.openWXApp()
            }
        })
        dismissCommonDialog()
        mCommonDialog = builder.setTitleDrawableRes(
            R.drawable.cc_icon_service
        )
            .setButtonLeftDrawableRes(
                R.drawable.cc_icon_wechat
            )
            .setSureText(getString(R.string.cc_content_wx_receive))
            .setSureTextColor(R.color.cc_uikit_white)
            .setMessage(getString(R.string.cc_content_receive_wx_alarm))
            .setContent(
                getString(R.string.cc_content_receive_wx_message)
            )
            .create(this)
        mCommonDialog?.show()
    }

    /**
     * Only a dialog that is showing is dismissed and cleared. A held dialog that is no longer
     * showing keeps its reference until the next builder replaces it.
     */
    private fun dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog!!.dismiss()
            mCommonDialog = null
        }
    }

    /**
     * The held dialog is closed before super.onDestroy, while the activity is still alive.
     */
    override fun onDestroy() {
        dismissCommonDialog()
        super.onDestroy()
    }

    companion object {
        private const val KEY_FLOOR_ID = "floorId"
        /**
         * Sets floorId along with a fixed floorType "1" and ruleType "3", which reach the pager
         * adapter through the intent extras.
         */
        fun startActivity(
            context: Context,
            floorId: String
        ) {
            val intent = Intent(context, LastedReserveListActivity::class.java)
            intent.putExtra(KEY_FLOOR_ID, floorId)
            intent.putExtra("floorType", "1")
            intent.putExtra("ruleType", "3")
            context.startActivity(intent)
        }
    }
}
