package com.quavivik.ralnotor.common.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * A proxy's result that arrives on a worker thread reaches the screen's callback on the main
 * thread, successes and failures in the order they came.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadTransformUtilsTest {

    @Test
    public void resultsFromAWorkerThreadAreDeliveredOnTheMainThreadInOrder() throws Exception {
        final List<String> calls = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        final ProxyCallBack<String> wrapped = ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                calls.add("success " + result);
                threads.add(Thread.currentThread());
            }

            @Override
            public void onFailure(Integer code, String message) {
                calls.add("failure " + code + " " + message);
                threads.add(Thread.currentThread());
            }
        });

        Thread worker = new Thread(() -> {
            wrapped.onSuccess("a");
            wrapped.onFailure(-400, "data is null");
        });
        worker.start();
        worker.join();
        // nothing runs on the worker; both wait for the main looper
        assertEquals(0, calls.size());

        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.size());
        assertEquals("success a", calls.get(0));
        assertEquals("failure -400 data is null", calls.get(1));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
    }
}
