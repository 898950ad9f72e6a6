package com.quavivik.ralnotor.live;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.live.tool.ui.timer.LiveToolTimerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The class room's timer tool: the teacher's timer counts down on the square timer and ends at
 * 00:00.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveToolTimerTest {

    @Test
    public void theSquareTimerCountsDownToTheEnd() {
        LiveToolTimerLayout timer = new LiveToolTimerLayout(RuntimeEnvironment.getApplication());
        timer.setTimerInfo(60, 3);
        timer.addTimerView(LiveToolTimerLayout.TIMER_TYPE_SQUARE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);

        View square = timer.findViewById(R.id.live_tool_square_timer);
        TextView time = square.findViewById(R.id.timer_tv);
        assertEquals(View.VISIBLE, square.getVisibility());
        assertEquals("00:03", time.getText().toString());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", time.getText().toString());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00", time.getText().toString());
    }
}
