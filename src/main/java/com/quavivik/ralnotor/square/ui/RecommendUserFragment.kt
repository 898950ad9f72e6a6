/*
 * Shows a list of recommended users fetched from the repository and lets the user follow or
 * unfollow each one through an activity-shared view model, while avatar and name taps open that
 * user's homepage through a router service. Loading fills followStatusMap and the adapter, and the
 * follow delegate reads the map through a callback each time a row binds, so changing the map and
 * then notifying the row is enough to update its button. Follow taps go straight to the view
 * model, while unfollow taps first pass through a confirm dialog. Each result comes back on one of
 * two LiveData streams and is matched to a user id held in a current field plus a FIFO queue.
 * onViewCreated must build the adapter before it attaches the observers and starts the load,
 * because both use the lateinit adapter.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.remote.model.RecommandFollower
import com.quavivik.ralnotor.square.remote.model.RecommandFollowerWrapper
import com.quavivik.ralnotor.square.ui.adapter.HeaderFooterMutiAdapter
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.OnItemChildClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommandFollowDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import kotlinx.coroutines.launch

class RecommendUserFragment(
) : Fragment() {
    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    internal lateinit var dynamicDetalVM: DynamicDetailViewModel
    private lateinit var recyclerView: RecyclerView
    private val repository = DynamicReponsitory()
    private lateinit var adapter: HeaderFooterMutiAdapter<MutiTypeItem>

    // 记录当前关注状态
    internal val followStatusMap = mutableMapOf<String, Boolean>()

    // 当前正在操作的用户ID
    internal var currentFollowUserId: String? = null
    /**
     * Unfollow requests are tracked apart from follow requests, so the two kinds advance through
     * their own queues independently.
     */
    internal var currentCancelFollowUserId: String? = null
    // 后续请求排在当前用户ID之后，按请求顺序对应结果
    private val pendingFollowUserIds = ArrayDeque<String>()
    private val pendingCancelFollowUserIds = ArrayDeque<String>()

    companion object {
        fun newInstance(): RecommendUserFragment {
            return RecommendUserFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ralnotor_app_fragment_recommend_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        // 获取共享的 DynamicDetailViewModel
        dynamicDetalVM = ViewModelProvider(requireActivity()).get(DynamicDetailViewModel::class.java)
        initRecyclerView()
        // 观察关注状态变化
        observeFollowStatus()
        loadData()
    }

    /**
     * 观察关注/取消关注的结果
     */
    private fun observeFollowStatus() {
        // 观察关注结果
        dynamicDetalVM.followLiveData.observe(viewLifecycleOwner) { customCode ->
            val userId = currentFollowUserId
            if (userId != null && customCode != null) {
                // 1/2/3都表示已关注
                val isFollowed = customCode == 1 || customCode == 2 || customCode == 3
                // Codes other than 1, 2 or 3 are treated as not followed, so a failed request can
                // also mark the row as unfollowed.
                updateUserFollowStatus(userId, isFollowed)
                // Moving to the next queued id, or clearing it when none is queued, means a later
                // delivery of the same stored value, such as on re-observe, is ignored. A null code
                // leaves the id pending.
                currentFollowUserId = pendingFollowUserIds.removeFirstOrNull()
            }
        }

        // 观察取消关注结果
        dynamicDetalVM.cancelFollowLiveData.observe(viewLifecycleOwner) { customCode ->
            val userId = currentCancelFollowUserId
            if (userId != null && customCode != null) {
                // 1/2/3都表示已关注
                val isFollowed = customCode == 1 || customCode == 2 || customCode == 3
                updateUserFollowStatus(userId, isFollowed)
                // Same hand-off as the follow observer: the next queued id becomes current, or the
                // field becomes null when the queue is empty.
                currentCancelFollowUserId = pendingCancelFollowUserIds.removeFirstOrNull()
            }
        }
    }

    /**
     * 更新某个用户的关注状态并刷新列表
     */
    private fun updateUserFollowStatus(userId: String, isFollowed: Boolean) {
        // The map is written even when the user is not in the list, so a later bind still sees the
        // result.
        followStatusMap[userId] = isFollowed

        // 找到该用户在列表中的位置并刷新（只刷新这个 item）
        adapter.mData.forEachIndexed { index, item ->
            if (item is RecommandFollower && item.userId == userId) {
                // Adapter positions count the header while mData does not, so data index 2 becomes
                // adapter position 3 when hasHeadView() is true; return stops after the first
                // match, so a duplicate userId refreshes only its first row.
                adapter.notifyItemChanged(if (adapter.hasHeadView()) index + 1 else index)
                return
            }
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 初始化 adapter，后续通过 notifyDataSetChanged 更新数据
        adapter = object : HeaderFooterMutiAdapter<MutiTypeItem>(requireContext(), arrayListOf()) {}
        // 传入读取 followStatusMap 的回调，让 Delegate 实时读取最新的关注状态
        adapter.mDelegatesManager.addDelegate(
            RecommandFollowDelegate(
                requireContext(),
                RecyclerView.RecycledViewPool()
            ) { userId ->
                // 每次调用时都从 map 中读取最新的状态
                followStatusMap[userId] ?: false
            }
        )
        // Only clicks on these child ids reach the listener below.
        adapter.addchildClickView(
            R.id.tv_follow,
            R.id.iv_avatar,
            R.id.tv_name,
        )
        adapter.setMOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: RecyclerView.Adapter<BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // This reverses the header offset: with a header, position 0 gives index -1,
                // getOrNull returns null, and the check below returns early.
                val item = if (this@RecommendUserFragment.adapter.hasHeadView()) {
                    this@RecommendUserFragment.adapter.mData.getOrNull(position - 1)
                } else {
                    this@RecommendUserFragment.adapter.mData.getOrNull(position)
                }

                if (item !is RecommandFollower) return

                when (view.id) {
                    R.id.tv_follow -> {
                        // 根据当前关注状态决定显示取消关注还是关注
                        val isFollowed = followStatusMap[item.userId] == true
                        if (isFollowed) {
                            // 已关注，显示取消关注确认框
                            showUnFollowConfirmDialog(item.userId) {
                                // 点击确认后执行取消关注
                                if (currentCancelFollowUserId == null) {
                                    // Example: the user confirms A, then confirms B before A's
                                    // result arrives, so current becomes A and the queue holds
                                    // [B]; the first result is applied to A, then B becomes
                                    // current.
                                    currentCancelFollowUserId = item.userId
                                } else {
                                    pendingCancelFollowUserIds.addLast(item.userId)
                                }
                                dynamicDetalVM.cancelFollow(item.userId)
                            }
                        } else {
                            // 未关注，执行关注
                            if (currentFollowUserId == null) {
                                currentFollowUserId = item.userId
                            } else {
                                pendingFollowUserIds.addLast(item.userId)
                            }
                            // The id is recorded before the request so that the observer already
                            // knows which row the next delivery belongs to.
                            dynamicDetalVM.follow(item.userId)
                        }
                    }
                    R.id.iv_avatar, R.id.tv_name -> {
                        // 跳转到用户主页（使用 userId）
                        BridgeServiceManager.getInstance()
                            .getService(CCPersonalRouter::class.java)?.gotoHomepage(
                                activity,
                                item.userId.toLong(),
                                13
                            )
                    }
                }
            }
        })
        recyclerView.adapter = adapter
    }

    /**
     * 显示取消关注确认弹窗
     * @param userId 用户ID
     * @param onConfirm 点击确认后的回调
     */

    internal fun showUnFollowConfirmDialog(userId: String, onConfirm: () -> Unit) {
        // Returns without showing anything once the fragment is detached and has no context.
        val context = context ?: return
        val dialog = CommonDialog(context, 1314)
        dialog.setTitleText("取消关注")
            .setDescription("确定要取消关注该用户吗？")
            .setRightBtnText("确定")
            .setRightButtonOnClickListener {
                // The confirm callback runs before dismiss, so the request is sent even if
                // dismissing has side effects.
                onConfirm()
                dialog.dismiss()
            }
            .setLeftBtnText("取消")
            .setLeftButtonOnClickListener {
                dialog.dismiss()
            }
            .show()
    }

    private fun loadData() {
        // Scoped to the view lifecycle, so the request is cancelled when the view is destroyed and
        // never touches a dead adapter.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = repository.getRecommandFollowerData()
                // Only code 0 with non-null data fills the list, and every other outcome empties
                // it.
                if (response.code == 0 && response.data != null) {
                    // A data object of another type gives a null userList, so the list ends up
                    // empty.
                    val userList = (response.data as? RecommandFollowerWrapper)?.userList

                    // 用 MutableList 临时收集数据
                    val newData = mutableListOf<MutiTypeItem>()

                    userList?.forEach { follower ->
                        // 更新关注状态 map
                        val isFollowed = follower.follow == 1 || follower.follow == 2 || follower.follow == 3
                        // If a userId appears twice, the later entry's status wins.
                        followStatusMap[follower.userId] = isFollowed
                        newData.add(follower)
                    }

                    // 一次性通知全部更新
                    adapter.mData.clear()
                    adapter.mData.addAll(newData)
                    // The whole list is swapped first and then notified once, so the RecyclerView
                    // never sees a half-filled list.
                    adapter.notifyDataSetChanged()
                } else {
                    // 请求失败或数据为空时清空列表
                    adapter.mData.clear()
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                // Any exception during the request or parsing leaves an empty list instead of
                // stale rows.
                adapter.mData.clear()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
