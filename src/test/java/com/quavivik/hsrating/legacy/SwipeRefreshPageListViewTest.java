package com.quavivik.hsrating.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.hsrating.legacy.R;
import com.quavivik.hsrating.legacy.view.swiperefresh.SwipeRefreshAdapterViewBase;
import com.quavivik.hsrating.legacy.view.swiperefresh.SwipeRefreshPageListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A list pulled down reloads its first page and, scrolled to its end, loads the next pages until the last. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshPageListViewTest {
    private static final int TOTAL = 25;

    private final List<String> events = new ArrayList<>();
    private SwipeRefreshPageListView<String> list;

    private static List<String> page(int offset, int size) {
        List<String> items = new ArrayList<>();
        for (int i = offset; i < Math.min(TOTAL, offset + size); i++) {
            items.add("row " + i);
        }
        return items;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullingReloadsTheFirstPageAndScrollingLoadsTheRestPageByPage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new SwipeRefreshPageListView<>(activity, null);
        list.setPageSize(10);
        list.setAdapter(new BaseListAdapter<String>(activity) {
            @Override
            protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            protected void onBindItemView(View view, String data, int position, ViewGroup parent) {
                ((TextView) view).setText(data);
            }
        });
        list.setOnRefreshListener(new SwipeRefreshAdapterViewBase.OnRefreshListener2() {
            @Override
            public void onPullStartToRefresh(SwipeRefreshAdapterViewBase refreshView) {
                events.add("refresh");
                list.refreshData(page(0, list.getPageSize()), TOTAL);
            }

            @Override
            public void onPullEndToRefresh(SwipeRefreshAdapterViewBase refreshView) {
                events.add("more from " + list.getCurrentOffset());
                list.addMoreData(page(list.getCurrentOffset(), list.getPageSize()));
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 4000));
        idle();

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1500; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(list.isRefreshing());
        // The spinner's animation, which Robolectric doesn't draw, ends by telling the pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        idle();
        for (int i = 0; i < 3; i++) {
            // the user scrolls to the end of the list
            list.getListView().setSelection(list.getListView().getCount() - 1);
            idle();
        }

        assertEquals(TOTAL, list.getDataCount());
        assertEquals(List.of("refresh", "more from 10", "more from 20"), events);
        assertEquals("row 24", list.getData().get(TOTAL - 1));
        assertTrue(list.isPageOver());
        assertFalse(list.isRefreshing());
    }

    @Test
    public void anEmptyPageBeforeTheLastEndsTheLoadingFooter() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new SwipeRefreshPageListView<>(activity, null);
        list.setPageSize(10);
        list.setAdapter(new BaseListAdapter<String>(activity) {
            @Override
            protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            protected void onBindItemView(View view, String data, int position, ViewGroup parent) {
            }
        });
        list.refreshData(page(0, 10), TOTAL);

        list.addMoreData(new ArrayList<>());

        TextView footer = list.findViewById(R.id.main_card_load_more_text);
        assertEquals(activity.getString(R.string.no_more_data), footer.getText().toString());
    }
}
