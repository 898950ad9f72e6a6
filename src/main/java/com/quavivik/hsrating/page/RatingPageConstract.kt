package com.quavivik.hsrating.page

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavivik.hsrating.legacy.mvp.IMVPPresenter
import com.quavivik.hsrating.legacy.mvp.IMVPView
import com.quavivik.hsrating.legacy.view.loading.LoadingStatus
import com.quavivik.hsrating.legacy.view.loading.OnLoadingViewClickListener
import com.quavivik.hsrating.legacy.view.swiperefresh.SwipeRefreshAdapterViewBase
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.recyclerview.LoadMoreStatus
import com.quavivik.hsrating.recyclerview.listener.OnLoadMoreListener
import com.quavivik.hsrating.view.RatingHeaderView

/**
 * 点评详情页的交互逻辑加载接口
 */
class RatingPageConstract {

    /**
     * 点评面板 PM 层
     */
    interface IPresenter : IMVPPresenter,
        SwipeRefreshAdapterViewBase.OnRefreshListener2, // 下拉刷新机制
        RatingHeaderView.OnRatingHeaderViewListener, // 头布局点击回调
        View.OnClickListener, // 页面控件点击回调
        OnLoadingViewClickListener, // LoadingView 重试回调
        OnRatingItemListener, // Item 更新回调
        SwipeRefreshLayout.OnRefreshListener, // 刷新回调
        OnLoadMoreListener { // 加载更多回调

        fun setIsCanRating(isCanRating: Boolean)

        fun onViewCreated()

        /**
         * 提交点评的回复内容
         * @param position [Int] 需要加回复的 Item 所在位置
         * @param reply [String] 需要进行回复的内容，null 为取消回复
         */
        fun onRatingReplySend(position: Int, reply: String)
    }

    /**
     * 点评面板 V 层
     */
    interface IView : IMVPView<IPresenter> {

        /**
         * Sets ratingContent together with its list of ratings; insertMoreData is the call that
         * appends a further page. hasMore false means no more ratings follow.
         */
        fun updateData(
            ratingContent: IRatingContent,// 被点评的内容
            ratings: List<Rating>,// 用户的点评数据
            hasMore: Boolean // 是否还有更多点评
        )

        /**
         * Takes the same pair that RatingPageModel holds as ratingHeaderData and isCanRating.
         */
        fun updateRatingInfo(
            ratingHeaderData: RatingHeaderView.RatingHeaderData,// 点评信息
            isCanRating: Boolean // 是否可以提交点评
        )

        /**
         * 显示回复的输入框
         * @param position [Int] 需要显示回复输入框 Item 所在的位置
         * @param reply [String] 当前回复的内容，null 为去添加回复
         */
        fun showReplyInputView(position: Int, reply: String? = null)

        fun hideReplyInputView()

        /**
         * msg defaults to null, so a status can be set without any text.
         */
        fun updatePageStatus(status: LoadingStatus, msg: String? = null)

        fun showComplainCommittedDialog()

        /**
         * 添加更多 Item 数据
         */
        fun insertMoreData(ratings: List<Rating>, hasMore: Boolean)

        fun updateLoadMoreStatus(status: LoadMoreStatus)

        fun onLoadMoreFailed()

        /**
         * Receives the item's position and its Rating; unstickRatingSuccess below takes the same
         * pair for the reverse action.
         */
        fun stickRatingSuccess(position: Int, rating: Rating)


        fun unstickRatingSuccess(position: Int, rating: Rating)
    }
}
