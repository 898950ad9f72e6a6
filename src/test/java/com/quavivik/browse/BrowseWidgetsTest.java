package com.quavivik.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.quavivik.browse.listener.OnSwipeTouchListener;
import com.quavivik.browse.widgets.BrowseTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The browser's tool bar follows the page history; a sideways swipe is told apart from a scroll. */
@RunWith(RobolectricTestRunner.class)
public class BrowseWidgetsTest {

    @Test
    public void toolBarGoesBackThroughThePageHistoryAndTellsTheTap() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        BrowseTool tool = new BrowseTool(RuntimeEnvironment.getApplication(), null);
        List<Integer> taps = new ArrayList<>();
        tool.setBrowseToolListener(taps::add);
        tool.setWebView(webView);
        assertFalse(tool.findViewById(R.id.browse_tool_back).isEnabled());

        shadowOf(webView).setCanGoBack(true);
        tool.update();
        tool.findViewById(R.id.browse_tool_back).performClick();

        assertTrue(tool.findViewById(R.id.browse_tool_back).isEnabled());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(List.of(BrowseTool.TYPE_BACK), taps);
    }

    @Test
    public void onlyAWideSidewaysMoveIsASwipe() {
        List<String> swipes = new ArrayList<>();
        OnSwipeTouchListener listener = new OnSwipeTouchListener() {
            @Override
            public void onSwipeLeft() {
                swipes.add("left");
            }

            @Override
            public void onSwipeRight() {
                swipes.add("right");
            }
        };
        float[][] moves = {{300, 100, 100, 120}, {100, 100, 300, 90}, {100, 100, 150, 100}, {100, 100, 250, 400}};
        for (float[] m : moves) {
            listener.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, m[0], m[1], 0));
            listener.onTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, m[2], m[3], 0));
        }
        assertEquals(List.of("left", "right"), swipes);
    }
}
