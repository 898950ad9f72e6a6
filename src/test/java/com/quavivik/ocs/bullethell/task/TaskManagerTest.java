package com.quavivik.ocs.bullethell.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /** Runs until its gate opens, and says when it has started. */
    static class Busy extends BaseTask {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch gate = new CountDownLatch(1);

        @Override
        public Object doInBackground() throws Exception {
            started.countDown();
            gate.await();
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onFailure(int code, String error) {
        }
    }

    /** Notes its name as a pool thread takes it. */
    static class Named extends BaseTask {
        static final BlockingQueue<String> taken = new ArrayBlockingQueue<String>(4);
        final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public Object doInBackground() {
            taken.add(name);
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onFailure(int code, String error) {
        }
    }

    @Test
    public void aHighPriorityTaskRunsBeforeADefaultOneQueuedAheadOfIt() throws Exception {
        // Both pool threads are kept busy, so the next two tasks wait in the queue.
        Busy first = new Busy();
        Busy second = new Busy();
        first.execute();
        second.execute();
        assertTrue(first.started.await(10, TimeUnit.SECONDS));
        assertTrue(second.started.await(10, TimeUnit.SECONDS));

        new Named("default").execute();
        Named high = new Named("high");
        high.setHighPriority();
        high.execute();

        // One thread is let go, and takes the head of the queue.
        first.gate.countDown();
        try {
            assertEquals("high", Named.taken.poll(10, TimeUnit.SECONDS));
        } finally {
            second.gate.countDown();
        }
        assertEquals("default", Named.taken.poll(10, TimeUnit.SECONDS));
    }
}
