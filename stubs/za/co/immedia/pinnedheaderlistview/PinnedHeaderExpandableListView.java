package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Stand-in for the pinned header expandable list of PinnedHeaderListView (za.co.immedia), which
 * no registry serves: the members the project calls. An expandable list whose top shows a header
 * for the group of the first visible row (the listener makes it and fills it for that group); the
 * next group's row pushes it up. Scrolling can be turned off ({@link #setEnabledScroll}).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** the header view (made once) */
        View getPinnedHeader();

        /** fills the header for the group */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private OnScrollListener userScrollListener;
    private View headerView;
    private int headerTop;
    private boolean enabledScroll = true;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        headerView = listener == null ? null : listener.getPinnedHeader();
        if (headerView != null && headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        refreshHeader();
    }

    public void setEnabledScroll(boolean enabledScroll) {
        this.enabledScroll = enabledScroll;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enabledScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, headerTop, headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerVisible()) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private boolean headerVisible() {
        int flat = getFirstVisiblePosition() - getHeaderViewsCount();
        return flat >= 0 && getExpandableListAdapter() != null
                && getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())) >= 0;
    }

    /** The header again for the first visible row's group, pushed up by the next group's row. */
    protected void refreshHeader() {
        if (headerView == null || headerUpdateListener == null || getChildCount() == 0) {
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisible));
        if (group < 0) {
            return;
        }
        headerUpdateListener.updatePinnedHeader(headerView, group);
        int headerHeight = headerView.getMeasuredHeight();
        int top = 0;
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(firstVisible + 1));
        View nextRow = getChildAt(1);
        if (nextGroup == group + 1 && nextRow != null && nextRow.getTop() < headerHeight) {
            top = nextRow.getTop() - headerHeight;
        }
        if (top != headerTop || headerView.getWidth() == 0) {
            headerTop = top;
            headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerHeight);
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
