/*
 * Wraps a RecyclerView inside a FrameLayout and raises a load-more callback as the user scrolls
 * near the end of the list. Setup calls are passed through to the inner RecyclerView. A scroll
 * listener added at construction finds the last visible position for linear, grid or staggered
 * layouts and compares it with the item count. Two flags gate the callback: the caller must set
 * hasMore to true to enable it, and the listener sets loading to true when it fires. The caller
 * must then call setLoading(false) once the new page has arrived, or no later load is ever
 * triggered.
 */
package com.quavivik.hsrating.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavivik.hsrating.recyclerview.listener.OnLoadMoreListener;

/**
 * desc   : 包装RecyclerView，使用方法与RecyclerView大致相同
 */
public class LoadMoreRecyclerView extends FrameLayout {

    //预加载阀值,滑动到倒数第三个Item的时候就进行预加载
    private  final int VISIBLETHRESHOLD = 3 ;

    /**
     * Created in initView and sized to fill this frame; every delegating method acts on this
     * instance.
     */
    private RecyclerView mRecyclerView ;
    private RecyclerView.Adapter mAdapter ;
    private OnLoadMoreListener mOnLoadMoreListener ;

    /**
     * The scroll listener sets this to true when it fires, and only setLoading clears it.
     */
    private boolean mIsLoading = false ;//正在加载中...为防止加载过程中又重复发起请求
    /**
     * Starts false, so no load-more fires until the caller calls setHasMore(true).
     */
    private boolean mHasMore = false ;//是否有更多


    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so the inner RecyclerView and its scroll listener always exist
     * before any public method can be called.
     */
    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 获取RecyclerView
     * @return RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置LayoutManager
     * @param layout LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // The scroll listener reads this layout manager on every scroll to count items and find
        // the last visible position.
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * 设置Adapter
     * @param adapter adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter ;
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 添加滑动监听
     * @param onScrollListener
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * 添加触摸事件监听
     * @param onItemTouchListener
     */
    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener onItemTouchListener) {
        mRecyclerView.addOnItemTouchListener(onItemTouchListener);
    }

    /**
     * 设置上滑加载更多的监听
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener ;
    }

    /**
     * 设置是否正在加载中
     * @param loading
     */
    public void setLoading(boolean loading){
        // Call with false once a load has finished, so the next scroll near the end can fire
        // again.
        mIsLoading = loading ;
    }

    /**
     * 是否有更多
     * @param hasMore
     */
    public void setHasMore(boolean hasMore){
        mHasMore = hasMore ;
    }

    /**
     * 滚动到指定位置
     * @param position
     */
    public void scrollToPosition(int position){
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * 初始化View
     * @param context context
     */
    private void initView(Context context){
        mRecyclerView = new RecyclerView(context);
        RecyclerView.LayoutParams params = new  RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        addView(mRecyclerView);
        // Runs on each scroll step, so the two flags are what keep one approach to the end from
        // firing many callbacks.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

             @Override
             public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);
                 RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                 int totalItemCount = layoutManager.getItemCount();
                 int lastVisibleItem;
                 // GridLayoutManager extends LinearLayoutManager, so it also matches the next
                 // branch; both branches use the same logic.
                 if (layoutManager instanceof GridLayoutManager) {
                     GridLayoutManager gGridlayoutManager = (GridLayoutManager) layoutManager;
                     // This returns -1 when no item is fully visible, for example when one row is
                     // taller than the viewport, so the partly visible position is used instead.
                     lastVisibleItem = gGridlayoutManager.findLastCompletelyVisibleItemPosition();
                     if (lastVisibleItem == -1) {
                         lastVisibleItem = gGridlayoutManager.findLastVisibleItemPosition();
                     }
                 } else if (layoutManager instanceof LinearLayoutManager) {
                     LinearLayoutManager gLinearLayoutManager = (LinearLayoutManager) layoutManager;
                     lastVisibleItem = gLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                     if (lastVisibleItem == -1) {
                         lastVisibleItem = gLinearLayoutManager.findLastVisibleItemPosition();
                     }
                 } else {
                     // Any layout manager other than the three handled types leaves this at 0.
                     lastVisibleItem = 0;
                     if (layoutManager instanceof StaggeredGridLayoutManager) {
                         StaggeredGridLayoutManager gStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                         int spanCount = gStaggeredGridLayoutManager.getSpanCount();
                         int[] lastPositions = new int[spanCount];
                         // Fills one last position per span. The largest one is taken, and
                         // starting from 0 means -1 entries for empty spans are ignored.
                         gStaggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
                         for (int position : lastPositions) {
                             lastVisibleItem = Math.max(lastVisibleItem, position);
                         }
                     }
                 }
                 //一定要还有更多  和 不是正在加载中
                 if (mHasMore && !mIsLoading) {
                     //提前VISIBLETHRESHOLD个Item触发加载更多
                     int dismissCount = lastVisibleItem + VISIBLETHRESHOLD;
                     // Example: with 20 items, last visible 17 gives 20, which is not below 20, so
                     // nothing fires. Last visible 18 gives 21, so the callback fires.
                     if (totalItemCount < dismissCount) {
                         if (mOnLoadMoreListener != null) {
                             mOnLoadMoreListener.onLoadMore();
                         }
                         // Set even when no listener is attached, so loading stays blocked until
                         // setLoading(false) is called.
                         mIsLoading = true;
                     }
                 }

             }

             @Override
             public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
             }
        });
    }
}
