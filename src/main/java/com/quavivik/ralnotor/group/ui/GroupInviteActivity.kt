/*
 * Shows one group-invite notice, passed in as JSON in the "extra_detail" intent extra, and lets
 * the user accept or reject it or open the inviter's homepage or the group's page. onCreate binds
 * the views, parses the notice into mNoticeVo and fills the screen. It then subscribes to the
 * group-operate observable until onDestroy. Accept and reject send a request through the group
 * proxy, with the callback moved to the main thread, and turn the returned code into a toast, a
 * screen exit or a confirm screen. Observer updates with a handled state replace mNoticeVo and
 * swap the buttons for a result label.
 */
package com.quavivik.ralnotor.group.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupInviteProccessResVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupNoticeVo
import com.quavivik.ralnotor.business.tgroup.observer.GroupOperateObservable
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.util.UserNameHelper
import com.quavivik.ralnotor.imageloader.displayGroupAvatarImage
import com.quavivik.ralnotor.uikit.utils.AnimUtils

import java.util.Observable
import java.util.Observer

/**
 * Acts as its own click listener for every tappable view and as a java.util.Observer of group
 * operations, so both paths read and write the same mNoticeVo.
 */
class GroupInviteActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Stays null when the extra is missing or empty. In that case initData leaves the views as
     * inflated, and the click handlers fall back to 0 ids.
     */
    private var mNoticeVo: TGroupNoticeVo? = null
    private lateinit var mImageBack: ImageView
    private lateinit var mTextUserName: TextView
    private lateinit var mLinearGroupInfoContainer: LinearLayout
    private lateinit var mImageGroupAvatar: ImageView
    private lateinit var mTextGroupName: TextView
    private lateinit var mTextGroupTag: TextView
    private lateinit var mTextGroupAccount: TextView
    private lateinit var mLinearOperateContainer: LinearLayout
    private lateinit var mTextOperateAgreement: TextView
    private lateinit var mTextOperateReject: TextView
    private lateinit var mTextOperateResult: TextView
    private lateinit var mRelativeLoadingContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cc_group_activity_notice_invite)

        initView()
        // Registering only after initView means an update that reaches updateOperateArea finds the
        // lateinit views already assigned.
        registerNoticeNotify()
    }

    private fun initView() {
        // Only a non-empty string is parsed, so a missing extra never reaches the JSON parser.
        val rawNoticeVo = intent.getStringExtra("extra_detail")
        if (!TextUtils.isEmpty(rawNoticeVo)) {
            mNoticeVo = JSONUtils.fromJsonString(rawNoticeVo, TGroupNoticeVo::class.java)
        }

        mImageBack = findViewById(R.id.image_notice_back)
        mTextUserName = findViewById(R.id.text_user_name)
        mLinearGroupInfoContainer = findViewById(R.id.linear_group_info_container)
        mImageGroupAvatar = findViewById(R.id.image_group_avatar)
        mTextGroupName = findViewById(R.id.text_group_name)
        mTextGroupTag = findViewById(R.id.text_group_tag)
        mTextGroupAccount = findViewById(R.id.text_group_account)
        mLinearOperateContainer = findViewById(R.id.linear_operate_container)
        mTextOperateAgreement = findViewById(R.id.text_operate_agreement)
        mTextOperateReject = findViewById(R.id.text_operate_reject)
        mTextOperateResult = findViewById(R.id.text_operate_result)
        mRelativeLoadingContainer = findViewById(R.id.relative_loading_container)

        // All six views share one listener, and onClick tells them apart by view id. The result
        // label and the loading overlay are not clickable.
        mImageBack?.setOnClickListener(this)
        mTextUserName?.setOnClickListener(this)
        mLinearGroupInfoContainer?.setOnClickListener(this)
        mTextOperateAgreement?.setOnClickListener(this)
        mTextOperateReject?.setOnClickListener(this)
        mTextGroupTag?.setOnClickListener(this)

        // Runs last because it writes into the views bound above.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // java.util.Observable keeps each observer in its list until deleteObserver, so this
        // removal stops updates from reaching a destroyed activity.
        unregisterNoticeNotify()
    }

    private fun registerNoticeNotify() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupOperateObservable().addObserver(this)
    }

    private fun unregisterNoticeNotify() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupOperateObservable().deleteObserver(this)
    }

    private fun initData() {
        if (mNoticeVo == null) {
            LogUtils.i("GroupInviteActivity", "mNoticeVo is null")
            return
        }
        // operatorId is narrowed to Int for the name lookup and becomes 0 when absent. The helper
        // also gets the raw name and account.
        var displayName = UserNameHelper.getDisplayName(applicationContext, mNoticeVo?.operatorId?.toInt() ?: 0, mNoticeVo?.operatorName, mNoticeVo?.operatorAccount)
        mTextUserName?.text = displayName

        mTextGroupName?.text = mNoticeVo?.groupName
        // A null groupId is formatted into the account string as an empty string.
        val groupId = mNoticeVo?.groupId?.toString() ?: ""
        mTextGroupAccount?.text = getString(R.string.cc_group_group_name_mix, groupId)

        mImageGroupAvatar?.displayGroupAvatarImage(mNoticeVo?.groupAvatar)

        // Only groupOpenType 1 shows the tag. Any other value, null included, hides it.
        if (mNoticeVo?.groupOpenType == 1) {
            mTextGroupTag?.visibility = View.VISIBLE
        } else {
            mTextGroupTag?.visibility = View.GONE
        }
        updateOperateArea(mNoticeVo)
    }

    private fun updateOperateArea(result: TGroupNoticeVo?) {
        // The safe call makes a null notice or null state count as handled. In the branch below,
        // only state 1 shows the agree text, so 2, null or any other value shows the reject text.
        if (result?.operateState != 0) {
            // 已同意或已拒绝
            mLinearOperateContainer?.visibility = View.GONE
            mTextOperateResult?.visibility = View.VISIBLE

            var txtResult = getString(if (result?.operateState == 1) {
                R.string.cc_group_notice_invite_detail_join_agree
            } else {
                R.string.cc_group_notice_invite_detail_join_reject
            })
            mTextOperateResult?.text = txtResult
        } else {
            // 待处理
            mLinearOperateContainer?.visibility = View.VISIBLE
            mTextOperateResult?.visibility = View.GONE
        }
    }

    /**
     * Maps the server's ret code to UI. Only 0 closes the screen. Code 16 opens a confirm screen
     * through the live router for the notice's group. Unlisted codes, including the -1 used for a
     * null response, show the generic failure toast.
     */
    private fun processInviteSuccess(item: TGroupNoticeVo?, result: Int?, agreement: Boolean) {
        when (result) {
            0 -> {
                val resId = if (agreement) {
                    R.string.cc_group_notice_invite_detail_toast_join_agree
                } else {
                    R.string.cc_group_notice_invite_detail_toast_join_reject
                }
                ToastUtils.showShortToast(applicationContext, resId)
                // finish comes before the exit animation, the same order the back button uses.
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
            }
            8 -> {
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_reach_limit)
            }
            2 -> {
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_not_exist)
            }
            9 -> {
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_accept_group_fail)
            }
            14 -> {
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_already_handle_group_request)
            }
            16 -> {
                if (item != null) {
                    BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)?.gotoConfirmActivity(this, item.groupId)
                } else {
                    LogUtils.i("GroupInviteActivity", "processInviteSuccess item is null")
                }
            }
            else -> {
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_action_fail)
            }
        }
    }

    private fun onClickInviteOperate(agreement: Boolean) {
        // Checked first, so with no network no overlay is shown and no request or report is sent.
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.showShortToast(applicationContext, R.string.cc_group_network_warning)
            return
        }
        if (mNoticeVo == null) {
            LogUtils.i("GroupInviteActivity", "onClickInviteOperate mNoticeVo is null")
            return
        }
        // The overlay is hidden again in both callbacks, except when the activity is already
        // finishing.
        mRelativeLoadingContainer?.visibility = View.VISIBLE
        // 1 同意邀请，2 拒绝邀请
        val operateType = if (agreement) 1 else 2
        // groupId and operatorId are narrowed to Int with 0 as the fallback. The callback is
        // wrapped by ThreadTransformUtils so its view updates run on the main thread.
        ProxyFactory.getInstance().getTGroupProxy().requestProccessInvite(mNoticeVo?.groupId?.toInt() ?: 0, mNoticeVo?.operatorId?.toInt() ?: 0, operateType, 0, "", ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<TGroupInviteProccessResVo> {
            override fun onSuccess(result: TGroupInviteProccessResVo?) {
                if (result == null) {
                    LogUtils.i("GroupInviteActivity", "onClickInviteOperate onSuccess result is null")
                }
                // Once the activity is finishing, its views are left alone and no toast or
                // navigation follows.
                if (isFinishing()) {
                    return
                }
                // A null response becomes -1, which lands in the else branch of
                // processInviteSuccess and shows the failure toast.
                val status = result?.ret ?: -1
                mRelativeLoadingContainer?.visibility = View.GONE
                processInviteSuccess(mNoticeVo, status, agreement)
            }

            // The error code and message are not used. Every failure shows the same toast.
            override fun onFailure(errorCode: Int?, errorMessage: String?) {
                if (isFinishing()) {
                    return
                }
                mRelativeLoadingContainer?.visibility = View.GONE
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_action_fail)
            }
        }))

        // The report is sent as soon as the request is issued, whatever the outcome of the
        // request.
        var event = if (agreement) {
            "invite_notice_detail_agree"
        } else {
            "invite_notice_detail_reject"
        }
        BIReportHammer.create().buildEvent(applicationContext, event)
                .addExtData("userid", CCAccountSDK.getInstance().userId)
                .addExtData("source", "android")
                .commit()
    }

    /**
     * java.util.Observable calls observers on the thread that notifies, so the UI work is posted
     * with Tool.runOnMain. Data that is not a TGroupNoticeVo, or that comes from another
     * Observable, is ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable is GroupOperateObservable) {
            val vo = data as? TGroupNoticeVo
            if (vo != null) {
                Tool.runOnMain {
                    updateNoticeUI(vo)
                }
            }
        }
    }

    private fun updateNoticeUI(result: TGroupNoticeVo) {
        // Only the handled states 1 and 2 replace the stored notice. A pending state 0 or any
        // other value is only logged, so an update can never turn a handled notice back into open
        // buttons.
        if (result.operateState == 1 || result.operateState == 2) {
            mNoticeVo = result
            updateOperateArea(mNoticeVo)
        } else {
            LogUtils.i("GroupInviteActivity", "Observable operateState: ${result.operateState} need not process!")
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch and does nothing.
        when (v?.id) {
            R.id.image_notice_back -> {
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
            }
            R.id.text_user_name -> {
                // Falls back to operator id 0L when there is no notice. The result of getService
                // is used without a null check here, unlike the group and live routers.
                BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java).gotoHomepage(this, mNoticeVo?.operatorId ?: 0L, -1)
            }
            R.id.linear_group_info_container -> {
                // Falls back to group id 0L when there is no notice.
                BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)?.gotoGroupMaterialWebActivity(this, mNoticeVo?.groupId ?: 0L, false, null)
            }
            R.id.text_operate_agreement -> {
                onClickInviteOperate(true)
            }
            R.id.text_operate_reject -> {
                onClickInviteOperate(false)
            }
            R.id.text_group_tag -> {
                // Tapping the tag only sends a report event and does not navigate. groupid is
                // passed as is, so it can be null.
                BIReportHammer.create().buildEvent(this, "GroupIntro_hovericon")
                        .addExtData("dev_type", "app")
                        .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                        .addExtData("groupid", mNoticeVo?.groupId)
                        .commit()
            }
        }
    }
}
