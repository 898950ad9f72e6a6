/*
 * Shows the recommended small groups returned by the repository as a RecyclerView list, turning
 * each returned group into a RecommendGroup row of a multi-type adapter that can hold headers and
 * footers. onViewCreated builds the adapter before it starts loading, because the loading
 * coroutine and the click handlers all read and write adapter.mData. Tapping a row opens the group
 * detail screen. Tapping the join button hands the row's id and joined flag to GroupUtils, and a
 * success callback rewrites just that row. Adapter positions and mData indexes differ by one when
 * a header view exists, so each path converts between them.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.ui.adapter.HeaderFooterMutiAdapter
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.OnItemChildClickListener
import com.quavivik.ralnotor.square.ui.adapter.OnItemClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.GroupRecommendDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommendGroup
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.utils.GroupUtils
import kotlinx.coroutines.launch

class RecommendGroupFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments and sets no Bundle; it only returns a fresh instance.
         */
        fun newInstance(): RecommendGroupFragment {
            return RecommendGroupFragment()
        }
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Created once per fragment instance by the field initializer, not per view.
     */
    private val repository = DynamicReponsitory()
    /**
     * Assigned in initRecyclerView; loadData and updateGroupJoinStatus read it, so calling them
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HeaderFooterMutiAdapter<MutiTypeItem>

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
        
        // This order is required: the adapter must exist before loadData's coroutine clears and
        // fills adapter.mData.
        initRecyclerView()
        loadData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        
        // 初始化适配器，使用 HeaderFooterMutiAdapter
        adapter = object : HeaderFooterMutiAdapter<MutiTypeItem>(requireContext(), mutableListOf()) {
            init {
                // 设置 GroupRecommendDelegate 委托
                val recycledViewPool = RecyclerView.RecycledViewPool()
                // A new RecycledViewPool is made each time this adapter is built and is handed
                // only to this delegate.
                mDelegatesManager.addDelegate(GroupRecommendDelegate(requireContext(), recycledViewPool))
                
                // 添加子视图点击监听（用于处理加入按钮点击）
                addchildClickView(R.id.btn_join)
                
                // 设置 Item 点击监听
                setMOnItemClickListener(object : OnItemClickListener {
                    // position is an adapter position; with a header, position 3 maps to mData[2],
                    // while the header itself (0) gives -1, getOrNull returns null and the tap is
                    // ignored.
                    override fun onItemClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
                        // 判断是否有Header，如果有则调整position
                        val dataPosition = if (hasHeadView()) {
                            position - 1
                        } else {
                            position
                        }
                        val item = mData.getOrNull(dataPosition)
                        // Rows with a null or empty groupId do nothing; onGroupItemClick repeats
                        // the same check.
                        if (item is RecommendGroup && !item.groupId.isNullOrEmpty()) {
                            onGroupItemClick(item)
                        }
                    }
                })
                
                // 设置 Item 子视图点击监听（处理加入按钮点击）
                setMOnItemChildClickListener(object : OnItemChildClickListener {
                    // Uses the same header shift as row taps; the when only acts on btn_join, the
                    // id registered above, so other child views are ignored.
                    override fun onItemChildClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
                        // 判断是否有Header，如果有则调整position
                        val dataPosition = if (hasHeadView()) {
                            position - 1
                        } else {
                            position
                        }
                        val item = mData.getOrNull(dataPosition)
                        if (item is RecommendGroup) {
                            when (view.id) {
                                R.id.btn_join -> {
                                    onJoinGroupClick(item)
                                }
                            }
                        }
                    }
                })
            }
        }
        recyclerView.adapter = adapter
    }

    private fun loadData() {
        // 协程绑定到视图生命周期
        viewLifecycleOwner.lifecycleScope.launch {
            // Any Exception from the request or from building rows lands in the catch block, which
            // clears the list.
            try {
                val response = repository.getRecommendSmallGroupList()
                val items = mutableListOf<RecommendGroup>()
                // A null data or smallGroupList leaves items empty, so the list is cleared.
                // summaryLine2 is built from the count, for example memberCount 12 gives "12人已加入".
                response.data?.smallGroupList?.forEach { group ->
                    items.add(
                        RecommendGroup(
                            avatarUrl = group.avatar,
                            title = group.title,
                            summaryLine1 = group.theme,
                            summaryLine2 = "${group.memberCount}人已加入",
                            joined = group.isJoin,
                            groupId = group.id  // 保存真实的 groupId
                        )
                    )
                }
                
                // 更新适配器数据
                adapter.mData.clear()
                // The whole list is replaced, not merged, so a reload drops earlier rows.
                adapter.mData.addAll(items)
                // A full refresh is used because rows may be added, removed or changed at once.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                // 加载失败时，显示空列表
                adapter.mData.clear()
                // Rows shown before the failed load are removed too, leaving an empty list.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Group Item点击事件处理，跳转到小组详情页
     */
    internal fun onGroupItemClick(item: RecommendGroup) {
        // 如果 groupId 为空，不进行操作
        if (item.groupId.isNullOrEmpty()) {
            return
        }
        // 跳转到小组详情页
        val intent = Intent(requireContext(), com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity::class.java)
        // The id is passed under the key "group_id".
        intent.putExtra("group_id", item.groupId)
        startActivity(intent)
    }

    /**
     * 加入小组按钮点击事件处理
     */
    internal fun onJoinGroupClick(item: RecommendGroup) {
        Log.d("RecommendGroupFragment", "onJoinGroupClick: groupId=${item.groupId}, joined=${item.joined}")
        
        // 如果 groupId 为空，不进行操作
        if (item.groupId.isNullOrEmpty()) {
            Log.w("RecommendGroupFragment", "groupId is empty, cannot join group")
            return
        }
        
        // 统一处理小组加入/退出操作
        GroupUtils.handleGroupOperation(
            requireContext(),
            item.groupId,
            item.joined,
            object : GroupUtils.GroupOperationCallback {
                override fun onSuccess(isJoined: Boolean) {
                    // 加入/退出成功，更新 UI 状态
                    Log.d("RecommendGroupFragment", "加入小组成功: groupId=${item.groupId}, isJoined=$isJoined")
                    // The UI follows the isJoined value the callback reports, not a local flip of
                    // item.joined, so the row matches the operation's result.
                    updateGroupJoinStatus(item.groupId, isJoined)
                }
                
                override fun onFailure(errorMessage: String) {
                    // 加入/退出失败
                    Log.e("RecommendGroupFragment", "加入小组失败: groupId=${item.groupId}, message=$errorMessage")
                }
            }
        )
    }
    
    /**
     * 更新小组加入状态，刷新对应项的 UI
     * @param groupId 小组ID
     * @param isJoined 是否已加入
     */
    internal fun updateGroupJoinStatus(groupId: String?, isJoined: Boolean) {
        // Searches by groupId rather than by the clicked index, so the right row is found even if
        // the list was reloaded in between; if no row matches, nothing changes.
        val count = adapter.mData.size
        for (i in 0 until count) {
            val item = adapter.mData.getOrNull(i)
            if (item is RecommendGroup && item.groupId == groupId) {
                // 更新对应项的 joined 状态
                val updatedItem = item.copy(joined = isJoined)
                // copy produces a new item that replaces the old one in mData; the captured item
                // is left as it was.
                adapter.mData[i] = updatedItem
                // 根据是否有 Header 调整 position
                val adapterPosition = if (adapter.hasHeadView()) {
                    i + 1
                } else {
                    i
                }
                // Example: a match at mData index 2 with a header notifies adapter position 3.
                adapter.notifyItemChanged(adapterPosition)
                // Only the first row with this id is updated.
                break
            }
        }
    }
}
