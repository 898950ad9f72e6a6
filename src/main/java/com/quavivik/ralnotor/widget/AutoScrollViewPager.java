package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A pager that turns to its next page by itself every {@link #setInterval} milliseconds (the
 * advertisements), from the last page back to the first; a finger on it holds the turning until
 * it is lifted. The turns can be slowed: {@link #setAutoScrollDurationFactor} for its own turns,
 * {@link #setSwipeScrollDurationFactor} for the user's.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FactorScroller scroller;
    private long interval = DEFAULT_INTERVAL;
    private double autoScrollFactor = 1.0;
    private double swipeScrollFactor = 1.0;
    private boolean autoScroll;
    private boolean held;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScroll || held || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            scroller.factor = autoScrollFactor;
            int next = (getCurrentItem() + 1) % adapter.getCount();
            setCurrentItem(next, next != 0);
            scroller.factor = swipeScrollFactor;
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FactorScroller(context);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own scroller: turns go at the usual speed
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        swipeScrollFactor = factor;
        scroller.factor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turn);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            held = true;
            handler.removeCallbacks(turn);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && held) {
            held = false;
            if (autoScroll) {
                handler.postDelayed(turn, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** The pager's scroller with its turns' duration multiplied by a factor. */
    static class FactorScroller extends Scroller {
        double factor = 1.0;

        FactorScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
