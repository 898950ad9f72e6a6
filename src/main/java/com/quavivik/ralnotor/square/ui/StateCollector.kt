/*
 * Applies each UIState from a flow to the fragment's adapter, refresh control and status layout,
 * so the fragment's screen reflects the latest state. The share state builds and shows a dialog.
 * The recommend-followers state replaces the whole list with one placeholder, whose topic list is
 * filled in later by a coroutine. Dynamic-list success either replaces the list or appends to it,
 * depending on isLoadMore. Failure ends the pending refresh or load-more spinners. The handlers
 * share adapter.mData and the fragment's hasShownTheEndToast flag, which the refresh path resets
 * and the empty load-more path sets.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView
import com.quavivik.ralnotor.square.remote.model.RecommendAssemble
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_AD
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommendGroup
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommendTabsPlaceholder
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StateCollector(private val fragment: BaseSquareFragment): FlowCollector<UIState> {
    override suspend fun emit(value: UIState) {
        Log.d(fragment.TAG, "收到 UIState: ${value.javaClass.simpleName}")
        when (value) {
            is UIState.ShareRalnoTorVideoDataUISuccessState -> {
                // requireActivity throws if the fragment is not attached, so the dialog can only
                // be built while the fragment is attached.
                val shareDialog = value.data
                    .setShareTitle("分享课程")
                    .setActivity(fragment.requireActivity())
                    .build()
                shareDialog.create()
                shareDialog.show()
            }
            is UIState.RecommandFollowersDataUISuccessState -> {
                Log.d(fragment.TAG, "收到 RecommandFollowersDataUISuccessState, data.size=${value.data.size}")
                // With no adapter, emit returns early, so neither the refresh completion nor the
                // status-layout change below happens.
                val adapter = fragment.adapter ?: run {
                    Log.e(fragment.TAG, "adapter 为 null，无法添加 RecommendTabsPlaceholder")
                    return
                }
                if (value.isRefresh) {
                    fragment.refresh?.refreshComplete(true)
                }
                fragment.statusLayout?.showContent()
                val data = value.data
                BIReportHammer.create().buildEvent(fragment.context, "moments_follow_recommendtype_show").commit()
                // 如果还有头部，则移除
                fragment.headerView?.let { if (adapter.hasHeadView()) adapter.removeHeadView(it) }
                // After the header is removed and the list cleared, the list ends up holding
                // exactly one item, the placeholder added below.
                adapter.mData.clear()

                // 仅展示推荐关注：用推荐关注数据填充 users，话题 tabs 先为空，稍后异步填充
                val users: ArrayList<MutiTypeItem> = ArrayList()
                users.addAll(data)

                Log.d(fragment.TAG, "准备添加 RecommendTabsPlaceholder: users=${users.size}")

                // Starts empty and is replaced, not filled in place, once the group request
                // finishes.
                val topicItems: ArrayList<MutiTypeItem> = ArrayList()

                // 向 adapter 插入占位项
                val recommendPlaceholder = RecommendTabsPlaceholder(topicItems, users)
                Log.d(fragment.TAG, "RecommendTabsPlaceholder itemType=${recommendPlaceholder.getItemType()}")
                adapter.mData.add(recommendPlaceholder)
                Log.d(fragment.TAG, "adapter.mData.size=${adapter.mData.size}")
                adapter.notifyDataSetChanged()
                Log.d(fragment.TAG, "已调用 notifyDataSetChanged()")

                // 异步拉取小组推荐，替换占位中的 topicItems
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        val groupResponse = fragment.repository.getRecommendAssemble("")
                        val items = ArrayList<MutiTypeItem>()
                        // Only code 0 with non-null data produces groups; any other response still
                        // replaces the placeholder, but with an empty topic list.
                        if (groupResponse.code == 0 && groupResponse.data != null) {
                            val data = groupResponse.data as RecommendAssemble
                            val talks = data.talkList
                            if (talks != null) {
                                for (info in talks) {
                                    // Null picUrl, topicName or topicId become empty strings, and
                                    // a null collectCount counts as 0; for example, collectCount
                                    // 12 gives the label "12人已加入".
                                    items.add(
                                        RecommendGroup(
                                            info.picUrl ?: "",
                                            info.topicName ?: "",
                                            "",
                                            "${info.collectCount ?: 0}人已加入",
                                            false,
                                            info.topicId ?: ""
                                        )
                                    )
                                }
                            }
                        }
                        // 找到占位并更新
                        val placeholderIndex = adapter.mData.indexOfFirst { it is RecommendTabsPlaceholder }
                        if (placeholderIndex >= 0) {
                            val old = adapter.mData[placeholderIndex] as RecommendTabsPlaceholder
                            // Keeps the users from the current placeholder and swaps in the new
                            // topics, then rebinds only that row.
                            adapter.mData[placeholderIndex] = RecommendTabsPlaceholder(items, old.users)
                            adapter.notifyItemChanged(placeholderIndex)
                        }
                    } catch (e: Exception) {
                        // On failure the placeholder keeps its empty topic list.
                        Log.e(fragment.TAG, "加载小组数据异常", e)
                    }
                }

                // 仅推荐关注页面不支持加载更多，取消加载更多能力
                fragment.refresh?.setLoadMoreEnable(false)
            }

            is UIState.DynamicDataUISuccessState -> {
                Log.d(fragment.TAG, "收到 DynamicDataUISuccessState, isRefresh=${value.isRefresh}, isLoadMore=${value.isLoadMore}, list.size=${value.data?.list?.size ?: 0}")
                val adapter = fragment.adapter ?: return
                // The first-page path, taken for both refresh and initial load; the load-more
                // branch below handles the rest, and the two never both run.
                if (!value.isLoadMore) {
                    if (value.isRefresh) {
                        fragment.refresh?.refreshComplete(true)
                        // 下拉刷新后重置 Toast 标记，以便能再次显示 Toast
                        fragment.hasShownTheEndToast = false
                    }
                    // 保留列表首位 itemType 为 -100 的项
                    val placeholder = adapter.mData.firstOrNull()?.takeIf { it.itemType == TYPE_RALNOTOR_AD }
                    adapter.mData.clear()
                    placeholder?.let { adapter.mData.add(0, it) }
                    val list = value.data?.list
                    // The header is removed only when there is data; in the empty case it stays,
                    // and load-more is left as it was.
                    if (!list.isNullOrEmpty()) {
                        Log.d(fragment.TAG, "有动态数据，显示动态列表")
                        fragment.headerView?.let { if (adapter.hasHeadView()) adapter.removeHeadView(it) }
                        adapter.mData.addAll(value.data?.list ?: emptyList())
                        fragment.statusLayout?.showContent()
                        fragment.refresh?.setLoadMoreEnable(true)
                        adapter.notifyDataSetChanged()
                    } else {
                        Log.d(fragment.TAG, "没有动态数据，请求推荐关注数据")
                        adapter.notifyDataSetChanged()
                        fragment.statusLayout?.showEmpty()
                    }
                    BIReportHammer.create().buildEvent(fragment.context, "moments_follow_momenttype_show").commit()
                    // The callback receives an empty list when data or list is null.
                    fragment.successRequestFollowDynamic(value.data?.list ?: emptyList(), value.isRefresh, value.isLoadMore)
                }

                if (value.isLoadMore) {
                    fragment.refresh?.loadMoreComplete(true)
                    // Null data is treated as an empty page, which ends paging.
                    val list = value.data?.list ?: emptyList()
                    if (list.isNotEmpty()) {
                        // 还有数据才延续加载更多能力
                        adapter.mData.addAll(list)
                        fragment.refresh?.setLoadMoreEnable(true)
                        adapter.notifyDataSetChanged()
                    } else {
                        // 无更多数据，关闭继续加载，避免死循环翻页
                        fragment.refresh?.setLoadMoreEnable(false)
                        val footer = fragment.refresh?.footerView
                        // The no-more status is set only when the footer is a LoadMoreFooterView;
                        // load-more is turned off either way.
                        if (footer is LoadMoreFooterView) {
                            footer.hideNoMoreIcon(true)
                            footer.setFooterStatus(LoadMoreFooterView.LoadStatus.NO_MORE)
                        }
                        // 仅在第一次由于空列表触发本提示，避免滚动期间多次弹窗
                        if (!fragment.hasShownTheEndToast) {
                            Toast.makeText(fragment.requireContext(), "the end", Toast.LENGTH_SHORT).show()
                            fragment.hasShownTheEndToast = true
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // The callback is called even for an empty page, with isLoadMore true.
                    fragment.successRequestFollowDynamic(list, value.isRefresh, value.isLoadMore)
                }
            }

            is UIState.DynamicDataUIFailState -> {
                // Each pending spinner is completed with false, so the control shows a failed
                // state rather than staying busy.
                if (value.isRefresh) {
                    fragment.refresh?.refreshComplete(false)
                }
                if (value.isLoadMore) {
                    fragment.refresh?.loadMoreComplete(false)
                }
                // The status layout changes only on an initial load, not on refresh or load-more;
                // code -40100 shows the empty view instead of the error view.
                if (!value.isRefresh && !value.isLoadMore) {
                    if (value.code != -40100) {
                        fragment.statusLayout?.showError()
                    } else {
                        fragment.statusLayout?.showEmpty()
                    }
                }
            }
            else -> {}
        }
    }
}
