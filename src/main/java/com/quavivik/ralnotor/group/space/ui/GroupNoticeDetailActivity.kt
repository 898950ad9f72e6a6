/*
 * Shows one group notice. It reads the group id, notice id and notice type from the Intent, hosts
 * a GroupNoticeDetailFragment and reports the notice as read. The fragment calls back onDataResult
 * with the loaded notice; only a group manager with a non-null notice then sees the more button,
 * and noticeType takes the loaded value. More opens a bottom sheet whose options depend on
 * noticeType. Delete asks for confirmation and calls the delete API; on success the activity
 * finishes and posts either a refresh event or a delete event. Both network calls are bound to the
 * activity's lifecycle.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.uitls.IdentityHelper
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.widget.BottomItemDialog

class GroupNoticeDetailActivity : BaseActivity(), View.OnClickListener, GroupNoticeDetailFragment.OnDataResultListener {

    private lateinit var imageMore: ImageView
    private lateinit var fragment: GroupNoticeDetailFragment
    /**
     * Built at field initialisation from a base URL read from app config plus the token
     * interceptor; it serves both the read report and the delete request.
     */
    private val noticeApi: NoticeApi = CCRetrofit.createService(NoticeApi::class.java, AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"), RetrofitConfig.getRetrofitConfig().tokenInterceptor)

    private var noticeId: Long = 0
    private var groupId: Long = 0
    /**
     * Starts at the same default as the Intent extra; onDataResult overwrites it for managers.
     */
    private var noticeType: Int = 2
    /**
     * Holds the one delete confirmation dialog; both dialog buttons clear it.
     */
    private var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_notice_detail)
        fragment = GroupNoticeDetailFragment()
        // The listener is set before the transaction, so the fragment has it by the time it can
        // report data.
        fragment.listener = this
        groupId = intent.getLongExtra("groupId", 0)
        noticeId = intent.getLongExtra("noticeId", 0)
        noticeType = intent.getIntExtra("noticeType", 2)
        val imageNoticeBack = findViewById<ImageView>(R.id.image_notice_back)
        imageMore = findViewById<ImageView>(R.id.image_notice_more)
        // Stays hidden until onDataResult confirms a manager and a loaded notice.
        imageMore.visibility = View.GONE
        imageNoticeBack.setOnClickListener(this)
        imageMore.setOnClickListener(this)
        supportFragmentManager.beginTransaction().replace(R.id.notice_container,fragment).commitAllowingStateLoss()
        reportRead()
    }

    override fun onDataResult(noticeVO: NoticeVO?) {
        // Both conditions are required, so showMoreDialog is reachable only by group managers who
        // have a loaded notice; any other result hides the button again.
        if(noticeVO != null && IdentityHelper.isGroupManager(groupId)){
            noticeType = noticeVO.noticeType
            imageMore.visibility = View.VISIBLE
        }else{
            imageMore.visibility = View.GONE
        }
    }

    private fun reportRead(){
        // Only group members report the read; both success and failure are ignored.
        if (IdentityHelper.isGroupMember(groupId)) {
            val map: HashMap<String, Any> = hashMapOf()
            map["noticeId"] = noticeId
            val subscribe = noticeApi.reportNotice(map).transform().subscribe({

            }, object : RemoteConsumer() {
                override fun onFail(errorCode: Int, message: String?) {
                }
            })
            subscribe.bind(this)
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.image_notice_back ->{
                finish()
                AnimUtils.finishActivityFromRightAnim(this);
            }
            R.id.image_notice_more ->{
                showMoreDialog(noticeId)
            }
        }
    }

    private fun showMoreDialog(businessId: Long) {
        val list = mutableListOf<String>()
        val copy = getString(R.string.cc_group_space_notice_copy)
        val delete = getString(R.string.cc_group_space_notice_delete)
        // Example: noticeType 1 gives [delete, cancel]; any other value gives [copy, delete,
        // cancel]. Cancel matches neither branch, so it only closes the sheet.
        if (noticeType == 1) {
            list.add(delete)
        } else {
            list.add(copy)
            list.add(delete)
        }
        list.add(getString(R.string.cc_group_space_cancel))
        BottomItemDialog.Builder().setContext(this).setItems(list.toTypedArray() as Array<String>)
                .setLineHeight(8)
                .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener { i: Int ->
                    when {
                        // Items are matched by label rather than position, because positions shift
                        // with noticeType.
                        list[i] == copy -> {
                            copyNotice()
                        }
                        list[i] == delete -> {
                            showDialog(businessId)
                        }
                    }
                }.build().show()
    }

    private fun showDialog(businessId: Long) {
        // Any confirmation dialog still showing is dismissed first, so at most one exists.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog = null
        }

        mDialog = CCAlertDialog.Builder()
                .setCancelText(getString(R.string.cc_group_space_cancel))
                .setSureText(getString(R.string.cc_group_space_notice_delete))
                .setSureTextColor(R.color.cc_richtext_business_base_app_color)
                .setDialogListener(
                        object : CCAlertDialog.OnDialogListener {
                            // deleteNotice only starts the asynchronous request, so the dialog
                            // closes before the result is known.
                            override fun onPositive(di: DialogInterface) {
                                deleteNotice(businessId)
                                di.dismiss()
                                mDialog = null
                            }

                            override fun onNegative(dialog: DialogInterface) {
                                dialog.dismiss()
                                mDialog = null
                            }
                        }
                )
                .setMessage(getString(R.string.cc_group_space_notice_delete_content))
                .create(this)
        mDialog?.show()
    }

    /**
     * 复制
     */
    private fun copyNotice() {
        // Copying is delegated to the fragment, which holds the displayed notice.
        fragment.copyNotice()
    }

    /**
     * 删除
     */
    private fun deleteNotice(businessId: Long) {
        val params: HashMap<String, Any> = hashMapOf()
        params["noticeId"] = businessId
        val subscribe = noticeApi.deleteNotice(params).transform().subscribe({
            // Only an explicit true result counts as success; a null body or false shows the
            // failure toast.
            if (it?.isResult == true) {
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
                val zoneNotifyVO = ZoneNotifyVO()
                zoneNotifyVO.noticeId = businessId
                // Type 1 sets event type 13, posts a notice refresh and also sends a "NewerNotice"
                // data change keyed by the group id string; any other type sets event type 15 and
                // posts a notice delete.
                if (noticeType == 1) {
                    zoneNotifyVO.type = 13
                    GroupZoneUINotify.getInstance().notifyNoticeRefresh(zoneNotifyVO)
                    var dataChangeModel = DataChangeModel("NewerNotice",groupId.toString(),"","")
                    var ccDataChangeObserveService = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
                    ccDataChangeObserveService.notifyDataChange(dataChangeModel)
                }else{
                    zoneNotifyVO.type = 15
                    GroupZoneUINotify.getInstance().notifyNoticeDelete(zoneNotifyVO)
                }
            } else {
                ToastUtils.showShortToast(this, R.string.cc_group_space_notice_delete_failure)
            }
        }, object : RemoteConsumer() {
            override fun onFail(errorCode: Int, message: String?) {
                // Only this exact error code shows the publish-authority message; every other
                // failure shows the generic delete-failure toast.
                if (errorCode == -3410008) {
                    ToastUtils.showShortToast(this@GroupNoticeDetailActivity, R.string.cc_group_space_notice_publish_authority_error)
                } else {
                    ToastUtils.showShortToast(this@GroupNoticeDetailActivity, R.string.cc_group_space_notice_delete_failure)
                }
            }
        })
        // Binding the subscription to the activity ties it to the activity's lifecycle.
        subscribe.bind(this)
    }
}
