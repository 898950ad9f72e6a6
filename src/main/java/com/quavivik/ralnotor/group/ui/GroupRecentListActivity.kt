/*
 * Shows the user's recently watched groups and lets them open one, delete one, or delete all.
 * loadData turns the proxy callback into a one-shot Rx stream that runs on a background scheduler
 * and is observed on the main thread. The result fills mList, which the adapter shares, and then
 * switches the loading layout to its content, empty or error state. When the list is not empty,
 * the screen also requests the status of every listed group. Between onCreate and onDestroy the
 * activity observes groupActiveStatusObservable, and each notification redraws the whole list.
 */
package com.quavivik.ralnotor.group.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.user.UserCoreModuleAsyncCallback
import com.ralnotor.support.tool.Tool
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.adapter.GroupRecentListAdapter
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Observable
import java.util.Observer

/**
 * 群组最近观看Activity
 */
class GroupRecentListActivity : BaseActivity(), View.OnClickListener, Observer {
    private lateinit var loadingStatusLayout: LoadingStatusLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var imageDelete: ImageView
    /**
     * This is the same list instance the adapter was given, so every change to it must be followed
     * by an adapter notify call. Other code changes it in place, through clear and addAll, and
     * never replaces it.
     */
    internal val mList: MutableList<GroupVo> = mutableListOf()
    internal lateinit var groupRecentListAdapter: GroupRecentListAdapter

    /**
     * Holds the delete-all confirmation dialog while it exists. It is cleared when a button is
     * pressed or the activity is destroyed.
     */
    private var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_activity_recent_list)
        loadingStatusLayout = findViewById(R.id.loading_layout)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The first lambda handles a row's delete action and the second a row tap. Each commits an
        // analytics event with the current user id and the group id before it acts.
        groupRecentListAdapter = GroupRecentListAdapter(this, mList, { groupVo ->
            BIReportHammer.create().buildEvent(this, "history_group_list_del")
                    .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                    .addExtData("source", "android")
                    .addExtData("groupid", groupVo.groupId.toString())
                    .commit()
            deleteRecentItem(groupVo)
        }, { groupVo ->
            BIReportHammer.create().buildEvent(this, "history_group_lists")
                    .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                    .addExtData("source", "android")
                    .addExtData("groupid", groupVo.groupId.toString())
                    .commit()
            // If the router service is not found, the tap only sends the report.
            BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)?.gotoGroupOpenPrepareActivity(this, groupVo.groupId)
        })
        recyclerView.adapter = groupRecentListAdapter
        loadingStatusLayout.setEmptyImage(R.id.cc_uikit_image_empty,
                R.drawable.cc_pubres_vacant_05)
        // Retrying runs the full load again, which first puts the layout back in its loading
        // state.
        loadingStatusLayout.setOnRetryListener {
            loadData()
        }

        findViewById<View>(R.id.iv_back).setOnClickListener(this)

        imageDelete = findViewById(R.id.iv_delete)
        imageDelete.setOnClickListener(this)
        loadData()
        // Paired with deleteObserver in onDestroy. A java.util.Observable keeps a reference to
        // each registered observer until it is deleted.
        ProxyFactory.getInstance().uiNotifyProxy.groupActiveStatusObservable.addObserver(this)
    }

    override fun onDestroy() {
        ProxyFactory.getInstance().uiNotifyProxy.groupActiveStatusObservable.deleteObserver(this)
        // Closes any open dialog so it does not outlive its window.
        mDialog?.dismiss()
        mDialog = null
        super.onDestroy()
    }

    /**
     * 群组直播间状态变化时，刷新UI
     */
    override fun update(o: Observable?, arg: Any?) {
        // Notifications can still arrive while the activity is finishing; they are ignored.
        if (this.isFinishing) {
            return
        }
        // update runs on whatever thread notifies, so the adapter refresh is posted to the main
        // thread.
        Tool.runOnMain {
            groupRecentListAdapter.notifyDataSetChanged()
        }
    }

    private fun loadData() {
        loadingStatusLayout.showLoading()
        // Each load emits at most one list. A null result becomes an empty list. On failure, a
        // null code becomes -1 and is wrapped in an RxException together with the message. The
        // isDisposed checks stop emission once the subscription bound to this activity has been
        // dropped.
        io.reactivex.Observable.create<List<GroupVo>> { emitter ->
            ProxyFactory.getInstance().userProxy.getUserRecentGuestGroupVo(object : ProxyCallBack<List<GroupVo>> {
                override fun onSuccess(result: List<GroupVo>?) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(result?: listOf())
                        emitter.onComplete()
                    }
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (!emitter.isDisposed) {
                        emitter.onError(RxException(result?: -1, resultMsg))
                    }
                }
            })
        }.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { data ->
                            mList.clear()
                            // Clearing and refilling in place keeps the adapter's reference valid.
                            // A full notify is used because the whole content may differ.
                            mList.addAll(data)
                            groupRecentListAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                                // Fires one status request with every loaded group id. Nothing
                                // here waits on its result.
                                getGroupActiveStatus()
                            }
                        }
                ) {
                    // Any load error hides the delete icon. The retry listener is the way out of
                    // this state.
                    showError()
                }.bind(this)
    }

    /**
     * The delete-all icon is shown only with content; the empty and error states hide it because
     * there is nothing to delete.
     */
    private fun showContent() {
        imageDelete.setVisibility(View.VISIBLE)
        loadingStatusLayout.showContent()
    }

    internal fun showEmpty() {
        imageDelete.setVisibility(View.GONE)
        loadingStatusLayout.showEmpty()
    }

    private fun showError() {
        imageDelete.setVisibility(View.GONE)
        loadingStatusLayout.showError()
    }

    private fun getGroupActiveStatus() {
        val groupIds = mutableListOf<Int>()
        // Each groupId is converted with toInt, so three loaded groups give a list of three ints
        // and the log reads "group size = 3".
        mList.forEach { vo ->
            groupIds.add(vo.groupId.toInt())
        }
        LogUtils.d("group size = ${groupIds.size}")
        ProxyFactory.getInstance().tGroupProxy.getGroupStatus(groupIds)
    }

    /**
     * 删除一个最近观看直播间记录
     *
     * @param vo
     */
    private fun deleteRecentItem(vo: GroupVo) {
        // The index is taken before removal so the adapter is told which row disappeared. indexOf
        // matches the first equal item, and an item not in the list is ignored.
        val index = mList.indexOf(vo)
        if (index < 0) {
            return
        }
        mList.remove(vo)
        groupRecentListAdapter.notifyItemRemoved(index)
        // Rebinds the rows that shifted up. For example, with 5 items and index 1 removed, the
        // size becomes 4 and 3 rows from position 1 are refreshed.
        groupRecentListAdapter.notifyItemRangeChanged(index, mList.size - index)
        // The row is removed locally without waiting for this request, and no result is handled
        // here.
        ProxyFactory.getInstance().userProxy.requestDelRecentItem(vo.groupId.toInt(), 2, 2)
        if (mList.isEmpty()) {
            // Removing the last row moves the screen to the empty state.
            showEmpty()
        }
    }

    /**
     * 删除全部最近观看直播间记录
     *
     */
    private fun deleteAllRecentItem() {
        val userCoreModule = ModuleSupport.userCoreModule
        // If the user core module is null, nothing is requested and the list stays as it is.
        userCoreModule?.removeAllRecentGuestGroups(object : UserCoreModuleAsyncCallback() {
            override fun onSuccess() {
                if (this@GroupRecentListActivity.isFinishing) {
                    return
                }
                Tool.runOnMain {
                    // Unlike single deletion, the local list is cleared only after the removal
                    // reports success.
                    mList.clear()
                    showEmpty()
                    groupRecentListAdapter.notifyDataSetChanged()
                }
            }

            override fun onFail(code: Long) {

                if (this@GroupRecentListActivity.isFinishing) {
                    return
                }
                Tool.runOnMain {
                    // On failure only a toast is shown and the list is left unchanged.
                    ToastUtils.showShortToast(applicationContext, R.string.cc_group_recent_delete_all_record_fail)
                }
            }
        })
    }

    private fun showDeleteDialog() {
        // Closes a dialog that is still showing before a new one is built, so at most one is up.
        mDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                mDialog = null
            }
        }
        mDialog = CCAlertDialog.Builder()
                .setCancelText(getString(R.string.cc_group_dialog_btn_cancel))
                .setSureText(getString(R.string.cc_group_recent_delete))
                .setSureTextColor(R.color.cc_group_content_empty_hight_light_color)
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    override fun onPositive(dialog: DialogInterface) {
                        // Starts the removal and closes the dialog at once. The outcome arrives
                        // later through the callback.
                        deleteAllRecentItem()
                        dialog.dismiss()
                        mDialog = null
                    }

                    override fun onNegative(dialog: DialogInterface) {
                        dialog.dismiss()
                        mDialog = null
                    }
                })
                .setMessage(getString(R.string.cc_group_recent_delete_all_record)).create(this)
        mDialog?.show()
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps, for example a double tap on delete that would otherwise open
        // two dialogs.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_delete -> showDeleteDialog()
            else -> {
            }
        }
    }
}
