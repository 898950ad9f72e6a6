/*
 * Shows one recommendation list in one of two modes fixed at construction: groups with a join
 * button when isGroupPage is true, users with a follow button otherwise. The init block registers
 * the mode's single delegate and its child-click view. It then routes row taps to group detail or
 * a user homepage, and button taps to join/leave or follow/unfollow. Follow state lives in
 * followStatusMap, which setNewData seeds and the ViewModel's LiveData results update; the
 * delegate reads it through a lambda. Follow and cancel requests each keep one current user id
 * plus a FIFO queue, so results are matched to requests in order.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.RecommandFollower
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_RECOMMAND_FOLLOW
import com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity
import com.quavivik.ralnotor.square.ui.adapter.HeaderFooterMutiAdapter
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.OnItemChildClickListener
import com.quavivik.ralnotor.square.ui.adapter.OnItemClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.utils.GroupUtils

/**
 * Both ViewModel result observers need lifecycleOwner; when it is null, follow requests can still
 * be sent but no result reaches followStatusMap, which then changes only through setNewData.
 */
internal class InnerListAdapter constructor(
    context: Context,
    list: MutableList<MutiTypeItem>,
    val isGroupPage: Boolean,
    private val lifecycleOwner: LifecycleOwner? = null
) : HeaderFooterMutiAdapter<MutiTypeItem>(context, list) {

    // ViewModel（仅用于动态详情的关注功能），从 Activity scope 获取
    private val dynamicDetailVM by lazy {
        // Resolved on first access, which happens in init. In group mode it is always null. In
        // follow mode it is taken from the activity's ViewModelStore, so the adapter shares the
        // instance that other code in the same activity gets from ViewModelProvider.
        if (!isGroupPage) {
            // 对于动态详情页面，使用 Activity scope 获取 ViewModel
            val activity = when (context) {
                is FragmentActivity -> context
                is android.content.ContextWrapper -> {
                    // Every activity is a ContextWrapper, so the FragmentActivity branch must stay
                    // first. Here the baseContext chain is walked until a FragmentActivity is
                    // found, and return@lazy exits the whole lazy block with the ViewModel at
                    // once.
                    var baseContext = context.baseContext
                    while (baseContext is android.content.ContextWrapper) {
                        if (baseContext is FragmentActivity) {
                            return@lazy ViewModelProvider(baseContext).get(DynamicDetailViewModel::class.java)
                        }
                        baseContext = baseContext.baseContext
                    }
                    // The chain ended at a context that is not a wrapper without meeting a
                    // FragmentActivity.
                    null
                }
                else -> null
            }
            // Only reached when the context itself was a FragmentActivity or no activity was
            // found; the null case is logged and leaves the ViewModel absent.
            activity?.let {
                android.util.Log.d("InnerListAdapter", "创建 DynamicDetailViewModel, activity=$it")
                ViewModelProvider(it).get(DynamicDetailViewModel::class.java)
            } ?: run {
                android.util.Log.w("InnerListAdapter", "无法获取 Activity，无法创建 DynamicDetailViewModel")
                null
            }
        } else {
            null
        }
    }

    // 存储关注状态：userId -> isFollowed
    private val followStatusMap = mutableMapOf<String, Boolean>()

    // 当前正在关注/取消关注的用户ID
    private var currentFollowUserId: String? = null
    /**
     * Follow and cancel each keep one pending user, so each result is applied to the user its
     * request was made for. A new request of the same kind waits in a queue behind that id.
     */
    private var currentCancelFollowUserId: String? = null

    /**
     * Each queue holds ids whose request started while another of the same kind was still pending;
     * the observers below take one id from the front per non-null result.
     */
    private val pendingFollowUserIds = ArrayDeque<String>()
    private val pendingCancelFollowUserIds = ArrayDeque<String>()

    /**
     * The one RecycledViewPool is handed to whichever delegate this mode registers.
     */
    init {
        val viewPool = RecyclerView.RecycledViewPool()
        
        if (isGroupPage) {
            // 小组页面：GroupRecommendDelegate
            mDelegatesManager.addDelegate(GroupRecommendDelegate(context, viewPool))
            // In group mode the child-click listener below acts only on this id.
            addchildClickView(R.id.btn_join)
        } else {
            // 动态详情页面：RecommandFollowDelegate，传递关注状态
            mDelegatesManager.addDelegate(
                RecommandFollowDelegate(
                    context,
                    viewPool,
                    { userId -> followStatusMap[userId] ?: false }
                )
            )
            // The lambda reads followStatusMap on every call, so a notifyItemChanged after a map
            // update redraws the button with the new value; ids missing from the map show as not
            // followed.
            addchildClickView(R.id.tv_follow)
            
            // 监听关注/取消关注的结果
            val vm = dynamicDetailVM
            // Observers are registered only when both the ViewModel and lifecycleOwner exist;
            // otherwise the current and pending ids are set but never cleared.
            if (vm != null && lifecycleOwner != null) {
                // 监听关注结果
                vm.followLiveData.observe(lifecycleOwner) { errorCode ->
                    currentFollowUserId?.let { userId ->
                        errorCode?.let {
                            // Codes 1, 2 and 3 count as followed and any other non-null code as
                            // not followed, e.g. 0 gives false. The same rule is used for cancel
                            // results, button taps and setNewData.
                            val isFollowed = it == 1 || it == 2 || it == 3
                            updateUserFollowStatus(userId, isFollowed)
                            // Moving to the next queued id, or clearing it when none is queued,
                            // makes later results without a new request get ignored, including the
                            // last value LiveData redelivers to an observer. A null code leaves the
                            // id pending.
                            currentFollowUserId = pendingFollowUserIds.removeFirstOrNull()
                        }
                    }
                }
                
                // 监听取消关注结果
                vm.cancelFollowLiveData.observe(lifecycleOwner) { errorCode ->
                    currentCancelFollowUserId?.let { userId ->
                        errorCode?.let {
                            // A cancel result is read with the follow rule, so a code of 1 leaves
                            // the user marked as followed.
                            val isFollowed = it == 1 || it == 2 || it == 3
                            updateUserFollowStatus(userId, isFollowed)
                            // Mirrors the follow observer: the next queued cancel id becomes
                            // current, or the field clears when the queue is empty.
                            currentCancelFollowUserId = pendingCancelFollowUserIds.removeFirstOrNull()
                        }
                    }
                }
            }
        }
        // 设置item单击事件
        setMOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: RecyclerView.Adapter<BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // 如果点击的是按钮，不处理item点击
                if (view.id == R.id.btn_join || view.id == R.id.tv_follow) {
                    // Taps on the two action buttons are left to the child-click listener.
                    return
                }
                
                // The position indexes mData directly, and out-of-range positions are ignored.
                val item = mData.getOrNull(position) ?: return
                if (isGroupPage) {
                    // 小组页面item点击：显示小组详情
                    if (item is RecommendGroup) {
                        // A null or empty groupId makes the tap do nothing.
                        val groupId = item.groupId
                        // 检查 groupId 是否有效
                        if (!groupId.isNullOrEmpty()) {
                            Log.d("RecommendTabsDelegate", "========== 点击小组ITEM ==========")
                            Log.d("RecommendTabsDelegate", "groupId=${item.groupId}, title=${item.title}")
                            // 使用 groupId 跳转，而不是整个 item
                            val intent = Intent(context, GroupGroupDetailActivity::class.java)
                            // Only the id is passed to the detail screen, under the key
                            // "group_id".
                            intent.putExtra("group_id", item.groupId)
                            context.startActivity(intent)
                        }
                    }
                } else {
                    // 动态详情页面item点击：显示用户详情
                    if (item is RecommandFollower) {
                        Log.d("RecommendTabsDelegate", "========== 点击用户ITEM ==========")
                        Log.d("RecommendTabsDelegate", "userId=${item.userId}, nickName=${item.nickName}")
                        // 使用 CCPersonalRouter 跳转到他的空间
                        val personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
                        if (personalRouter != null) {
                            // toLong throws NumberFormatException for a non-numeric userId. The
                            // Activity argument is null when the view's context is not an
                            // Activity, and 13 is passed as it stands.
                            personalRouter.gotoHomepage(
                                view.context as? Activity,
                                item.userId.toLong(),
                                13
                            )
                        }
                    }
                }
            }
        })
        // 注册子按钮点击事件
        setMOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: RecyclerView.Adapter<BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Out-of-range positions are ignored here as well. Each mode acts only on its own
                // item type and button id.
                val item = mData.getOrNull(position) ?: return
                if (isGroupPage) {
                    // 小组页面：处理加入按钮点击
                    if (item is RecommendGroup && view.id == R.id.btn_join) {
                        Log.d("RecommendTabsDelegate", "========== 点击加入按钮 ==========")
                        Log.d("RecommendTabsDelegate", "groupId=${item.groupId}, joined=${item.joined}, title=${item.title}")

                        // 检查用户是否登录
                        if (!CCAccountSDK.getInstance().isRegisterUser()) {
                            Log.d("RecommendTabsDelegate", "用户未登录，跳转到登录页面")
                            CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                            return
                        }

                        // 检查 groupId 是否有效
                        val groupId = item.groupId
                        // Guards the join call against a missing id; the call below then uses
                        // item.groupId.
                        if (groupId.isNullOrEmpty()) {
                            Log.w("RecommendTabsDelegate", "groupId is empty, cannot join group")
                            return
                        }

                        // 调用加入/退出方法
                        GroupUtils.handleGroupOperation(
                            context,
                            item.groupId, // 直接使用 item.groupId（已确保不为 null）
                            item.joined,
                            object : GroupUtils.GroupOperationCallback {
                                // The row is looked up again by groupId rather than by the tapped
                                // position, because setNewData may have replaced the list before
                                // the callback runs. Only the first match is updated. If the group
                                // is gone, the success is only logged.
                                override fun onSuccess(isJoined: Boolean) {
                                    Log.d("RecommendTabsDelegate", "加入小组成功: groupId=${item.groupId}, isJoined=$isJoined")
                                    // 更新列表中对应 item 的 joined 状态
                                    val position = mData.indexOfFirst { 
                                        (it as? RecommendGroup)?.groupId == item.groupId
                                    }
                                    if (position >= 0) {
                                        // The cast holds because indexOfFirst matched only a
                                        // RecommendGroup; copy yields a new item, so the old
                                        // instance is not mutated.
                                        val updatedItem = (mData[position] as RecommendGroup).copy(joined = isJoined)
                                        mData[position] = updatedItem
                                        notifyItemChanged(position)
                                    }
                                }

                                // On failure the item's joined value and the row are left
                                // unchanged.
                                override fun onFailure(message: String) {
                                    Log.e("RecommendTabsDelegate", "加入小组失败: groupId=${item.groupId}, message=$message")
                                }
                            }
                        )
                    }
                } else {
                    // 动态详情页面：处理关注按钮点击
                    if (item is RecommandFollower && view.id == R.id.tv_follow) {
                        Log.d("RecommendTabsDelegate", "========== 点击关注按钮 ==========")
                        Log.d("RecommendTabsDelegate", "userId=${item.userId}, nickName=${item.nickName}")

                        // 检查用户是否登录
                        if (!CCAccountSDK.getInstance().isRegisterUser()) {
                            Log.d("RecommendTabsDelegate", "用户未登录，跳转到登录页面")
                            CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                            return
                        }

                        // 调用动态详情 ViewModel 的关注/取消关注（如果可用）
                        Log.d("RecommendTabsDelegate", "dynamicDetailVM: $dynamicDetailVM, lifecycleOwner: $lifecycleOwner")
                        // Without the ViewModel, the tap is only broadcast on the event bus, and
                        // no local state changes.
                        if (dynamicDetailVM != null) {
                            // The map wins over item.follow because it holds the latest result;
                            // item.follow is the fallback only for ids the map lacks.
                            val isFollowed = followStatusMap[item.userId] ?: (item.follow == 1 || item.follow == 2 || item.follow == 3)
                            if (isFollowed) {
                                // Unfollow needs confirmation, and the id is recorded only on
                                // confirm, so a cancelled dialog sends nothing.
                                showUnFollowConfirmDialog(item.userId) {
                                    // Example: confirming A and then B before any result leaves
                                    // current=A and queue=[B]; the first result is applied to A,
                                    // and then B becomes current.
                                    if (currentCancelFollowUserId == null) {
                                        currentCancelFollowUserId = item.userId
                                    } else {
                                        pendingCancelFollowUserIds.addLast(item.userId)
                                    }
                                    Log.d("RecommendTabsDelegate", "确认取消关注，调用 dynamicDetailVM.cancelFollow(${item.userId})")
                                    dynamicDetailVM?.cancelFollow(item.userId)
                                }
                            } else {
                                // Same scheme as cancel: this id becomes current when none is
                                // pending, otherwise it waits in the follow queue.
                                if (currentFollowUserId == null) {
                                    currentFollowUserId = item.userId
                                } else {
                                    pendingFollowUserIds.addLast(item.userId)
                                }
                                Log.d("RecommendTabsDelegate", "调用 dynamicDetailVM.follow(${item.userId})")
                                dynamicDetailVM?.follow(item.userId)
                            }
                        } else {
                            Log.w("RecommendTabsDelegate", "dynamicDetailVM is null, 使用事件总线通知")
                            // 无法获取 ViewModel 时，通过事件总线通知外部处理
                            ClassXDataBus.with<String>("EVENT_INNER_RECOMMEND_FOLLOW_CLICK")
                                .postStickyData(item.userId)
                        }
                    }
                }
            }
        })
    }

    /**
     * 显示取消关注确认对话框
     */
    private fun showUnFollowConfirmDialog(userId: String, onConfirm: () -> Unit) {
        // 1314 is passed to CommonDialog as it stands.
        val dialog = CommonDialog(mContext, 1314)
        dialog
            .setTitleText("取消关注")
            .setDescription("确定要取消关注该用户吗？")
            .setRightBtnText("确定")
            .setRightButtonOnClickListener { _: View? ->
                onConfirm()
                // onConfirm runs before the dialog is dismissed, so the request starts even if
                // dismissing fails.
                dialog.dismiss()
            }
            .setLeftBtnText("取消")
            .setLeftButtonOnClickListener { _: View? -> dialog.dismiss() }
            .show()
    }

    /**
     * 更新用户关注状态
     */
    private fun updateUserFollowStatus(userId: String, isFollowed: Boolean) {
        // 更新关注状态映射
        followStatusMap[userId] = isFollowed
        
        // 刷新列表中对应的 item
        val position = mData.indexOfFirst { 
            (it as? RecommandFollower)?.userId == userId
        }
        // The map entry is kept even when the user has no row, and only the first matching row is
        // redrawn; the delegate picks up the new state through its lambda.
        if (position >= 0) {
            // 只更新状态映射，不修改 follow 字段
            notifyItemChanged(position)
        }
    }

    /**
     * Map entries for users absent from the new data are kept, while entries for users present are
     * overwritten from their follow field. Pending and queued follow ids are not reset.
     */
    fun setNewData(data: MutableList<MutiTypeItem>) {
        // 先清空并添加数据到 mData
        mData.clear()
        mData.addAll(data)
        
        // 初始化关注状态（仅动态详情页面）
        if (!isGroupPage) {
            // Seeding from the server field means a later tap without any result still reads the
            // right state from the map.
            data.forEach { item ->
                if (item is RecommandFollower) {
                    val isFollowed = item.follow == 1 || item.follow == 2 || item.follow == 3
                    followStatusMap[item.userId] = isFollowed
                }
            }
        }
        
        // 最后调用 notifyDataSetChanged 刷新显示
        notifyDataSetChanged()
    }

    /**
     * Forces every data row to the mode's single view type; -1 and -2 mark header and footer.
     * Example, assuming itemCount counts header and footer rows: header, three items and footer
     * give itemCount 5, so position 0 gives -1, position 4 gives -2, and position 2 maps to
     * dataPosition 1.
     */
    override fun getItemViewType(position: Int): Int {
        val hasHeader = hasHeadView()
        val hasFooter = hasFootView()

        // 判断是否是 header 或 footer
        if (hasHeader && position == 0) {
            return -1
        } else if (hasFooter && position == itemCount - 1) {
            return -2
        } else {
            // 计算实际在 mData 中的位置
            val dataPosition = if (hasHeader && hasFooter) {
                // 有 header 和 footer，position 需要减去 1
                position - 1
            } else if (hasHeader) {
                // 有 header，position 需要减去 1
                position - 1
            } else if (hasFooter && position < itemCount - 1) {
                // 只有 footer，position 直接对应 mData
                position
            } else {
                // 都没有，position 直接对应 mData
                position
            }

            // 确保 dataPosition 在有效范围内
            if (mData.isNotEmpty() && dataPosition >= 0 && dataPosition < mData.size) {
                val item = mData[dataPosition]
                val itemType = item.getItemType()
                // 判断数据类型是否正确
                val expectedType = if (isGroupPage) {
                    GroupRecommendDelegate.TYPE_RALNOTOR_RECOMMEND_GROUP
                } else {
                    TYPE_RALNOTOR_RECOMMAND_FOLLOW
                }
                
                // 如果类型不匹配，记录警告并尝试使用正确的类型
                if (itemType != expectedType) {
                    android.util.Log.w("InnerListAdapter",
                        "Item type mismatch: itemType=$itemType (0x${itemType.toString(16)}), " +
                        "expectedType=$expectedType (0x${expectedType.toString(16)}), " +
                        "isGroupPage=$isGroupPage, position=$position, dataPosition=$dataPosition")
                    // 使用期望的类型而不是 item 的类型，确保类型一致
                    return expectedType
                }
                
                // 类型匹配，调用父类方法
                return try {
                    // The base lookup runs only for matching items, and any Throwable it raises
                    // yields the expected type.
                    super.getItemViewType(position)
                } catch (e: Throwable) {
                    // 如果 getItemViewType 失败，记录错误但使用期望的类型
                    android.util.Log.e("InnerListAdapter", 
                        "getItemViewType failed for position=$position, dataPosition=$dataPosition, " +
                        "dataSize=${mData.size}, itemType=$itemType", e)
                    expectedType
                }
            } else {
                // 返回期望的类型，确保类型一致
                val expectedType = if (isGroupPage) {
                    GroupRecommendDelegate.TYPE_RALNOTOR_RECOMMEND_GROUP
                } else {
                    TYPE_RALNOTOR_RECOMMAND_FOLLOW
                }
                // 记录警告日志，帮助调试
                android.util.Log.w("InnerListAdapter", 
                    "getItemViewType called with invalid data position: " +
                    "position=$position, dataPosition=$dataPosition, dataSize=${mData.size}, " +
                    "hasHeader=$hasHeader, hasFooter=$hasFooter, itemCount=${itemCount}")
                // Invalid positions still get the mode's type rather than an error.
                return expectedType
            }
        }
    }
}
