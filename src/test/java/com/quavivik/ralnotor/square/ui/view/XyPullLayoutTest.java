package com.quavivik.ralnotor.square.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pulling a post's pictures past their right end far enough opens the post; a short pull springs back. */
@RunWith(RobolectricTestRunner.class)
public class XyPullLayoutTest {

    private final List<XyPullLayout.PullAction> triggered = new ArrayList<>();
    private View content;

    private XyPullLayout layout() {
        Context context = RuntimeEnvironment.getApplication();
        XyPullLayout layout = new XyPullLayout(context);
        content = new View(context);
        layout.addView(content, new FrameLayout.LayoutParams(500, 200));
        layout.addView(new XyHorizolPullLoadMoreView(context), new FrameLayout.LayoutParams(100, 200, Gravity.RIGHT));
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 200);
        layout.setActionListener(action -> {
            triggered.add(action);
            layout.finishActionRun(action);
        });
        return layout;
    }

    private static void drag(XyPullLayout layout, float toX) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 420, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void aLongPullPastTheRightEdgeTriggersItsAction() {
        XyPullLayout layout = layout();
        drag(layout, 250);
        assertEquals(1, triggered.size());
        assertEquals(XyPullLayout.EDGE_RIGHT, triggered.get(0).getPullEdge());
        assertEquals(0f, content.getTranslationX(), 0f);
    }

    @Test
    public void aShortPullOrADisabledEdgeTriggersNothing() {
        XyPullLayout layout = layout();
        drag(layout, 400);
        assertTrue(triggered.isEmpty());
        assertEquals(0f, content.getTranslationX(), 0f);

        layout.setEnabledEdges(0);
        drag(layout, 250);
        assertTrue(triggered.isEmpty());
    }
}
