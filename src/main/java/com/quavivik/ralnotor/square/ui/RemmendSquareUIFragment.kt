/*
 * A SquareUIFragment with the tag name 推荐 and an empty tag id. The base class calls
 * preRequestSquare and then requestSquare on a first load, a retry, a pull refresh and a load
 * more. This class does not call a view model. A first load or refresh replaces the shared
 * adapter's items with the five items from createMockRecommendData and ends the loading and
 * refresh states. A load-more request only ends the footer and switches load more off.
 */
package com.quavivik.ralnotor.square.ui

import android.util.Log
import com.quavivik.ralnotor.square.remote.model.RecommendCardItem
import com.quavivik.ralnotor.square.remote.model.RecommendFeaturedItem
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

class RemmendSquareUIFragment : SquareUIFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): RemmendSquareUIFragment {
            return RemmendSquareUIFragment()
        }
    }

    /**
     * currentIndex is the last page confirmed by a non-empty result, and wantSearchPage is the
     * page being asked for; both start at 1.
     */
    private var currentIndex = 1
    private var wantSearchPage = 1

    /**
     * The base call keeps the full-screen loading view for a first load. Then the page is chosen:
     * a refresh or first load asks for page 1 with pageIndex 0, and load more asks for the page
     * after currentIndex. For example, currentIndex 3 gives wantSearchPage 4 and pageIndex 4.
     */
    override fun preRequestSquare(refresh: Boolean, loadMore: Boolean) {
        super.preRequestSquare(refresh, loadMore)
        if (!loadMore) {
            wantSearchPage = 1
            setPageIndex(0)
        } else {
            wantSearchPage = currentIndex + 1
            setPageIndex(wantSearchPage)
        }
    }

    /**
     * currentIndex advances only on a non-empty page, so after an empty or failed load more the
     * same page is asked for again.
     */
    override fun successRequestSquare(data: List<MutiTypeItem>?, refresh: Boolean, loadMore: Boolean) {
        if (data != null && data.isNotEmpty()) {
            currentIndex = wantSearchPage
        }
    }

    override fun failRequestSquare() {

    }

    override fun getTagId(): String {
        return ""
    }

    override fun getTagName(): String {
        return "推荐"
    }

    override fun requestSquare(isRefresh: Boolean, loadMore: Boolean) {
        // Load more is disabled; a refresh fills the list with local mock data.
        if (!isRefresh && loadMore) {
            // Ends the footer's loading state as a success, then stops further load-more triggers
            // for this list.
            getRefresh().loadMoreComplete(true)
            getRefresh().setLoadMoreEnable(false)
        } else {
            val mockData = createMockRecommendData()

            android.util.Log.d("RemmendSquareUIFragment", "创建假数据，数量: ${mockData.size}")

            // Replacing the whole list also drops any ad item the base class keeps at index 0.
            // successRequestSquare is not called on this path, so currentIndex stays as it was.
            getAdapter().getMData().clear()
            getAdapter().getMData().addAll(mockData)

            android.util.Log.d("RemmendSquareUIFragment", "Adapter数据已添加，数量: ${getAdapter().getMData().size}")
            android.util.Log.d("RemmendSquareUIFragment", "Adapter getItemCount: ${getAdapter().itemCount}")

            getAdapter().notifyDataSetChanged()

            android.util.Log.d("RemmendSquareUIFragment", "notifyDataSetChanged 完成")

            // Clears the loading view that initView or preRequestSquare showed; refreshComplete
            // runs on a first load or retry as well as after a pull refresh.
            getStatusLayout().showContent()
            getRefresh().refreshComplete(true)
        }
    }

    /**
     * Builds one RecommendFeaturedItem followed by four RecommendCardItems, in the order they are
     * shown. The first three items carry 486 by 486 as width and height, and the last two carry
     * 486 by 198.
     */
    private fun createMockRecommendData(): MutableList<MutiTypeItem> {
        val mockList = mutableListOf<MutiTypeItem>()

        mockList.add(
            RecommendFeaturedItem(
                imageUrl = "https://picsum.photos/800/600?random=1",
                icon = "",
                badgeText = "睡眠伴侣千万种",
                badgeSubText = "我挑了",
                title = "这6款顶配!",
                duration = "12:39",
                description = "睡眠伴侣千万种,我挑了这6款顶配!正经测评无广无广无广无广无广可放心食用!",
                avatarUrl = "https://picsum.photos/100/100?random=11",
                nickname = "高小定",
                width = 486,
                height = 486
            )
        )

        mockList.add(
            RecommendCardItem(
                imageUrl = "https://picsum.photos/400/300?random=2",
                title = "\"毛孩子\"有望上高铁了?听听广州市民怎么说",
                duration = "12:30",
                description = "毛孩子有望上高铁了?听听广州市民怎么说",
                avatarUrl = "https://picsum.photos/100/100?random=12",
                nickname = "宠物资讯",
                width = 486,
                height = 486
            )
        )

        mockList.add(
            RecommendCardItem(
                imageUrl = "https://picsum.photos/400/300?random=3",
                title = "雾霭 白日梦",
                duration = "12:30",
                description = "秋季课程火热报名中!秋季课程火热报名中!",
                avatarUrl = "https://picsum.photos/100/100?random=13",
                nickname = "宠物资讯",
                width = 486,
                height = 486
            )
        )

        mockList.add(
            RecommendCardItem(
                imageUrl = "https://picsum.photos/400/300?random=4",
                title = "起风了 我们都要好好活下去",
                duration = "12:30",
                description = "《起风了》我们都要好好活下去,高小定著",
                avatarUrl = "https://picsum.photos/100/100?random=14",
                nickname = "宠物资讯",
                width = 486,
                height = 198
            )
        )

        mockList.add(
            RecommendCardItem(
                imageUrl = "https://picsum.photos/400/300?random=5",
                title = "Children's 逐梦童年 Day",
                duration = "12:30",
                description = "秋季课程火热报名中!秋季课程火热报名中!",
                avatarUrl = "https://picsum.photos/100/100?random=15",
                nickname = "专业补习班",
                width = 486,
                height = 198
            )
        )

        return mockList
    }
}
