/*
 * Shows the discussions of one group in a list, and opens a discussion either directly or after a
 * password dialog. onCreate copies the group id from the intent into the view model, then wires
 * LiveData observers that drive the adapter and the status layout. It also registers observers on
 * the discuss notify proxy and a connection listener, which onDestroy removes. Requests start only
 * when the network check passes; otherwise the error state is shown. A reconnect payload of true,
 * or deletion of this group, closes the screen.
 */
package com.quavivik.ralnotor.module.discuss.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.model.DiscussItemInfo
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussListAdapter
import com.quavivik.ralnotor.module.discuss.viewmodel.DiscussListViewModel
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.quavivik.common.util.NetworkUtils

import java.util.Observable
import java.util.Observer

class DiscussListActivity : BaseActivity() , DiscussListAdapter.OnDiscussListItemClickListener ,Observer{

    companion object {

        private const val KEY_GROUP_ID = "GROUP_ID"
        private const val TAG = "DiscussListActivity"

        /**
         * Puts the group id under KEY_GROUP_ID; onCreate reads it back and falls back to 0 when
         * the extra is missing.
         */
        fun start(context: Context, groupId: Long) {

            val intent = Intent(context, DiscussListActivity::class.java)

            intent.putExtra(KEY_GROUP_ID, groupId)

            context.startActivity(intent)

        }

    }

    private val mAdapter = DiscussListAdapter()

    private lateinit var mIvBack: ImageView
    private lateinit var mStatusView: LoadingStatusLayout
    private lateinit var mRvList: RecyclerView

    /**
     * Holds the group id for the whole screen; the other methods read mGroupId from here rather
     * than from the intent.
     */
    internal lateinit var mViewModel: DiscussListViewModel

    /**
     * Only one password dialog is kept: confirmPassword dismisses the previous one before building
     * a new one, and onDestroy dismisses it with the activity.
     */
    private var mPasswordConfirmDialog: DiscussEntranceConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_discuss_list)
        mViewModel = ViewModelProviders.of(this).get(DiscussListViewModel::class.java)
        // Set before any observer or request runs, because requestDiscussList, needInputPassword
        // and the deletion check all depend on this id.
        mViewModel.mGroupId = intent.getLongExtra(KEY_GROUP_ID, 0)
        initView()
        initLiveDataObserver()
        // Paired with unregisterListener in onDestroy, so every observer added here is removed
        // with the same instances.
        registerListener()
        // Retry only re-requests the list; view-model listeners are registered at startup or again
        // in connected().
        mStatusView.setOnRetryListener {
            onNetworkAvailable {
                mViewModel.requestDiscussList()
            }
        }
        // When the network is down at start, neither the registration nor the request runs here;
        // connected() is the other path that does both.
        onNetworkAvailable {
            mViewModel.registerListeners()
            mViewModel.requestDiscussList()
        }
    }

    private fun initView() {
        mIvBack = findViewById(R.id.live_iv_discuss_list_back)
        mStatusView = findViewById(R.id.live_ldl_discuss_list)
        mRvList = findViewById(R.id.live_rv_discuss_list)
        mIvBack.setOnClickListener {
            finish()
        }
        mAdapter.onDiscussListItemClickListener = this
        mRvList.adapter = mAdapter
        // Starts in the content state; the loading, empty and error states come later from the
        // observers.
        mStatusView.showContent()
    }

    private fun initLiveDataObserver() {

        mViewModel.allDiscussLive.observe(this) {
            // A null list is ignored, so the adapter keeps whatever it showed last.
            it ?: return@observe
            mAdapter.update(it)
            if (it.isEmpty()) {
                mStatusView.showEmpty()
            } else {
                mStatusView.showContent()
            }
        }

        // Any emission closes the screen, whatever its value.
        mViewModel.startLive.observe(this) {
            finish()
        }

        mViewModel.loadingLive.observe(this) {
            // A null value leaves the status view alone; false shows content, which can replace an
            // empty state set by allDiscussLive if it arrives later.
            if (it != null) if (it) {
                mStatusView.showLoading()
            } else {
                mStatusView.showContent()
            }
        }

        mViewModel.serverError.observe(this) {
            it ?: return@observe
            // Codes other than these two leave the current state unchanged.
            if (it == DiscussListViewModel.error_list_empty) {
                mStatusView.showEmpty()
            } else if (it == DiscussListViewModel.error_time_out) {
                mStatusView.setErrorText(getString(R.string.live_discuss_error_request_discuss_list_timeout))
                mStatusView.showError()
            }
        }

    }

    override fun onItemClick(position: Int, clickItemInfo: DiscussItemInfo) {
        // A locked item prompts only when the user's identity in this group requires it. Unlocked
        // items, and other identities, open the discussion directly with the item's stored
        // password.
        if (clickItemInfo.lock && needInputPassword()) {
            confirmPassword(clickItemInfo)
        } else {
            DiscussActivity.start(this, clickItemInfo.id, mViewModel.mGroupId, clickItemInfo.password)
        }
    }

    private fun needInputPassword(): Boolean {

        val identity = GroupIdentityCenter.getIdentity(mViewModel.mGroupId, CCAccountSDK.getInstance().userId)

        // Only identities 0 and 4 have to enter the password of a locked discussion
        return identity == 0 ||
                identity == 4
    }

    private fun confirmPassword(clickItemInfo: DiscussItemInfo) {
        mPasswordConfirmDialog?.dismiss()
        mPasswordConfirmDialog = null
            // Both callbacks open the same discussion with identical arguments.
            mPasswordConfirmDialog = DiscussEntranceConfirmDialog(this)
            .setGroupId(mViewModel.mGroupId)
            .setDiscussId(clickItemInfo.id)
            .setOnConfirmListener(object : DiscussEntranceConfirmDialog.OnConfirmListener {
                override fun onConfirmSuccess() {
                    DiscussActivity.start(this@DiscussListActivity, clickItemInfo.id, mViewModel.mGroupId, clickItemInfo.password)
                }

                override fun onAlreadyEnter() {
                    DiscussActivity.start(this@DiscussListActivity, clickItemInfo.id, mViewModel.mGroupId, clickItemInfo.password)
                }
            })
        mPasswordConfirmDialog?.create()
        mPasswordConfirmDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same observer and listener instances that registerListener added.
        unregisterListener()

        mPasswordConfirmDialog?.dismiss()
        mPasswordConfirmDialog = null
    }

    private fun registerListener() {
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussReconnectObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussGroupDeleteObservable.addObserver(this)
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(mConnectChangedListener)
    }

    private fun unregisterListener() {
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussReconnectObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussGroupDeleteObservable.deleteObserver(this)
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(mConnectChangedListener)
    }

    private fun onNetworkAvailable(action: () -> Unit) {
        // When the check fails, the action is dropped rather than queued; the user can retry
        // through the status layout.
        if (NetworkUtils.isNetWorkAvailable(this)) {
            action()
        } else {
            mStatusView.showError()
        }
    }

    /**
     * Registered at LOWEST priority. Each broken connection unregisters the view-model listeners,
     * and each reconnect registers them again and reloads the list.
     */
    private val mConnectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connectBroken() {
            super.connectBroken()
            mViewModel.unregisterListeners()
            mStatusView.showError()
        }

        override fun connected() {
            super.connected()
            mStatusView.showContent()
            mViewModel.registerListeners()
            mViewModel.requestDiscussList()
        }
    }

    override fun update(observable: Observable?, obj: Any?) {
        // Notifications from any other kind of Observable are ignored.
        if (observable is CommonChangeObservable) {
            // 27: discuss reconnect notification
            if (observable.type == 27) {

                // Only a Boolean true closes the screen; false or a payload of another type is
                // ignored.
                if (obj != null && obj is Boolean && obj) {
                    finish()
                }

            // 28: a discuss group was deleted, carries the group id
            } else if (observable.type == 28 ) {

                // With mGroupId 5, a payload of 5L finishes the activity, while 6L, or an Int 5
                // (which is not a Long), is ignored.
                if (obj != null && obj is Long && obj == mViewModel.mGroupId) {
                    finish()
                }

            }
        }
    }

}
