/*
 * Holds the recommendation feed and the banner list for a screen, each exposed as read-only
 * LiveData backed by a private MutableLiveData. Every loader launches a coroutine in
 * viewModelScope and calls DynamicReponsitory. It publishes the response list when code is 0 and
 * data is present, and an empty list on any other code or a thrown exception. Paging state lives
 * in currentPage and pageSize: loadRecommendData resets it and loadMoreData advances it.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.remote.model.CreateUserInfo
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.NewRecommendBannerVo
import com.quavivik.ralnotor.square.remote.model.VideoRsp
import kotlinx.coroutines.launch

class NewRecommendViewModel(application: Application) : AndroidViewModel(application) {

    private val _recommendData = MutableLiveData<List<DynamicCommonItem>>()
    val recommendData: LiveData<List<DynamicCommonItem>> = _recommendData

    private val _recommendBannerData = MutableLiveData<List<NewRecommendBannerVo>>()
    val recommendBannerData: LiveData<List<NewRecommendBannerVo>> = _recommendBannerData

    private val repository = DynamicReponsitory()
    /**
     * Last page loaded successfully; loadRecommendData sets it back to 1, and only a successful
     * loadMoreData moves it forward.
     */
    private var currentPage = 1
    /**
     * Page size that loadMoreData reuses; it is overwritten with whatever value loadRecommendData
     * last received.
     */
    private var pageSize = 18

    /**
     * 获取用户ID
     */
    private fun getUserId(): String {
        // Registered users are identified by registerId and everyone else by anonymousId, so each
        // feed request carries one of the two ids as a string.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            return CCAccountDataManager.getInstance().registerId.toString()
        }
        return CCAccountDataManager.getInstance().anonymousId.toString()
    }

    /**
     * 加载推荐数据
     * @param isRefresh 是否刷新列表
     */
    fun loadRecommendData(isRefresh: Boolean = true, pageSize: Int = 18, pageNum: Int = 1) {
        // currentPage returns to 1 whatever pageNum is, so the following loadMoreData asks for
        // page 2; e.g. loadRecommendData(pageNum = 3) followed by loadMoreData requests page 2.
        currentPage = 1
        this.pageSize = pageSize
        viewModelScope.launch {
            try {
                val response = repository.getDynamicList(pageSize, pageNum, isRefresh, getUserId())
               if (response.code == 0 && response.data != null) {
                   // The whole value is replaced, so observers receive this page alone rather than
                   // a merged list.
                   _recommendData.value = response.data!!.list
               } else {
                   // A non-zero code or missing data reaches observers exactly like an empty
                   // result.
                   _recommendData.value = emptyList()
               }
            } catch (e: Exception) {
                e.printStackTrace()
                _recommendData.value = emptyList()
            }
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMoreData() {
        viewModelScope.launch {
            try {
                // nextPage is derived from currentPage but stored only after success: with
                // currentPage 1 this requests page 2, and a failure leaves currentPage at 1, so
                // the next call asks for page 2 again.
                val nextPage = currentPage + 1
                val response = repository.getDynamicList(pageSize, nextPage, false, getUserId())
                if (response.code == 0 && response.data != null) {
                    // Only the new page's items are posted and the previous value is replaced, so
                    // any appending has to happen in the observer.
                    _recommendData.value = response.data!!.list
                    currentPage = nextPage
                } else {
                    _recommendData.value = emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _recommendData.value = emptyList()
            }
        }
    }

    /**
     * 生成Mock数据用于测试
     */
    private fun generateMockData(): List<DynamicCommonItem> {
        val mockData = mutableListOf<DynamicCommonItem>()

        // 第一条数据：大图类型
        val largeImageItem =
            DynamicCommonItem(
                "", "", "", "", 486,
                "睡眠伴侣千万种，我挑了这款顶配！正经测评无广无广无广可放心食用！",
                "https://example.com/large_cover.jpg", "", "", "", 0, 0, 0, 0, 0, "1", emptyList(), false,
                null, 0, "", null, 486, 0L, null, null, 0, null, null,
                "睡眠伴侣千万种，我挑了这款顶配！正经测评无广无广无广可放心食用！",
                2, 0, 0, "1",
                listOf(
                    VideoRsp(0.0, "", 759, 0, "", "", 0.0, 0, 0, "", "", 0),
                ),
                0, 0, null, null, 0,
                0, null, null, null, null, null, false, 0, null, null, 0, "", false, 0, null, null, null, null,
                CreateUserInfo("https://example.com/avatar.jpg", "李明", "1", "", 0),
                null, false,
            )
        mockData.add(largeImageItem)

        // 后4条数据：小图类型
        for (i in 2..5) {
            val smallImageItem =
                DynamicCommonItem(
                    "", "", "", "", 486, "",
                    "https://example.com/small_cover_$i.jpg", "", "", "", 0, 0, 0, 0, 0, i.toString(), emptyList(), false,
                    null, 0, "", null, 486, 0L, null, null, 0, null, null,
                    if (i == 2) {
                        "毛孩子有望上高铁了？听听广州市民怎么说"
                    } else {
                        "秋季课程火热报名中！秋季课程火热报名中！"
                    },
                    if (i == 2) 1 else 2, 0, 0, i.toString(),
                    if (i == 2) {
                        null
                    } else {
                        listOf(VideoRsp(0.0, "", 750, 0, "", "", 0.0, 0, 0, "", "", 0))
                    },
                    0, 0, null, null, 0,
                    0, null, null, null, null, null, false, 0, null, null, 0, "", false, 0, null, null, null, null,
                    CreateUserInfo("https://example.com/avatar_$i.jpg", "宠物资讯", i.toString(), "", 0),
                    null, false,
                )
            mockData.add(smallImageItem)
        }

        return mockData
    }

    fun loadNewRecommendBannerList(){
        viewModelScope.launch {
            try {
                // Banner loading touches no paging state, so it can run independently of the feed
                // loaders.
                val response = repository.getNewRecommendBannerList()
                if (response.code == 0 && response.data != null) {
                    // Only imgList from the response is published.
                    _recommendBannerData.value = response.data!!.imgList
                } else {
                    _recommendBannerData.value = emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _recommendBannerData.value = emptyList()
            }
        }
    }
}
