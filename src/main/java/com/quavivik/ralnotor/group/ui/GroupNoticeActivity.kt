/*
 * Shows a paged list of group notices read from the group operation service, and lets the user act
 * on each row or open related screens. The `start` field works as a cursor, and each request asks
 * for `limit` rows. A `start` of 0 means the first page: that page replaces the list and drives
 * the loading, empty and error states. After each page that has rows, `start` moves to the last
 * row's operationId. Service callbacks switch to the main thread before touching `mList`, which
 * the adapter is given and which must stay in step with its notify calls. Row clicks arrive
 * through view tags that hold positions, and status pushes from the group-operate observable
 * (registered in onCreate, removed in onDestroy) patch single rows by operationId.
 */
package com.quavivik.ralnotor.group.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.module.group.GroupOperationInfo
import com.ralnotor.module.group.OperationInfoObserver
import com.ralnotor.module.group.OperationInfoReadObserver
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
import com.quavivik.ralnotor.group.ui.adapter.GroupNoticeAdapter
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 功能：群邀请、群申请列表界面
 */
class GroupNoticeActivity : BaseActivity(), GroupNoticeAdapter.OnRecyclerClickListener, Observer {
    /**
     * 列表数据源
     */
    private val mList: MutableList<TGroupNoticeVo> = ArrayList()
    /**
     * 通知列表适配器
     */
    private var mAdapter: GroupNoticeAdapter? = null
    /**
     * 刷新控件
     */
    private lateinit var mLayout: PullRefreshLayout
    /**
     * 主控显示布局
     */
    private lateinit var mLoadingStatusLayout : LoadingStatusLayout
    /**
     * 返回控件
     */
    private lateinit var mImageBack : ImageView
    /**
     * 数据请求起始点，默认是0
     */
    private var start: Long = 0
    /**
     * 默认每次加载记录数
     */
    private var limit = 20
    /**
     * 数据请求起始点默认值
     */
    private val defaultId: Long = 0
    /**
     * 请求通知列表
     */
    private fun requestOperateInfo() {
        // Reads one page from the current `start`. If getOperation() returns null, no request goes
        // out and the loading spinner or load-more footer stays as it is.
        GroupServiceImpl.getOperation()?.requestInfo(start, limit, object : OperationInfoObserver() {
            override fun onInfo(errNo: Int, infos: ArrayList<GroupOperationInfo>?) {
                // Only errNo 1 counts as a failure. Every other value takes the success path,
                // where a null list is handled the same way as an empty page.
                if (1 == errNo) {
                    // The observer may be called off the main thread, so both branches post to
                    // main before touching views or mList.
                    Tool.runOnMain {
                        processRequestFailure()
                    }
                } else {
                    Tool.runOnMain {
                        processRequestSuccess(dataTranslate(infos))
                    }
                }
            }
        })
    }

    /**
     * Bound in initializeView, which gives it a vertical LinearLayoutManager and mAdapter.
     */
    private lateinit var mRecyclerView: RecyclerView

    /**
     * 数据请求失败处理
     * 首次请求显示错误状态，加载更多时结束加载
     */
    internal fun processRequestFailure() {
        // If start still equals defaultId, no page has loaded yet, so the whole screen switches to
        // the error state with its retry. Otherwise only the footer finishes, and start is left
        // unchanged so the next load-more asks for the same page again.
        if (start == defaultId) {
            showError()
        } else {
            finishLoadMore(false)
        }
    }

    /**
     * 数据转换
     */
    internal fun dataTranslate(info: ArrayList<GroupOperationInfo>?): List<TGroupNoticeVo>? {
        // Null passes through so that processRequestSuccess can treat it as an empty page.
        if (info == null) {
            return null
        }

        // Rows keep the service's order, so the last element here supplies the next cursor.
        val list: MutableList<TGroupNoticeVo> = ArrayList()
        for (info1: GroupOperationInfo in info) {
            val groupNoticeVo = TGroupNoticeVo()
            groupNoticeVo.operationId = (info1.operationId)
            groupNoticeVo.operatorId = (info1.operatorId)
            groupNoticeVo.operatorName = (info1.operatorName)
            groupNoticeVo.operatorAccount = (info1.operatorAccount)
            groupNoticeVo.groupId = (info1.groupId)
            groupNoticeVo.groupName = (info1.groupName)
            groupNoticeVo.responderId = (info1.responderId)
            groupNoticeVo.responderName = (info1.responderName)
            groupNoticeVo.responderAccount = (info1.responderAccount)
            groupNoticeVo.operateState = (info1.operateState)
            // The service value is multiplied by 1000 before it is stored, so 1700 is kept as
            // 1700000.
            groupNoticeVo.operateTime = (info1.operateTime * 1000)
            groupNoticeVo.operateType = (info1.operateType)
            groupNoticeVo.remark = (info1.remark)
            groupNoticeVo.groupAvatar = (info1.groupAvatar)
            groupNoticeVo.groupOpenType = (info1.groupOpenType)

            list.add(groupNoticeVo)
        }

        return list
    }

    /**
     * 列表已读调用
     */
    private fun markedRead(noticeList: List<TGroupNoticeVo>?) {
        // The first row's operationId is sent as the read marker. A null or empty list sends 0
        // instead.
        val operationId: Long = if (noticeList != null && noticeList.isNotEmpty()) {
            noticeList[0].operationId
        } else {
            0L
        }
        GroupServiceImpl.getOperation()?.requestInfoRead(operationId, object : OperationInfoReadObserver() {
            override fun onInfoRead(ret: Int) {
                // The result is only logged; nothing on screen depends on it.
                LogUtils.i("requestInfoRead", "ret: $ret")
            }
        })
    }

    /**
     * 列表显示数据处理
     * 1. 数据回填列表
     * 2. 显示状态处理
     * 3. 加载完成
     *
     */
    internal fun processRequestSuccess(noticeList: List<TGroupNoticeVo>?) {
        // First page: earlier rows are cleared so a retry or reload does not duplicate them.
        if (start == defaultId) {
            mList.clear()
            // An empty first page shows the empty state with no sentinel row, and markedRead still
            // runs with marker 0.
            if (noticeList == null || noticeList.isEmpty()) {
                showEmpty()
            } else {
                showContent()
                mList.addAll(noticeList)
                mAdapter?.notifyDataSetChanged()

                // Moves the cursor forward. For example, with limit 20 and a page of 20 rows
                // ending in operationId 510, start becomes 510 and load-more stays on.
                val noticeModel = mList[mList.size - 1]
                start = noticeModel.operationId
                // A short page means no more data. For example, 7 rows (fewer than 20) turn
                // load-more off and append a sentinel row whose operateType is -1. The sentinel is
                // notified on its own so adapter positions match mList.
                if (noticeList.size < limit) {
                    //禁掉加载更多
                    loadMoreEnable(false)
                    //数据和适配器同步
                    mList.add(getDefinedNotice(-1))
                    mAdapter?.notifyItemInserted(mList.size - 1)
                }
            }

            // Read marking happens only for the first page, never for load-more pages.
            markedRead(noticeList)
        } else {
            // Load-more page: the footer finishes as a success even when the page turns out empty.
            finishLoadMore(true)
            // An empty page after a full one stops paging and appends the sentinel row. start
            // keeps its last value.
            if (noticeList == null || noticeList.isEmpty()) {

                loadMoreEnable(false)

                mList.add(getDefinedNotice(-1))
                mAdapter?.notifyItemInserted(mList.size - 1)
            } else {
                showContent()

                // 加载成功
                val size = mList.size
                // size is captured before addAll so the range insert starts at the old end. For
                // example, 20 rows plus 20 new ones gives notifyItemRangeInserted(20, 20).
                mList.addAll(noticeList)
                mAdapter?.notifyItemRangeInserted(size, noticeList.size)

                val noticeModel = mList[mList.size - 1]
                // The same cursor and short-page rules as the first page apply to each later page.
                start = noticeModel.operationId
                if (noticeList.size < limit) {

                    loadMoreEnable(false)

                    mList.add(getDefinedNotice(-1))
                    mAdapter?.notifyItemInserted(mList.size - 1)
                }
            }
        }
    }

    /**
     * 自定义的通知消息
     */
    private fun getDefinedNotice(type: Int): TGroupNoticeVo {
        // A sentinel row has only operateType set; every other field keeps the default value of
        // TGroupNoticeVo.
        val vo = TGroupNoticeVo()
        vo.operateType = (type)

        return vo
    }

    /**
     * 界面视图初始化
     */
    private fun initializeView() {
        val context : Context = this

        // The adapter is handed mList itself, and each change to mList in this class is followed
        // by a matching notify call.
        mAdapter = GroupNoticeAdapter(context, mList)
        mAdapter?.listener = this

        //初始化主控界面
        mLoadingStatusLayout = findViewById(R.id.notice_status_view_layout)
        mLayout = findViewById(R.id.notice_pull_refresh_layout)
        mRecyclerView = findViewById(R.id.notice_recycler_view)
        mImageBack = findViewById(R.id.image_notice_back)

        // 上拉加载更多相关
        mLayout.setRefreshEnable(false)
        // Pull-to-refresh is turned off, so new requests come only from the load-more footer
        // through onLoading.
        mLayout.footerView = LoadMoreFooter(context)
        mLayout.setLoadMoreEnable(true)
        mLayout.setAutoLoadingEnable(true)
        mLayout.setFooterShowGravity(6)
        mLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
            }

            // Load-more fetches the next page using the current start. Auto-loading can fire this
            // when the list reaches its bottom.
            override fun onLoading() {
                requestOperateInfo()
            }
        })
        mImageBack.setOnClickListener {
            finish()
            // finish() runs first, then the exit animation is applied to this activity.
            AnimUtils.finishActivityFromRightAnim(this)
        }

        mRecyclerView.layoutManager = (LinearLayoutManager(context))
        mRecyclerView.adapter = (mAdapter)

        //控制切换事件处理
        mLoadingStatusLayout.setOnRetryListener {
            // Retry sends the request again with the current start. The error view is only shown
            // while start is 0, so this reloads the first page.
            showLoading()
            requestOperateInfo()
        }

        // The initial load begins with start at 0 and the loading state visible.
        showLoading()
        // 初始化数据加载
        requestOperateInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initializeView, because its findViewById calls need these
        // views.
        setContentView(R.layout.cc_group_activity_notice)

        initializeView()

        // Registration comes after the views exist, because update() posts changes to the adapter.
        registerNoticeNotify()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes this activity from the observable so it no longer holds a reference to the
        // destroyed activity or receives updates.
        unregisterNoticeNotify()
    }

    /**
     * 注册监听消息变化
     */
    private fun registerNoticeNotify() {
        val observable = ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupOperateObservable
        observable.addObserver(this)
    }

    /**
     * 反注册
     */
    private fun unregisterNoticeNotify() {
        val observable = ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupOperateObservable
        observable.deleteObserver(this)
    }

    /**
     * 显示加载
     */
    private fun showLoading() {
        mLoadingStatusLayout.showLoading()
    }

    /**
     * 显示内容
     */
    private fun showContent() {
        mLoadingStatusLayout.showContent()
    }

    /**
     * 显示空
     */
    private fun showEmpty() {
        mLoadingStatusLayout.showEmpty()
    }

    /**
     * 显示错误
     */
    private fun showError() {
        mLoadingStatusLayout.showError()
    }

    /**
     * 完成刷新
     */
    private fun finishRefresh(success: Boolean) {
        mLayout.refreshComplete(success)
    }

    /**
     * 完成加载更多
     */
    private fun finishLoadMore(success: Boolean) {
        mLayout.loadMoreComplete(success)
    }

    /**
     * 刷新操作
     * @param enable true 可以下拉刷新，false 不能下来刷新
     */
    private fun refreshEnable(enable: Boolean) {
        mLayout.setRefreshEnable(enable)
    }

    /**
     * 加载更多开关
     */
    private fun loadMoreEnable(enable: Boolean) {
        mLayout.setLoadMoreEnable(enable)
    }

    /**
     * 根据operationId获取目标ui的下标
     */
    private fun getTargetPosition(operationId: Long?): Int {
        // A linear scan that returns the index of the first row with a matching operationId, or -1
        // if none matches.
        var index = 0
        for (notice in mList) {
            if (notice.operationId == operationId) {
                return index
            }

            index += 1
        }

        return -1
    }

    /**
     * 更新记录状态
     * 1.同意：更新状态
     * 2.拒绝：更新状态
     */
    private fun updateNoticeStatus(operationId: Long, operateState: Int) {
        val position = getTargetPosition(operationId)
        // A pushed status for a row that is not loaded is dropped.
        if (position >= 0) {
            mList[position].operateState = operateState
            mAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * 申请、邀请通知的状态变化时更新ui
     */
    private fun updateNoticeUI(result: TGroupNoticeVo) {
        // Only operateType 1 or 3 combined with operateState 1 or 2 updates a row, and both types
        // apply the same update. Every other combination is only logged.
        when (result.operateType) {
            1 ->
                when (result.operateState) {
                    2 ->
                        updateNoticeStatus(result.operationId, result.operateState)
                    1 ->
                        updateNoticeStatus(result.operationId, result.operateState)
                    else -> LogUtils.i("GroupNoticeActivity", "operateState: " + result.operateState + " need not process!")
                }
            3 ->
                when (result.operateState) {
                    2 ->
                        updateNoticeStatus(result.operationId, result.operateState)
                    1 ->
                        updateNoticeStatus(result.operationId, result.operateState)
                    else -> LogUtils.i("GroupNoticeActivity", "operateState: " + result.operateState + " need not process!")
                }
            else -> LogUtils.i("GroupNoticeActivity", "operateType: " + result.operateType + " need not process!")
        }
    }

    /**
     * 更新消息
     *
     * @param observable 被观察者
     * @param data 数据
     */
    override fun update(observable: Observable?, data: Any?) {
        // Other observables are ignored. Data that is not a TGroupNoticeVo returns quietly.
        if (observable is GroupOperateObservable) {
            val result : TGroupNoticeVo = data as? TGroupNoticeVo ?: return

            // update() may run on the notifying thread, so the row change is posted to main.
            Tool.runOnMain {
                updateNoticeUI(result)
            }
        }
   }

    /**
     * 列表点击事件
     */
    override fun onItemClick(view: View) {
        val position = getPositionFromViewTag(view)
        // This bounds check also rejects the -1 that getPositionFromViewTag returns for a view
        // without an Int tag.
        if (position < 0 || position > mList.size - 1) {
            LogUtils.i("GroupNoticeActivity", "position: " + position)
            return
        }

        // 通知跳转对应activity
        val model = mList[position]
        val groupId = model.groupId
        when (model.operateType) {
            // operatorId is narrowed to Int and compared with the current user's id. On a match,
            // the group material page opens directly.
            1 ->
                if (model.operatorId.toInt() == CCAccountSDK.getInstance().userId) {
                    // 直接跳转到群资料页
                    gotoGroupMaterialWebActivity(groupId)
                } else {
                    // For any other operator, the whole row is serialized to JSON for the router.
                    // The report event is sent only when serialization succeeds.
                    val json = JSONUtils.toJsonString(model)
                    if (json != null) {
                        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                        service?.gotoRequestJoinGroup(this@GroupNoticeActivity, json)

                        val hammer = BIReportHammer.create().buildEvent(getApplicationContext(), "group_notice_detail_show")
                        hammer.addExtData("userid", CCAccountSDK.getInstance().userId).addExtData("source", "android").commit()
                    } else {
                        LogUtils.i("GroupNoticeActivity", "operateType: " + model.operateType + ", jsonString is null")
                    }
                }
            3 ->
                if (model.operatorId.toInt() == CCAccountSDK.getInstance().userId) {
                    // When the current user is the operator, the responder's homepage opens
                    // instead of an invite page.
                    BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java).gotoHomepage(this, model.responderId, -1)
                } else {
                    val json = JSONUtils.toJsonString(model)
                    if (json != null) {
                        // 跳转群邀请介绍页
                        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                        service?.gotoInviteJoinGroup(this@GroupNoticeActivity, json)

                        val hammer = BIReportHammer.create().buildEvent(getApplicationContext(), "invite_notice_detail_show")
                        hammer.addExtData("userid", CCAccountSDK.getInstance().userId).addExtData("source", "android").commit()
                    } else {
                        LogUtils.i("GroupNoticeActivity", "operateType: " + model.operateType + ", jsonString is null")
                    }
                }
            else -> gotoGroupMaterialWebActivity(groupId)
        }
    }

    /**
     * A result of 0 shows nothing. Codes 14, 8, 2 and 3 each show their own string. Any other
     * value, including null, shows the generic failure toast.
     */
    private fun processRequestSuccess(item: TGroupNoticeVo, result: Int?, position: Int) {
        if (result != 0) {
            if (result == 14) {
                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_already_handle_group_request)
            } else if (result == 8) {
                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_reach_limit)
            } else if (result == 2) {
                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_not_exist)
            } else if (result == 3) {
                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_no_manager_power)
            } else {
                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_action_fail)
            }
        }
    }

    /**
     * 同意
     */
    override fun onRequestOperateClick(view: View) {
        // The network is checked before the position, so an offline tap only shows the warning.
        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_network_warning)
            return
        }

        val position = getPositionFromViewTag(view)
        if (position < 0 || position > mList.size - 1) {
            LogUtils.i("GroupNoticeActivity", "position: " + position)
            return
        }

        val item = mList[position]
        // A request is sent only for rows in state 0; rows in any other state are only logged. The
        // row is not changed locally here.
        if (item.operateState == 0) {
            // groupId and operatorId are narrowed to Int for the proxy call.
            ProxyFactory.getInstance().tGroupProxy.requestProccessGroupJoin(item.groupId.toInt(), item.operatorId.toInt(),
                    1, 0, "",
                    ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Int> {
                        // The wrapper delivers callbacks on main. The isFinishing check skips
                        // toasts once the activity is closing.
                        override fun onSuccess(result: Int?) {
                            if (this@GroupNoticeActivity.isFinishing) {
                                return
                            }

                            processRequestSuccess(item, result, position)
                        }

                        override fun onFailure(result: Int?, resultMsg: String?) {
                            if (this@GroupNoticeActivity.isFinishing) {
                                return
                            }

                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_action_fail)
                        }
                    }))

            // The report is committed as soon as the request is dispatched, before any result
            // arrives.
            val hammer = BIReportHammer.create().buildEvent(getApplicationContext(), "group_notice_list_agree")
            hammer.addExtData("userid", CCAccountSDK.getInstance().userId).addExtData("source", "android").commit()
        } else {
            LogUtils.i("GroupNoticeActivity", "status: " + item.operateState)
        }
    }

    private fun processInviteSuccess(item: TGroupNoticeVo, result: Int, position: Int) {
        // Result 0 shows no toast. Result 16 opens the confirm screen for the group. Codes 14, 8,
        // 9 and 2 each map to their own string, and any other code shows the generic failure.
        if (result == 0) {
            // 成功时不提示
        } else if (result == 16) {
            val service = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
            service?.gotoConfirmActivity(this@GroupNoticeActivity, item.groupId)
        } else if (result == 14) {
            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_already_handle_group_request)
        } else if (result == 8) {
            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_reach_limit)
        } else if (result == 9) {
            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_accept_group_fail)
        } else if (result == 2) {
            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_not_exist)
        } else {
            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_action_fail)
        }
    }

    /**
     * 提取view中的position
     */
    private fun getPositionFromViewTag(view : View) : Int {
        // Expects the clicked view to carry its position as an Int tag; any other tag gives -1.
        val tag = view.tag

        if (tag is Int) {
            return tag as Int
        }

        return -1
    }

    /**
     * 同意对应列表
     */
    override fun onInviteOperateClick(view: View) {
        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.showShortToast(getApplicationContext(),  R.string.cc_group_network_warning)
            return
        }

        val position = getPositionFromViewTag(view)
        if (position < 0 || position > mList.size - 1) {
            LogUtils.i("GroupNoticeActivity", "position: " + position)
            return
        }

        val item = mList[position]
        val groupId = item.groupId
        if (item.operateState == 0) {
            ProxyFactory.getInstance().tGroupProxy.requestProccessInvite(groupId.toInt(), item.operatorId.toInt(),
                    1, 0, "",
                    ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<TGroupInviteProccessResVo> {
                        override fun onSuccess(result: TGroupInviteProccessResVo?) {
                            if (this@GroupNoticeActivity.isFinishing) {
                                return
                            }

                            // A null response becomes -1, which falls through to the generic
                            // failure toast.
                            val resultCode = result?.ret ?: -1
                            processInviteSuccess(item, resultCode, position)
                        }

                        override fun onFailure(result: Int?, resultMsg: String?) {
                            if (this@GroupNoticeActivity.isFinishing) {
                                return
                            }

                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_action_fail)
                        }
                    }))

            val hammer = BIReportHammer.create().buildEvent(getApplicationContext(), "invite_notice_list_agree")
            hammer.addExtData("userid", CCAccountSDK.getInstance().userId).addExtData("source", "android").commit()
        } else if (item.operateState == 1) {
            // State 1: group membership decides between the open-prepare screen and the material
            // page.
            val userGroupProxy = ProxyFactory.getInstance().userGroupProxy
            // The current user id is widened to Long to match groupId.
            if (userGroupProxy.isGroupOfUser(CCAccountSDK.getInstance().userId.toLong(), groupId)) {
                val service = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
                service?.gotoGroupOpenPrepareActivity(this@GroupNoticeActivity, groupId)
            } else {
                gotoGroupMaterialWebActivity(groupId)
            }

            // This report is committed for the state-1 path whichever screen it opens.
            val hammer = BIReportHammer.create().buildEvent(getApplicationContext(), "invite_notice_list_group")
            hammer.addExtData("userid", CCAccountSDK.getInstance().userId).addExtData("source", "android").commit()
        } else {
            LogUtils.i("GroupNoticeActivity", "status: " + item.operateState)
        }
    }

    /**
     * Returns a fixed path string for this activity.
     */
    override fun getPath(): String {
        return "https://www.ralnotor.com/fake_url/jump_from_app?source=5.3.2"
    }

    private fun gotoGroupMaterialWebActivity(groupId: Long) {
        // If the router service is absent, the call is skipped and nothing opens.
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        service?.gotoGroupMaterialWebActivity(this@GroupNoticeActivity, groupId, false, null)
    }
}
