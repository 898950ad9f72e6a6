package com.quavivik.ralnotor.support.pullrefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {

    private PullRefreshLayout layout;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullRefreshLayout(activity);
        layout.addView(new View(activity));
        layout.onFinishInflate();
        layout.setHeaderView(new PullToRefreshHeader(activity));
        layout.setFooterView(new LoadMoreFooter(activity));
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoading() {
                calls.add("loading");
            }
        });
        activity.setContentView(layout, new FrameLayout.LayoutParams(480, 800));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 240, y, 0);
        layout.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aPullDownPastTheHeaderRefreshesAndAShortOneDoesNot() {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_UP, 130);
        assertTrue(calls.isEmpty());
        assertFalse(layout.isRefreshing());

        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 600);
        touch(MotionEvent.ACTION_UP, 600);
        assertEquals("[refresh]", calls.toString());
        assertTrue(layout.isRefreshing());

        layout.refreshComplete(true);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void loadingMoreStopsOnceThereIsNoMoreAndStartsAgainAfterAReset() {
        layout.fireLoadMore();
        assertTrue(calls.isEmpty());

        layout.setLoadMoreEnable(true);
        layout.fireLoadMore();
        layout.fireLoadMore();
        assertEquals("[loading]", calls.toString());
        assertTrue(layout.isLoading());

        layout.loadMoreCompleted(true, false);
        assertFalse(layout.isLoading());
        assertFalse(layout.getHasLoadMoreData());
        layout.fireLoadMore();
        assertEquals(1, calls.size());

        layout.resetNoMoreData();
        layout.fireLoadMore();
        assertEquals("[loading, loading]", calls.toString());
        layout.loadMoreComplete(false);
        assertTrue(layout.getHasLoadMoreData());
    }

    @Test
    public void aPullDraggedBackPastItsStartWithNothingToLoadPutsTheContentBack() {
        // twice the layout's height each way, past the header's and the footer's whole height
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 3200);
        touch(MotionEvent.ACTION_MOVE, -3200);
        touch(MotionEvent.ACTION_UP, -3200);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        assertTrue(calls.isEmpty());
        assertEquals(0, layout.getTargetView().getTop());
    }
}
