/*
 * Shows a list of views as an endless horizontal carousel that moves forward one page on a timer,
 * with a row of dots along the bottom that marks the current view. setViews gives the inner
 * ViewPager a LoopPagerAdapter with a huge page count and parks the pager on a middle position
 * that maps to the first view. It also builds one dot per view, and onPageSelected maps each raw
 * position back to a view index to highlight the matching dot. Auto-play is a delayed message on
 * AutoScrollHandler that posts itself again after each step. It starts on attach, on becoming
 * visible and on touch release, and it is cancelled on detach, on hiding and on touch down. The
 * raw position survives state saving through SavedState.
 */
package com.quavivik.dsp.templates.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Forever Slide view with auto and manual playing , auto play interval time
 * is {@link #AUTO_SCROLL_INTERVAL_TIME}.
 */
public class ForeverSlideView extends FrameLayout {

    /**
     * Delay in milliseconds between auto-play steps, used both for the first post and for every
     * repost in AutoScrollHandler; it is static, so all instances share it.
     */
    private static int AUTO_SCROLL_INTERVAL_TIME = 3000;

    /**
     * Message code for one auto-play step: startAutoScroll posts it, stopAutoScroll removes
     * pending ones by this code, and handleMessage ignores any other code.
     */
    private static final int HANDLER_MESSAGE_AUTO_PLAY = 100001;

    /**
     * Opaque ARGB fills for the dots: this one for pages not in view, the next one for the page in
     * view.
     */
    public static final int DEFAULT_INDICATOR_COLOR = 0xFFFF0000;

    public static final int SELECTED_INDICATOR_COLOR = 0xFF0094FF;

    /**
     * Posts and consumes the auto-play messages; init builds it around the same ViewPager that
     * mViewPager holds.
     */
    private AutoScrollHandler mAutoScrollHandler;

    private ViewPager mViewPager;

    private List<View> mViews = new ArrayList<View>();

    private GradientDrawable mSelectedDrawable;

    private GradientDrawable mDefaultDrawable;

    /**
     * Row of dots, one ImageView per view from the last setViews call; initIndicatorLayout creates
     * it, but only setViews adds it to this layout.
     */
    private LinearLayout mIndicatorLayout;

    /**
     * Dot side in pixels, 6 dp rounded to the nearest pixel; it also sets the dot margins and the
     * row padding.
     */
    private int mIndicatorSize;

    private Context mContext;

    /**
     * Last raw adapter position reported by onPageSelected, not reduced modulo the view count;
     * this is the value onSaveInstanceState stores.
     */
    private int mCurrentPosition;

    /**
     * When false, startAutoScroll posts nothing and stopAutoScroll only snaps the pager to its
     * current page.
     */
    private boolean mIsAutoScroll = true;

    private boolean mIsShowPageAnchor = true;

    /**
     * <p>
     * 点击回调事件
     * </p>
     */
    OnSlideItemClickListener mOnSlideItemClickListener;

    /**
     * Constructor.
     */
    public ForeverSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Constructor.
     */
    public ForeverSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public ForeverSlideView(Context context) {
        this(context, null);
    }

    /**
     * Init.
     */
    private void init(final Context context) {
        mContext = context;
        mViewPager = new ViewPager(mContext);
        // The pager fills the width and wraps its height; it is added first, so the dot row added
        // later in setViews draws on top of it.
        LayoutParams baseParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mViewPager, baseParams);
        initIndicatorLayout();

        // 自动滚动
        mAutoScrollHandler = new AutoScrollHandler(new WeakReference<ViewPager>(mViewPager));

    }

    /**
     * Set views.
     */
    public void setViews(final List<View> views) {
        // A null or empty list is ignored, leaving any earlier adapter, dots and timer as they
        // were.
        if (null == views || views.isEmpty()) {
            return;
        }

        LoopPagerAdapter adapter = new LoopPagerAdapter(views);
        mViewPager.setAdapter(adapter);
        // Starts near the middle of the Integer.MAX_VALUE range, on a multiple of the view count,
        // so the first view shows and the user can swipe far in both directions; with 4 views,
        // 1073741823 % 4 is 3, so the pager starts at 1073741820, which maps to view 0.
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % views.size());

        // Drops the listener from an earlier setViews call, whose closure still holds the old
        // list, so only one listener updates the dots.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;

                if (mIndicatorLayout != null && mIndicatorLayout.getChildCount() > 0) {
                    int ct = mIndicatorLayout.getChildCount();

                    for (int i = 0; i < ct; i++) {
                        ImageView v = (ImageView) mIndicatorLayout.getChildAt(i);
                        // Reduces the raw position to a view index; for example, position
                        // 1073741821 with 4 views gives 1, so the second dot is selected and every
                        // other dot is reset.
                        int index = position % views.size();
                        v.setImageDrawable(i == index ? mSelectedDrawable : mDefaultDrawable);
                    }
                }

            }
        });

        // Restarts the timer, so the first automatic step comes a full interval after the new
        // views are set.
        startAutoScroll();

        // The dots are rebuilt from scratch so that their count matches the new list.
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half a dot size on each side leaves one full dot size of space between neighbouring
            // dots.
            imgLp.leftMargin = mIndicatorSize / 2;
            imgLp.rightMargin = mIndicatorSize / 2;

            // The first dot starts selected, matching view index 0, which the start position maps
            // to.
            imageView.setImageDrawable(i == 0 ? mSelectedDrawable : mDefaultDrawable);
            mIndicatorLayout.addView(imageView, imgLp);
        }

        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM;
        // Repeated setViews calls reuse the same row; adding it again would fail, because the view
        // already has a parent.
        if (mIndicatorLayout.getParent() == null) {
            addView(mIndicatorLayout, indicatorParams);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onWindowVisibilityChanged(final int vis) {
        super.onWindowVisibilityChanged(vis);
        // Pauses the timer while the window is hidden and resumes it with a fresh interval when
        // the window shows again.
        if (vis == View.VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the timer and detaching cancels it, so no step is posted while the view
        // is out of a window.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState built by onSaveInstanceState; any other Parcelable
        // type throws ClassCastException here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPosition = savedState.currentPosition;
        requestLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state so that the framework's state and the raw position are saved
        // together.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = mCurrentPosition;
        return savedState;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Pausing on finger down and restarting on up or cancel keeps the timer from moving the
        // page under a touch and gives a full interval after release; the event always goes on to
        // super, so the pager still receives it.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            stopAutoScroll();
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            startAutoScroll();
            break;

        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Start auto scroll.
     */
    private void startAutoScroll() {
        // Cancelling first leaves at most one pending step, so repeated starts from attach,
        // visibility, touch and setViews never stack timers.
        stopAutoScroll();
        if (mIsAutoScroll) {
            mAutoScrollHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, AUTO_SCROLL_INTERVAL_TIME);
        }
    }

    /**
     * Stop auto scroll.
     */
    private void stopAutoScroll() {
        if (mViewPager != null) {
            // setCurrentItem on the current item without smoothing jumps to it at once and ends
            // any animation in progress; this happens whether or not auto-play is on.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem(), false);
        }
        if (mIsAutoScroll) {
            if (mAutoScrollHandler != null) {
                mAutoScrollHandler.removeMessages(HANDLER_MESSAGE_AUTO_PLAY);
            }

            if (mViewPager != null) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem(), false);
            }
        }
    }

    /**
     * Init indicator layout.
     */
    private void initIndicatorLayout() {
        // Converts 6 dp to pixels with rounding; at density 2.0 this is 6 * 2 + 0.5 = 12.5, which
        // the cast makes 12.
        mIndicatorSize = (int) (6 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        mDefaultDrawable = getAnchorDrawable(mIndicatorSize, mIndicatorSize, mIndicatorSize, DEFAULT_INDICATOR_COLOR);
        mSelectedDrawable = getAnchorDrawable(mIndicatorSize, mIndicatorSize, mIndicatorSize, SELECTED_INDICATOR_COLOR);

        mIndicatorLayout = new LinearLayout(mContext);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        // Padding of two dot sizes on every side keeps the row away from the bottom edge.
        mIndicatorLayout.setPadding(mIndicatorSize * 2, mIndicatorSize * 2, mIndicatorSize * 2, mIndicatorSize * 2);
    }

    /**
     * Get anchor drawable.
     * 
     * @param width
     *            width
     * @param height
     *            height
     * @param corner
     *            corner
     * @param color
     *            color
     * @return GradientDrawable indicator drawable
     */
    private GradientDrawable getAnchorDrawable(final int width, final int height, final int corner, final int color) {
        // A corner radius equal to the full side, which is at least half the side, rounds the
        // square into a dot.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        drawable.setCornerRadius(corner);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Loop pager adapter.
     */
    private class LoopPagerAdapter extends PagerAdapter {

        /**
         * Views shown in order; the same instances are reused on every lap around the loop.
         */
        private List<View> views;

        /**
         * Instance LoopPageAdapter.
         * 
         * @param views
         *            views
         */
        LoopPagerAdapter(final List<View> views) {
            this.views = views;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            // A near-endless count lets the pager scroll without reaching an end; positions map to
            // views by modulo.
            return Integer.MAX_VALUE;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isViewFromObject(final View v, final Object o) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return v == o;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = null;
            if (views.size() > 0) {
                // With few views, neighbouring positions may need the same view, so a view already
                // in the container is removed and added again at the new position; a view held by
                // any other parent is not removed, and addView would then throw.
                view = views.get(position % views.size());
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
            }
            return view;
        }
    }

    /**
     * Avoid handler memory leak , use static.
     */
    private static class AutoScrollHandler extends Handler {

        /**
         * The pager captured when the handler was built; a tick does nothing if it is null.
         */
        ViewPager mViewPager;

        /**
         * Instance handler.
         * 
         * @param viewPager
         *            view pager
         */
        public AutoScrollHandler(final WeakReference<ViewPager> viewPager) {
            mViewPager = viewPager.get();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Each step moves the raw position forward by one with smooth animation and posts the
            // next step, so the chain runs until stopAutoScroll removes the pending message.
            if (msg != null && msg.what == HANDLER_MESSAGE_AUTO_PLAY && null != mViewPager) {
                int nextPage = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(nextPage, true);
                sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_PLAY, AUTO_SCROLL_INTERVAL_TIME);
            }
        }
    }

    /**
     * Carries mCurrentPosition across save and restore alongside the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: superclass state first, then the
            // position.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPosition);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    public interface OnSlideItemClickListener {

        void onItemClick(int position);

    }

    /**
     * <p>
     * 返回 mOnSlideItemClickListener
     * </p>
     */
    public OnSlideItemClickListener getOnSlideItemClickListener() {
        return mOnSlideItemClickListener;
    }

    /**
     * <p>
     * 设置 mOnSlideItemClickListener
     * </p>
     */
    public void setOnSlideItemClickListener(OnSlideItemClickListener onSlideItemClickListener) {
        this.mOnSlideItemClickListener = onSlideItemClickListener;
    }
}
