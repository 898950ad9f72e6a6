package com.quavivik.ralnotor.square.ui.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow tab's list (the program's FollowAdapter) shows its empty state, an item of type -101
 * as the server sends it, with its words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowEmptyRowTest {

    @Test
    public void theFollowListsEmptyStateShowsItsWords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<MutiTypeItem> items = new ArrayList<>();
        items.add(new Gson().fromJson("{\"type\":-101}", DynamicCommonItem.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FollowAdapter(activity, items, 3, null));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the empty state has no words", shownText(list, activity.getString(R.string.ralnotor_follow_empty)));
    }
}
