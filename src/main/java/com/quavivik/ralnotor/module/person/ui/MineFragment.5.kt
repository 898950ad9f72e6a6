package com.quavivik.ralnotor.module.person.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.quavivik.browser.X5HJWebBrowserSDK
import com.quavivik.browser.X5WebBrowserLifeCycleCallback
import com.quavivik.browser.base.BaseHJWebBrowserSDK
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.SystemContext
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.activity.AddressBookActivity
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.CCWXRouter
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants
import com.quavivik.ralnotor.bridge.service.content.CCContentService
import com.quavivik.ralnotor.bridge.service.wx.CCWXService
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog2
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.ui.wxmsg.WXSubscribeMessageDialogHelper
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.ralnotor.module.main.ui.IndexActivity
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean
import com.quavivik.ralnotor.widget.bean.MineGridBean
import com.quavivik.common.util.LogUtils
import com.quavivik.social.sdk.SocialSDK
import java.util.HashMap
import java.util.Observer

class MineFragment : AbstractFragment(), Observer {

    private lateinit var mViewModel: MineViewModel

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private fun createGridItemOnlineCheck(): MineGridBean {
        val mineGridBean = buildGridBaseInfo(R.string.mine_grid_online_check, iconResId = R.drawable.icon_me_online_check)
        mineGridBean.clickListener = View.OnClickListener {
            activity?.let {
                val service = BridgeServiceManager.getInstance().getService(CCContentService::class.java)
                service?.startNetworkReport(activity, 0L, 0L, 0L)
            }
        }
        return mineGridBean
    }

    /**
     * 创建联系人icon数据
     */
    private fun createGridItemContact(): MineGridBean {
        val mineGridBean = buildGridBaseInfo(R.string.tab_contacts_name, iconResId = R.drawable.icon_me_contact, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener {
            // Login is checked first by the item's ValidListener, since checkLogin is true. The
            // click only navigates, and the BI event is sent from commonListener.
            val intent = Intent(activity, AddressBookActivity::class.java)
            startActivity(intent)
            AnimUtils.startActivityFromRightAnim(activity)
        }
        mineGridBean.commonListener = object : BaseMineGridBean.SimpleListener() {
            override fun action() {
                BIReportHammer.create().buildEvent(activity, "Me_Address").commit()
            }
        }
        return mineGridBean
    }

    private fun createGridItemDecoration(): MineGridBean {
        val mineGridBean = buildGridBaseInfo(R.string.tab_decorate_name, iconResId = R.drawable.icon_me_decorate, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener {
            //我的装饰
            CCSchemeSDK.getInstance().processLink(activity, AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "virtual/medal");
        }
        mineGridBean.commonListener = DecorationSimpleListener()
        return mineGridBean
    }

    private fun createGridItemProblemFeedback(): MineGridBean {
        val mineGridBean = buildGridBaseInfo(R.string.mine_grid_problem_feedback, iconResId = R.drawable.icon_me_problem_feedback, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener {
            // 问题反馈
            val userId = CCAccountSDK.getInstance().userId
            val userName = CCAccountDataManager.getInstance().userName
            ActivityRouter.gotoFeedBack(context, userId, userName)
        }
        mineGridBean.commonListener = ProblemFeedbackSimpleListener()
        return mineGridBean
    }

    // Click action of the feedback grid item: opens the FAQ page in the web browser.
    private fun createGridItemFeedbackClick(fragment: MineFragment, view: View) {
        // Same rule: "ct_web_browser_url_v6" must end with "/" for base + "faq" to form a path.
        val url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq"
        var webViewCallback: X5HJWebBrowserSDK.WebViewCallback? = null
        webViewCallback = CCBrowserSDK.getInstance().x5DefaultWebViewCallback
        var shareCallback: BaseHJWebBrowserSDK.ResponseShareCallback? = null
        shareCallback = CCBrowserSDK.getInstance().defaultShareCallback
        var webBrowserLifeCycleCallback: X5WebBrowserLifeCycleCallback? = null
        // The lifecycle callback keeps a reference to the fragment passed in, not necessarily
        // this.
        webBrowserLifeCycleCallback = FeedbackLifeCycleCallback(fragment)
        CCBrowserSDK.getInstance().startWebActivity(fragment.activity, "", url, CoreWebBrowserJSEvent(), true, 1, webViewCallback, shareCallback, webBrowserLifeCycleCallback)
    }

    private fun createGridItemOnlineService(): MineGridBean {
        val mineGridBean = buildGridBaseInfo(R.string.mine_grid_online_service, iconResId = R.drawable.icon_me_online_service, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener { view: View ->
            val ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
            // A fixed group id, the same for every user.
            ccLiveRouter?.gotoGroupInfoTab(activity, 221221L)
        }
        mineGridBean.commonListener = OnlineServiceSimpleListener()
        return mineGridBean
    }

    /**
     * 消息推送的提醒点击事件
     */
    private fun reminderActionClick() {
        //如果当前没有联网就提示
        val currentActivity = activity ?: return
        if (!DeviceUtils.isNetwork(currentActivity)) {
            ToastUtils.showShortToast(applicationContext, applicationContext.getString(R.string.cc_comment_toast_network_error_tip))
            return
        }

        // 如果用户未登录，就出现登录界面
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            startLogin()
            return
        }
        // Reported only after both the network and login checks pass.
        biReportNoSourceUser("Me_WXRemind")
        // mViewModel is lateinit and must be initialised before this runs, or access throws. A
        // user who already follows only gets a tip toast.
        if (!mViewModel.currentIsFollowed) {
            showWxSubscribeDialog()
            biReportNoSourceUser("my_wechat_exist")
        } else {
            ToastUtils.showShortToast(applicationContext, applicationContext.getString(R.string.me_study_remind_tip))
        }

    }


    private fun showWxSubscribeDialog() {
        activity?.let {
            WXSubscribeMessageDialogHelper.showMeStudyRemindWXMsgGuideDialog(it, object : CCAlertDialog2.OnDialogListener {
                override fun onPositive(dialog: DialogInterface) {
                    dialog.dismiss()
                    // Login is checked again at the positive click because the state may have
                    // changed while the dialog was showing. A guest is sent to login with a
                    // callback holding this fragment.
                    if (CCAccountSDK.getInstance().isRegisterUser) {
                        getWechatConfig()
                        biReportNoSourceUser("my_wechat_click")
                        biForSubscribeWeChatClick("click")
                    } else {
                        CCAccountSDK.getInstance().foregroundLogin(activity, false, WxSubscribeLoginCallback(this@MineFragment))
                    }
                }

                override fun onNegative(dialog: DialogInterface) {
                    dialog.dismiss()
                }
            })
            // "show" is reported once per display, right after the dialog is requested.
            biForSubscribeWeChatClick("show")
        }
    }

    /**
     * With autoCheckIn the query is appended directly, so the configured base must not already
     * carry a query: base + "integral/signin?isAutoSignIn=1". Without it the page opens with no
     * query string.
     */
    private fun gotoCheckIn(autoCheckIn: Boolean) {
        var url = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "integral/signin"
        if (autoCheckIn) {
            url += "?isAutoSignIn=1"
        }
        startWebActivity(url)
    }

    fun getWechatConfig() {

        // activity!! throws if the fragment is detached when this is called.
        BridgeServiceManager.getInstance().getService(CCWXService::class.java).getBindWechatConfig(activity!!, WXBindConfigModel.SCENE_PERSONAL,
                { model: WXBindConfigModel? ->
                    if (model == null) {
                        ToastUtils.showShortToast(activity, R.string.cc_uikit_app_wechat_config_error_text)
                        return@getBindWechatConfig
                    }
                    val type = model.subscribeType
                    if (type == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                        gotoWeChatSubscribe()
                    } else if (type == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                        val miniAccountId = model.miniAccountId
                        val pagePath = model.pagePath
                        gotoMiniProgram(miniAccountId, pagePath)
                    } else {
                        gotoWeChatSubscribe()
                    }
                },
                {
                    ToastUtils.showShortToast(activity, R.string.cc_uikit_app_wechat_config_error_text)
                })

    }


    private fun gotoWeChatSubscribe() {
        val wchatService: CCWXRouter? = BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
        if (wchatService != null) {
            // The listener is set before the subscribe screen starts, so the result can reach it.
            // The success dialog is shown only when the result is success and the activity is
            // still alive.
            wchatService.setOnWechatListener { success -> if (success && !isActivityFinished) {
                WXSubscribeMessageDialogHelper.showWXMsgSuccessDialog(context!!) { dialog ->
                    dialog.dismiss()
                    SocialSDK.getWXAPI(activity).openWXApp()
                    BIReportHammer.create().buildEvent(activity, "my_wechat_receive").commit()
                }
            } }
            wchatService.gotoWXSubscribeMessageActivity(activity!!, IndexActivity::class.java, "0", CCWXRouterConstants.WX_FROM_IDENTITY_STUDENT, CCWXRouterConstants.WX_SCENE_TYPE_PERSONAL)
        }
    }

    private fun gotoMiniProgram(userName: String, pageUrl: String) {
        val wchatService = BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
        wchatService.gotoWechatMiniProgram(activity!!, userName, pageUrl)
    }


    private fun startWebActivity(url: String, title: String? = "", share: Boolean = false) {
        CCBrowserSDK.getInstance().startWebActivity(activity, title, url, share)
    }

    /**
     * Every item gets a ValidListener. With checkLogin, preCheck passes only for a registered user
     * and action opens login. Without it, preCheck always returns true.
     */
    private fun buildGridBaseInfo(nameResId: Int, name: String = "", iconResId: Int, desc: String = "", redDot: Int = 0, checkLogin: Boolean = false): MineGridBean {
        val mineGridBean = MineGridBean(nameResId, iconResId, name, desc, redDot)
        if (checkLogin) {
            mineGridBean.setValidListener(object : BaseMineGridBean.ValidListener() {
                override fun preCheck(): Boolean {
                    return CCAccountSDK.getInstance().isRegisterUser
                }

                override fun action() {
                    startLogin()
                }
            })
        } else {
            mineGridBean.setValidListener(object : BaseMineGridBean.ValidListener() {
                override fun action() {
                    startLogin()
                }

                override fun preCheck(): Boolean {
                    return true
                }

            })
        }
        return mineGridBean
    }


    private fun notifyRedDot(type: RedDotVo.TYPE) {
        // Only the type is set. The other RedDotVo fields keep their defaults.
        var redDotVo = RedDotVo()
        redDotVo.type = type
        ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo)
    }


    private fun biReportMyEntrance(action: String, userId: Int, reddot: Int) {
        val params = HashMap<String, Any>()
        params["action"] = action
        // userid is sent as the raw Int here. biReportClickScholarship sends it as a string.
        params["userid"] = userId
        params["source"] = "android"
        params["reddot"] = reddot
        BIReportUtils.onEvent(SystemContext.getInstance().context, "ralnotor_my_entrance", params)
    }

    private fun biReportClickScholarship() {
        val params = HashMap<String, Any>()
        params["userid"] = CCAccountSDK.getInstance().userId.toString()
        BIReportUtils.onEvent(SystemContext.getInstance().context, "Me_Scholarship", params)
    }

    private fun biReportByType(type: String) {
        val params = HashMap<String, Any>()
        params["userid"] = CCAccountSDK.getInstance().userId
        params["source"] = "android"
        BIReportUtils.onEvent(SystemContext.getInstance().context, type, params)
    }

    /*****************************BI  ReportNoSourceUser*********************************/
    fun biReportNoSourceUser(type: String) {
        BIReportHammer.create().buildEvent(activity, type).commit()
    }

    fun biReportExtDatNoSourceUser(type: String, vararg extData: Pair<String, String>) {
        LogUtils.d(type + " 事件打点：" + extData)
        val hammer = BIReportHammer.create().buildEvent(activity, type)
        // Pairs are added in argument order. With no pairs the event commits without ext data.
        extData.forEach {
            hammer.addExtData(it.first, it.second)
        }
        hammer.commit()
    }

}
