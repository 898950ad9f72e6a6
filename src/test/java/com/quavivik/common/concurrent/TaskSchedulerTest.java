package com.quavivik.common.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void aTaskWorksOnAWorkerThenHandsItsResultToTheMainThread() throws Exception {
        final Thread main = Thread.currentThread();
        final Thread[] threads = new Thread[2];
        final List<Integer> results = new ArrayList<Integer>();
        final CountDownLatch worked = new CountDownLatch(1);
        TaskScheduler.execute(new TaskScheduler.Task<String, Integer>("12345") {
            @Override
            protected Integer onDoInBackground(String input) {
                threads[0] = Thread.currentThread();
                worked.countDown();
                return input.length();
            }

            @Override
            protected void onPostExecuteForeground(Integer result) {
                threads[1] = Thread.currentThread();
                results.add(result);
            }
        });
        assertEquals(true, worked.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        ShadowLooper.shadowMainLooper().idle();

        assertNotSame(main, threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        assertEquals(Collections.singletonList(5), results);
    }

    @Test
    public void sequenceJobsRunOneAfterAnotherInTheirOrder() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            final int n = i;
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    done.countDown();
                }
            });
        }
        assertEquals(true, done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(Integer.valueOf(i), order.get(i));
        }
    }
}
