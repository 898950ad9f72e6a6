/*
 * Shows two swipeable pages, each a vertical list built in code: position 0 lists recommended
 * groups and position 1 lists recommended users, each inside its own InnerListAdapter. The page
 * lists are kept in pageDataGroups and pageDataUsers, which the constructor seeds and which
 * onBindViewHolder, the two loaders and the update methods all read and overwrite. On bind, the
 * page gets an adapter matching its position, fed the current list, and then a coroutine on the
 * owner's lifecycleScope fetches fresh data from DynamicReponsitory and pushes it to that adapter.
 * The group page fetches again on every bind, while the user page fetches only when its list is
 * empty.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.remote.model.RecommandFollowerWrapper
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

import kotlinx.coroutines.launch

class TabsRecyclerViewAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    groups: List<MutiTypeItem>,
    users: List<MutiTypeItem>
) : RecyclerView.Adapter<TabsRecyclerViewAdapter.PageVH>() {

    /**
     * Mutable copies of the constructor lists, so later clear/addAll calls do not touch the
     * caller's lists.
     */
    private val pageDataGroups: MutableList<MutiTypeItem> = groups.toMutableList()
    private val pageDataUsers: MutableList<MutiTypeItem> = users.toMutableList()
    private val repository = DynamicReponsitory()

    /**
     * The cast holds because onCreateViewHolder always builds the page view as a bare
     * RecyclerView.
     */
    class PageVH(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view as RecyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageVH {
        // Each page is a full-size RecyclerView with no layout file; its layout manager and
        // adapter are attached later in onBindViewHolder.
        val rv = RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 禁用嵌套滚动
            isNestedScrollingEnabled = false
        }
        return PageVH(rv)
    }

    override fun onBindViewHolder(holder: PageVH, position: Int) {
        Log.d("TabsRecyclerViewAdapter", "onBindViewHolder: position=$position")
        
        val recyclerView = holder.recyclerView
        
        // 确保 RecyclerView 有 LayoutParams
        if (recyclerView.layoutParams == null) {
            recyclerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        
        // 禁用嵌套滚动
        recyclerView.isNestedScrollingEnabled = false
        // 禁用过度滚动效果
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        
        // 按下和移动时，阻止所有父视图拦截触摸事件
        recyclerView.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                android.view.MotionEvent.ACTION_DOWN,
                android.view.MotionEvent.ACTION_MOVE -> {
                    // 逐级请求父视图不要拦截
                    var parent = v.parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        parent = parent.parent
                    }
                }
            }
            // Returning false leaves the RecyclerView's own touch handling in place, so the inner
            // list still scrolls.
            false // 返回 false，让事件继续传递
        }
        
        // 确保有 LayoutManager
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            Log.d("TabsRecyclerViewAdapter", "设置 LayoutManager")
        }
        
        // 检查 adapter 是否需要更新
        if (recyclerView.adapter == null) {
            Log.d("TabsRecyclerViewAdapter", "创建新的 adapter, position=$position")
            // 第一次绑定，创建新的 adapter
            val adapter = if (position == 0) {
                createGroupAdapter()
            } else {
                createUserAdapter()
            }
            
            // 先设置数据（如果有的话），再设置给 RecyclerView
            if (position == 0) {
                adapter.setNewData(pageDataGroups)
            } else {
                adapter.setNewData(pageDataUsers)
            }
            
            recyclerView.adapter = adapter
            // A fresh pool per page keeps view holders of the group list and the user list from
            // being shared across the two pages.
            recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
            Log.d("TabsRecyclerViewAdapter", "Adapter 已设置，开始加载数据")
            
            // 加载实际数据
            if (position == 0) {
                loadGroupData(adapter)
            } else {
                // 只有在 pageDataUsers 为空时才加载数据
                if (pageDataUsers.isEmpty()) {
                    loadUserData(adapter)
                }
            }
        } else {
            Log.d("TabsRecyclerViewAdapter", "使用现有 adapter, position=$position")
            // 验证现有的 adapter 是否匹配当前 position
            val existingAdapter = recyclerView.adapter as? InnerListAdapter
            val expectedIsGroupPage = position == 0
            if (existingAdapter != null && existingAdapter.isGroupPage == expectedIsGroupPage) {
                // Adapter 类型匹配，正常使用
                if (position == 0) {
                    // The group page is not refilled from the cache here; it keeps what it shows
                    // until the new fetch replaces it.
                    loadGroupData(existingAdapter)
                } else {
                    // 更新数据，但不重新设置 adapter
                    existingAdapter.setNewData(pageDataUsers)
                    if (pageDataUsers.isEmpty()) {
                        loadUserData(existingAdapter)
                    }
                }
            } else {
                // Adapter 类型不匹配或不存在，需要重新创建
                Log.w("TabsRecyclerViewAdapter", "Adapter 类型不匹配，重新创建: position=$position, existingIsGroupPage=${existingAdapter?.isGroupPage}, expectedIsGroupPage=$expectedIsGroupPage")
                // Same steps as a first bind: new adapter of the right kind, cached data, new
                // pool, then the load.
                val adapter = if (position == 0) {
                    createGroupAdapter()
                } else {
                    createUserAdapter()
                }
                if (position == 0) {
                    adapter.setNewData(pageDataGroups)
                } else {
                    adapter.setNewData(pageDataUsers)
                }
                recyclerView.adapter = adapter
                recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
                if (position == 0) {
                    loadGroupData(adapter)
                } else {
                    if (pageDataUsers.isEmpty()) {
                        loadUserData(adapter)
                    }
                }
            }
        }
    }
    
    /**
     * 获取底部导航栏高度
     */
    private fun getNavigationBarHeight(context: Context): Int {
        // Looks up the platform dimension by name at runtime; a missing id (0) or any thrown
        // exception gives a height of 0.
        return try {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun createGroupAdapter(): InnerListAdapter {
        val initialList = mutableListOf<MutiTypeItem>()
        return InnerListAdapter(context, initialList, isGroupPage = true, lifecycleOwner = lifecycleOwner)
    }

    private fun createUserAdapter(): InnerListAdapter {
        val initialList = mutableListOf<MutiTypeItem>()
        return InnerListAdapter(context, initialList, isGroupPage = false, lifecycleOwner = lifecycleOwner)
    }

    /**
     * Runs on the owner's lifecycleScope, so the request is cancelled with that lifecycle; the
     * response is turned into RecommendGroup rows, stored in pageDataGroups and then handed to the
     * adapter.
     */
    private fun loadGroupData(adapter: InnerListAdapter) {
        lifecycleOwner.lifecycleScope.launch {
            try {
                Log.d("RecommendTabsDelegate", "========== 开始调用 getRecommendSmallGroupList API ==========")
                
                val response = repository.getRecommendSmallGroupList()
                
                Log.d("RecommendTabsDelegate", "接口响应 - status: ${response.status}, message: ${response.message}, data: ${response.data}")
                
                val newList = mutableListOf<MutiTypeItem>()
                // A null data object or null group list both become an empty list, so the page
                // ends up empty rather than failing.
                val smallGroupList = response.data?.smallGroupList ?: emptyList()
                Log.d("RecommendTabsDelegate", "小组列表数量: ${smallGroupList.size}")
                if (smallGroupList.isNotEmpty()) {
                    smallGroupList.forEachIndexed { index, item ->
                        Log.d("RecommendTabsDelegate", "小组[$index] - id: ${item.id}, title: ${item.title}, avatar: ${item.avatar}, memberCount: ${item.memberCount}, isJoin: ${item.isJoin}")
                        newList.add(
                            RecommendGroup(
                                avatarUrl = item.avatar,
                                title = item.title,
                                summaryLine1 = item.theme,
                                summaryLine2 = "${item.memberCount}人已加入",
                                joined = item.isJoin,
                                groupId = item.id
                            )
                        )
                    }
                } else {
                    Log.w("RecommendTabsDelegate", "小组列表为空 - status: ${response.status}, message: ${response.message}")
                }
                
                // The cache is replaced only after the whole list is built, so a failure while
                // mapping leaves the previous groups in pageDataGroups.
                pageDataGroups.clear()
                pageDataGroups.addAll(newList)
                Log.d("RecommendTabsDelegate", "========== 小组数据加载完成，最终数量: ${pageDataGroups.size} ==========")
                
                adapter.setNewData(pageDataGroups)
            } catch (e: Exception) {
                Log.e("RecommendTabsDelegate", "========== 加载小组数据异常 ==========", e)
                e.printStackTrace()
                // On an exception the visible page is cleared, but pageDataGroups keeps its old
                // contents for the next bind.
                adapter.setNewData(mutableListOf())
            }
        }
    }

    /**
     * Serves the cached users if any; otherwise fetches them, treating only code 0 with non-null
     * data as success.
     */
    private fun loadUserData(adapter: InnerListAdapter) {
        Log.d("TabsRecyclerViewAdapter", "开始加载用户数据，当前 pageDataUsers.size=${pageDataUsers.size}")
        
        // 如果已有数据，直接显示已有数据
        if (pageDataUsers.isNotEmpty()) {
            Log.d("TabsRecyclerViewAdapter", "使用已有的用户数据，数量: ${pageDataUsers.size}")
            adapter.setNewData(pageDataUsers)
            return
        }
        
        // 否则从接口获取
        lifecycleOwner.lifecycleScope.launch {
            try {
                Log.d("TabsRecyclerViewAdapter", "========== 开始调用 getRecommandFollowerData API ==========")
                
                val response = repository.getRecommandFollowerData()
                
                Log.d("TabsRecyclerViewAdapter", "接口响应 - code: ${response.code}, message: ${response.message}")
                Log.d("TabsRecyclerViewAdapter", "接口响应 - data: ${response.data}")
                
                val newList = mutableListOf<MutiTypeItem>()
                
                if (response.code == 0 && response.data != null) {
                    // User entries are added to the page list directly, so each user object in the
                    // wrapper must itself be a MutiTypeItem.
                    val userList = (response.data as RecommandFollowerWrapper).userList
                    Log.d("TabsRecyclerViewAdapter", "用户列表数量: ${userList?.size ?: 0}")
                    
                    if (userList != null) {
                        userList.forEachIndexed { index, user ->
                            Log.d("TabsRecyclerViewAdapter", "用户[$index] - userId: ${user.userId}, nickName: ${user.nickName}, avatar: ${user.avatar}, summary: ${user.summary}, fansCount: ${user.fansCount}, follow: ${user.follow}")
                            newList.add(user)
                        }
                    }
                } else {
                    Log.w("TabsRecyclerViewAdapter", "接口返回失败或数据为空 - code: ${response.code}, data: ${response.data}")
                }
                
                // A failed code or missing data still runs this step, emptying pageDataUsers, so
                // the next bind tries the fetch again.
                pageDataUsers.clear()
                pageDataUsers.addAll(newList)
                Log.d("TabsRecyclerViewAdapter", "========== 用户数据加载完成，最终数量: ${pageDataUsers.size} ==========")
                
                adapter.setNewData(pageDataUsers)
            } catch (e: Exception) {
                Log.e("TabsRecyclerViewAdapter", "========== 加载用户数据异常 ==========", e)
                e.printStackTrace()
                // As with groups, an exception empties only the visible list and leaves
                // pageDataUsers unchanged.
                adapter.setNewData(mutableListOf())
            }
        }
    }

    /**
     * Replacing the cache and notifying position 0 rebinds the group page; that bind also starts a
     * new group fetch whose result overwrites this list when it arrives.
     */
    fun updateGroups(list: List<MutiTypeItem>) {
        pageDataGroups.clear()
        pageDataGroups.addAll(list)
        notifyItemChanged(0)
    }

    /**
     * Notifying position 1 rebinds the user page, which takes the new list through setNewData and,
     * while it is non-empty, does not fetch.
     */
    fun updateUsers(list: List<MutiTypeItem>) {
        pageDataUsers.clear()
        pageDataUsers.addAll(list)
        notifyItemChanged(1)
    }

    /**
     * The page count is fixed at two: groups at 0 and users at 1.
     */
    override fun getItemCount() = 2
}
