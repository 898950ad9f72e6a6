package com.quavivik.supermenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.restvolley.TestServer;
import com.quavivik.supermenu.client.API;
import com.quavivik.supermenu.controller.SplitController;
import com.quavivik.supermenu.view.client.CompoundSelectableTextView;
import com.quavivik.supermenu.view.client.SelectableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/** Picking a word of a text view: the look-up and its windows, the context menu, the word rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperMenuTest {
    private static final String WORLD = "{\"status\":0,\"data\":{\"headWord\":\"world\",\"fromLang\":\"en\",\"entries\":["
            + "{\"queryWord\":\"world\",\"pronounces\":[{\"type\":2,\"value\":\"w\u025c\u02d0ld\"}],"
            + "\"partOfSpeeches\":[{\"typeString\":\"n.\",\"definitions\":[{\"value\":\"<b>the earth</b>\"}]}]}]}}";

    private TestServer server;
    private SelectableTextView view;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        API.host = server.url("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SelectableTextView(activity);
        view.setText("hello world. bye", TextView.BufferType.SPANNABLE);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(600, 200));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        SuperMenuManager.hideFloatWindow();
        server.close();
    }

    private void touch(int offset, boolean longPress) {
        Layout layout = view.getLayout();
        float x = layout.getPrimaryHorizontal(offset) + 1;
        float y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    /** The text of view id in the float window on show; "" when it shows no such view. */
    private String shownText(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView text = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void clickOnAWordLooksItUpAndShowsTheEntry() throws Exception {
        server.respond(API.PATH_WORD, 200, "application/json", WORLD.getBytes(StandardCharsets.UTF_8));

        touch(8, false);

        assertEquals("world", view.getSelectedText_2().toString());
        TestServer.await(() -> "world".equals(shownText(R.id.sword_popup_tv_title)));
        assertEquals("word=world&lang=en", server.lastQuery);
    }

    @Test
    public void aShortTapOnAWordIsOnlyAClickAndLeavesTheTextUnpressed() throws Exception {
        // past the repeat-tap window (350 ms of the wall clock) that starts when the view is made
        Thread.sleep(400);
        Layout layout = view.getLayout();
        float x = layout.getPrimaryHorizontal(8) + 1;
        float y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // as long as a long press takes, while the look-up is still loading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(view.isPressed());
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNull(shown.getContentView().findViewById(R.id.select_menu_copy));
    }

    @Test
    public void anAnswerWithoutEntryShowsTheNoDataWindow() throws Exception {
        server.respond(API.PATH_WORD, 200, "application/json", "{\"status\":1}".getBytes(StandardCharsets.UTF_8));

        touch(1, false);

        Context context = RuntimeEnvironment.getApplication();
        TestServer.await(() -> context.getString(R.string.sword_no_desc_please_change).equals(shownText(R.id.sword_text_nodata)));
        assertEquals("hello", shownText(R.id.sword_popup_tv_title));
    }

    @Test
    public void longClickOpensTheMenuAndCopyPutsTheWordOnTheClipboard() {
        touch(14, true);

        assertEquals("bye", view.getSelectedText_2().toString());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.select_menu_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bye", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void longClickWithLookUpsOffPicksNothing() {
        SuperMenuManager.setEnable(false);
        try {
            touch(14, true);
        } finally {
            SuperMenuManager.setEnable(true);
        }

        assertEquals("", view.getSelectedText_2().toString());
    }

    @Test
    public void aTranslationAnsweredWithAnErrorShowsTheResultWindow() throws Exception {
        server.respond(API.PATH_TRANSLATE, 200, "application/json", "{\"status\":1}".getBytes(StandardCharsets.UTF_8));
        touch(14, true);

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_menu_translate).performClick();

        TestServer.await(() -> "bye".equals(shownText(R.id.translat_result_item_original_text)));
    }

    @Test
    public void aCompoundTextMeasuredBeforeItsTextSplitsOnceItComes() {
        CompoundSelectableTextView compound = new CompoundSelectableTextView(view.getContext());
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        compound.measure(width, height);

        compound.setTextWithNotes("hello world", null);
        compound.measure(width, height);

        assertTrue(compound.divided);
    }

    @Test
    public void wordsEndAtSpacesPunctuationAndTheCharactersAHostAdds() {
        assertArrayEquals(new int[]{6, 11}, SplitController.splitWord(8, "hello world. bye"));
        assertArrayEquals(new int[]{5, 5}, SplitController.splitWord(5, "hello world"));
        assertArrayEquals(new int[]{0, 5}, SplitController.splitWord(2, "a:b,c"));
        SplitController.extensionFeatureChar(Arrays.asList(':', ','));
        assertArrayEquals(new int[]{2, 3}, SplitController.splitWord(2, "a:b,c"));
    }
}
