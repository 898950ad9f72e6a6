/*
 * Lays out a menu grid with at most five items per line, and draws small badge views just above
 * some of the items. An adapter holds the data and builds both the item views and the badge views.
 * attachGridView rebuilds the children on a background thread and adds them on the main thread,
 * item views first and badge views after, so the badges sit at the end of the child list.
 * onMeasure splits the item children into lines and records each line's index range and top, and
 * onLayout places the items in fixed-width columns from those records.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.square.utils.MainHandler;
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean;
import com.quavivik.ralnotor.widget.bean.MineBannerBean;
import com.quavivik.ralnotor.widget.bean.MineReminderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine 页面的 GridLayout
 *
 */

public class MineGridLayout extends ViewGroup {
    private static final String TAG = "MineGridLayout";
    /**
     * Maximum number of items per line; it is also the number of equal columns that onLayout
     * divides the width into.
     */
    public static final int SPAN_COUNT = 5;
    /**
     * Line records written by onMeasure and read by onLayout; each one holds a range of child
     * indices and the line's top in pixels.
     */
    private List<MineGridLayoutLineInfo> mLinesList = new ArrayList<>();
    /**
     * Next slot in mLinesList to fill; it is reset to 0 at the start of every measure pass.
     */
    private int mCacheLineInfoPosition = 0;
    private int mFinalWidth;
    private int mFinalHeight;
    /**
     * Reused for every child during layout instead of allocating a new Rect for each.
     */
    private Rect mChildRect;

    private MineGridMenuAdapter mAdapter;

    public MineGridLayout(Context context) {
        this(context, null);
    }

    public MineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAdapter = new MineGridMenuAdapter(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mCacheLineInfoPosition = 0;
        mLinesList.clear();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int lineMaxHeight = 0;
        int heightStart = 0;
        int widthUsed = 0;
        int masGridFirstPosition = 0;
        int maxWidth = 0;

        int lineItemCount = 0;
        // Visits item children only; the badge views at the end of the child list are measured
        // through the adapter instead.
        for (int i = 0; i < getChildCountExcludeBadge(); i++) {
            View child = getChildAt(i);
            // Children past the adapter's last position are neither measured nor put into a line.
            if (i <= mAdapter.lastPosition()) {
                boolean isBadge = mAdapter.isBadge(i);

                // heightStart is passed as the height already used, so the child is measured
                // against the space left below the current line's top.
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, heightStart);

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                boolean isNewLine = (widthMode != MeasureSpec.UNSPECIFIED && widthUsed +
                        child.getMeasuredWidth() > widthSize) || lineItemCount == SPAN_COUNT;
                // Records the finished line, from masGridFirstPosition to i - 1, at its top. Then
                // moves the top down by that line's tallest item and resets the per-line counters.
                if (isNewLine) {
                    //缓存line的 view
                    useLineInfoCache(masGridFirstPosition, i - 1, heightStart, lineMaxHeight, maxWidth, 0);

                    heightStart = heightStart + lineMaxHeight;
                    lineMaxHeight = 0;
                    lineItemCount = 0;
                    widthUsed = 0;

                    // Measured a second time because heightStart changed, so the height already
                    // used is now the new line's top.
                    measureChildWithMargins(child, widthMeasureSpec, 0,
                            heightMeasureSpec, heightStart);
                    masGridFirstPosition = i;
                }

                lineItemCount++;

                int                             childWidth       = child.getMeasuredWidth();
                int                             childHeight      = child.getMeasuredHeight();
                widthUsed += childWidth;
                // maxWidth is the widest line seen so far, not this line's own width, and it is
                // the value each line record stores as widthUsed.
                maxWidth = Math.max(maxWidth, widthUsed);
                // Line height includes the child's top margin, which matches the top margin that
                // onLayout adds to each item's top.
                lineMaxHeight = Math.max(lineMaxHeight, childHeight + lp.topMargin);
                // Badge views are measured with measureChild, so any margins they have are
                // ignored.
                if(isBadge) {
                    View badgeView = mAdapter.getBadgeView(i);
                    measureChild(badgeView, widthMeasureSpec, heightMeasureSpec);
                }
                // The last item child closes the final line, because no later child will trigger a
                // new line.
                if(i == getChildCountExcludeBadge()-1){
                    useLineInfoCache(masGridFirstPosition, i, heightStart, lineMaxHeight, maxWidth, 0);
                }
            }
        }

        // The width is always the spec size, whatever the mode; the height is the last line's top
        // plus that line's height.
        mFinalWidth = widthSize;

        int sizeHeight = heightStart + lineMaxHeight;
        mFinalHeight = sizeHeight;
        // Report our final dimensions.
        setMeasuredDimension(widthSize,
                sizeHeight);
    }

    /**
     * Writes into slot mCacheLineInfoPosition, appending a record when the slot is past the end of
     * the list and overwriting the record there otherwise, then advances the slot. top and bottom
     * are child indices, not pixels.
     */
    private void useLineInfoCache(int top, int bottom, int heightStart, int lineMaxHeight, int widthUsed, int badgeHeight) {
        if (mCacheLineInfoPosition > mLinesList.size() - 1) {
            mLinesList.add(new MineGridLayoutLineInfo(top, bottom, heightStart, lineMaxHeight, widthUsed, badgeHeight));
        } else {
            MineGridLayoutLineInfo lineInfo = mLinesList.get(mCacheLineInfoPosition);
            lineInfo.startPosition = top;
            lineInfo.endPosition = bottom;
            lineInfo.heightStart = heightStart;
            lineInfo.lineMaxHeight = lineMaxHeight;
            lineInfo.widthUsed = widthUsed;
            lineInfo.badgeHeight = badgeHeight;
        }
        mCacheLineInfoPosition++;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Columns have a fixed width of one fifth of the measured width, so an item's left edge
        // depends only on its column, not on the widths of earlier items. Example: a width of 1080
        // gives columns of 216, so the third item in a line starts at 432.
        int itemWidth = mFinalWidth / SPAN_COUNT;
        for (int i = 0; i < mLinesList.size(); i++) {
            MineGridLayoutLineInfo lineInfo = mLinesList.get(i);
            for (int pos = lineInfo.startPosition; pos <= lineInfo.endPosition; pos++) {
                if(pos <= mAdapter.lastPosition()) {
                    View child = getChildAt(pos);
                    boolean isBadge = mAdapter.isBadge(pos);

                    int left = (pos - lineInfo.startPosition) * itemWidth;
                    if (mChildRect == null) {
                        mChildRect = new Rect();
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // A badged item sits at the line top plus its top margin, and its badge fills
                    // the space directly above it, shifted right by half the badge's width.
                    // Example: with a line top of 300, a margin of 10 and a badge height of 24,
                    // the badge spans 286 to 310 and the item starts at 310.
                    if (isBadge) {
                        View badgeView = mAdapter.getBadgeView(pos);
                        int top = lineInfo.heightStart + lp.topMargin - badgeView.getMeasuredHeight();
                        mChildRect.set(left, top + badgeView.getMeasuredHeight(),
                                left + child.getMeasuredWidth(), top + child.getMeasuredHeight() + badgeView.getMeasuredHeight());

                        child.layout(mChildRect.left, mChildRect.top,
                                mChildRect.right, mChildRect.bottom);
                        left = mChildRect.left + badgeView.getMeasuredWidth() / 2;
                        badgeView.layout(left, top, left + badgeView.getMeasuredWidth(), top + badgeView.getMeasuredHeight());
                    } else {
                        // Every line record stores 0 as its badgeHeight, so plain items also sit
                        // at the line top plus their top margin, level with badged items.
                        int top = lineInfo.heightStart + lp.topMargin + lineInfo.badgeHeight;
                        mChildRect.set(left, top,
                                left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

                        child.layout(mChildRect.left, mChildRect.top,
                                mChildRect.right, mChildRect.bottom);
                    }
                }
            }
        }
    }

    /**
     * Gives children MarginLayoutParams, which onMeasure, onLayout and measureChildWithMargins all
     * cast to.
     */
    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Children added without params get WRAP_CONTENT margin params here.
     */
    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    /**
     * One line of the grid: its child index range, its top and height in pixels, the widest width
     * seen so far, and a badge height offset.
     */
    static class MineGridLayoutLineInfo {
        int startPosition;
        int endPosition;
        int lineMaxHeight;//一行的高度
        int widthUsed;
        int heightStart;
        int badgeHeight;//一行的最大badge高度

        public MineGridLayoutLineInfo(int startPosition, int endPosition,
                                      int heightStart,
                                      int lineMaxHeight, int widthUsed, int badgeHeight) {
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.heightStart = heightStart;
            this.lineMaxHeight = lineMaxHeight;
            this.widthUsed = widthUsed;
            this.badgeHeight = badgeHeight;
        }

        @Override
        public String toString() {
            return "LineInfo{" +
                    "startPosition=" + startPosition +
                    ", endPosition=" + endPosition +
                    ", lineMaxHeight=" + lineMaxHeight +
                    ", widthUsed=" + widthUsed +
                    ", heightStart=" + heightStart +
                    '}';
        }
    }

    /**
     * Adds the item to the adapter only; the children are not rebuilt until attachGridView runs.
     */
    public synchronized void addGridData(BaseMineGridBean gridData) {
        if (null != mAdapter) {
            mAdapter.addData(gridData);
        } else {
            throw new IllegalStateException("Adapter is null");
        }
    }

    public synchronized void setGridDataList(List<BaseMineGridBean> data) {
        mAdapter.setDataList(data);
        attachGridView();
    }

    /**
     * Removes the children at once, then builds the new views on a worker thread while holding
     * this layout's lock, so the synchronized data methods wait for the build. The main-thread
     * post adds item views first and badge views after. It is dropped if a newer attach has
     * started in the meantime, so only the latest build is shown. Until the post runs, the layout
     * has no children.
     */
    public void attachGridView(){
        removeAllViews();
        views.clear();
        // Captured by the posted runnable so that it can detect a newer attach.
        final int generation = ++mAttachGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<View> built = new ArrayList<>();
                synchronized (MineGridLayout.this) {
                    built.addAll(mAdapter.getAllGridView());
                    built.addAll(mAdapter.getBadgeViewList());
                }
                MainHandler.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mAttachGeneration) return;
                        views.addAll(built);
                        for (View view : views) {
                            addView(view);
                        }
                    }
                });
            }
        }).start();
    }
    private int mAttachGeneration = 0;
    /**
     * Views added by the most recent attach whose post was not dropped.
     */
    List<View> views= new ArrayList<>();
    /**
     * Counts item children only, which depends on the badge views being added after all item
     * views.
     */
    private int getChildCountExcludeBadge(){
        return getChildCount() - mAdapter.getBadgeViewCount();
    }

    /**
     * The adapter position is used as a child index, which works because item views are added in
     * adapter order. The adapter's flag is updated even when the child view is not attached yet.
     */
    public synchronized void changeRedDot(int gridTextResId, boolean isHide){
        int gridViewPosition = mAdapter.gridViewByInitTextResId(gridTextResId);
        if(gridViewPosition == -1) return;
        mAdapter.setGridRedDot(gridViewPosition, isHide ? 0 : 1);
        View child = getChildAt(gridViewPosition);
        if (child == null) return;
        if (child instanceof MineGridItemView) {
            if (isHide) {
                ((MineGridItemView) child).setShowRed(false);
            } else {
                ((MineGridItemView) child).setShowRed(true);
            }
        }
    }

    /**
     * Updates only the attached view. Nothing is passed to the adapter, and nothing happens while
     * the item's view is not attached.
     */
    public void changeDesc(int gridTextResId, String desc){
        View child = getChildView(gridTextResId);
        if (child == null) return;
        if (child instanceof MineGridItemView) {
            ((MineGridItemView) child).setDescText(desc);
        }
    }

    /**
     * Rebuilds only when the adapter reports that it removed something.
     */
    public synchronized void removeWxReminder() {
        if(mAdapter.removeReminder()){
            attachGridView();
        }
    }

    /**
     * With no reminder yet, the new one is inserted at position 0. Otherwise the views are rebuilt
     * only when the adapter accepts the update.
     */
    public synchronized void addReminder(MineReminderBean mineReminderBean) {
        if(mAdapter.getReminderPosition() == -1){
            mAdapter.addData(0, mineReminderBean);
            attachGridView();
        }else{
            if(mAdapter.isCanUpdateReminder(mineReminderBean)){
                attachGridView();
            }
        }
    }

    public synchronized void removeBanner() {
        mAdapter.removeBanner();
        attachGridView();
    }

    /**
     * afterGrid is a grid text resource id. The banner is inserted right after that item, or
     * appended at the end when no item matches. If a banner already exists, the views are rebuilt
     * only when the adapter accepts the update.
     */
    public synchronized void addBanner(MineBannerBean mineBanner, int afterGrid) {
        if(mAdapter.getBannerPosition() == -1){
            int position = mAdapter.gridViewByInitTextResId(afterGrid);
            if(position == -1){
                mAdapter.addData(mineBanner);
                attachGridView();
            }else{
                mAdapter.addData(position + 1, mineBanner);
                attachGridView();
            }
        }else{
            if(mAdapter.isCanUpdateBanner(mineBanner)){
                attachGridView();
            }
        }
    }

    /**
     * Badge text can change a badge's size, so a new measure and layout pass is requested instead
     * of a full rebuild.
     */
    public synchronized void changeBadgeText(int gridTextResId, String number) {
        mAdapter.changeBadgeText(gridTextResId, number);
        requestLayout();
    }

    /**
     * Returns null when no item matches, or when nothing is attached at that position.
     */
    private View getChildView(int gridTextResId){
        int position = mAdapter.gridViewByInitTextResId(gridTextResId);
        if (position == -1) return null;
        return getChildAt(position);
    }
}
