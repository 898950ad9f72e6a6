/*
 * Shows one received request to join a group, parsed from a JSON intent extra, and lets the user
 * agree to it or reject it. onCreate inflates the layout, then initView binds the views and click
 * listeners and calls initData to fill in the text and the avatar; only after that does it
 * register with the group-operate observable, and onDestroy removes that registration. Agree or
 * reject sends the decision through tGroupProxy behind a loading overlay, and the reply code
 * becomes a toast, closing the screen on success. Observable pushes with operateState 1 or 2
 * replace the held notice and swap the buttons for a result line.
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
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.business.ProxyFactory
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
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.model.business.UserHeadInfoVo
import com.quavivik.ralnotor.uikit.utils.AnimUtils

import java.util.Observable
import java.util.Observer

/**
 * 功能描述:收到群组请求详情Activity
 */

internal class GroupRequestActivity : BaseActivity(), View.OnClickListener, Observer {
    private lateinit var mImageBack: ImageView
    private lateinit var mLinearUserInfoContainer: LinearLayout
    private lateinit var mImageUserAvatar: ImageView
    private lateinit var mTextUserNick: TextView
    private lateinit var mTextUserName: TextView
    private lateinit var mTextGroupName: TextView
    private lateinit var mTextDescription: TextView
    private lateinit var mTextOperateAgreement: TextView
    private lateinit var mTextOperateReject: TextView
    private lateinit var mTextOperateResult: TextView
    private lateinit var mRelativeLoadingContainer: RelativeLayout
    /**
     * Stays null when the extra is missing or empty; initData and onClickRequestOperate return
     * early on null, and other reads fall back to 0. update() may later replace it with a newer
     * copy of the notice.
     */
    private var mNoticeVo: TGroupNoticeVo? = null
    private lateinit var mLinearOperateContainer: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_activity_notice_request)
        initView()
        registerNoticeNotify()
    }

    private fun initView() {
        // An empty or missing extra leaves mNoticeVo null, so the screen keeps whatever the layout
        // inflates with.
        val noticeDetail = intent.getStringExtra("extra_detail")
        if (!TextUtils.isEmpty(noticeDetail)) {
            mNoticeVo = JSONUtils.fromJsonString(noticeDetail, TGroupNoticeVo::class.java)
        }
        mImageBack = findViewById<View>(R.id.image_notice_back) as ImageView
        mLinearUserInfoContainer = findViewById<View>(R.id.linear_user_info_container) as LinearLayout
        mImageUserAvatar = findViewById<View>(R.id.image_user_avatar) as ImageView
        mTextUserNick = findViewById<View>(R.id.text_nick_name) as TextView
        mTextUserName = findViewById<View>(R.id.text_user_name) as TextView
        mTextGroupName = findViewById<View>(R.id.text_group_name) as TextView
        mTextDescription = findViewById<View>(R.id.text_description) as TextView
        mLinearOperateContainer = findViewById<View>(R.id.linear_operate_container) as LinearLayout
        mTextOperateAgreement = findViewById<View>(R.id.text_operate_agreement) as TextView
        mTextOperateReject = findViewById<View>(R.id.text_operate_reject) as TextView
        mTextOperateResult = findViewById<View>(R.id.text_operate_result) as TextView
        mRelativeLoadingContainer = findViewById<View>(R.id.relative_loading_container) as RelativeLayout
        mImageBack.setOnClickListener(this)
        mLinearUserInfoContainer.setOnClickListener(this)
        mTextGroupName.setOnClickListener(this)
        mTextOperateAgreement.setOnClickListener(this)
        mTextOperateReject.setOnClickListener(this)
        // Runs last because initData writes into the lateinit views; calling it before the
        // findViewById lines would throw UninitializedPropertyAccessException.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterNoticeNotify()
    }

    /**
     * Adds this activity as an Observer; the matching deleteObserver in onDestroy stops the
     * observable from holding on to it after it is destroyed.
     */
    private fun registerNoticeNotify() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().groupOperateObservable.addObserver(this)
    }

    private fun unregisterNoticeNotify() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().groupOperateObservable.deleteObserver(this)
    }

    private fun initData() {
        if (mNoticeVo == null) {
            LogUtils.i(TAG, "mNoticeVo is null")
            return
        }
        // The nickname is built from the operator's id, name and account, while the second line
        // shows the raw account through a format string.
        mTextUserNick.text = UserNameHelper.getUserName(mNoticeVo!!.operatorId.toInt(), mNoticeVo!!.operatorName, mNoticeVo!!.operatorAccount)
        mTextUserName.text = getString(R.string.cc_group_user_name_mix, mNoticeVo!!.operatorAccount)
        mTextGroupName.text = mNoticeVo!!.groupName
        mTextDescription.text = mNoticeVo!!.remark
        updateOperateArea(mNoticeVo)
        updateUserAvatar()
    }

    /**
     * A null notice or null operateState counts as already handled, just like any non-zero state.
     * For example, state 1 shows the agree text with the responder's name, and state 2, or any
     * other non-zero value, shows the reject text. A missing responderId becomes 0.
     */
    private fun updateOperateArea(result: TGroupNoticeVo?) {
        // state 0: not handled yet, show the agree/reject buttons
        if (result?.operateState == null || result.operateState != 0) {
            mLinearOperateContainer.visibility = View.GONE
            mTextOperateResult.visibility = View.VISIBLE
            val operaterUserName = UserNameHelper.getUserName(result?.responderId?.toInt() ?: 0, result?.responderName, result?.responderAccount)
            val resId = if (result?.operateState == 1) R.string.cc_group_notice_request_join_agree else R.string.cc_group_notice_request_join_reject
            mTextOperateResult.text = getString(resId, operaterUserName)
        } else {
            mLinearOperateContainer.visibility = View.VISIBLE
            mTextOperateResult.visibility = View.GONE
        }
    }

    /**
     * Loads the operator's avatar asynchronously; onFailure does nothing, so the image keeps what
     * the layout shows, and a null result passes a null URL to displayAvatarImage.
     */
    private fun updateUserAvatar() {
        val userHeadCacheProxy = ProxyFactory.getInstance().userHeadCacheProxy
        userHeadCacheProxy.getSmallUserHeadInfo(mNoticeVo?.operatorId?.toInt() ?: 0, false, object : ProxyCallBack<UserHeadInfoVo> {
            override fun onSuccess(result: UserHeadInfoVo?) {
                mImageUserAvatar.displayAvatarImage(result?.avatarUrl)
            }

            override fun onFailure(result: Int?, resultMsg: String?) {

            }
        })
    }

    /**
     * Maps the server reply code to a toast: 0 means success, 14 means the request was already
     * handled, 8 means a limit was reached, 2 means the group does not exist and 3 means no
     * manager power; null or any other code shows the generic failure. For example, a result of 8
     * with isAgree true toasts the limit message, and the screen stays open.
     */
    private fun processRequestSuccess(item: TGroupNoticeVo?, result: Int?, isAgree: Boolean) {
        if (result == null || result != 0) {
            if (result == null || result != 14) {
                if (result == null || result != 8) {
                    if (result == null || result != 2) {
                        if (result == null || result != 3) {
                            ToastUtils.showShortToast(applicationContext, R.string.cc_group_action_fail)
                        } else {
                            ToastUtils.showShortToast(applicationContext, R.string.cc_group_no_manager_power)
                        }
                    } else {
                        ToastUtils.showShortToast(applicationContext, R.string.cc_group_not_exist)
                    }
                } else {
                    ToastUtils.showShortToast(applicationContext, R.string.cc_group_reach_limit)
                }
            } else {
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_already_handle_group_request)
            }
        } else {
            // Only the success branch closes the screen, choosing the toast text by which button
            // was pressed.
            val strResId = if (isAgree) R.string.cc_group_notice_request_agree else R.string.cc_group_notice_invite_join_reject
            ToastUtils.showShortToast(applicationContext, strResId)
            finish()
            AnimUtils.finishActivityFromRightAnim(this)
        }
    }

    private fun onClickRequestOperate(isAgree: Boolean) {
        // The network check comes first, so no loading overlay appears while offline.
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.showShortToast(applicationContext, R.string.cc_group_network_warning)
            return
        }
        if (mNoticeVo == null) {
            LogUtils.i(TAG, "onClickRequestOperate mNoticeVo is null")
            return
        }
        // Shown before the request starts; both callbacks hide it again unless the activity is
        // finishing.
        mRelativeLoadingContainer.visibility = View.VISIBLE
        // 1: agree, 2: reject
        val actionType = if (isAgree) 1 else 2
        val tGroupProxy = ProxyFactory.getInstance().tGroupProxy
        // The callbacks change views, so they are wrapped with CurrentThread2MainThread before
        // being handed to the proxy.
        tGroupProxy.requestProccessGroupJoin(mNoticeVo!!.groupId.toInt(), mNoticeVo!!.operatorId.toInt(), actionType, 0, "", ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Int> {
            override fun onSuccess(result: Int?) {
                // A null result is only logged; processRequestSuccess then treats it as a failure.
                if (result == null) {
                    LogUtils.i(TAG, "onClickRequestOperate onSuccess result is null")
                }
                // The reply can arrive after the user has left the screen, so view updates are
                // skipped once the activity is finishing.
                if (isFinishing) {
                    return
                }
                mRelativeLoadingContainer.visibility = View.GONE
                processRequestSuccess(mNoticeVo, result, isAgree)
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                if (isFinishing) {
                    return
                }
                mRelativeLoadingContainer.visibility = View.GONE
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_action_fail)
            }
        }))
        // The analytics event is sent as soon as the request is issued, whatever its outcome,
        // tagged with the current user id and the "android" source.
        BIReportHammer.create().buildEvent(applicationContext, if (isAgree) "group_notice_detail_agree" else "group_notice_detail_reject")
                .addExtData("userid", CCAccountSDK.getInstance().userId)
                .addExtData("source", "android")
                .commit()
    }

    /**
     * Observer callback; it may arrive off the main thread, so the UI change is posted through
     * Tool.runOnMain. Other observables, and data that is not a TGroupNoticeVo, are ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable is GroupOperateObservable) {
            val result = data as? TGroupNoticeVo
            if (result != null) {
                Tool.runOnMain {
                    updateNoticeUI(result)
                }
            }
        }
    }

    private fun updateNoticeUI(result: TGroupNoticeVo) {
        // Only the final states 1 and 2 replace the held notice and redraw the operate area; state
        // 0 or anything else is only logged.
        if (result.operateState == 1 || result.operateState == 2) {
            mNoticeVo = result
            updateOperateArea(mNoticeVo)
        } else {
            LogUtils.i(TAG, "Observable operateState: " + result.operateState + " need not process!")
        }
    }

    /**
     * Dispatches by view id; when mNoticeVo is null, the user and group ids passed to the routers
     * fall back to 0.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.image_notice_back) {
            finish()
            // The same close sequence as a successful request: finish, then the right-slide exit
            // animation.
            AnimUtils.finishActivityFromRightAnim(this)
        } else if (id == R.id.linear_user_info_container) {
            val personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
            // Opens the operator's homepage, passing -1 as the last argument.
            personalRouter.gotoHomepage(this, mNoticeVo?.operatorId ?: 0L, -1)
        } else if (id == R.id.text_group_name) {
            val groupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
            // The safe call means nothing opens if no CCGroupRouter service is returned.
            groupRouter?.gotoGroupMaterialWebActivity(this, mNoticeVo?.groupId ?: 0L, false, null)
        } else if (id == R.id.text_operate_agreement) {
            onClickRequestOperate(true)
        } else if (id == R.id.text_operate_reject) {
            onClickRequestOperate(false)
        }
    }

    companion object {
        private const val TAG = "GroupRequestActivity"
    }
}
