package com.quavivik.basejournal.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountableTaskHandlerTest {

    @Test
    public void aDelayedTaskThatIsRemovedDoesNotRunAndIsCountedOff() {
        TaskCounter counter = new TaskCounter();
        CountableTaskHandler handler = new CountableTaskHandler(counter, Looper.getMainLooper());
        final List<String> ran = new ArrayList<>();
        Runnable upload = () -> ran.add("upload");

        handler.postDelay(upload, 1000);
        handler.removeCallbacks(upload);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ran.isEmpty());
        assertEquals(0, counter.getCount());
    }
}
