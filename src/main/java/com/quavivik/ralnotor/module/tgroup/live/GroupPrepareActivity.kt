/*
 * Shows a holding screen while a group is opened, then sends the user to the right screen for that
 * group. The group id comes from the intent, and the open stream runs on a background scheduler
 * while its events are handled on the main thread. A nextType 1 event records success (status 0 or
 * 32822) or passes any other status to onOpenFail. A later nextType 2 event only proceeds once
 * that success is recorded; it then reports an entry event and routes to the chat screen or the
 * content screen. The same success flag decides whether onDestroy closes the group.
 */
package com.quavivik.ralnotor.module.tgroup.live

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.util.NetworkUtils

import io.reactivex.android.schedulers.AndroidSchedulers

class GroupPrepareActivity : BaseActivity(){

    private val logTag = "TAG_GroupPrepare"

    /**
     * meta data
     */
    private var mGroupId: Long = 0
    /**
     * Holds at most one dialog, which showOpenGroupErrorDialog replaces and dismissCommonDialog
     * clears.
     */
    private var mCommonDialog: Dialog? = null
    /**
     * Set by a nextType 1 event with status 0 or 32822, or by a nextType 7 event. It gates
     * nextType 2 handling and the close in onDestroy.
     */
    private var mOpenGroupSuccess = false // openGroup是否成功

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.live_activity_group_prepare)

        // A missing extra yields -1, which finishes the screen.
        mGroupId = intent.getLongExtra("extra_subject_id", -1L)
        if (mGroupId == -1L) {
            finish()
        }
        connectServerAndOpenGroup()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses are consumed, so this screen stays until one of the open-flow branches
        // calls finish. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleGroupInfo(groupInfo: GroupInfo?) {
        Log.d(logTag, "handleGroupInfo modality: ${groupInfo?.modality}")

        onBIForOpen(groupInfo)

        // Modality 2 or type 4 opens the group component screen. Anything else, including a null
        // groupInfo, opens the content screen. For example, modality 1 with type 4 still goes to
        // the group screen.
        if (groupInfo?.modality == 2 || groupInfo?.type == 4) {
            gotoGroup()
        } else {
            gotoContent()
        }
    }

    fun onBIForOpen(groupInfo: GroupInfo?) {
        // openType 1 maps to private and 2 maps to pay; any other value, including null info, maps
        // to public. Only modality 2 is reported as chat.
        val status = if (groupInfo?.openType == 1) {
            "private"
        } else if (groupInfo?.openType == 2) {
            "pay"
        } else {
            "public"
        }
        val modality = if (groupInfo?.modality == 2) {
            "chat"
        } else {
            "learning"
        }
        BIReportHammer.create().buildEvent(this, "group_entry")
                .addExtData("useId", CCAccountSDK.getInstance().userId)
                .addExtData("source", "android")
                .addExtData("groupid", groupInfo?.groupId)
                .addExtData("modality", modality)
                .addExtData("status", status)
                .commit()
    }

    private fun onOpenFail(status: Int, groupOpenInfo: GroupOpenInfo?) {
        // Open events can still arrive after finish, so nothing is shown once the activity is
        // finishing.
        if (isFinishing) {
            // activity正在退出，不再执行错误处理
            return
        }

        Log.d(logTag, "onFailure")

        val reason = groupOpenInfo?.reason ?: ""
        val msg: String = String.format("result = %d, resultMsg = %s", status, reason)
        Log.d(logTag, msg)

        var errorMsg: String

        // Status 1, 2 and 3 show a dialog that finishes the screen on confirm. Status 11, 18 and
        // 32813 redirect to another screen. Status -200 closes the screen silently, and any other
        // status shows a toast and closes it.
        when (status) {
            1 -> {
                errorMsg = getString(R.string.errorCode_1)
                showOpenGroupErrorDialog(errorMsg)
            }
            2 -> {
                // 2-群不存在，清除本地会话、消息和群数据
                ProxyFactory.getInstance().conversationProxy.deleteConversation(MessageVo.CATEGORY.GroupChat.value, mGroupId, MessageVo.DOMAIN.Group.value)
                ProxyFactory.getInstance().messageProxy.deleteMessage(MessageVo.CATEGORY.GroupChat.value, MessageVo.DOMAIN.Group.value, mGroupId)
                DaoFactoryUtils.getGroupDao().deleteGroup(mGroupId)
                ProxyFactory.getInstance().groupUserProxy.deleteGroup(mGroupId)
                errorMsg = getString(R.string.logic_group_open_group_not_exist)
                showOpenGroupErrorDialog(errorMsg)
            }
            3 -> {
                // 3-用户无权访问群
                errorMsg = getString(R.string.logic_group_open_no_power)
                showOpenGroupErrorDialog(errorMsg)
            }
            11 -> {
                val ccGroupRouter: CCGroupRouter? = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                // Statuses 11 and 18 open the material web page with the pending extra map. The
                // screen then finishes and the close-activity observable is notified.
                ccGroupRouter?.gotoGroupMaterialWebActivity(this, mGroupId, false, getExtraMap())
                finish()
                ProxyFactory.getInstance().uINotifyProxy.closeActivityObservableInstance.notifyObservers()
            }
            18 -> {
                val ccGroupRouter: CCGroupRouter? = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                ccGroupRouter?.gotoGroupMaterialWebActivity(this, mGroupId, false, getExtraMap())
                finish()
                ProxyFactory.getInstance().uINotifyProxy.closeActivityObservableInstance.notifyObservers()
            }
            32813 -> {
                // 您已加入企业黑名单 服务端拒绝处理，需要客户端跳转黑名单页
                val group = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(mGroupId)
                // The group is read from local data. Only openType 1 together with isCharge 1
                // leads to the black list page; a null group or any other combination opens the
                // material page.
                if(group != null && group.openType == 1 && group.isCharge == 1) {
                    // 付费企业 次条件下 跳转企业黑名单
                    val ccGroupRouter: CCGroupRouter? = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                    ccGroupRouter?.gotoBlackListActivity(this, mGroupId, groupOpenInfo?.reason ?: "")
                } else {
                    val ccGroupRouter: CCGroupRouter? = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                    ccGroupRouter?.gotoGroupMaterialWebActivity(this, mGroupId, false, getExtraMap())
                }
                finish()
                ProxyFactory.getInstance().uINotifyProxy.closeActivityObservableInstance.notifyObservers()
            }
            -200 -> {
                finish()
            }
            else -> {
                // The numeric status is formatted into the message. For example, status 5 fills
                // the placeholder with 5.
                errorMsg = getString(R.string.logic_group_open_fail, status)
                ToastUtils.makeText(applicationContext, errorMsg, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    private fun getExtraMap() : Map<String, String>? {
        // The shared extra map is consumed on read: the first call returns it and clears the
        // shared field, so a second call returns null.
        val extraMap = GroupStatusManager.getInstance().extraMap
        if (extraMap != null) {
            //置空extraMap,消耗掉
            GroupStatusManager.getInstance().extraMap = null
        }
        return extraMap
    }

    private fun showOpenGroupErrorDialog(errorMsg: String) {
        if (isFinishing) {
            // activity正在退出，不再执行错误处理
            return
        }
        // Any dialog already showing is dismissed first, so only one error dialog is visible at a
        // time.
        dismissCommonDialog()
        mCommonDialog = DialogUtils.showCommonSingleDialog(this, errorMsg, applicationContext!!.getString(R.string.common_known), object : CommonDialogCallback {
            override fun doPositiveAction() {
                dismissCommonDialog()
                finish()
            }

            override fun doNegativeAction() {
            }
        })
    }

    private fun dismissCommonDialog() {
        // The reference is cleared only when the dialog was showing.
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog!!.dismiss()
            mCommonDialog = null
        }
    }

    private fun connectServerAndOpenGroup() {
        // The success flag is reset before subscribing, so only events from this stream can set
        // it.
        mOpenGroupSuccess = false
        val disposable = GroupServiceImpl.openObservable(mGroupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ openGroupModel ->
                    Log.d(logTag, "connectServerAndOpenGroup subscribe-> it: $openGroupModel ")
                    // nextType 1 carries the open result, and 2 carries group info after a
                    // successful open. Type 7 takes group info from local data, and 8 means the
                    // connection broke. Other types are ignored.
                    when (openGroupModel.nextType) {
                        1 -> {
                            when (openGroupModel.status) {
                                0 -> mOpenGroupSuccess = true
                                32822 -> mOpenGroupSuccess = true
                                else -> {
                                    //其他错误
                                    onOpenFail(openGroupModel.status, openGroupModel.groupOpenInfo)
                                    // This leaves only the handling of the current event; the
                                    // subscription stays active.
                                    return@subscribe
                                }
                            }
                        }
                        2 -> {
                            // A nextType 2 event is dropped unless an earlier event recorded
                            // success.
                            if (!mOpenGroupSuccess) {
                                return@subscribe
                            }
                            val groupInfo = openGroupModel.groupInfo
                            handleGroupInfo(groupInfo)
                        }
                        7 -> {
                            mOpenGroupSuccess = true
                            // Unlike type 2, the group info is fetched by id here instead of being
                            // taken from the event.
                            val groupInfo: GroupInfo? = GroupServiceImpl.getGroupInfo(mGroupId)
                            handleGroupInfo(groupInfo)
                        }
                        8 -> {
                            ToastUtils.makeText(applicationContext, getString(R.string.logic_tcp_broken), Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }
                }
        disposable.bind(this)
    }

    private fun gotoGroup() {
        GroupComponentActivity.startMyself(this, mGroupId)
        finish()
    }

    private fun gotoContent() {
        val ccGroupRouter: CCGroupRouter? = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        ccGroupRouter?.gotoGroupContentActivity(this, mGroupId)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The close call only happens after a successful open, so a failed or aborted open is not
        // closed.
        if (mOpenGroupSuccess) {
            GroupServiceImpl.close(mGroupId, null, false)
        }
    }

    companion object {

        /**
         * A null context does nothing. When the network is up, the screen is launched with
         * FLAG_ACTIVITY_NEW_TASK so non-activity contexts can start it, and the slide animation
         * runs only for activity contexts. When offline, a member of the group goes straight to
         * the group screen without opening the group; anyone else gets a network error toast.
         */
        fun startActivity(context: Context?, groupId: Long) {
            if (context == null) {
                return
            }
            try {
                if(NetworkUtils.isNetWorkAvailable(context)) {
                    val intent = Intent(context, GroupPrepareActivity::class.java)
                    intent.putExtra("extra_subject_id", groupId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    if(context is Activity) {
                        AnimUtils.startActivityFromRightAnim(context)
                    }
                    return
                }

                //无网络时，如果用户已在该群中
                if(ProxyFactory.getInstance().getUserGroupProxy().isGroupOfUser(CCAccountSDK.getInstance().getUserId().toLong(), groupId)) {
                    //直接进入群组页
                    GroupComponentActivity.startMyself(context, groupId)
                    return;
                }

                //提示网络错误
                ToastUtils.makeText(context, R.string.logic_network_error, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                // Any exception on this path shows the unknown-error text with -1 as its code.
                val errMsg = context.resources.getString(R.string.logic_unknown_error, -1)
                ToastUtils.makeText(context, errMsg, Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }
    }

}
