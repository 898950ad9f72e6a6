package com.quavivik.ralnotor.emoticon.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.quavivik.ralnotor.emoticon.core.EmoticonConstants;
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl;
import com.quavivik.ralnotor.emoticon.core.EmoticonView;
import com.quavivik.ralnotor.emoticon.core.R;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup;
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroupType;
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity;
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickActionType;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener;
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeUpdateStrategy;
import com.quavivik.ralnotor.emoticon.core.widget.EmoticonPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmoticonPanelPagesTest {

    private static List<Emoticon> emoticons(int count) {
        List<Emoticon> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new Emoticon("[e" + i + "]", "assets://e" + i + ".png"));
        }
        return list;
    }

    /** The panel view fills its pager and tab bar with the proxy's groups (recent and favourites at least). */
    @Test
    public void panelShowsTheGroups() {
        Context context = RuntimeEnvironment.getApplication();
        EmoticonProxyImpl.restEmoticonProxyImpl();
        EmoticonProxyImpl.Companion.sharedEmoticonProxyImpl().setupProxy(context, null, null);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        EmoticonView view = new EmoticonView(activity);
        activity.setContentView(view);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int groups = view.getPageSetAdapter().getPageSetEntityList().size();
        assertTrue(groups >= 2);
        assertTrue(view.getPageSetAdapter().getCount() >= groups);
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) view.findViewById(R.id.view_etv)).getChildAt(0);
        assertEquals(groups, tabs.getChildCount());
    }

    /**
     * Groups are cut into pages: emoji pages of 3 x 7 cells keep the last for the delete key, sticker
     * pages of 2 x 4 lose their first cell to the settings item on the first page (favourites), a
     * group without emoticons takes one place for its empty view; the pages count again after the
     * favourites' list grows.
     */
    @Test
    public void groupsAreCutIntoPages() {
        List<Emoticon> favorites = new CopyOnWriteArrayList<>(emoticons(9));
        EmoticonGroup emoji = new EmoticonGroup("004", EmoticonGroupType.EMOTICON, "emoji", "drawable://e", emoticons(25));
        EmoticonGroup favorite = new EmoticonGroup(EmoticonConstants.Companion.getEMOTICON_GROUP_ID_FAVORITE(),
                EmoticonGroupType.STICKER, "favorite", "drawable://f", favorites);
        EmoticonGroup empty = new EmoticonGroup("009", EmoticonGroupType.STICKER, "empty", "drawable://x", new ArrayList<Emoticon>());
        empty.setEmptyText("nothing here");

        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(new ArrayList<PageSetEntity>(AdapterShared.Companion.createPage(emoji, favorite, empty)));

        // 25 emoji: 20 + 5; 9 favourites: 7 beside the settings item + 2; the empty group: 1
        assertEquals(5, adapter.getCount());
        PageSetEntity emptySet = adapter.get(2);
        assertEquals(4, adapter.getPageSetStartPosition(emptySet));
        assertSame(PageEntity.EMPTY_PageEntity, adapter.getPageEntity(4));
        assertEquals(0, emptySet.getPageCount(true));
        assertSame(adapter.get(1), adapter.getPageSet(3));

        favorites.addAll(emoticons(7));
        adapter.onChangeByGroupId(EmoticonConstants.Companion.getEMOTICON_GROUP_ID_FAVORITE(), EmoticonDataChangeUpdateStrategy.FORCE_UPDATE);
        // 16 favourites: 7 + 8 + 1
        assertEquals(6, adapter.getCount());
        assertEquals(5, adapter.getPageSetStartPosition(emptySet));
    }

    /** An emoji page's grid: its emoticons, padding, and the delete key in the last cell. */
    @Test
    public void emojiPageHasTheDeleteKeyLast() {
        final List<EmoticonClickActionType> clicks = new ArrayList<>();
        EmoticonClickListener<Emoticon> listener = new EmoticonClickListener<Emoticon>() {
            @Override
            public void onEmoticonClick(Emoticon emoticon, EmoticonClickActionType actionType) {
                clicks.add(actionType);
            }
        };
        AdapterShared.Companion.setWeakEmoticonClickListener(new WeakReference<>(listener));
        EmoticonGroup emoji = new EmoticonGroup("004", EmoticonGroupType.EMOTICON, "emoji", "drawable://e", emoticons(5));
        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(new ArrayList<PageSetEntity>(AdapterShared.Companion.createPage(emoji)));

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View page = (View) adapter.instantiateItem(container, 0);
        assertTrue(page instanceof EmoticonPageView);
        GridView grid = ((EmoticonPageView) page).getEmoticonsGridView();
        ListAdapter cells = grid.getAdapter();
        assertEquals(21, cells.getCount());
        cells.getView(20, null, grid).performClick();
        cells.getView(0, null, grid).performClick();
        assertEquals(EmoticonClickActionType.DELETE, clicks.get(0));
        assertEquals(EmoticonClickActionType.EMOTICON, clicks.get(1));
    }

    /** A code chosen while the input field has no cursor goes in at its start. */
    @Test
    public void aCodeGoesInWhenTheInputHasNoCursor() {
        Context context = RuntimeEnvironment.getApplication();
        EmoticonProxyImpl.restEmoticonProxyImpl();
        EmoticonProxyImpl.Companion.sharedEmoticonProxyImpl().setupProxy(context, null, null);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        EmoticonView view = new EmoticonView(activity);
        EditText input = new EditText(activity);
        input.setText("hi");
        Selection.removeSelection(input.getText());
        view.registerView(input);
        view.onEmoticonClick(new Emoticon("[e0]", "assets://e0.png"), EmoticonClickActionType.EMOTICON_TEXT);
        assertEquals("[e0]hi", input.getText().toString());
    }
}
