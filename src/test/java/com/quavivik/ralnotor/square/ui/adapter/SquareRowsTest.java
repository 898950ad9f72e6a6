package com.quavivik.ralnotor.square.ui.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.ui.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The square's rows: a post's comments show their words; a video card without its author still opens its video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareRowsTest {

    @Test
    public void aPostsCommentsShowTheirWords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicDetailAdapter adapter = new DynamicDetailAdapter();
        adapter.setContentType("TEXT");
        adapter.setComments(Arrays.asList("First comment", "Second comment"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the second comment is not shown", shownText(list, "Second comment"));
    }

    @Test
    public void aVideoCardWithoutItsAuthorOpensItsVideo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<MutiTypeItem> items = new ArrayList<>();
        items.add(new Gson().fromJson("{\"type\":2,\"id\":\"d1\",\"cover\":\"\",\"title\":\"A video\"}", DynamicCommonItem.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SquareNewAdapter(activity, items, ""));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("d1", opened.getStringExtra("dynamicId"));
    }
}
