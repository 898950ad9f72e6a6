package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.router.CCSearchRouter
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.tgroup.observer.GroupDataInfoChangeObservable
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.model.BaseVo
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import io.reactivex.disposables.CompositeDisposable
import java.util.Observable
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {

    /**
     * inner properties
     */
    private lateinit var userCardTextView: TextView
    private val compositeDisposable = CompositeDisposable()
    private val groupApi: GroupApi

    /**
     * intent data
     */
    internal var groupId: Long = 0

    /**
     * inner data
     */
    internal var groupVo: GroupVo? = null
    private var groupUserVo: GroupUserVo? = null

    internal var mCommonDialog: Dialog? = null



    /**
     * 设置置顶消息
     */
    private fun topMessageProcess(conversationVo: ConversationVo?) {
        // The network is checked before the null check, so the offline toast shows even without a
        // conversation.
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.showShortToast(applicationContext, R.string.cc_pubres_load_net_error)
            return
        }
        if (conversationVo == null) {
            return
        }
        startLoadingAnim(true)

        // A flag of 1 means the conversation is already on top, so the request removes it; any
        // other value adds it. Both requests deliver their result to the main thread through the
        // same callback.
        if (conversationVo.topMessageFlag == 1) {
            ProxyFactory.getInstance().userProxy.requestDelTopMessage(
                conversationVo.category, conversationVo.subjectId,
                ThreadTransformUtils.CurrentThread2MainThread(mTopMessageCallBack)
            )
        } else {
            ProxyFactory.getInstance().userProxy.requestAddTopMessage(
                conversationVo.category, conversationVo.subjectId,
                ThreadTransformUtils.CurrentThread2MainThread(mTopMessageCallBack)
            )
        }
    }

    /**
     * 获取是否是登录老师信息
     */
    private fun getSellerSignInfo() {
        val userId = CCAccountSDK.getInstance().userId
        // Without a signed-in user (id 0 or less) no request is made.
        if (userId <= 0) {
            return
        }
        ProxyFactory.getInstance().personProxy.getSellerSignInfo(userId,
            ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<SellerSignInfoVo>() {
                override fun onSuccess(result: SellerSignInfoVo?) {
                    if (isActivityFinished) {
                        return
                    }
                    // Non-sellers and empty replies leave the stored seller values as they were,
                    // and so does onFailure.
                    if (result == null || result.data == null || !result.data.isSeller) {
                        return
                    }
                    GroupSpHelper.setSellerBusinessType(
                        applicationContext,
                        result.data.businessType
                    )
                    GroupSpHelper.setSellerQualify(
                        applicationContext,
                        result.data.qualification
                    )
                    GroupSpHelper.setSellerFrozen(
                        applicationContext,
                        result.data.sellerStatus == -5 || result.data.sellerStatus == -10
                    )
                }

                override fun onFailure(result: Int?, resultMsg: String?) {}
            })
        )
    }

    internal fun backToHome() {
        val service = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
        if (service != null) {
            // Once the activity is finishing, the application context is passed instead of the
            // activity.
            service.gotoBackHome(if (isActivityFinished) applicationContext else activity, -1, false)
        }
        if (!isActivityFinished && activity != null) {
            activity!!.finish()
        }
    }

    private fun backToGroupList() {
        val service = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
        val intent = Intent()
        // CLEAR_TOP reuses an existing group-list instance and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (service != null) {
            service.gotoGroupListActivity(activity, intent)
        }
        // The current screen finishes even when no router service is available.
        activity?.finish()
    }

    private fun backToWebSearch() {
        val service = BridgeServiceManager.getInstance().getService(CCSearchRouter::class.java)
        if (service != null) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            service.gotoWebSearchActivity(activity, intent)
        }
    }

    private fun gotoGroupMember() {
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        if (service != null) {
            service.gotoGroupMemberActivity(activity, groupId.toInt())
        }
    }

    private fun showChargeGroupAddMemberDialog() {
        // Any earlier dialog is dismissed first, so only one dialog is ever referenced.
        dismissCommonDialog()
        mCommonDialog = DialogUtils.showCommonAlertDialog(
            activity,
            application.getString(R.string.cc_group_charge_group_add_member),
            application.getString(R.string.cc_group_invite_member),
            application.getString(R.string.cc_pubres_action_cancel),
            object : CommonDialogCallback() {
                override fun doPositiveAction() {
                    gotoInvite()
                }

                override fun doNegativeAction() {
                    dismissCommonDialog()
                }
            })
    }

    private fun dismissCommonDialog() {
        // The reference is cleared only when the dialog was showing.
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog?.dismiss()
            mCommonDialog = null
        }
    }

    private fun gotoInvite() {
        val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
        if (service != null) {
            service.gotoInviteFansActivity(activity, groupId, "plus")
        }
    }

    private fun gotoGroupInfo() {
        gotoGroupMaterialWebActivity(groupId, true)
    }

    private fun gotoGroupMaterialWebActivity(groupId: Long, isBtnHidden: Boolean) {
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        if (service != null) {
            service.gotoGroupMaterialWebActivity(activity, groupId, isBtnHidden, null)
        }
    }

    //region BI reporter

    private fun sendBIReportInviteAgree(
        inviteId: Long,
        beInvitedId: Int,
        groupId: Long,
        agree: Boolean
    ) {
        BIReportHammer.create()
            .buildEvent(activity, "ralnotor_group_invite_agree")
            .addExtData("inviteid", inviteId.toString())
            .addExtData("beinvitedid", beInvitedId.toString())
            .addExtData("groupid", groupId.toString())
            .addExtData("agree", (if (agree) 1 else 0).toString())
            .addExtData("source", "android")
            .commit()
    }

    private val REQUEST_CODE_CHANGE_GROUP_NICK_NAME: Int

    private fun sendBIReportEnterGroupClick() {
        val map = HashMap<String, Any>()
        val isFreeGroup: String
        if (groupVo != null) {
            // "N" is reported only when openType is 1 and isCharge is 1. Every other case,
            // including a null groupVo, reports "Y".
            if (groupVo!!.openType == 1) {
                isFreeGroup = if (groupVo != null && groupVo!!.isCharge == 1) {
                    "N"
                } else {
                    "Y"
                }
            } else {
                isFreeGroup = "Y"
            }
        } else {
            isFreeGroup = "Y"
        }

        map["groupid"] = groupId
        map["groupname"] = if (groupVo != null && groupVo!!.groupName != null) groupVo!!.groupName else ""
        map["isfreegroup"] = isFreeGroup
        BIReportUtils.onEvent(activity, "onekeytocc_app_creat", map)
    }

    internal fun biReportClickEditPrice(price: String?) {
        BIReportHammer.create()
            .buildEvent(activity, "grpedit_price")
            .addExtData("dev_type", "app")
            .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
            .addExtData("price", price).commit()
    }

    /**
     * observer
     */
    override fun update(observable: Observable?, data: Any?) {
        if (this.isActivityFinished) {
            return
        }
        // Observers may be notified off the main thread, so view updates are posted to the UI
        // thread. Nothing runs once the fragment has no activity.
        activity?.runOnUiThread {
            when (observable) {
                is GroupGNickChangeObservable -> {

                    if (data == null) {
                        return@runOnUiThread
                    }
                    // The payload is a string of two parts joined by "_", the second being a user
                    // id; for "123_456" the user id is 456. Trailing empty parts are dropped
                    // first, so "123_456_" still yields two parts, while any other count is
                    // ignored.
                    val dataStr = data as String
                    val results =
                        dataStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (results.size != 2) {
                        return@runOnUiThread
                    }
                    // Integer.valueOf throws if the second part is not numeric.
                    val userId = Integer.valueOf(results[1])
                    val myUserId = CCAccountSDK.getInstance().userId
                    // Only a change to the signed-in user's own card refreshes this screen.
                    if (myUserId != userId) {
                        return@runOnUiThread
                    }

                    // This is true when the cached card is empty, so the first branch runs only
                    // when a card is cached.
                    val hasCard = TextUtils.isEmpty(ProxyFactory.getInstance().tGroupCardCacheProxy.getGroupCardCache(groupId, userId))
                    if (!hasCard) { //有群名片
                        userCardTextView.text = groupUserVo?.userCard
                    } else {
                        userCardTextView.text = ""
                        userCardTextView.setHint(R.string.cc_group_card_default_text)
                    }
                }
                is GroupMuteSetObservable -> {
                    if (data == null) {
                        return@runOnUiThread
                    }
                    val result = data as Int
                    // 3 is the only failure code. On success, 2 sets notifyStatus to 1 and every
                    // other value sets it to -1.
                    if (3 != result) {
                        startLoadingAnim(false)
                        ToastUtils.makeText(
                            applicationContext,
                            R.string.cc_group_mute_change_success,
                            Toast.LENGTH_SHORT
                        ).show()

                        if (2 != result) {
                            groupVo?.notifyStatus = -1
                        } else {
                            groupVo?.notifyStatus = 1
                        }
                        updateView()
                    } else {
                        startLoadingAnim(false)
                        ToastUtils.makeText(
                            applicationContext,
                            R.string.cc_group_mute_change_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                is GroupDataInfoChangeObservable -> {
                    groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
                    updateView()
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_CHANGE_GROUP_NICK_NAME -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (null != data) {
                            // A RESULT_OK reply replaces the card text only when it carries a
                            // "groupNickName" extra.
                            val newUserCard = data.getStringExtra("groupNickName")
                            if (null != newUserCard) {
                                userCardTextView.text = newUserCard
                            }
                        }
                    }
                    // Result code 3 reloads the local data instead. Other result codes are
                    // ignored.
                    3 -> {
                        loadLocalData()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before views go away so no late notification touches a destroyed
        // view. clear() disposes current subscriptions but keeps the composite usable if the view
        // is created again.
        unregisterListeners()
        compositeDisposable.clear()
        dismissSharePop()
        super.onDestroyView()
    }

    //region data loader

    /**
     * 从后台加载群基础数据
     */
    private fun loadBaseGroupData() {
        if (isActivityFinished) {
            return
        }
        groupApi.getBaseGroupInfo(groupId).transform()
            .subscribe({ vo ->
                if (isActivityFinished) {
                    return@subscribe
                }
                startLoadingAnim(false)
                updateData(vo)
            }, { e ->
                e.printStackTrace()
            })
            .bind(activity)
    }

    //endregion data loader

    //region callback

    /**
     * 更新置顶消息回调接口
     */
    private val mTopMessageCallBack = object : ProxyCallBack<BaseVo>() {
        override fun onSuccess(result: BaseVo?) {
            if (isActivityFinished) {
                return
            }

            Log.e(getTabClassName(), "TopMessageCallBack onSuccess:" + result!!.toString())
            // The local flag is toggled rather than read from the result, so it stays right only
            // if each success matches exactly one toggle request.
            groupVo!!.isTopMessage = if (groupVo!!.isTopMessage == 1) 0 else 1
            if (groupVo!!.isTopMessage == 1) {
                delayLoadingAnim(mContext!!.getString(R.string.cc_message_set_top))
            } else {
                delayLoadingAnim(mContext!!.getString(R.string.cc_message_cancel_top))
            }
        }

        override fun onFailure(result: Int?, resultMsg: String?) {
            if (isActivityFinished) {
                return
            }

            Log.e(getTabClassName(), "TopMessageCallBack onFailure : $result")
            // The flag is unchanged on failure, so a current value of 1 means the failed request
            // was the cancel.
            if (groupVo!!.isTopMessage == 1) {
                delayLoadingAnim(
                    mContext!!.getString(R.string.cc_message_cancel_top) + ":多人聊天",
                    Toast.LENGTH_SHORT
                )
            } else {
                delayLoadingAnim(
                    mContext!!.getString(R.string.cc_message_set_top) + ":多人聊天",
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    //endregion callback

}
