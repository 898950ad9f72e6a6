/*
 * Runs the ratings list page for one piece of content: it loads pages of ratings, the content's
 * header data and the current user's own rating, and pushes each result to the view. Every list
 * load goes through fetchRatings. A full load (INIT or REFRESH) replaces the shared ratings list
 * and then starts two independent requests, one for content plus tags and one for the user's
 * rating, which may finish in either order. Stick, unstick and reply actions call the server,
 * refresh the list and broadcast a refresh through RatingChangeManager. setIsCanRating only
 * reaches the view once onViewCreated has run.
 */
package com.quavivik.hsrating.page

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.ToastUtils
import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.R
import com.quavivik.hsrating.RatingBIKey
import com.quavivik.hsrating.RatingChangeListener
import com.quavivik.hsrating.RatingChangeManager
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.legacy.utils.ListUtils
import com.quavivik.hsrating.legacy.utils.select
import com.quavivik.hsrating.legacy.view.LoadingDialog
import com.quavivik.hsrating.legacy.view.loading.LoadingStatus
import com.quavivik.hsrating.legacy.view.swiperefresh.SwipeRefreshAdapterViewBase
import com.quavivik.hsrating.legacy.view.swiperefresh.SwipeRefreshPageListView
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.model.RatingAllTags
import com.quavivik.hsrating.model.RatingContentResult
import com.quavivik.hsrating.model.RatingUpdateResult
import com.quavivik.hsrating.model.RatingsResult
import com.quavivik.hsrating.recyclerview.LoadMoreStatus
import com.quavivik.hsrating.view.RatingHeaderView

/**
 * The view is called back from network callbacks; ratingGroupId may be null and is passed on
 * unchanged when loading the content.
 */
class RatingPagePresenter(
        val view: RatingPageConstract.IView,
        val ratingBusinessType: Int,
        val ratingContentID: String,
        val ratingGroupId: Long?
    ) : RatingPageConstract.IPresenter, RatingChangeListener {

    /**
     * Page state shared by every callback: no content yet, an empty ratings list, and a header
     * with star 0.0, count 0, no own rating and empty tags; isCanRating starts false.
     */
    private val _ratingPageData = RatingPageModel(null, arrayListOf(), RatingHeaderView.RatingHeaderData(0.0f, 0, null, RatingAllTags()), false)

    /**
     * Holds the same list object as _ratingPageData.ratings, so appends and clears on either are
     * seen by both; the page size is 20.
     */
    private val _pageHelper = PageHelper(_ratingPageData.ratings, 20)

    /**
     * Last tag set received by loadRatingContent.
     */
    private var ratingTags: RatingAllTags = RatingAllTags()

    /**
     * Set by onViewCreated; until then setIsCanRating stores the flag without touching the view.
     */
    private var isViewCreated: Boolean = false

    /**
     * Optional target for the header's add and modify buttons; when unset, both handlers report
     * false.
     */
    private var ratingHeaderViewListener: RatingHeaderView.OnRatingHeaderViewListener? = null

    init {
        // Registers for rating change events as soon as the presenter is built, before any view
        // callback.
        RatingChangeManager.registerListener(this)
    }

    override fun onViewCreated() {
        isViewCreated = true
    }

    override fun onLoadingViewClicked(status: LoadingStatus) {
        // Any click on the loading view retries a full first load, whatever the shown status.
        fetchRatings(SwipeRefreshPageListView.LoadDataType.INIT)
    }

    override fun onNeedData() {
        Log.d("RatingPagePresenter", "onNeedData")
        fetchRatings(SwipeRefreshPageListView.LoadDataType.INIT)
    }

    override fun onRefresh() {
        Log.d("RatingPagePresenter", "onRefresh")
        fetchRatings(SwipeRefreshPageListView.LoadDataType.REFRESH)
    }

    override fun onLoadMore() {
        Log.d("RatingPagePresenter", "onLoadMore")
        // Shows the loading footer before the request starts; the callbacks later replace it with
        // HAS_MORE, NO_MORE or RETRY.
        view.updateLoadMoreStatus(LoadMoreStatus.LOADING)
        fetchRatings(SwipeRefreshPageListView.LoadDataType.LOAD_MORE)
    }

    override fun onPullStartToRefresh(adapterView: SwipeRefreshAdapterViewBase<*>?) {
        Log.d("RatingPagePresenter", "onPullStartToRefresh")
        fetchRatings(SwipeRefreshPageListView.LoadDataType.REFRESH)
    }

    override fun onPullEndToRefresh(adapterView: SwipeRefreshAdapterViewBase<*>?) {
        Log.d("RatingPagePresenter", "onPullEndToRefresh")
        // Pulling at the end of the list loads the next page rather than refreshing.
        fetchRatings(SwipeRefreshPageListView.LoadDataType.LOAD_MORE)
    }

    override fun onClick(v: View?) {
        // Only the retry button in the load-more footer is handled; other clicks are ignored.
        if (v?.id == R.id.rating_load_more_retry) {
            Log.d("RatingPagePresenter", "retry")
            fetchRatings(SwipeRefreshPageListView.LoadDataType.LOAD_MORE)
        }
    }

    /**
     * Left empty, so this callback has no effect on the page.
     */
    override fun onRefresh(contentID: String) {
    }

    override fun onCreateRating(contentID: String, rating: Rating?) {
        Log.d("RatingPagePresenter", "onCreateRating")
        // An empty list gets INIT, whose failure shows the error page; a non-empty list gets
        // REFRESH, whose failure leaves the current list in place with an idle status.
        if (_ratingPageData.ratings.size == 0) {
            fetchRatings(SwipeRefreshPageListView.LoadDataType.INIT)
        } else {
            fetchRatings(SwipeRefreshPageListView.LoadDataType.REFRESH)
        }
    }

    override fun onTagItemClick() {
    }

    override fun onReplyItemClick(position: Int, reply: Rating.RatingReply?) {
        // The action is chosen with select from whether the existing reply has text, START or
        // EDIT, so the event tells a first reply from an edit.
        BIHammer.INSTANCE.buildEvent(view.getActivity(), RatingBIKey.EVALUATIONLIST_MORE_REPLY)
                .addExtData(RatingBIKey.ACTION, select(TextUtils.isEmpty(reply?.content), RatingBIKey.START, RatingBIKey.EDIT))
                .addExtData(RatingBIKey.USER_ID, reply?.hujiangid.toString())
                .addExtData(RatingBIKey.CONTENT_ID, ratingContentID).commit()

        RatingHammer.showReply(ratingBusinessType, ratingContentID)
        // The input view is prefilled with the existing reply text, which is null when there is
        // none.
        view.showReplyInputView(position, reply?.content)
    }

    override fun onStickItemClick(position: Int, rating: Rating?) {
        // The current stick flag decides the request: a stuck rating is unstuck, otherwise it is
        // stuck.
        if (rating?.isStick as Boolean) {
            LogUtils.d("RatingPagePresenter", "你点击调用了 unStickRating userId :: " + rating.creator?.hujiangid.toString())
            RatingHammer.unStickRating(ratingBusinessType, rating.creator?.hujiangid.toString(), ratingContentID, object : HSAPICallback<RatingUpdateResult>() {
                override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int) {
                    super.onRequestSuccess(data, httpStatus)
                    // On success the local Rating object is updated, the view is told, the list is
                    // reloaded from the server, and other listeners are notified.
                    rating.isStick = false
                    view.unstickRatingSuccess(position, rating)
                    fetchRatings(SwipeRefreshPageListView.LoadDataType.REFRESH)
                    RatingChangeManager.notifyAllListener(RatingChangeManager.ACTION_TYPE_REFRESH, ratingContentID)
                }
            })
        } else {
            LogUtils.d("RatingPagePresenter", "你点击调用了 stickRating userId :: " + rating.creator?.hujiangid.toString())
            RatingHammer.stickRating(ratingBusinessType, rating.creator?.hujiangid.toString(), ratingContentID, object : HSAPICallback<RatingUpdateResult>() {
                override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int) {
                    super.onRequestSuccess(data, httpStatus)
                    rating.isStick = true
                    view.stickRatingSuccess(position, rating)
                    fetchRatings(SwipeRefreshPageListView.LoadDataType.REFRESH)
                    RatingChangeManager.notifyAllListener(RatingChangeManager.ACTION_TYPE_REFRESH, ratingContentID)
                }
            })
        }

        // The action is read from isStick as it stands here: true gives CANCEL, false gives STICK;
        // the success callbacks above flip the flag when their request completes.
        BIHammer.INSTANCE.buildEvent(view.getActivity(), RatingBIKey.EVALUATIONLIST_MORE_STICK)
                .addExtData(RatingBIKey.ACTION, if (rating.isStick) RatingBIKey.CANCEL else RatingBIKey.STICK)
                .addExtData(RatingBIKey.USER_ID, rating.creator?.hujiangid.toString())
                .addExtData(RatingBIKey.CONTENT_ID, ratingContentID).commit()
    }

    override fun onComplainItemClick(complainContent: String, complainType: Int, rating: Rating?) {
        LogUtils.d("RatingPagePresenter", "你点击调用了 complainRating，complainContent是" + complainContent + "  complainType" + complainType + "  用户id是" + rating?.creator?.hujiangid + " ")

        // Maps the complaint type to its event value, for example 2 gives PORNOGRAPHY_FRAUD and 5
        // gives OTHER; the raw complainType is still what is sent to complainRating.
        val type = when(complainType) {
            1 -> RatingBIKey.ADVERTISING_INSTIGATION
            2 -> RatingBIKey.PORNOGRAPHY_FRAUD
            3 -> RatingBIKey.ABUSE
            else -> RatingBIKey.OTHER
        }

        BIHammer.INSTANCE.buildEvent(view.getActivity(), RatingBIKey.EVALUATIONLIST_MORE_APPEAL)
                .addExtData(RatingBIKey.USER_ID, RatingHammer.getCurrentUserID())
                .addExtData(RatingBIKey.CONTENT_ID, ratingContentID)
                .addExtData(RatingBIKey.DEFENDANT_ID, rating?.creator?.hujiangid.toString())
                .addExtData(RatingBIKey.TYPE, type)
                .commit()

        // Only success is handled; a failed complaint falls back to the callback's default
        // handling and shows no dialog.
        RatingHammer.complainRating(ratingBusinessType, complainContent, complainType, rating?.creator?.hujiangid.toString(), ratingContentID, object : HSAPICallback<RatingUpdateResult>() {
            override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int) {
                super.onRequestSuccess(data, httpStatus)
                view.showComplainCommittedDialog()
            }
        })
    }

    override fun displayCreatorAvatar(headerView: ImageView, avatar: String?) {
        LogUtils.d("RatingPagePresenter", "显示评价用户头像 地址 :: " + avatar)
        RatingHammer.displayCreatorAvatar(headerView, avatar)
    }

    /**
     * Left empty, so rating change notifications do not alter this page.
     */
    override fun onRatingChanged(taskId: String, changeRating: Float, add: Boolean) {
    }

    override fun onRatingReplySend(position: Int, reply: String) {
        // An empty reply is rejected with a toast before any event or request is made.
        if (reply.isEmpty()) {
            ToastUtils.show(view.getActivity(), R.string.rating_reply_input_empty_tips)
            return
        }

        // Precondition: position must index the current ratings list, which may have been replaced
        // by a refresh since the input opened.
        val rating = _ratingPageData.ratings.get(position)

        // The event is built before the request and committed once, with SUCCESS or FAIL added by
        // whichever callback runs.
        val replyBI = BIHammer.INSTANCE.buildEvent(view.getActivity(), RatingBIKey.EVALUATIONLIST_REPLY_SEND)
                .addExtData(RatingBIKey.USER_ID, RatingHammer.getCurrentUserID())
                .addExtData(RatingBIKey.CONTENT_ID, ratingContentID)

        // Requires a live activity; the reply is sent to the author of the rating at that
        // position.
        RatingHammer.createOrUpdateRatingReply(view.getActivity()!!, ratingBusinessType, ratingContentID, reply, rating.creator?.hujiangid.toString(), object : HSAPICallback<RatingUpdateResult>() {
            override fun onRequestStart() {
                super.onRequestStart()
                // A non-cancelable loading dialog covers the page until onRequestFinish cancels
                // it, on success and on failure alike.
                LoadingDialog.Instance().show(view.getActivity(), false)
            }

            override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)
                view.hideReplyInputView()
                // After a successful reply the list is refreshed so the new reply appears, and
                // other listeners are told to refresh too.
                fetchRatings(SwipeRefreshPageListView.LoadDataType.REFRESH)
                replyBI.addExtData(RatingBIKey.RESULT, RatingBIKey.SUCCESS).commit()
                RatingChangeManager.notifyAllListener(RatingChangeManager.ACTION_TYPE_REFRESH, ratingContentID)
            }

            override fun onRequestFail(data: RatingUpdateResult, httpStatus: Int): Boolean {
                replyBI.addExtData(RatingBIKey.RESULT, RatingBIKey.FAIL).commit()
                return super.onRequestFail(data, httpStatus)
            }

            override fun onRequestFinish() {
                super.onRequestFinish()
                LoadingDialog.Instance().cancel()
            }
        })

    }

    fun setOnHeaderViewListener(listener: RatingHeaderView.OnRatingHeaderViewListener) {
        ratingHeaderViewListener = listener
    }

    override fun onAddButtonClick(): Boolean {
        return ratingHeaderViewListener?.onAddButtonClick() ?: false
    }

    override fun onModifyButtonClick(rating: Rating): Boolean {
        return ratingHeaderViewListener?.onModifyButtonClick(rating) ?: false
    }

    /**
     * Central loader for every list request; the loadType decides the start offset, what status is
     * shown while loading, and how the result is merged.
     */
    private fun fetchRatings(loadType: SwipeRefreshPageListView.LoadDataType) {

        // INIT and REFRESH always ask from 0; LOAD_MORE asks from the start value stored from the
        // last successful response, so INIT asks for start 0 with size 20 and the next page begins
        // where the server said.
        val start = when (loadType) {
            SwipeRefreshPageListView.LoadDataType.LOAD_MORE -> _pageHelper.start
            else -> 0
        }

        RatingHammer.getRatings(ratingBusinessType, ratingContentID, start, _pageHelper.pageSize, 1, object : HSAPICallback<RatingsResult>() {
            override fun onRequestStart() {
                super.onRequestStart()
                // Only full loads show the page-level loading state; LOAD_MORE relies on the
                // footer status set by onLoadMore.
                if (loadType == SwipeRefreshPageListView.LoadDataType.INIT
                        || loadType == SwipeRefreshPageListView.LoadDataType.REFRESH) {
                    view.updatePageStatus(LoadingStatus.STATUS_LOADING)
                }
            }

            override fun onRequestSuccess(data: RatingsResult, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)
                when (loadType) {
                    SwipeRefreshPageListView.LoadDataType.INIT,
                    SwipeRefreshPageListView.LoadDataType.REFRESH -> {
                        // A full load replaces the list in place, keeping the object shared with
                        // _pageHelper, and records whether another page exists.
                        _ratingPageData.ratings.clear()
                        _ratingPageData.ratings.addAll(data.getDatas())
                        _pageHelper.list = _ratingPageData.ratings
                        _pageHelper.nextPage = data.hasNextPage()
                        _pageHelper.start = data.start
                        // The page status and load-more footer for a full load are set only once
                        // the content request in loadRatingContent succeeds.
                        loadRatingsAndTags()
                    }
                    SwipeRefreshPageListView.LoadDataType.LOAD_MORE -> {
                        // Appends to the shared list but passes only the new page to
                        // insertMoreData, so the view adds rows instead of redrawing everything.
                        _ratingPageData.ratings.addAll(data.getDatas())
                        _pageHelper.start = data.start
                        var hasMore: Boolean = true

                        if (data.hasNextPage()) {
                            view.updateLoadMoreStatus(LoadMoreStatus.HAS_MORE)
                        } else {
                            view.updateLoadMoreStatus(LoadMoreStatus.NO_MORE)
                            hasMore = false
                        }

                        view.insertMoreData(data.getDatas(), hasMore)
                    }
                }
            }

            override fun onRequestFail(data: RatingsResult, httpStatus: Int): Boolean {
                super.onRequestFail(data, httpStatus)
                // INIT failure shows the error page with the server message; REFRESH failure just
                // goes idle and keeps the old rows; LOAD_MORE failure switches the footer to
                // RETRY, which onClick handles.
                when (loadType) {
                    SwipeRefreshPageListView.LoadDataType.INIT -> view.updatePageStatus(LoadingStatus.STATUS_ERROR, data.message)
                    SwipeRefreshPageListView.LoadDataType.REFRESH -> view.updatePageStatus(LoadingStatus.STATUS_IDLE)
                    SwipeRefreshPageListView.LoadDataType.LOAD_MORE -> {
                        view.onLoadMoreFailed()
                        view.updateLoadMoreStatus(LoadMoreStatus.RETRY)
                    }
                }
                // Returns true after running the default failure handling.
                return true
            }
        })
    }

    /**
     * Both requests start at once and update the header independently; neither waits for the
     * other.
     */
    private fun loadRatingsAndTags() {
        loadRatingContent()
        loadMyRating()
    }

    private fun loadRatingContent() {
        // On the first load no content is stored yet, so a null creator ID is sent; later loads
        // send the creator ID of the previously loaded content.
        RatingHammer.getRatingContent(ratingBusinessType, ratingGroupId, ratingContentID, _ratingPageData.ratingContent?.creatorID, object : HSAPICallback<RatingContentResult<out IRatingContent>>() {
            override fun onRequestSuccess(data: RatingContentResult<out IRatingContent>, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)
                ratingTags = data.data.ratingTags
                // Header tags, star and count all come from this response; the user's own rating
                // in the header is filled by loadMyRating.
                _ratingPageData.ratingHeaderData.tags = data.data.ratingTags
                _ratingPageData.ratingHeaderData.star = data.data.star
                _ratingPageData.ratingHeaderData.ratingCount = data.data.ratingTimes
                _ratingPageData.ratingContent = data.data
                var hasMore: Boolean = true
                Log.d("RatingPagePresenter", "_ratingPageData.ratings.size :: " + _ratingPageData.ratings.size)
                // The footer state uses nextPage, which fetchRatings set from the list response
                // before this request began.
                if (_pageHelper.nextPage) {
                    view.updateLoadMoreStatus(LoadMoreStatus.HAS_MORE)
                } else {
                    hasMore = false
                    view.updateLoadMoreStatus(LoadMoreStatus.NO_MORE)
                }

                view.updateData(data.data, _ratingPageData.ratings, hasMore)
                view.updateRatingInfo(_ratingPageData.ratingHeaderData, _ratingPageData.isCanRating)
                // The page shows success when at least one rating was loaded and the no-data state
                // when the list is empty, even though the header content has loaded.
                if (!ListUtils.isEmpty<Rating>(_ratingPageData.ratings)) {
                    view.updatePageStatus(LoadingStatus.STATUS_SUCCESS)
                } else {
                    view.updatePageStatus(LoadingStatus.STATUS_NO_DATA)
                }
            }

            override fun onRequestFail(data: RatingContentResult<out IRatingContent>, httpStatus: Int): Boolean {
                // Any content failure shows the error page, even when the list itself loaded.
                view.updatePageStatus(LoadingStatus.STATUS_ERROR, data.message)
                return super.onRequestFail(data, httpStatus)
            }
        })
    }

    private fun loadMyRating() {
        RatingHammer.getMyContentRating(ratingBusinessType, ratingContentID, object : HSAPICallback<RatingUpdateResult>() {
            override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)
                // Stores the user's own rating in the header data and redraws the header; a
                // failure leaves the header as it was.
                _ratingPageData.ratingHeaderData.rating = data.data
                view.updateRatingInfo(_ratingPageData.ratingHeaderData, _ratingPageData.isCanRating)
            }

            override fun onRequestFail(data: RatingUpdateResult, httpStatus: Int): Boolean {
                return super.onRequestFail(data, httpStatus)
            }
        })
    }

    /**
     * The flag is always stored, so a value set before the view exists is applied by the next
     * updateRatingInfo call.
     */
    override fun setIsCanRating(isCanRating: Boolean) {
        _ratingPageData.isCanRating = isCanRating
        if (isViewCreated) {
            view.updateRatingInfo(_ratingPageData.ratingHeaderData, _ratingPageData.isCanRating)
        }
    }
}
