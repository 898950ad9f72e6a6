package com.quavivik.ralnotor.group.ui

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.FlowInfo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.ui.popwindow.GroupOpenModePopupWindow
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.ShareReportListener
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.sharedpreferences.SPUserContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager
import io.reactivex.functions.Consumer
import java.util.Observer

/**
 * Hosts the group setting actions. Each network action checks connectivity first; if there is
 * none, it shows a toast and returns.
 */
class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {

    var groupVo: GroupVo? = null
    private var groupUserVo: GroupUserVo? = null
    var groupId: Long = 0

    // 群昵称
    private val REQUEST_CODE_CHANGE_GROUP_NICK_NAME : Int = 0
    /**
     * Stays null until a mode change succeeds.
     */
    private var mGroupOpenMode : GroupOpenModePopupWindow.MODE ?= null
    private lateinit var mOpenGroupModeTextView : TextView
    private var mGroupApi: GroupApi? = null
    private var sharePopWindow: SharePopWindow? = null

    /**
     * 变更群开启模式
     */
    private fun switchOpenGroupMode(mMode: GroupOpenModePopupWindow.MODE) {
        if (!NetworkUtils.isNetWorkAvailable(activity)) {
            ToastUtils.showShortToast(application,getString(R.string.ec_service_error))
            return
        }
        startLoadingAnim(true)
        // The API client is created lazily once and reused for later mode switches.
        if (mGroupApi == null) mGroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)
        val param = HashMap<String, Any>()
        param["groupId"] = groupId
        // CONTENT is sent as modality 1, and every other mode is sent as 2.
        param["modality"] = if (mMode === GroupOpenModePopupWindow.MODE.CONTENT) 1 else 2
        param["postType"] = "modality"
        mGroupApi?.postGroupSet(groupId,param)?.transform()?.
                subscribe(Consumer<HashMap<*, *>> {
                    startLoadingAnim(false)
                    // The label changes only after the server accepts the change, so on failure it
                    // keeps showing the previous mode.
                    updateGroupMode(mMode)
                    ToastUtils.showShortToast(application,getString(R.string.cc_group_setting_set_modality_yes))
                }, Consumer<Throwable> {
                    ToastUtils.showShortToast(application,getString(R.string.cc_group_setting_set_modality_no))
                    startLoadingAnim(false)
        })?.bind(activity)
    }

    /**
     * Any mode other than CONTENT or CHAT is still stored, but the label text is left unchanged.
     */
    private fun updateGroupMode(mMode : GroupOpenModePopupWindow.MODE) {
        mGroupOpenMode = mMode
        when(mMode) {
            GroupOpenModePopupWindow.MODE.CONTENT -> mOpenGroupModeTextView.text = getString(R.string.cc_group_open_model_select_content)
            GroupOpenModePopupWindow.MODE.CHAT-> mOpenGroupModeTextView.text = getString(R.string.cc_group_open_model_select_chat)
            else -> {}
        }
    }

    /**
     * 切换群消息提醒开关
     */
    private fun switchGroupNoDisturb() {

        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    application.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        startLoadingAnim(true)

        // 增加免打扰时，增加本地存储记录
        var isMute = (groupVo?.getNotifyStatus() == 0
                || groupVo?.getNotifyStatus() == 1)
        // The manual-mute flag is written once per user and group, and is set to true whether this
        // call mutes or unmutes.
        if (!SPUserContext.getInstance().hasSetMuteManual(CCAccountSDK.getInstance().userId, groupId.toInt())) {
            SPUserContext.getInstance().setMuteManual(CCAccountSDK.getInstance().userId, groupId.toInt(), true)
        }
        // No callback is passed, so this method does not stop the loading animation it started.
        ProxyFactory.getInstance().userProxy.requestGroupSetMute(groupId,isMute, null)
    }

    /**
     * 申请加群
     */
    private fun joinGroup() {

        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    application.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (!CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountSDK.getInstance().foregroundLogin(activity, false, null)
            return
        }

        ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId,object:ProxyCallBack<GroupVo>(){
            override fun onFailure(result : Int?, resultMsg : String?){
            }

            override fun onSuccess(groupVo : GroupVo?) {
                // The callback may arrive after the fragment has lost its activity, so it returns
                // before touching any UI.
                if(activity == null || activity!!.isFinishing){return}
                // With no cached group, a base-info refresh is requested and a tip is shown
                // instead of joining.
                if(groupVo == null){
                    ProxyFactory.getInstance().tGroupProxy.getGroupBaseInfo(groupId.toInt())
                    ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_tip_operation), Toast.LENGTH_SHORT).show()
                    return
                }
                // The checks run in order: a full group is refused, a charged group opens its
                // material page, and verify type 1 opens the confirm screen. Only the remaining
                // case sends a join request.
                if (ProxyFactory.getInstance().tGroupProxy.isFullGroup(groupId)) {
                    showAlertDialog(application.getString(R.string.cc_group_invite_num_limit6))
                } else if (groupVo.isCharge() == 1) {
                    gotoGroupMaterialWebActivity(groupVo.groupId, false)
                } else {
                    val inviteType = ProxyFactory.getInstance().tGroupProxy.getGroupVerifyType(groupId)
                    if (inviteType == 1) {
                        gotoConfirmActivity(groupId)
                        return
                    }
                    try {
                        ProxyFactory.getInstance().tGroupProxy.requestGroupJoin(
                                groupId.toInt(),
                                application.getString(R.string.cc_group_invite_group_info_text),
                                ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Int>() {
                                    override fun onSuccess(result: Int?) {
                                        // 加群后刷新群资料
                                        ProxyFactory.getInstance().tGroupProxy.getGroupBaseInfo(groupVo.groupId.toInt())
                                    }

                                    override fun onFailure(result: Int?, resultMsg: String?) {
                                        if (!TextUtils.isEmpty(resultMsg)) ToastUtils.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
                                    }
                                })
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * 退出群
     */
    private fun quitGroup() {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    application.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The default quit tip is used when groupVo is null or the group is not charged.
        var appModel = application.getString(R.string.cc_group_quit_group_tip_text)
        groupVo?.run {
            if (this.isCharge() == 1) {
                appModel = application.getString(R.string.cc_group_quit_charge_group_tips)
            }
        }

        DialogUtils.showCommonAlertDialog(activity, appModel,
                application.getString(R.string.cc_pubres_action_ok),
                application.getString(R.string.cc_pubres_action_cancel),
                object : CommonDialogCallback() {
                    override fun doPositiveAction() {
                        val callBack = object : ProxyCallBack<Int>() {
                            override fun onSuccess(result: Int?) {
                                // Only result 0 leaves the screen. Any other code delivered
                                // through onSuccess does nothing.
                                if (result == 0) {
                                    backToHome()
                                }
                            }

                            override fun onFailure(result: Int?, resultMsg: String?) {
                                if (!TextUtils.isEmpty(resultMsg)) ToastUtils.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
                            }
                        }
                        ProxyFactory.getInstance().tGroupProxy.requestQuit(
                                groupId.toInt(),
                                ThreadTransformUtils.CurrentThread2MainThread(callBack)
                        )

                        BIReportHammer.create()
                                .buildEvent(activity, "backtothegroup_ok")
                                .addExtData("groupid", groupId.toString())
                                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                                .addExtData("source", "android")
                                .commit()
                    }

                    override fun doNegativeAction() {

                    }
                })
        // The click event is reported every time the dialog is shown, even when it is cancelled.
        // The ok event above is sent only on confirm.
        BIReportHammer.create().buildEvent(activity, "backtothegroup_click")
                .addExtData("groupid", groupId.toString())
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("source", "android")
                .commit()
    }

    /**
     * 解散群
     */
    private fun dissolveGroup() {

        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    application.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        var dismissCallBack = object : ProxyCallBack<Int>() {
            override fun onFailure(result : Int?, resultMsg : String?){
                if (!TextUtils.isEmpty(resultMsg)) ToastUtils.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result : Int?) {
                // Codes 3 and 32904 each have their own message, 0 is success, and any other code
                // shows a generic error.
                when (result) {
                    3 -> ToastUtils.makeText(applicationContext, R.string.cc_group_dissolve_group_error_text3, Toast.LENGTH_SHORT).show()
                    32904 -> ToastUtils.makeText(applicationContext, R.string.cc_group_dissolve_group_error_text2, Toast.LENGTH_SHORT).show()
                    0 -> {
                        // The flow is closed before navigating away. Navigation prefers the group
                        // list, then web search, then home.
                        var flowInfo = FlowInfo()
                        flowInfo.sort = 3
                        flowInfo.groupId = groupId
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyCloseFlow(flowInfo)
                        if (LogicStatusManager.getInstance().isGroupListOpened()) {
                            backToGroupList();
                        } else if (LogicStatusManager.getInstance().isWebSearchOpened()) {
                            backToWebSearch();
                        } else {
                            backToHome()
                        }
                        // Local mute records for this user and group are removed only after a
                        // successful dissolve.
                        SPUserContext.getInstance().delMuteManual(CCAccountSDK.getInstance().userId, groupId.toInt())
                        SPUserContext.getInstance().delShowRemindMuteTips(CCAccountSDK.getInstance().userId, groupId.toInt())
                    }
                    else -> ToastUtils.makeText(applicationContext, R.string.cc_group_dissolve_group_error_text4, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // The buttons are crossed: the cancel button carries the "continue" text and its
        // onNegative sends the dissolve request, while the sure button only closes the dialog.
        val builder = CCAlertDialog.Builder()
        builder.setMessage(application.getString(R.string.cc_group_dissolve_group_tip_message))
                .setMessageTextColor(R.color.black)
                .setContent(application.getString(R.string.cc_group_dissolve_group_tip_content))
                .setContentTextColor(R.color.black)
                .setCancelText(application.getString(R.string.cc_group_dissolve_group_continue_text))
                .setCancelTextColor(R.color.cc_dialog_font_color2)
                .setSureText(application.getString(R.string.cc_group_dissolve_group_delay_text))
                .setSureTextColor(R.color.cc_dialog_simple_sure_color)
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    override fun onPositive(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun onNegative(dialog: DialogInterface) {
                        ProxyFactory.getInstance().tGroupProxy.requestDismissGroup(
                                groupId.toInt(),
                                ThreadTransformUtils.CurrentThread2MainThread(dismissCallBack)
                        )
                        dialog.dismiss()
                    }
                })
        builder.create(context).show()
    }

    /**
     * 更改群昵称
     */
    private fun changeUserCard() {
        var userCard : String ?= groupUserVo?.userCard
        val userId = CCAccountSDK.getInstance().getUserId()
        // If the router service is missing, nothing happens. The new card comes back as an
        // activity result with REQUEST_CODE_CHANGE_GROUP_NICK_NAME.
        BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)?.gotoGroupUserCardActivityForResult(activity, groupId, userId, userCard, REQUEST_CODE_CHANGE_GROUP_NICK_NAME)
    }

    private fun processEnterGroup(){
        showSharePop()
        sendBIReportEnterGroupClick()
    }

    private fun showSharePop(){
        // Returns without showing anything when the provider has no group for groupId.
        val groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)?: return
        val shareModel = CCShareModel()
        shareModel.shareTitle = getString(R.string.cc_group_share_title, groupVo.groupName)
        // The user name is used only when the nickname is null; an empty nickname is kept.
        shareModel.description = getString(R.string.cc_group_share_description, CCAccountDataManager.getInstance().nickName?:CCAccountDataManager.getInstance().userName)
        shareModel.imageUrl = groupVo.groupAvatar
        // With groupId 123, the link is the configured base followed by "m/group/123".
        shareModel.link = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + String.format("m/group/%s", groupId)

        // The window is built only on the first call and reused after that; later calls do not
        // pass their share model to it.
        if (sharePopWindow == null) {
            var listener = ShareReportListener(RunTimeManager.instance().applicationContext)
            var params = mutableMapOf<String,Any>(
                    "groupname" to groupVo.groupName,
                    "groupnumber" to groupId,
                    "UI" to "groupdialogue"
            )
            val builder = SharePopWindow.Builder()
            builder.setActivity(activity)
                    .setShareTitle(applicationContext!!.getString(R.string.cc_group_share_name))
                    .setShareModel(shareModel)
                    .setExtra(shareModel.shareTitle + shareModel.link)
                    .setReportListener(listener)
            sharePopWindow = builder.build()
            sharePopWindow?.create()
        }
        // Show is skipped while the window is already visible, and the safe call makes it a no-op
        // when the build produced null.
        if(sharePopWindow == null || !sharePopWindow!!.isShowing) {
            sharePopWindow?.show()
        }

    }

    private fun dismissSharePop(){
        if(sharePopWindow != null && sharePopWindow!!.isShowing){
            sharePopWindow?.dismiss()
        }
    }
}
