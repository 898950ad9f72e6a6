package com.quavivik.ralnotor.group.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ralnotor.support.tool.ToolErrorCode
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.board.LoadingDialog
import com.quavivik.ralnotor.group.ui.widget.PriceEditDialog
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.group.util.GroupVerifyTypeUtil
import com.quavivik.ralnotor.model.business.GroupPropertyVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer,
    CCDataChangeListener {

    /**
     * This stays 0 until the creator assigns it, because newInstance takes no arguments.
     */
    var groupId: Long = 0

    private lateinit var mTvPrice: TextView
    private lateinit var mTvVerifyTypeName: TextView
    private lateinit var mIvCanSearch: ImageView
    private lateinit var mIvLoading: ImageView
    private lateinit var mLoadingView: View

    /**
     * 群类型
     */
    private var mGroupType: Int = -1

    private var mVerifyTypeDialog: BottomSelectItemDialog? = null

    private var mVerifyType: Int = -1

    private var alertConfirmDialog: Dialog? = null
    var mCommonDialog: Dialog? = null

    var mGroupPropertyVo: GroupPropertyVo? = null

    private fun showAlertDialog(msg: String) {
        // Any earlier alert is dismissed so only one is ever shown.
        if (alertConfirmDialog != null) {
            alertConfirmDialog!!.dismiss()
            alertConfirmDialog = null
        }
        alertConfirmDialog = CCAlertConfirmDialog.Builder()
            .setMessage(msg)
            .setSureText(application.getString(R.string.cc_pubres_action_ok))
            .setDialogListener { di ->
                di.dismiss()
                // Confirming the alert always closes the screen. Finishing comes before the
                // slide-out animation is applied.
                activity?.finish()
                AnimUtils.finishActivityFromRightAnim(activity)
            }
            .create(activity)
        alertConfirmDialog?.show()
    }

    private fun gotoConfirmActivity(groupId: Long) {
        var bridgeService = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
        bridgeService?.gotoConfirmActivity(activity, groupId);
    }

    private fun switchSearchView() {
        mIvCanSearch.isSelected = !mIvCanSearch.isSelected
    }

    private fun changeGroupPublicProperty(isPublic: Int) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                applicationContext,
                application.getString(R.string.cc_pubres_load_net_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        startLoadingAnim(true)
        ProxyFactory.getInstance().tGroupProxy
            .setGroupPublicProperty(
                groupId.toInt(),
                "ispublic",
                isPublic,
                object : ProxyCallBack<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        // The callback can arrive after the screen has closed. Returning early
                        // keeps it from touching views or calling activity!! on a detached
                        // fragment.
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        // The icon is toggled only after the server accepts the change, so it
                        // flips from its current state rather than being set from isPublic. The
                        // caller must pass the value opposite to the shown state.
                        switchSearchView()
                    }

                    override fun onFailure(result: Int?, resultMsg: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        var errorMessage = ToolErrorCode.getErrorMessage(
                            activity!!,
                            "cc_group",
                            result ?: -1,
                            resultMsg
                        )
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage =
                                getString(R.string.cc_group_setting_set_modality_no)
                        }
                        ToastUtils.showShortToast(
                            activity!!,
                            errorMessage
                        )
                    }
                }
            )
    }


    internal fun changeGroupPrice(price: Double, dialog: DialogInterface) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                applicationContext,
                application.getString(R.string.cc_pubres_load_net_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // This is null when the fragment has no activity. The request still runs, just without a
        // loading dialog.
        val loadingDialog = activity?.let { LoadingDialog(it) }
        loadingDialog?.show()
        ProxyFactory.getInstance().tGroupProxy
            .setGroupPrice(
                groupId.toInt(),
                "price",
                price, object : ProxyCallBack<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        if (isActivityFinished) {
                            return
                        }
                        loadingDialog?.dismiss()
                        // The edit dialog is dismissed only on success. On failure it stays open
                        // so the server reason can be shown in red inside it.
                        dialog.dismiss()
                        mTvPrice.text = NumberUtils.formatPrice(price)
                        // mCommonDialog is cleared after a save, so the red supervise reason below
                        // is drawn only if a PriceEditDialog has been stored again and is still
                        // showing when the property request returns.
                        if (mCommonDialog != null) {
                            mCommonDialog = null
                        }
                        requestGroupProperty({ groupPropertyVo ->
                            if ((mCommonDialog != null)
                                && (mCommonDialog is PriceEditDialog)
                            ) {
                                val priceEditDialog = mCommonDialog as PriceEditDialog
                                if ((priceEditDialog.isShowing)
                                    && (groupPropertyVo.superviseInfo != null)) {
                                    priceEditDialog.updateEditLayoutBgRes(R.drawable.cc_group_dialog_bg_red)
                                    priceEditDialog.updateReasonView(
                                        R.color.cc_group_dialog_bg_red,
                                        groupPropertyVo.superviseInfo!!.reason
                                    )
                                }
                            }
                        }, {
                        })
                    }

                    override fun onFailure(result: Int, resultMsg: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        loadingDialog?.dismiss()
                        if ((mCommonDialog != null)
                            && (mCommonDialog is PriceEditDialog)
                        ) {
                            val priceEditDialog = mCommonDialog as PriceEditDialog
                            if ((priceEditDialog.isShowing)) {
                                priceEditDialog.updateEditLayoutBgRes(R.drawable.cc_group_dialog_bg_red)
                                priceEditDialog.updateReasonView(
                                    R.color.cc_group_dialog_bg_red,
                                    resultMsg ?: ""
                                )
                            }
                        }
                    }
                }
            )
    }

    private fun showVerifyTypeDialog(groupType: Int) {
        val selVerifyType =
            GroupVerifyTypeUtil.getVerifyTypeName(activity, mVerifyType, mGroupType)
        var types = GroupVerifyTypeUtil.createVerifyType(groupType, false)
        var page =
            GroupVerifyTypeUtil.convertVerifyType(activity, types, mGroupType)
        mVerifyTypeDialog = BottomSelectItemDialog.Builder()
            .setContext(activity)
            .setTitle(application.getString(R.string.cc_group_verify_type))
            .setTitleColor(activity!!.resources.getColor(R.color.cc_group_light_gray))
            .setItems(page)
            .setSelectedItem(selVerifyType)
            .setLineHeight(1)
            .setOnItemClickListener { pos ->
                changeGroupVerifyType(types[pos] as Int)
            }
            .build()
        // The reference is cleared on dismiss so a later call builds a fresh dialog.
        mVerifyTypeDialog?.setOnDismissListener {
            mVerifyTypeDialog = null
        }
        mVerifyTypeDialog?.show()
    }

    private fun changeGroupVerifyType(verifyType: Int) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                applicationContext,
                application.getString(R.string.cc_pubres_load_net_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        startLoadingAnim(true)

        ProxyFactory.getInstance().tGroupProxy
            .setGroupVerifyType(
                groupId.toInt(),
                "verifytype", verifyType, object : ProxyCallBack<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        // mVerifyType changes only after the server confirms, so a failed request
                        // leaves the previous selection and label.
                        mVerifyType = verifyType
                        var verifyTypeName = GroupVerifyTypeUtil.getVerifyTypeName(
                            activity,
                            mVerifyType,
                            mGroupType
                        )
                        mTvVerifyTypeName.text = verifyTypeName
                    }

                    override fun onFailure(result: Int, resultMsg: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        // An empty server message falls back to the generic retry tip.
                        if (TextUtils.isEmpty(resultMsg)) {
                            ToastUtils.makeText(
                                applicationContext,
                                applicationContext!!.getString(R.string.cc_pubres_network_retry_tip),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            ToastUtils.makeText(
                                applicationContext,
                                resultMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            )
    }


    private fun showEditPriceDialog() {
        // Any open dialog is closed first so mCommonDialog holds at most one dialog.
        dismissCommonDialog()
        val businessType = GroupSpHelper.getSellerBusinessType(context)
        // A business type of -1 aborts without opening the dialog.
        if(businessType == -1){
            LogUtils.e("showEditPriceDialog error by businessType = $businessType")
            return
        }
        // With GROUP_PRICE_EDIT_COUNT_UNLIMIT at 0, an editPriceCount of 0 selects the hint
        // message here and also the second title. Any other count, for example 3, is formatted
        // into the count message. A missing superviseInfo formats 0.
        var unLimit = (mGroupPropertyVo?.superviseInfo != null) &&
                (mGroupPropertyVo?.superviseInfo!!.editPriceCount == GROUP_PRICE_EDIT_COUNT_UNLIMIT)
        val message =
            if (unLimit) application.getString(R.string.cc_group_edit_price_message_hint)
            else application.getString(
                R.string.cc_group_edit_price_message_count,
                mGroupPropertyVo?.superviseInfo?.editPriceCount ?: 0
            )
        var title =
            application.getString(R.string.cc_group_edit_price_title)
        if ((mGroupPropertyVo?.superviseInfo != null)
            && (mGroupPropertyVo?.superviseInfo!!.editPriceCount == 0)
        ) {
            title = application.getString(R.string.cc_group_edit_price_title2)
        }
        // unLimit is reassigned here to the opposite test. From now on it is true when there is no
        // superviseInfo or editPriceCount differs from GROUP_PRICE_EDIT_COUNT_UNLIMIT, and only
        // then does the confirm action submit a price. Because that constant is 0, this value
        // always equals editable below.
        unLimit =
            !((mGroupPropertyVo?.superviseInfo != null) &&
                    (mGroupPropertyVo?.superviseInfo!!.editPriceCount == GROUP_PRICE_EDIT_COUNT_UNLIMIT))
        // The price field is editable unless no edits are left
        val editable =
            !((mGroupPropertyVo?.superviseInfo != null) &&
                    (mGroupPropertyVo?.superviseInfo!!.editPriceCount == 0))

        val dialogBuilder = PriceEditDialog.Builder()
            .setTitle_2(title)
            .setMessage(true, message)
            .setEditText(editable, mTvPrice.text.toString())
            .setHint_2(getString(R.string.cc_group_edit_price_message_hint))
            .setReason(
                editable,
                false,
                ""
            )
            .setInputType_2(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            .setShowSingleBtn_2(!editable)
            .setAutoSoftInput_2(editable)
            .setDialogListener_2(object : PriceEditDialog.OnDialogListener {
                override fun interAction(
                    dialog: DialogInterface,
                    action: Int,
                    price: Double
                ) {
                    if (unLimit && action == PriceEditDialog.ACTION_RIGHT) {
                        changeGroupPrice(price, dialog)
                    } else {
                        dialog.dismiss()
                    }
                }
            })
        // create throws if there is no activity, and show can throw once the window is gone.
        // Either case is logged instead of crashing.
        try {
            mCommonDialog = dialogBuilder.create(activity!!)
            mCommonDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun startLoadingAnim(isStart: Boolean) {
        if (isActivityFinished) {
            return
        }
        val drawable = mIvLoading.drawable

        if (drawable != null) {
            // Visibility and animation change only when the drawable is an AnimationDrawable.
            // Otherwise the loading view keeps its current visibility.
            if (mIvLoading.drawable is AnimationDrawable) {
                val animationDrawable = mIvLoading.drawable as AnimationDrawable
                if (isStart) {
                    mLoadingView.visibility = View.VISIBLE
                    animationDrawable.start()
                } else {
                    mLoadingView.visibility = View.GONE
                    animationDrawable.stop()
                }
            }
        }
    }

    private fun checkUserInGroup(): Boolean {
        return ProxyFactory.getInstance().userGroupProxy.isGroupOfUser(
            CCAccountSDK.getInstance().userId,
            groupId
        )
    }

    companion object {
        fun newInstance(): GroupSettingFragment {
            return GroupSettingFragment()
        }

        private val GROUP_PRICE_EDIT_COUNT_UNLIMIT = 0
    }
}
