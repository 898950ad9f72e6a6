/*
 * Shows a paged list of assignments for one business id and handles the actions on each row:
 * urging, sharing, editing, deleting and opening details. Pages are requested in onRequest and
 * handed to the base class through onSuccess or onFailure, while mAssignmentItemList is the one
 * list the adapter reads and every action mutates. Urging takes two server checks: a tap queries
 * the call info and shows mUrgeDialog, and its confirm queries again before doUrge posts. Delete
 * and share share the isInOperating flag, so only one of them can be pending at a time. Edit
 * notices from GroupZoneUINotify either patch rows in place or defer a refresh to onResume.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.adapter.AssignmentListAdapter
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.ArticleApi
import com.quavivik.ralnotor.group.space.remote.AssignmentApi
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentItemVo
import com.quavivik.ralnotor.group.space.remote.model.vo.SourceInfoVo
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.widget.BottomItemDialog

/**
 * 作业列表
 */
class AssignmentListFragment : AbsAssignmentFragment<AssignmentItemVo>(), AssignmentUrgeDialog.OnConfirmClickListener, AssignmentListAdapter.AssignmentActionListener {

    /** 班级id */
    private var mBusinessId = 0
    /** 群空间名字 */
    private var mGroupName: String = ""
    /** 作业列表数据集合 */
    private var mAssignmentItemList: ArrayList<AssignmentItemVo> = ArrayList()
    /** 作业的api */
    private var mAssignmentApi: AssignmentApi = CCRetrofit.createService(AssignmentApi::class.java, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor())
    /** 每页请求数据条目数 */
    private val mLimit = 20
    /**
     * Holds whichever of the more-actions, edit-confirm or notice dialogs is open; each builder
     * calls dismissDialog first, so at most one of them is showing.
     */
    private var mDialog: Dialog? = null
    /**
     * Set by a makeType 1000 notice and consumed in onResume, so the reload waits until the
     * fragment is visible again.
     */
    private var isNeedRefresh = false
    /** 业务类型：班级 */
    private val mBusinessType = 1
    /** 最大催作业次数 */
    private val mMaxCallTimes = 2
    /**
     * Assigned in initializeView; the urge methods read it, so they must not run before the view
     * is initialized.
     */
    private lateinit var mUrgeDialog: AssignmentUrgeDialog
    private lateinit var mAssignmentListAdapter: AssignmentListAdapter
    /**
     * Guards deleteAssignment and requestArticleShare together: while a delete is pending, a share
     * tap is ignored, and the reverse also holds. Each response path clears it.
     */
    private var isInOperating = false
    /**
     * List index of the row being urged, edited or deleted, set before the dialog or request
     * starts. The urge response reads it later to update that row.
     */
    private var mCurrentOperatePosition = -1
    /**
     * Sentinel stored when the edit dialog is cancelled, marking that no row is being operated on.
     */
    private val NO_OPERATE_ITEM = -1

    /**
     * Reads the arguments written by newInstance and subscribes to assignment notices; the
     * matching unsubscribe is in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the id falls back to 0; the adapter is then built with its flag set to
        // true, and the urge row update uses no offset.
        mBusinessId = if (arguments == null) 0 else arguments!!.getInt(KEY_BUSINESS_ID)
        mGroupName = arguments?.getString(KEY_GROUP_NAME) ?: ""
        // mRefreshObserver is declared further down, but property initializers run at
        // construction, before onCreate, so it is already set here.
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mRefreshObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mRefreshObserver)
    }

    override fun onResume() {
        super.onResume()
        // Reloads only once per pending notice; the flag is cleared after refreshData is called.
        if (isNeedRefresh) {
            refreshData()
            isNeedRefresh = false
        }
    }

    override fun initializeView() {
        super.initializeView()
        // requireActivity throws if the fragment is detached, so this relies on being called while
        // attached.
        mRecyclerView.setBackgroundColor(ActivityCompat.getColor(requireActivity(), R.color.cc_richtext_business_base_gray))
        mUrgeDialog = AssignmentUrgeDialog(requireActivity())
        mUrgeDialog.setOnConfirmClickListener(this)
    }

    /**
     * When the list does not fit on one screen (mOneScreen false), marks the adapter as ended and
     * redraws so the end state is shown. The return value is always false.
     */
    override fun onFooterAddedAfterDataSetChanged(): Boolean {
        if (!mOneScreen) {
            mAssignmentListAdapter.setEnd(true)
            mAssignmentListAdapter.notifyDataSetChanged()
        }
        return false
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The adapter gets the same list instance, so later add, remove and field changes on
        // mAssignmentItemList show after a notify call without being passed again.
        mAssignmentListAdapter = AssignmentListAdapter(mAssignmentItemList, mBusinessId == 0, this@AssignmentListFragment)
        return mAssignmentListAdapter
    }

    override fun getItems(): List<AssignmentItemVo> {
        return mAssignmentItemList
    }

    override fun onRequest(timeline: Long) {
        // Asks for mLimit (20) items starting from timeline; the response's nextPage and timeline
        // go to onSuccess for the next page.
        mAssignmentApi.getAssignmentList(mBusinessId, 1, mLimit, "appand", timeline)
                .transform()
                .subscribe({
                    // A response that arrives after the activity is gone or finishing is dropped,
                    // so no rows are added to a dead screen.
                    if (activity != null && activity?.isFinishing != true) {
                        onSuccess(it!!.items, it.nextPage, it.timeline)
                    }
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        // Passes back the same timeline that was requested.
                        onFailure(timeline)
                    }
                })
                .bind(activity)
    }

    /**
     * 作业变更通知：刷新标记或更新列表中对应的作业
     */
    private val mRefreshObserver = ConcurrentPublisher.Observer<ZoneNotifyVO> {

        // makeType 1000 only marks the list for reload; makeType 1001 carrying an
        // ArticleEditResult patches matching rows in place; other notices are ignored.
        if (it != null) {
            if (it.makeType == 1000) {
                //下次onResume时刷新列表
                isNeedRefresh = true
            } else if (it.makeType == 1001 && it.`object` != null && it.`object` is ArticleEditResult) {
                val assignmentDetailVO = (it.`object` as ArticleEditResult).data

                // Walks the whole list without stopping at the first match, so every row with the
                // edited taskId is updated and redrawn at its own index.
                val iterator = mAssignmentItemList.listIterator()

                while (iterator.hasNext()) {
                    val index = iterator.nextIndex()
                    val itemVo = iterator.next()

                    if (itemVo.taskId == assignmentDetailVO.id) {
                        itemVo.taskTitle = assignmentDetailVO.title
                        itemVo.publishStatus = assignmentDetailVO.publishStatus
                        //作业提醒反馈 显示内容
                        itemVo.callStatus = if (assignmentDetailVO.mainCommentCount > 0) 2 else 0

                        // A missing sourceInfo on the result clears the row's sourceInfo;
                        // otherwise the row's object is created if needed and four fields are
                        // copied onto it.
                        if (assignmentDetailVO.sourceInfo != null) {
                            if (itemVo.sourceInfo == null) {
                                itemVo.sourceInfo = SourceInfoVo()
                            }
                            itemVo.sourceInfo!!.videoName = assignmentDetailVO.sourceInfo!!.videoName
                            itemVo.sourceInfo!!.liveStatus = assignmentDetailVO.sourceInfo!!.liveStatus
                            itemVo.sourceInfo!!.forecastEndDate = assignmentDetailVO.sourceInfo!!.forecastEndDate
                            itemVo.sourceInfo!!.forecastStartDate = assignmentDetailVO.sourceInfo!!.forecastStartDate
                        } else {
                            itemVo.sourceInfo = null;
                        }

                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Called by mUrgeDialog on confirm. It re-checks the call info on the server instead of
     * trusting what was shown when the dialog opened.
     */
    override fun onConfirmClick(taskId: Long) {
        checkUrgeAvailableAndDoUrge(taskId)
    }

    override fun onClickBtnMore(position: Int, assignmentItemVo: AssignmentItemVo?) {
        //快速点击拦截
        if(FastClickLimitUtil.isFastClick()){
            return;
        }

        // Records the row before the sheet opens; the delete branch of the sheet sets it again
        // itself.
        mCurrentOperatePosition = position;
        showMoreDialog(position)
    }

    override fun onClickBtnShare(position: Int, assignmentItemVo: AssignmentItemVo?) {
        //快速点击拦截
        if(FastClickLimitUtil.isFastClick()){
            return;
        }

        // A null row is ignored; otherwise the share content is fetched by the row's taskId.
        if (assignmentItemVo != null) {
            requestArticleShare(assignmentItemVo.taskId)
        }
    }

    override fun onClickBtnUrge(position: Int, assignmentItemVo: AssignmentItemVo?) {
        //快速点击拦截
        if(FastClickLimitUtil.isFastClick()){
            return;
        }

        if (assignmentItemVo == null) {
            return;
        }

        // Stored so the call-info response can mark this row once no urges remain.
        mCurrentOperatePosition = position

        checkUrgeAvailableAndShowDialog(assignmentItemVo.taskId)
    }

    override fun onGoAssignmentDetail(position: Int, assignmentItemVo: AssignmentItemVo?) {
        //快速点击拦截
        if(FastClickLimitUtil.isFastClick()){
            return;
        }

        if(assignmentItemVo== null || activity == null || activity!!.isFinishing()){
            return;
        }

        // Sets the submit source to "management" on the router before either detail screen opens.
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java).setSubmitAssignmentSource("management");

        // Rows with taskType 3 open the test paper detail screen; every other type opens the post
        // detail screen.
        if(assignmentItemVo.taskType == 3){
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java).gotoTestPaperDetailActivity(requireActivity(), assignmentItemVo.taskId.toString());
        }else{
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java).gotoAssignmentPostDetailActivity(requireActivity(), assignmentItemVo.taskId.toString());
        }
    }

    /**
     * 检查是否可以催作业
     * 流程：检查是否发布 - 检查剩余催促次数及是否超过24小时 - 展示催作业弹窗
     */
    private fun checkUrgeAvailableAndShowDialog(taskId: Long) {

        // Without a network the request is skipped and only a toast is shown.
        if (!DeviceUtils.isNetwork(activity)) {
            ToastUtils.showShortToast(activity, R.string.cc_comment_toast_network_error_tip)
            return
        }

        mAssignmentApi.getAssignmentCallInfo(mBusinessType, taskId, CCAccountSDK.getInstance().userId)
                .transform()
                .subscribe({
                    // An assignment that is not published gets a notice dialog instead of the urge
                    // dialog.
                    if (it!!.isPushStatus) {
                        // For example, callCount 1 leaves 1 of mMaxCallTimes (2); callCount 3
                        // would be -1 and is clamped to 0.
                        val remainingCount = Math.max(mMaxCallTimes - it.callCount, 0)

                        if (remainingCount > 0) {
                            // An empty createdTime counts as more than 24 hours ago; otherwise the
                            // server time is converted and compared in isOver24H.
                            val isOver24H = if (TextUtils.isEmpty(it.createdTime)) true else isOver24H(DateTimeUtils.convertServerTimeZoneToOtherLongTime(it.createdTime))

                            // Dismisses first so show always starts from a closed dialog with
                            // fresh values.
                            if (mUrgeDialog.isShowing) {
                                mUrgeDialog.dismiss()
                            }
                            mUrgeDialog.show(taskId, remainingCount, isOver24H)
                        } else {
                            // No urges remain, so the row at mCurrentOperatePosition is set to
                            // callStatus 2 and redrawn.
                            val item = mAssignmentItemList[mCurrentOperatePosition]
                            item.callStatus = 2
                            // Adapter position is list index plus one when mBusinessId is nonzero;
                            // for example list index 3 becomes position 4. With id 0 the index is
                            // used as is.
                            val index = if (mBusinessId == 0) mCurrentOperatePosition else mCurrentOperatePosition + 1
                            mAdapter.notifyItemChanged(index);
                        }
                    } else {
                        showNotPublishTipOfUrge()
                    }
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        // Uses the server message when there is one, else a generic failure
                        // string.
                        ToastUtils.showShortToast(activity, message ?: applicationContext.getString(R.string.cc_group_space_urge_common_fail))
                    }
                })
                .bind(activity)
    }

    /**
     * 检查是否可以催作业
     */
    private fun checkUrgeAvailableAndDoUrge(taskId: Long) {

        if (!DeviceUtils.isNetwork(activity)) {
            ToastUtils.showShortToast(activity, R.string.cc_comment_toast_network_error_tip)
            return
        }

        mAssignmentApi.getAssignmentCallInfo(mBusinessType, taskId, CCAccountSDK.getInstance().userId)
                .transform()
                .subscribe({
                    // Same checks as the show path, but each outcome ends in a toast or the post,
                    // and an unpublished assignment gets no message here.
                    if (it!!.isPushStatus) {
                        val remainingCount = Math.max(mMaxCallTimes - it.callCount, 0)

                        if (remainingCount > 0) {
                            val isOver24H = if (TextUtils.isEmpty(it.createdTime)) true else isOver24H(DateTimeUtils.convertServerTimeZoneToOtherLongTime(it.createdTime))

                            if (isOver24H) {
                                // Passes the current callCount so doUrge can report callCount + 1
                                // as the number of this urge.
                                doUrge(taskId, it.callCount)
                            } else {
                                ToastUtils.showShortToast(activity, R.string.cc_group_space_urge_just_now)
                            }
                        } else {
                            ToastUtils.showShortToast(activity, R.string.cc_group_space_urge_time_no_chance)
                        }
                    }

                    // Runs right after doUrge starts its own request, so the dialog closes without
                    // waiting for the post; doUrge dismisses again on its result.
                    dismissUrgeDialog()
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        dismissUrgeDialog()
                        ToastUtils.showShortToast(activity, message ?: applicationContext.getString(R.string.cc_group_space_urge_common_fail))
                    }
                })
                .bind(activity)
    }

    /**
     * 执行催作业
     */
    private fun doUrge(taskId: Long, callCount: Int) {

        if (!DeviceUtils.isNetwork(activity)) {
            ToastUtils.showShortToast(activity, R.string.cc_comment_toast_network_error_tip)
            return
        }
        // The body carries only the current user's id; the task and business type travel as
        // separate arguments.
        val params = HashMap<String, Any>()
        params["userId"] = CCAccountSDK.getInstance().userId
        mAssignmentApi.postAssignmentCall(mBusinessType, taskId, params)
                .transform()
                .subscribe({
                    dismissUrgeDialog()
                    if (it!!.isSuccess) {
                        ToastUtils.showShortToast(activity, R.string.cc_group_space_urge_success)
                        // Reported only on success; for example a first urge with callCount 0
                        // reports time 1.
                        BIReportHammer.create()
                                .buildEvent(activity, "call_assignment")
                                .addExtData("assignmentid", taskId)
                                .addExtData("time", callCount + 1)
                                .commit()
                    } else {
                        ToastUtils.showShortToast(activity, R.string.cc_group_space_urge_common_fail)
                    }
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        dismissUrgeDialog()
                        ToastUtils.showShortToast(activity, message ?: applicationContext.getString(R.string.cc_group_space_urge_common_fail))
                    }
                })
                .bind(activity)
    }

    /**
     * Shared by the confirm and post paths so whichever finishes closes the dialog.
     */
    private fun dismissUrgeDialog() {
        if (mUrgeDialog.isShowing) {
            mUrgeDialog.dismiss()
        }
    }

    /**
     * Closes the shared mDialog if it is showing; the reference is kept and overwritten by the
     * next builder.
     */
    private fun dismissDialog(){
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    /**
     * 未达到最小加入班级数量的提示
     */
    private fun showNoJoinCountTipOfUrge() {
        // Skips building the dialog when there is no live activity to attach it to.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val builder = CCAlertConfirmDialog.Builder()
        dismissDialog()
        mDialog = builder.setMessage(requireContext().getString(R.string.cc_group_space_urge_no_join))
                .setSureText(requireContext().getText(R.string.cc_pubres_action_known))
                .create(activity)
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    /**
     * 课未发布的提示
     */
    private fun showNotPublishTipOfUrge() {
        // Shown from the call-info response, which can arrive after the activity finishes, hence
        // the check.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val builder = CCAlertConfirmDialog.Builder()
        dismissDialog()
        mDialog = builder.setMessage(requireContext().getString(R.string.cc_group_space_urge_not_publish))
                .setSureText(requireContext().getText(R.string.cc_pubres_action_known))
                .create(activity)
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    /**
     * 更多操作dialog
     */
    private fun showMoreDialog(position: Int) {

        // Closes any earlier dialog before the activity check, so a previous one is closed even
        // when no new sheet is built.
        dismissDialog()

        if (activity == null || activity!!.isFinishing) {
            return;
        }

        val builder = BottomItemDialog.Builder()
        builder.setContext(activity)
                .setLineHeight(5)
                //作业卷或作业类型，弹出的popup不同
                .setItems(requireContext().resources.getStringArray(if (mAssignmentItemList[position].taskType == 3) R.array.cc_group_space_assignment_more_items_beiyan else R.array.cc_group_space_assignment_more_items))
                .setOnItemClickListener {

                    //快速点击拦截
                    if(FastClickLimitUtil.isFastClick()){
                        return@setOnItemClickListener;
                    }

                    // The type is read again at click time, from the same position captured when
                    // the sheet was built.
                    if(mAssignmentItemList[position].taskType == 3){
                        // For taskType 3, index 0 deletes and other indices do nothing.
                        if (it == 0) {
                            mCurrentOperatePosition = position
                            deleteAssignment(position);
                        }
                    }else {
                        // For other types, index 0 asks to confirm editing and index 1 deletes.
                        if (it == 0) {
                            showEditConfirmDialog(position)
                        } else if (it == 1) {
                            mCurrentOperatePosition = position
                            deleteAssignment(position);
                        }
                    }
                }
        mDialog = builder.build()

        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    /**
     * Confirms before opening the editor; cancelling resets mCurrentOperatePosition to
     * NO_OPERATE_ITEM.
     */
    private fun showEditConfirmDialog(position: Int) {
        val builder = CCAlertDialog.Builder()

        dismissDialog()

        if(activity == null || activity!!.isFinishing){
            return;
        }

        mDialog = builder.setTitle(requireContext().getString(R.string.cc_group_space_edit_assignment))
                .setMessage(requireContext().getString(R.string.cc_group_space_edit_assignment_dialog_msg))
                .setCancelText(requireContext().getString(R.string.cc_group_space_cancel_publish_alter_cancel))
                .setSureText(requireContext().getText(R.string.cc_group_space_confirm))
                .setDialogListener(object : CCAlertDialog.OnDialogListener {

                    override fun onPositive(dialog: DialogInterface?) {
                        dialog?.dismiss()
                        val item = mAssignmentItemList[position]
                        val service = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                         // Opens the editor with the row's taskId, the business type as a string
                         // ("1") and the row's own businessId.
                         service?.gotoEditAssignment(activity!!, item.taskId, mBusinessType.toString() , null, item.businessId, 0)
                    }

                    override fun onNegative(dialog: DialogInterface?) {
                        mCurrentOperatePosition = NO_OPERATE_ITEM
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                }).create(activity)
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    /**
     * 作业删除
     */
    private fun deleteAssignment(position: Int) {

        if (!DeviceUtils.isNetwork(activity)) {
            ToastUtils.showShortToast(activity, R.string.cc_comment_toast_network_error_tip)
            return
        }

        // An index outside the list is ignored, so a stale position cannot throw here.
        if (position < 0 || position >= mAssignmentItemList.size) {
            return;
        }

        // Drops the tap while a delete or share is pending, and otherwise claims the flag before
        // the request.
        if (isInOperating) {
            return
        }
        isInOperating = true
        // The item is captured now; the success path removes it by object, so it is the one taken
        // out even if the list shifted during the request.
        val item = mAssignmentItemList[position]
        val params = HashMap<String, Any>()
        params["userId"] = CCAccountSDK.getInstance().userId
        mAssignmentApi.postUndoAssignment(mBusinessType, item.taskId, params)
                .transform()
                .subscribe({
                    isInOperating = false
                    if (it!!.isSuccess) {
                        mAssignmentItemList.remove(item)
                        // The whole list is redrawn because removing a row shifts every later
                        // position.
                        mAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showShortToast(activity, R.string.cc_pubres_network_retry_tip)
                    }
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        isInOperating = false
                        // An empty or null server message falls back to the generic retry string.
                        if (message != null && message.isNotEmpty()) {
                            ToastUtils.showShortToast(applicationContext, message)
                        } else {
                            ToastUtils.showShortToast(applicationContext, R.string.cc_pubres_network_retry_tip)
                        }
                    }
                })
                .bind(activity)
    }

    /**
     * 获取分享内容
     */
    private fun requestArticleShare(threadld: Long) {

        // Network and pending checks come first; the flag set below is cleared only by
        // mArticleShareCallBack.
        if (!DeviceUtils.isNetwork(activity)) {
            ToastUtils.showShortToast(activity, R.string.cc_comment_toast_network_error_tip)
            return
        }

        if (isInOperating) {
            return
        }
        isInOperating = true

        // Passes the task id as the thread id; the result comes back through mArticleShareCallBack
        // rather than an Rx subscription.
        ArticleApi.getArticleShareContent("1", threadld, mArticleShareCallBack)
    }

    /**
     * Both callbacks clear isInOperating before checking the activity, so the flag is released
     * even when the screen has already closed.
     */
    private val mArticleShareCallBack: RemoteServiceCallback<ArticleShareResult> = object : RemoteServiceCallback<ArticleShareResult>() {

        override fun onRemoteServiceSuccess(result: ArticleShareResult) {
            isInOperating = false
            if (activity == null || activity!!.isFinishing()) {
                return
            }

            val articleShareVO: ArticleShareVO? = result.data
            // Success with no data ends without a popup or toast.
            if (articleShareVO != null) {
                showSharePop(articleShareVO)
            }
        }

        override fun onRemoteServiceFailure(status: Int, resultMsg: String): Boolean {
            isInOperating = false
            if (activity == null || activity!!.isFinishing()) {
                return true
            }

            ToastUtils.makeText(activity, resources.getString(R.string.share_fail), Toast.LENGTH_SHORT).show()
            // Returns true on every failure path, including when the activity is gone.
            return true
        }
    }

    /**
     * 显示分享窗口
     */
    private fun showSharePop(articleShareVO: ArticleShareVO) {

        var shareModel = CCShareModel()
        // simpleContent is parsed as JSON into BriefVO; if parsing yields null an empty BriefVO is
        // used, so the text and image reads below have an object to read.
        var simpleBriefVo: BriefVO? = JSONUtils.fromJsonString(articleShareVO.getSimpleContent(), BriefVO::class.java)
        if (simpleBriefVo == null) {
            simpleBriefVo = BriefVO()
        }
        // A paper-work extension makes the description a formatted string with its question count;
        // otherwise the brief text is used.
        val desc: String = if(articleShareVO.extend != null && articleShareVO.extend.getPaperWorkExtend() != null){
            this.resources.getString(R.string.cc_group_space_test_paper_share_text,  articleShareVO.extend.getPaperWorkExtend().getQuestionNum().toString())
        }else{
            simpleBriefVo.text;
        }
        // Thread types 1, 2 and 3 map to share types 105, 106 and 107; any other thread type
        // leaves -1.
        var type: Int = -1

        if (1 == articleShareVO.getThreadType()) {
            type = 105
        } else if (2 == articleShareVO.getThreadType()) {
            type = 106
        } else if (3 == articleShareVO.getThreadType()) {
            type = 107
        }

        shareModel.shareTitle = articleShareVO.title
        shareModel.description = desc

        var defaultShareImage = articleShareVO.defaultPic
        // The first image in the brief, when there is one, replaces defaultPic as the share image.
        if (!simpleBriefVo.images.isEmpty()) {
            defaultShareImage = simpleBriefVo.images.get(0).src
        }
        shareModel.imageUrl = defaultShareImage
        shareModel.type = type
        shareModel.link = articleShareVO.url

        // Extra text is the title and link joined by one space.
        val extra = shareModel.shareTitle + " " + shareModel.link

        val builder = SharePopWindow.Builder()
        builder.setActivity(activity)
                .setShareTitle(getString(R.string.cc_group_space_share_assignment))
                .setShareModel(shareModel)
                .setExtra(extra)
        val sharePopWindow: SharePopWindow = builder.build()
        // create is called before show.
        sharePopWindow.create()
        sharePopWindow.show()
    }

    private fun isOver24H(lastCallTime: Long): Boolean {
        // True only when more than 86,400,000 ms have passed; for example a gap of 90,000,000 ms
        // is true and 80,000,000 ms is false. Now includes the stored remote offset.
        return SPDefaultContext.getInstance().currentTimeWithRemoteOffset - lastCallTime > 86400000 //24 h转换为毫秒
    }

    companion object {

        const val KEY_BUSINESS_ID = "business_id"
        const val KEY_GROUP_NAME = "group_name"

        /**
         * Stores both values in the arguments bundle that onCreate reads back.
         */
        fun newInstance(businessId: Int, groupName: String): AssignmentListFragment {
            val fragment = AssignmentListFragment()
            val args = Bundle()
            args.putInt(KEY_BUSINESS_ID, businessId)
            args.putString(KEY_GROUP_NAME, groupName)
            fragment.arguments = args

            return fragment
        }
    }
}
