package com.quavivik.ocs.playv5.core.task;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.PriorityBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class BaseOCSTaskTest {

    static class Plain extends BaseOCSTask {
        @Override
        public Object doInBackground() {
            return null;
        }

        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(int code, String message) {
        }
    }

    @Test
    public void theTaskManagersQueueGivesAHighPriorityTaskBeforeADefaultOne() {
        // TaskManager's work queue is a PriorityBlockingQueue of these tasks.
        PriorityBlockingQueue<BaseOCSTask> queue = new PriorityBlockingQueue<>();
        Plain low = new Plain();
        low.setLowPriority();
        Plain high = new Plain();
        high.setHighPriority();
        queue.add(low);
        queue.add(new Plain());
        queue.add(high);

        assertSame(high, queue.poll());
        queue.poll();
        assertSame(low, queue.poll());
    }
}
