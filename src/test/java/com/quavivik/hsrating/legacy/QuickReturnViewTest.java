package com.quavivik.hsrating.legacy;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.hsrating.legacy.view.swiperefresh.SwipeRefreshPageListView;
import com.quavivik.ralnotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A list scrolled past three screens shows its back-to-top button, and a tap on it takes the list to its top. */
@RunWith(RobolectricTestRunner.class)
public class QuickReturnViewTest {

    @Test
    public void aListScrolledFarShowsBackToTopWhichTakesItToItsTop() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeRefreshPageListView<String> list = new SwipeRefreshPageListView<>(activity, null);
        list.setAdapter(new BaseListAdapter<String>(activity) {
            @Override
            protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }

            @Override
            protected void onBindItemView(View view, String data, int position, ViewGroup parent) {
                ((TextView) view).setText(data);
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        list.refreshData(rows, rows.size());
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getListView().setSelection(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View top = shownWithASize(shownText(list, activity.getString(R.string.hsview_quick_return_top)));
        tap(top);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getListView().getFirstVisiblePosition());
    }
}
