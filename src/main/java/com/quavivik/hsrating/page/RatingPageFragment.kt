/*
 * Hosts the rating list page as the view half of an MVP pair. onViewCreated reads the bundle built
 * by newInstance, creates the presenter and registers it as the listener for refresh, load-more,
 * footer retry, header clicks and loading-view retry. The presenter then drives the screen through
 * updateData, insertMoreData, updateRatingInfo, updatePageStatus and the stick callbacks. mRatings
 * is the list the adapter reads, so every change to it is made in place and followed by
 * notifyDataSetChanged. While the reply input is open, mInterceptTouchClick lets a tap on the list
 * close it.
 */
package com.quavivik.hsrating.page

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MotionEventCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.hsrating.R
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.legacy.view.loading.LoadingStatus
import com.quavivik.hsrating.legacy.view.loading.LoadingView
import com.quavivik.hsrating.legacy.view.loading.OnLoadingViewClickListener
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.recyclerview.LoadMoreRecyclerView
import com.quavivik.hsrating.recyclerview.LoadMoreStatus
import com.quavivik.hsrating.recyclerview.listener.OnLoadMoreListener
import com.quavivik.hsrating.view.RatingHeaderView
import com.quavivik.hsrating.view.RatingSingleDialog
import com.rengwuxian.materialedittext.MaterialEditText
import androidx.annotation.IdRes

/**
 * 评价页面Fragment
 */
open class RatingPageFragment : Fragment(), RatingPageConstract.IView {

    /**
     * The adapter gets this list object itself in getAdapter, so updates must clear, add or remove
     * on it rather than assign a new list.
     */
    private var mRatings = mutableListOf<Rating>()
    private var mRatingBusinessType: Int = 0
    private var mRatingContentID: String = ""
    /**
     * -1 means no group id; initPresenter turns it into null.
     */
    private var mRatingGroupId: Long = -1
    /**
     * Passed to both header views in updateRatingInfo.
     */
    private var mScore: Int = 0

    /**
     * Assigned only in onViewCreated; reading presenter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _presenter: RatingPageConstract.IPresenter

    private var mLoadingView: LoadingView? = null
    private var mEmptyView: View? = null
    private var mRatingRecyclerView: LoadMoreRecyclerView? = null
    private var mPageRecyclerAdapter: RatingPageRecyclerAdapter? = null
    private var mRatingHeaderView: RatingHeaderView? = null
    private var mRatingEmptyHeaderView: RatingHeaderView? = null
    private var mRatingFooterView: View? = null
    private var mRatingSwipeRefreshLayout: SwipeRefreshLayout? = null

    private var mRatingFooterLoadingView: ImageView? = null
    private var mRatingFooterNoMoreView: View? = null
    private var mRatingFooterRetryView: View? = null
    private var mRatingFooterLoadingAnim: AnimationDrawable? = null

    private var mRatingReplyET: MaterialEditText? = null
    private var mRatingReplyInput: LinearLayout? = null
    private var mRatingReplyBT: TextView? = null
    /**
     * Touch state for the reply-closing gesture: mIsMove is set once the finger travels more than
     * 10 px, and mInterceptTouchClick is true only while the reply input is shown.
     */
    private var mIsMove = false
    private var mInterceptTouchClick = false
    private var mActivePointerId: Int = 0
    private var mInitialMotionX: Float = 0.toFloat()
    private var mInitialMotionY: Float = 0.toFloat()

    override val presenter: RatingPageConstract.IPresenter
        get() = _presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override // RatingPageConstract.IView
    /**
     * Reads the fields filled from the arguments, so it must run after they are parsed. Example:
     * group id -1 gives crid null, and 42 gives 42.
     */
    fun initPresenter(): RatingPageConstract.IPresenter {
        val crid = if (mRatingGroupId != -1L) mRatingGroupId else null
        return RatingPagePresenter(this,
                mRatingBusinessType,
                mRatingContentID,
                crid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // layoutId is open, so a subclass layout must still contain every id looked up in
        // onViewCreated.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments to be set, as newInstance does. The defaults used when a key is
        // absent are 0, "", -1, 0 and false.
        mRatingBusinessType = arguments!!.getInt(RATING_BUSINESS_TYPE, 0)
        mRatingContentID = arguments!!.getString(RATING_CONTENT_ID, "")
        mRatingGroupId = arguments!!.getLong(RATING_GROUP_ID, -1)
        mScore = arguments!!.getInt(RATING_SCORE, 0)
        val isCanRating = arguments!!.getBoolean(RATING_CAN_RATE, false)

        // Created before the views are bound because the listener registrations below, and
        // initRecyclerView, cast _presenter to its listener interfaces.
        _presenter = initPresenter()

        mLoadingView = view.findViewById<View>(R.id.ratingPageLoading) as LoadingView
        mEmptyView = view.findViewById<View>(R.id.ratingEmpty) as View
        mRatingSwipeRefreshLayout = view.findViewById<View>(R.id.ratingSwipeRefreshLayout) as SwipeRefreshLayout
        mRatingRecyclerView = view.findViewById<View>(R.id.ratingRecyclerView) as LoadMoreRecyclerView
        mRatingEmptyHeaderView = view.findViewById<View>(R.id.ratingEmptyHeaderView) as RatingHeaderView
        // The cast holds because IPresenter extends OnLoadingViewClickListener; the same is true
        // of the other listener casts in this class.
        mLoadingView?.setOnLoadingViewClickListener(_presenter as OnLoadingViewClickListener)
        mRatingEmptyHeaderView?.supportTagsExpand = true
        mRatingReplyET = view.findViewById<View>(R.id.ratingReplyET) as MaterialEditText
        mRatingReplyBT = view.findViewById<View>(R.id.ratingReplyBT) as TextView
        mRatingReplyInput = view.findViewById<View>(R.id.ratingReplyInput) as LinearLayout
        initRecyclerView()

        // Order matters: the presenter learns isCanRating and that the view exists before it is
        // asked for data.
        _presenter.setIsCanRating(isCanRating)
        _presenter.onViewCreated()
        _presenter.onNeedData()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRatingRecyclerView?.setLayoutManager(layoutManager)

        // The ratingHeaderView getter builds a new view on each access. It is read once here so
        // that the header handed to the adapter is the one updateRatingInfo later fills.
        mRatingHeaderView = ratingHeaderView
        mRatingHeaderView?.supportTagsExpand = true
        mRatingHeaderView?.listener = _presenter as RatingHeaderView.OnRatingHeaderViewListener

        mRatingFooterView = LayoutInflater.from(activity).inflate(R.layout.footer_rating_load_more, mRatingRecyclerView, false)
        mRatingFooterLoadingView = mRatingFooterView?.findViewById<ImageView>(R.id.rating_load_more_loading_bar)
        mRatingFooterNoMoreView = mRatingFooterView?.findViewById(R.id.rating_load_more_no_more)
        mRatingFooterRetryView = mRatingFooterView?.findViewById<View>(R.id.rating_load_more_retry)
        mRatingFooterRetryView?.setOnClickListener(_presenter as View.OnClickListener)
        // The loading bar's drawable must be an AnimationDrawable; updateLoadMoreStatus starts and
        // stops it.
        mRatingFooterLoadingAnim = mRatingFooterLoadingView?.drawable as AnimationDrawable

        // The refresh spinner starts at 50 px and comes to rest at 100 px.
        mRatingSwipeRefreshLayout?.setProgressViewOffset(true, 50, 50 + 50)
        mRatingSwipeRefreshLayout?.setSize(SwipeRefreshLayout.DEFAULT)
        mRatingSwipeRefreshLayout?.setOnRefreshListener(_presenter as SwipeRefreshLayout.OnRefreshListener)
        mRatingRecyclerView?.setOnLoadMoreListener(_presenter as OnLoadMoreListener)
        // While the reply input is shown, a tap (not a drag) on the list closes it
        mRatingRecyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

            // Acts only while the reply input is open. DOWN records the pointer and its position,
            // and MOVE flags a drag once either axis moves more than 10 px. On UP with no drag,
            // the input is hidden and true is returned, so the tap is consumed. Example: down at
            // (100,200) and up at (105,208) gives dx 5 and dy 8, which counts as a tap. A move to
            // (115,200) gives dx 15, which counts as a drag.
            override fun onInterceptTouchEvent(rv: RecyclerView, ev: MotionEvent): Boolean {
                if (mInterceptTouchClick) {
                    when (ev.action) {
                        MotionEvent.ACTION_DOWN -> {
                            mActivePointerId = MotionEventCompat.getPointerId(ev, 0)
                            // Adding 0.5 before toInt rounds a non-negative coordinate to the
                            // nearest whole pixel.
                            mInitialMotionX = (ev.x + 0.5f).toInt().toFloat()
                            mInitialMotionY = (ev.y + 0.5f).toInt().toFloat()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId)
                            val x = (MotionEventCompat.getX(ev, pointerIndex) + 0.5f).toInt()
                            val y = (MotionEventCompat.getY(ev, pointerIndex) + 0.5f).toInt()
                            val dx = Math.abs(x - mInitialMotionX)
                            val dy = Math.abs(y - mInitialMotionY)
                            if (dx > 10 || dy > 10) {
                                mIsMove = true
                            }
                        }
                        // A cancelled gesture clears the drag flag so the next one starts fresh.
                        MotionEvent.ACTION_CANCEL -> mIsMove = false
                        MotionEvent.ACTION_UP -> {
                            if (!mIsMove) {
                                mIsMove = false
                                hideReplyInputView()
                                return true
                            } else {
                                mIsMove = false
                            }
                        }
                    }
                }

                // Every other event, and every event while the input is closed, passes through to
                // the list.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })

        // Both the refresh layout and the list take the same nested-scrolling setting from
        // RatingHammer.
        Log.d("RatingPagePresenter", "RatingHammer.getSupportNestScrollEnable() :: " + RatingHammer.getSupportNestScrollEnable())
        ViewCompat.setNestedScrollingEnabled(mRatingSwipeRefreshLayout!!, RatingHammer.getSupportNestScrollEnable())
        ViewCompat.setNestedScrollingEnabled(mRatingRecyclerView!!, RatingHammer.getSupportNestScrollEnable())
    }

    /**
     * Does nothing once the fragment is detached. It replaces the list contents with ratings. A
     * pending pull-to-refresh is ended and the reply input closed. The adapter is built on the
     * first call only, with the header and footer attached, and later calls reuse it.
     */
    override fun updateData(ratingContent: IRatingContent, ratings: List<Rating>, hasMore: Boolean) {
        if (activity == null) {
            return
        }
        if (mRatingSwipeRefreshLayout?.isRefreshing == true) {
            mRatingSwipeRefreshLayout?.isRefreshing = false
            hideReplyInputView()
        }

        mRatings.clear()
        mRatings.addAll(ratings)

        if (mPageRecyclerAdapter == null) {
            mPageRecyclerAdapter = getAdapter(ratingContent, mRatings)
            mPageRecyclerAdapter?.setHeaderView(mRatingHeaderView)
            mPageRecyclerAdapter?.setFooterView(mRatingFooterView)
            mRatingRecyclerView?.setAdapter(mPageRecyclerAdapter)
        }
        // Clears any pending load-more state before the new hasMore flag is applied.
        mRatingRecyclerView?.setLoading(false)
        mRatingRecyclerView?.setHasMore(hasMore)

        mPageRecyclerAdapter?.notifyDataSetChanged()
    }

    override // RatingPageConstract.IView
    /**
     * Appends a page to the shared list. An empty page changes no items, but hasMore and the
     * loading flag are still updated.
     */
    fun insertMoreData(ratings: List<Rating>, hasMore: Boolean) {
        if (!ArrayUtils.isEmpty(ratings)) {
            mRatings.addAll(ratings)
            mPageRecyclerAdapter?.notifyDataSetChanged()
        }

        mRatingRecyclerView?.setHasMore(hasMore)
        mRatingRecyclerView?.setLoading(false)
    }

    override // RatingPageConstract.IView
    fun onLoadMoreFailed() {
        mRatingRecyclerView?.setLoading(false)
    }

    override // RatingPageConstract.IView
    /**
     * Shows at most one footer element: the loading bar for LOADING, the retry view for RETRY, or
     * the no-more view for NO_MORE. Any other status hides all three. The animation runs only in
     * LOADING.
     */
    fun updateLoadMoreStatus(status: LoadMoreStatus) {
        if (status === LoadMoreStatus.LOADING) {
            mRatingFooterLoadingView?.visibility = View.VISIBLE
            mRatingFooterLoadingAnim?.start()

            mRatingFooterNoMoreView?.visibility = View.GONE
            mRatingFooterRetryView?.visibility = View.GONE

        } else if (status === LoadMoreStatus.RETRY) {
            mRatingFooterLoadingView?.visibility = View.GONE
            mRatingFooterLoadingAnim?.stop()

            mRatingFooterNoMoreView?.visibility = View.GONE
            mRatingFooterRetryView?.visibility = View.VISIBLE

        } else if (status === LoadMoreStatus.NO_MORE) {
            mRatingFooterLoadingView?.visibility = View.GONE
            mRatingFooterLoadingAnim?.stop()

            mRatingFooterNoMoreView?.visibility = View.VISIBLE
            mRatingFooterRetryView?.visibility = View.GONE

        } else {
            mRatingFooterLoadingView?.visibility = View.GONE
            mRatingFooterLoadingAnim?.stop()

            mRatingFooterNoMoreView?.visibility = View.GONE
            mRatingFooterRetryView?.visibility = View.GONE
        }
    }

    override // RatingPageConstract.IView
    /**
     * NO_DATA shows the empty view, and SUCCESS hides both overlays. IDLE, LOADING and ERROR show
     * the loading view with that status, and only ERROR passes msg on. Any other status changes
     * nothing.
     */
    fun updatePageStatus(status: LoadingStatus, msg: String?) {
        LogUtils.d("status = $status , msg = $msg")
        when (status) {
            LoadingStatus.STATUS_NO_DATA -> {

                mLoadingView?.visibility = View.GONE

                mEmptyView?.visibility = View.VISIBLE
            }

            LoadingStatus.STATUS_SUCCESS -> {

                mEmptyView?.visibility = View.GONE
                mLoadingView?.visibility = View.GONE
            }
            LoadingStatus.STATUS_IDLE -> {

                mLoadingView?.visibility = View.VISIBLE
                mEmptyView?.visibility = View.GONE

                mLoadingView?.updateStatus(LoadingStatus.STATUS_IDLE)
            }
            LoadingStatus.STATUS_LOADING -> {
                mLoadingView?.visibility = View.VISIBLE
                mEmptyView?.visibility = View.GONE
                mLoadingView?.updateStatus(LoadingStatus.STATUS_LOADING)
            }
            LoadingStatus.STATUS_ERROR -> {
                mLoadingView?.visibility = View.VISIBLE
                mEmptyView?.visibility = View.GONE
                mLoadingView?.updateStatus(LoadingStatus.STATUS_ERROR, msg)
            }
            else -> {
            }
        }
    }

    override // RatingPageConstract.IView
    /**
     * Both the list header and the empty-page header get the same data, so whichever one is
     * visible stays current.
     */
    fun updateRatingInfo(ratingHeaderData: RatingHeaderView.RatingHeaderData, isCanRating: Boolean) {
        if (activity == null) {
            return
        }
        mRatingHeaderView?.setData(ratingHeaderData, mRatingBusinessType, mRatingContentID, mScore)
        mRatingHeaderView?.setIsNeedRatingButton(isCanRating)
        mRatingEmptyHeaderView?.setData(ratingHeaderData, mRatingBusinessType, mRatingContentID, mScore)
        mRatingEmptyHeaderView?.setIsNeedRatingButton(isCanRating)
    }

    override // RatingPageConstract.IView
    /**
     * Prefills any existing reply and puts the cursor at min(length, 140); for example, a
     * 200-character reply gets the cursor at 140. Each call replaces the send button's listener
     * with one bound to this position, and the current text is sent even when it is empty. The
     * keyboard is requested 500 ms later.
     */
    fun showReplyInputView(position: Int, reply: String?) {
        if (reply != null) {
            mRatingReplyET?.setText(reply)
            mRatingReplyET?.setSelection(Math.min(reply.length, 140))
        }
        mRatingReplyET?.requestFocus()
        mRatingReplyInput?.visibility = View.VISIBLE

        mRatingReplyBT?.setOnClickListener {
            if (mRatingReplyET != null) {
                val content = mRatingReplyET!!.text
                if (content != null) {
                    presenter.onRatingReplySend(position, content.toString())
                }
            }
        }
        scrollListViewPositionForInput(position)

        mInterceptTouchClick = true
        mRatingReplyET?.postDelayed({ changeTextInputFocus(true) }, 500)
    }

    /**
     * Scrolls after a 1000 ms delay to position + 1; for example, item 3 scrolls to 4, stepping
     * past the header view set on the adapter in updateData.
     */
    protected open fun scrollListViewPositionForInput(position: Int) {
        if (mRatingRecyclerView == null) {
            return
        }

        mRatingRecyclerView?.postDelayed({
            if (mRatingRecyclerView != null) {
                mRatingRecyclerView!!.scrollToPosition(position + 1)
            }
        }, 1000)
    }

    override // RatingPageConstract.IView
    /**
     * Resets everything showReplyInputView set and hides the keyboard at once.
     * RatingHammer.hideReply is told 500 ms later with the business type and content id. It is
     * reached from the send flow, a tap on the list and a refresh.
     */
    fun hideReplyInputView() {
        mRatingReplyET?.text = null
        mRatingReplyET?.clearFocus()
        mRatingReplyInput?.visibility = View.GONE
        mInterceptTouchClick = false
        changeTextInputFocus(false)
        mRatingReplyET?.postDelayed({
            RatingHammer.hideReply(
                    mRatingBusinessType,
                    mRatingContentID.toString())
        }, 500)
    }

    override // RatingPageConstract.IView
    fun showComplainCommittedDialog() {
        RatingSingleDialog.Builder(activity!!)
                .setTitle(activity!!.resources.getString(R.string.rating_complain_committed))
                .setMessage(activity!!.resources.getString(R.string.rating_complain_will_deal))
                .setBtnText(activity!!.resources.getString(R.string.rating_we_know))
                .build()
                .show()
    }

    /**
     * Moves the rating to the top. If it is not in the list, nothing is removed and it is still
     * inserted at index 0.
     */
    override fun stickRatingSuccess(position: Int, rating: Rating) {
        mRatings.remove(rating)
        mRatings.add(0, rating)
        mPageRecyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Moves the rating to the end. Both branches append, since an empty list's index 0 is also its
     * end.
     */
    override fun unstickRatingSuccess(position: Int, rating: Rating) {
        mRatings.remove(rating)
        if (mRatings.size > 0){
            mRatings.add(mRatings.size, rating)
        } else {
            mRatings.add(0, rating)
        }
        mPageRecyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Does nothing when detached or when the edit text is missing; otherwise it shows or hides the
     * soft keyboard for the reply field.
     */
    private fun changeTextInputFocus(focus: Boolean) {
        if (activity == null || mRatingReplyET == null) {
            return
        }

        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (focus) {
            imm.showSoftInput(mRatingReplyET, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(mRatingReplyET?.windowToken, 0)
        }
    }

    open val layoutId: Int
        get() = R.layout.fragment_rating_page_ratings

    /**
     * Hands over mRatings itself, which is what lets in-place changes reach the adapter.
     */
    open fun getAdapter(ratingContent: IRatingContent, ratings: MutableList<Rating>): RatingPageRecyclerAdapter {
        return RatingPageRecyclerAdapter(ratings, ratingContent, presenter as OnRatingItemListener, activity!!)
    }

    /**
     * Each read constructs a new header view, which is why initRecyclerView keeps the result.
     */
    open val ratingHeaderView: RatingHeaderView
        get() = RatingHeaderView(activity!!)

    companion object {

        // Bundle keys shared by newInstance and onViewCreated.
        val RATING_BUSINESS_TYPE = "rating_business_type"
        val RATING_GROUP_ID = "rating_group_id"
        val RATING_CONTENT_ID = "rating_content_id"
        val RATING_CAN_RATE = "rating_can_rate"
        val RATING_SCORE = "rating_score"

        @JvmStatic
        fun newInstance(ratingBusinessType: Int, ratingGroupId: Long, ratingContentID: String, isCanRating: Boolean, score: Int): RatingPageFragment {
            val fragment = RatingPageFragment()
            val bundle = Bundle()
            bundle.putInt(RATING_BUSINESS_TYPE, ratingBusinessType)
            bundle.putString(RATING_CONTENT_ID, ratingContentID)
            bundle.putLong(RATING_GROUP_ID, ratingGroupId)
            bundle.putBoolean(RATING_CAN_RATE, isCanRating)
            bundle.putInt(RATING_SCORE, score)
            fragment.arguments = bundle
            return fragment
        }
    }

}

/**
 * 按 id 查找 View 并转换为指定类型
 */
private inline fun <reified T : View> View.findView(@IdRes idRes: Int): T =
    findViewById<View>(idRes) as T
