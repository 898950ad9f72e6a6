package com.quavivik.ralnotor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.quavivik.ralnotor.uikit.R;
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean;
import com.quavivik.ralnotor.widget.bean.MineGridBean;
import com.quavivik.ralnotor.widget.bean.MineReminderBean;
import com.quavivik.ralnotor.widget.bean.MineTittleBean;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindow;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindowAdapter;
import com.quavivik.ralnotor.widget.popwindow.OnPopWindowItemClickListener;
import com.quavivik.ralnotor.widget.popwindow.PopWindowTextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void aHorizontalListLaysItsRowsSideBySideAndTellsTheTappedOne() {
        Activity activity = activity();
        HorizontalListView list = new HorizontalListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                row.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
                row.setMinimumWidth(40);
                return row;
            }
        });
        final List<Integer> tapped = new ArrayList<>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        layout(list, 100, 30);
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(1).getLeft() >= list.getChildAt(0).getRight());

        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, list.getChildAt(1).getLeft() + 2, 10));
        list.onTouchEvent(event(MotionEvent.ACTION_UP, list.getChildAt(1).getLeft() + 2, 10));
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void theSectionTitlesGoAboveTheFirstRowOfEachTag() {
        Activity activity = activity();
        final List<String> tags = Arrays.asList("A", "A", "B", null);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return tags.size();
            }
        });
        SuspensionDecoration decoration = new SuspensionDecoration(activity);
        decoration.setTitleHeight(10);
        final boolean[] empty = {false};
        decoration.setAdapter(new SuspensionDecoration.OnDataAdapter() {
            @Override
            public boolean isValidData() {
                return empty[0];
            }

            @Override
            public String getSuspensionTag(int position) {
                return tags.get(position);
            }

            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public boolean isShowSuspension(int position) {
                return true;
            }
        });
        recycler.addItemDecoration(decoration);
        layout(recycler, 100, 200);
        assertEquals(10, recycler.getChildAt(0).getTop());
        assertEquals(30, recycler.getChildAt(1).getTop());
        assertEquals(60, recycler.getChildAt(2).getTop());
        assertEquals(80, recycler.getChildAt(3).getTop());

        empty[0] = true;
        recycler.invalidateItemDecorations();
        layout(recycler, 100, 200);
        assertEquals(0, recycler.getChildAt(0).getTop());
    }

    @Test
    public void theIndexBarTellsTheLetterUnderTheFingerOnceAndTheLiftingOfIt() {
        SideBar sideBar = new SideBar(activity());
        sideBar.setLetterList(Arrays.asList("A", "B", "C", "D"));
        final List<String> told = new ArrayList<>();
        sideBar.setOnSideBarListener(new SideBar.OnSideBarListener() {
            @Override
            public void onLetterChanged(String letter) {
                told.add(letter);
            }

            @Override
            public void onLetterHide() {
                told.add("-");
            }
        });
        layout(sideBar, 20, 400);
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 150));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 160));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 999));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 999));
        assertEquals(Arrays.asList("B", "D", "-"), told);
    }

    @Test
    public void aPopListShowsItsRowsAndClosesBeforeTellingTheTap() {
        Activity activity = activity();
        ListPopWindow.ItemConfiguration configuration = new ListPopWindow.ItemConfiguration();
        final List<Integer> tapped = new ArrayList<>();
        configuration.setItemClickListener(new OnPopWindowItemClickListener() {
            @Override
            public void onPopWindowItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        ListPopWindow window = new ListPopWindow.Builder(activity)
                .popWindowAdapter(new ListPopWindowAdapter() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView row = new TextView(context);
                        row.setText(((PopWindowTextItem) getItem(position)).getText());
                        return row;
                    }
                })
                .appendListItem(new PopWindowTextItem("report")).appendListItem(new PopWindowTextItem("block"))
                .itemConfiguration(configuration).build();
        window.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        ListView list = window.getContentView().findViewById(R.id.single_pop_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("block", ((PopWindowTextItem) list.getAdapter().getItem(1)).getText());

        list.performItemClick(null, 1, 1);
        assertFalse(window.isShowing());
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void aPullDownPastTheHeaderRefreshesTheListUntilTheRefreshIsDone() {
        Activity activity = activity();
        PullToRefreshPinnedHeaderExpandableListView view = new PullToRefreshPinnedHeaderExpandableListView(activity);
        final List<String> told = new ArrayList<>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
                told.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
                told.add("up");
            }
        });
        layout(view, 300, 600);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 130));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 140));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 140));
        assertTrue(told.isEmpty());

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 130));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 500));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 500));
        assertEquals(Arrays.asList("down"), told);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());

        view.setMode(PullToRefreshBase.Mode.DISABLED);
        view.setRefreshing();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void theMineGridFilledAndGivenItsReminderAtOnceShowsEachRowOnce() throws Exception {
        MineGridLayout grid = new MineGridLayout(activity());
        grid.setGridDataList(new ArrayList<BaseMineGridBean>(Arrays.asList(
                new MineTittleBean(0, "Study"), new MineGridBean(0, -1, "Courses", "", 0))));
        grid.addReminder(new MineReminderBean(0, 0, "Turn on reminders", "Open"));
        for (int i = 0; i < 50 && grid.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getChildCount());
    }
}
