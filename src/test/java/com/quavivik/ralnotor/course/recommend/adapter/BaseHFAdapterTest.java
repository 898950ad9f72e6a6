package com.quavivik.ralnotor.course.recommend.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivik.ralnotor.module.timetable.adapter.CourseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The headers and footers of a list, as the time table's course list adds and removes them. */
@RunWith(RobolectricTestRunner.class)
public class BaseHFAdapterTest {

    @Test
    public void aViewAddedAfterAnEarlierOneWasRemovedKeepsTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout list = new FrameLayout(context);
        CourseAdapter adapter = new CourseAdapter(new ArrayList<>(), 2);
        View loading = new View(context), tip = new View(context), empty = new View(context);
        View more = new View(context), recommend = new View(context), end = new View(context);
        adapter.addHeaderView(loading);
        adapter.addHeaderView(tip);
        adapter.removedHeader(loading);
        adapter.addHeaderView(empty);
        adapter.addFootView(more);
        adapter.addFootView(recommend);
        adapter.removedFooter(more);
        adapter.addFootView(end);

        assertEquals(4, adapter.getItemCount());
        assertSame(tip, adapter.onCreateViewHolder(list, adapter.getItemViewType(0)).itemView);
        assertSame(empty, adapter.onCreateViewHolder(list, adapter.getItemViewType(1)).itemView);
        assertSame(recommend, adapter.onCreateViewHolder(list, adapter.getItemViewType(2)).itemView);
        assertSame(end, adapter.onCreateViewHolder(list, adapter.getItemViewType(3)).itemView);
    }
}
