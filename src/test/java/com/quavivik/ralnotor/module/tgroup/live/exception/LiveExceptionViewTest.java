package com.quavivik.ralnotor.module.tgroup.live.exception;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The class room's notice of a live exception: the broadcaster's join tip goes after three
 * seconds, but a newer notice that came in meanwhile stays.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExceptionViewTest {

    @Test
    public void aMediaErrorAfterTheJoinTipStaysShown() throws InterruptedException {
        LiveExceptionView view = new LiveExceptionView(RuntimeEnvironment.getApplication());
        AtomicInteger hidden = new AtomicInteger();
        view.setLiveExceptionListener(new LiveExceptionView.OnLiveExceptionListener() {
            @Override
            public void hideExceptionView() {
                hidden.incrementAndGet();
            }

            @Override
            public void showExceptionView() {
            }

            @Override
            public void refresh() {
            }
        });
        view.setBroadcasterOffline();
        view.setBroadcasterJoin();
        view.setMediaError();
        shadowOf(Looper.getMainLooper()).idle();

        // the join tip's three seconds pass
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, hidden.get());
        view.onDestroy();
    }
}
