package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.live.flow.FlowCallback;

import com.quavivik.ralnotor.live.flow.FlowPresenter;
import com.quavivik.ralnotor.live.flow.FlowStatus;
import com.quavivik.ralnotor.live.flow.model.FlowModel;
import com.quavivik.ralnotor.live.flow.view.FlowLiveLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The small window that keeps a group's live over the app: it shows the live mark while the live
 * plays and the pause mark when it pauses; a tap on its close closes it, a tap on its cover enters.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowWindowTest {

    @Test
    public void theWindowFollowsTheLivesStatus() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLiveLayout window = new FlowLiveLayout(context);
        List<String> actions = new ArrayList<>();
        window.setCallback(new FlowCallback() {
            @Override
            public void onCloseAction() {
                actions.add("close");
            }

            @Override
            public void onEnterAction() {
                actions.add("enter");
            }
        });
        FlowPresenter presenter = new FlowPresenter(window);
        FlowModel model = new FlowModel();
        model.setGroupId(77L);
        model.setStatus(FlowStatus.LIVE);

        presenter.createFlow(context, model);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View live = window.findViewById(R.id.text_live_flow_status_live);
        View pause = window.findViewById(R.id.image_live_flow_status_pause);
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        // the live label: its word on a band that pulses
        assertEquals("Live", ((TextView) shownWithASize(live)).getText().toString());
        assertTrue(((AnimationDrawable) live.getBackground()).isRunning());
        // a tap is told by the view under it: the close closes, the cover enters
        tapAt(window, shownWithASize(window.findViewById(R.id.image_live_flow_close)));
        tapAt(window, shownWithASize(window.findViewById(R.id.image_live_flow_cover)));
        assertEquals(Arrays.asList("close", "enter"), actions);

        FlowModel paused = new FlowModel();
        paused.setGroupId(77L);
        paused.setStatus(FlowStatus.PAUSE);
        presenter.updateFlow(paused);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        // the pause mark shows its picture, with a size
        assertNotNull(((ImageView) pause).getDrawable());
        shownWithASize(pause);

        presenter.destroyFlow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDragThatEndsOnTheCloseIsNoTap() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLiveLayout window = new FlowLiveLayout(context);
        List<String> actions = new ArrayList<>();
        window.setCallback(new FlowCallback() {
            @Override
            public void onCloseAction() {
                actions.add("close");
            }

            @Override
            public void onEnterAction() {
                actions.add("enter");
            }
        });
        FlowPresenter presenter = new FlowPresenter(window);
        presenter.createFlow(context, new FlowModel());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        View close = shownWithASize(window.findViewById(R.id.image_live_flow_close));
        close.getLocationOnScreen(at);
        float x = at[0] + close.getWidth() / 2f;
        float y = at[1] + close.getHeight() / 2f;
        // a short drag: the window moves with the finger and the finger lifts within the slop
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 4, y + 4, 0));
        window.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 4, y + 4, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), actions);
        presenter.destroyFlow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the window does on a tap at the middle of the view: it tells the view, then clicks. */
    private static void tapAt(FlowLiveLayout window, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        window.setClickType(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        window.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the window takes one click in half a second (its throttle counts real time)
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
