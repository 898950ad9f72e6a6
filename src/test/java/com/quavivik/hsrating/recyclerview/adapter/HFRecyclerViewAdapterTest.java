package com.quavivik.hsrating.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A list with a header row above its data rows. */
@RunWith(RobolectricTestRunner.class)
public class HFRecyclerViewAdapterTest {

    @Test
    public void aHeaderSetOnAShownListGoesAboveAllItsRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        HFRecyclerViewAdapter<String> adapter = new HFRecyclerViewAdapter<String>(List.of("a", "b", "c")) {
            @Override
            public void bindView(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mDataList.get(position));
            }

            @Override
            public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public int getViewType(int position) {
                return 0;
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView header = new TextView(activity);
        header.setText("header");
        adapter.setHeaderView(header);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        assertEquals(List.of("header", "a", "b", "c"), rows);
    }
}
