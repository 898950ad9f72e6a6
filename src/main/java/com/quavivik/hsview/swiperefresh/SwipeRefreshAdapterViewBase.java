/*
 * Wraps a ListView subclass, supplied by createListView, in a swipe-to-refresh layout and adds a
 * footer that loads further pages. A pull-to-refresh goes through swipeRefreshListener, which
 * forwards it to RefreshListener.onRefresh2 only if minRefreshIntervalMs has passed since the last
 * successful refresh. Reaching the bottom of the list, or tapping the footer, reaches
 * RefreshListener.onLoadMore through loadMoreListener2. Callers report results with
 * completeRefresh or completeLoadMore, which set hasMore and the footer state that shouldLoadMore
 * reads on the next scroll. Scroll events also pause or resume ScrollTaskManager, drive the
 * quick-return view and are passed on to an optional outer listener, and interceptTouchClick lets
 * taps on the list be swallowed and reported instead.
 */
package com.quavivik.hsview.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.hsview.R;

import common.Logger2;
import common.ScrollListenerHelper;
import common.ScrollTaskManager;
import common.ScrollUtils;

/**
 * Base of the swipe refresh list views
 *
 */
public abstract class SwipeRefreshAdapterViewBase<L extends ListView> extends DisableSwipeRefreshLayout implements AbsListView.OnScrollListener,
		DisableSwipeRefreshLayout.QuickReturnViewCallback, View.OnClickListener {
	
	/**
	 * Pixel distance a pointer may drift from its down position before onInterceptTouchEvent
	 * treats the gesture as a move rather than a tap.
	 */
	private static final int MOVE_THRESHOLD = 10;
	
	/** tag */
	private static final String TAG = SwipeRefreshAdapterViewBase.class.getSimpleName();
	
	/** ListView for content */
	private L listView;
	
	/** view shown when loading more */
	private View footerView;
	
	/** height of footView */
	private int footerHeight;
	
	/** progress shown when loading more */
	private View progressBar;
	
	/** button to load more */
	private View loadMoreButton;
	
	/** text shown when loading more */
	private TextView loadMoreText;
	
	/** loading more state */
	private LoadMoreState loadMoreState = LoadMoreState.LOADING;
	
	/** loading more listener. invoked when click ok bottom and according to current page */
	private LoadMoreListener loadMoreListener;
	
	/** listen refresh and loading more */
	private RefreshListener refreshListener;
	
	/** used to handle scroll event */
	private AbsListView.OnScrollListener scrollListener;
	
	/** current state loading more */
	private boolean loadingMore;
	
	/** whether there is more data */
	private boolean hasMore;
	
	/** whether loading more is enabled */
	private boolean loadMoreable;
	
	/** whether log message */
	private boolean logEnabled = true;
	
	/** minimum interval between two refreshes */
	protected final long minRefreshIntervalMs = 5000L;
	
	/** last refresh time */
	protected long lastRefreshTime;
	
	/** whether auto hide load more view */
	private boolean autoHideLoadMoreView;
	
	/** intercept touch/click events */
	private boolean interceptTouchClick;
	
	/**
	 * Receives taps swallowed by onInterceptTouchEvent while interceptTouchClick is set; it may be
	 * null, and then such taps are consumed silently.
	 */
	private InterceptClickListener interceptClickListener;
	
	/**
	 * Pointer position recorded at ACTION_DOWN, against which each later event of the gesture is
	 * compared to detect a move.
	 */
	private float downX,downY;
	
	/**
	 * Set once the pointer drifts past MOVE_THRESHOLD in the current gesture; it decides whether
	 * ACTION_UP counts as a tap.
	 */
	private boolean isMove;
	
	/**
	 * Pointer id captured at ACTION_DOWN, so later events read the coordinates of the same finger.
	 */
	private int activePointerId;
	
	/**
	 * Installed on the swipe layout by initListeners. A refresh that arrives too soon after the
	 * last successful one is not forwarded, and the spinner is stopped two seconds later instead.
	 */
	private SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (refreshListener != null) {
				// Example: a last success at t=10000 ms and a pull at t=13000 ms give 3000 < 5000,
				// so the request is dropped.
				final long intervalTime = System.currentTimeMillis() - lastRefreshTime;
				if (intervalTime < minRefreshIntervalMs) {
					Logger2.warn(TAG, "刷新过于频繁， 稍后再试, 当前刷新时间保护间隔 = " + minRefreshIntervalMs);
					////过于频繁直接停止刷新
					postDelayed(new Runnable() {
						@Override
						public void run() {
							// Passing success=false clears only the spinner and leaves
							// lastRefreshTime, hasMore and the footer state untouched.
							completeRefresh(hasMore, false);
						}
					}, 2000);
				} else {
					refreshListener.onRefresh2(SwipeRefreshAdapterViewBase.this);
				}
			}
		}
	};
	
	/**
	 * initListeners registers this as loadMoreListener, so loads started by scrolling or by a
	 * footer click both reach refreshListener.onLoadMore. It expects refreshListener to be set
	 * before any load is triggered.
	 */
	private LoadMoreListener loadMoreListener2 = new LoadMoreListener() {
		@Override
		public void onLoadMore() {
			refreshListener.onLoadMore(SwipeRefreshAdapterViewBase.this);
		}
	};
	
	/**
	 * state of load more
	 *
	 */
	enum LoadMoreState {
		/**
		 * Footer shows the progress spinner and cannot be clicked.
		 */
		LOADING,
		/**
		 * Footer shows a retry prompt and can be clicked; shouldLoadMore stays false in this
		 * state, so scrolling does not retry on its own.
		 */
		LOADING_FAILED,
		/**
		 * No more pages: the footer is disabled and is either hidden or shows the no-more-data
		 * text, depending on autoHideLoadMoreView.
		 */
		LOADING_COMPLETE,
		;
	}
	
	/**
	 * listener invoke when click loading more view
	 *
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}
	
	/**
	 * refresh listener.
	 *
	 */
	public interface RefreshListener {
		/**
		 * Called for a pull-to-refresh that passed the interval check; the implementer ends it
		 * with refreshComplete or completeRefresh.
		 */
		void onRefresh2(SwipeRefreshAdapterViewBase refreshView);
		
		/**
		 * Called when the next page is wanted; the implementer ends it with completeLoadMore so
		 * that loadingMore is cleared.
		 */
		void onLoadMore(SwipeRefreshAdapterViewBase refreshView);
	}
	
	public SwipeRefreshAdapterViewBase(Context context) {
		this(context, null);
	}
	
	/**
	 * The order matters: initViews creates listView before the styled attributes are applied to
	 * it, and initListeners runs last.
	 */
	public SwipeRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		// Attributes default to no header or footer dividers and a zero divider height; a divider
		// drawable is applied only when one is given.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshAdapterView, 0, 0);
		try {
			
			boolean headerDividerEnabled = a.getBoolean(R.styleable.SwipeRefreshAdapterView_headerDividersEnabled, false);
			boolean footerDividerEnabled = a.getBoolean(R.styleable.SwipeRefreshAdapterView_footerDividersEnabled, false);
			setHeaderDividersEnabled(headerDividerEnabled);
			setFooterDividersEnabled(footerDividerEnabled);
			
			final Drawable drawable = a.getDrawable(R.styleable.SwipeRefreshAdapterView_swipeDivider);
			if (drawable != null) {
				setDivider(drawable);
			}
			final int dividerHeight = a.getDimensionPixelSize(R.styleable.SwipeRefreshAdapterView_dividerHeight, 0);
			setDividerHeight(dividerHeight);
			
		} finally {
			// Recycled in finally so the TypedArray is returned even if a lookup throws.
			a.recycle();
		}
		initListeners();
	}
	
	private void initListeners() {
		// The argument is a SwipeRefreshLayout listener, so Java's overload resolution sends it to
		// the inherited layout method, not to the RefreshListener setter below.
		setOnRefreshListener(swipeRefreshListener);
		setOnLoadMoreListener(loadMoreListener2);
	}
	
	public L getListView() {
		return listView;
	}
	
	public void setDividerHeight(int dividerHeight) {
		listView.setDividerHeight(dividerHeight);
	}
	
	public void setDivider(Drawable drawable) {
		listView.setDivider(drawable);
	}
	
	public void setHeaderDividersEnabled(boolean enabled) {
		listView.setHeaderDividersEnabled(enabled);
	}
	
	public void setFooterDividersEnabled(boolean enabled) {
		listView.setFooterDividersEnabled(enabled);
	}
	
	/**
	 * Called through initViews during the base constructor, before any subclass fields are
	 * initialised, so implementations must not rely on their own instance fields.
	 */
	protected abstract L createListView();
	
	/**
	 * Builds the list and the footer once; the footer is measured here so footerHeight is known
	 * before the first layout pass.
	 */
	private void initViews() {
		setColorSchemeResources(R.color.loading_color, R.color.loading_color);
		listView = createListView();
		listView.setOverScrollMode(OVER_SCROLL_NEVER);
		setRefreshableView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initQuickReturnView(QuickReturnViewMode.SHOW_SCROLL);
		setQuickReturnViewClickListener(this);
		// Inflated with the list as parent but not attached, so the layout params from XML are
		// kept for measureView.
		View view = LayoutInflater.from(getContext())
				                                             .inflate(R.layout.pull_refresh_listview_loadmore, listView, false);
		footerView = view;
		loadMoreButton = view.findViewById(R.id.pull_refresh_load_more);
		loadMoreText = (TextView) view.findViewById(R.id.main_card_load_more_text);
		progressBar = view.findViewById(R.id.main_card_load_more_progress);
		measureView(view);
		footerHeight = view.getMeasuredHeight();
		// Because the footer is added to the list, onScroll's totalItemCount includes its row.
		listView.addFooterView(view);
		setRefreshable(true);
		// Load-more starts off; a caller must turn it on with setLoadmoreable.
		setLoadmoreable(false);
		// This class is the list's own scroll listener; a listener given to setOnScrollListener
		// gets events passed on from here.
		listView.setOnScrollListener(this);
		loadMoreButton.setOnClickListener(this);
	}
	
	@Override
	public boolean hasCustomRefreshableView() {
		return true;
	}
	
	@Override
	public void onQuickReturnViewClick(View quickReturnView) {
		listView.setSelection(0);
	}
	
	/**
	 * Measures a view that has not been laid out yet. The width spec comes from
	 * getChildMeasureSpec against a zero parent spec; the height is exact when a positive pixel
	 * height is set, otherwise unbounded so wrap_content gets its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = getChildMeasureSpec(0, 0, layoutParams.width);
		int height = layoutParams.height;
		int heightSpec;
		if (height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}
	
	/**
	 * mark whether view is loadmoreable.
	 */
	public void setLoadmoreable(boolean loadmoreable) {
		// Only the footer button is toggled; the footer view itself stays in the list.
		this.loadMoreable = loadmoreable;
		loadMoreButton.setVisibility(loadmoreable ? View.VISIBLE : View.GONE);
	}
	
	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}
	
	public void refreshComplete(boolean hasMore) {
		completeRefresh(hasMore, true);
	}
	
	/**
	 * With success=false only the spinner stops. With success=true, lastRefreshTime is stamped for
	 * the interval check and the footer is reset to LOADING when hasMore is true, or to
	 * LOADING_COMPLETE when it is false.
	 */
	public void completeRefresh(boolean hasMore, boolean success) {
		if (success) {
			////如果刷新成功更新刷新时间
			lastRefreshTime = System.currentTimeMillis();
		}
		setRefreshing(false);
		if (success) {
			this.hasMore = hasMore;
			setLoadMoreState(hasMore ? LoadMoreState.LOADING : LoadMoreState.LOADING_COMPLETE);
		}
	}
	
	/**
	 * Here loadmoreable means that another page exists, and it is stored in hasMore; a failure
	 * shows the retry footer whatever its value.
	 */
	public void completeLoadMore(boolean loadmoreable, boolean success) {
		this.hasMore = loadmoreable;
		setLoadMoreState(success ? (loadmoreable ? LoadMoreState.LOADING : LoadMoreState.LOADING_COMPLETE) : LoadMoreState.LOADING_FAILED);
		
		// loadingMore is cleared only after 500 ms, so onScroll events in that window do not start
		// another load.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingMore = false;
			}
		}, 500);
	}
	
	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}
	
	/**
	 * The state is stored even when load-more is off, so shouldLoadMore still sees LOADING_FAILED;
	 * the footer button is then just hidden.
	 */
	private void setLoadMoreState(LoadMoreState state) {
		
		loadMoreState = state;
		
		if (!loadMoreable) {
			loadMoreButton.setVisibility(GONE);
			return;
		}
		
		switch (state) {
		case LOADING:
			loadMoreButton.setEnabled(false);
			loadMoreButton.setVisibility(VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			loadMoreText.setText(R.string.pull_to_refresh_footer_refreshing_label);
			break;
		case LOADING_FAILED:
			loadMoreButton.setEnabled(true);
			loadMoreButton.setVisibility(VISIBLE);
			progressBar.setVisibility(View.GONE);
			loadMoreText.setText(R.string.loading_failed_click);
			break;
		case LOADING_COMPLETE:
			loadMoreButton.setEnabled(false);
			if (autoHideLoadMoreView) {
				loadMoreButton.setVisibility(GONE);
			} else {
				loadMoreButton.setVisibility(VISIBLE);
				progressBar.setVisibility(View.GONE);
				loadMoreText.setText(R.string.no_more_data);
			}
			break;
		}
	}
	
	private void smoothScrollToFooter() {
		int smoothOffset = listView.getChildAt(0).getTop() + footerHeight;
		listView.smoothScrollToPositionFromTop(listView.getFirstVisiblePosition(), smoothOffset);
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging pause the shared ScrollTaskManager and report the context
		// busy; going idle resumes them.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			////空闲
			ScrollListenerHelper.INSTANCE.onScrollIdle(view.getContext());
			ScrollTaskManager.getInstance().resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			////正在飞速滚动
			ScrollListenerHelper.INSTANCE.onScrollBusy(view.getContext());
			ScrollTaskManager.getInstance().pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ScrollListenerHelper.INSTANCE.onScrollBusy(view.getContext());
			ScrollTaskManager.getInstance().pause();
			break;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index one past the last visible row. It equals totalItemCount when the footer row is on
		// screen; for example, first 7 plus 5 visible gives 12 of 12 rows.
		int lastItem = firstVisibleItem + visibleItemCount;
		logDebug("onScroll firstVisibleItem = " + firstVisibleItem + " visibleItemCount = " + visibleItemCount);
		// Skipped while the adapter holds no rows beyond its footers, so an empty list never asks
		// for more.
		if (listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getFooterViewsCount()) {
			logDebug("lastVisibleItem : totalItemCount " + lastItem + "/" + totalItemCount);
			if (shouldLoadMore() && lastItem == totalItemCount) {
				// Set before the listener runs, so onScroll calls made during the load see a load
				// in progress.
				loadingMore = true;
				logDebug("start load more");
				loadMoreListener.onLoadMore();
			}
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// When the quick-return view follows scrolling, it is shown once the scrolled distance
		// reaches getMaxScrollDistance and made invisible below that.
		if (isShowOnScroll()) {
			////需要按滚动隐藏
			final int distance = ScrollUtils.getScrollDistance(view);
			final boolean shouldShowQuickReturnView = distance >= getMaxScrollDistance();
			boolean isVisible = shouldShowQuickReturnView;
			if (isVisible) {
				setQuickReturnViewVisibility(View.VISIBLE, true);
			} else {
				setQuickReturnViewVisibility(View.INVISIBLE, true);
			}
		}
	}
	
	/**
	 * True when the bottom edge of the last attached child lies within the list height; false when
	 * the list is absent or has no children.
	 */
	private boolean isListAtBottom() {
		if (listView == null || listView.getChildCount() < 1 || listView.getChildAt(listView.getChildCount() - 1) == null) {
			return false;
		}
		boolean isBottom = listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight();
		logDebug("is bottom = " + isBottom);
		return isBottom;
	}
	
	/**
	 * All six conditions must hold. LOADING_FAILED blocks automatic loading, so only a footer
	 * click retries.
	 */
	private boolean shouldLoadMore() {
		
		boolean isNeedLoadMore = loadMoreable
				                         && hasMore
				                         && loadMoreListener != null
				                         && !loadingMore
				                         && isListAtBottom()
				                         && loadMoreState != LoadMoreState.LOADING_FAILED;
		
		logDebug("mLoadmoreable = " + loadMoreable);
		logDebug("mIsLoadingMore = " + loadingMore);
		logDebug("mHasMore = " + hasMore);
		logDebug("isNeedLoadMore = " + isNeedLoadMore);
		
		return isNeedLoadMore;
	}
	
	private void logDebug(String message) {
		if (logEnabled) {
			Logger2.debug(TAG, message);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
	
	/**
	 * set whether auto hide load more view
	 */
	public void setIsAutoHideLoadmoreView(boolean isAutoHideLoadmoreView) {
		autoHideLoadMoreView = isAutoHideLoadmoreView;
	}
	
	/**
	 * Only the footer button is handled. A click sets LOADING and starts a load without checking
	 * shouldLoadMore.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pull_refresh_load_more) {
			setLoadMoreState(LoadMoreState.LOADING);
			if (loadMoreListener != null) {
				loadingMore = true;
				loadMoreListener.onLoadMore();
			}
		}
	}
	
	/**
	 * mark view as un-clickable and intercept ontouch/onclick event.
	 */
	public void setInterceptTouchClick(boolean interceptTouchClick) {
		this.interceptTouchClick = interceptTouchClick;
	}
	
	/**
	 * With interception on, a tap that never drifts past MOVE_THRESHOLD is consumed at ACTION_UP
	 * and reported, so the list does not get the click. Moved gestures and every other event go to
	 * the swipe layout's own handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if (interceptTouchClick) {
			switch (ev.getAction()) {
			// ACTION_DOWN falls through to the move check, which finds no drift on the same event.
			case MotionEvent.ACTION_DOWN:
				isMove = false;
				activePointerId = MotionEventCompat.getPointerId(ev, 0);
				downX = getPointerY(ev, activePointerId);
				downY = getPointerX(ev, activePointerId);
				// fall through
			case MotionEvent.ACTION_MOVE:
				float diffX = Math.abs(getPointerX(ev, activePointerId) - downY);
				float diffY = Math.abs(getPointerY(ev, activePointerId) - downX);
				// Example: a drift of 12 px on either axis is more than 10, so the gesture is
				// marked as a move.
				if (diffX > MOVE_THRESHOLD || diffY > MOVE_THRESHOLD) {
					//移动过大， 判为移动手势
					isMove = true;
				}
				Logger2.debug(TAG, "ACTION_MOVE mIsMove = " + isMove);
				break;
			// A moved gesture falls through to the ACTION_CANCEL case, which clears isMove and
			// passes the event to the layout.
			case MotionEvent.ACTION_UP:
				if (!isMove) {
					isMove = false;
					notifyInterceptClick();
					return true;
				}
			case MotionEvent.ACTION_CANCEL:
				isMove = false;
				return super.onInterceptTouchEvent(ev);
			default:
				return super.onInterceptTouchEvent(ev);
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setInterceptTouchClickListener(InterceptClickListener listener) {
		interceptClickListener = listener;
	}
	
	private void notifyInterceptClick() {
		if (interceptClickListener != null) {
			interceptClickListener.onInterceptClick();
		}
	}
	
	/**
	 * Callback for taps swallowed while setInterceptTouchClick(true) is in effect.
	 */
	public interface InterceptClickListener {
		void onInterceptClick();
	}
}
