package com.quavivik.bisdk.channel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavivik.bisdk.channel.constant.FeatureType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SdkChannelTest {

    @Test
    public void theChannelsObserverHearsOfAFeatureThatAWorkerRan() throws Exception {
        final BlockingQueue<Object> heard = new ArrayBlockingQueue<Object>(4);
        SdkChannel channel = new SdkChannel(1, (observable, feature) -> heard.add(feature));
        Feature feature = new Feature() {
            @Override
            public boolean execute() {
                return true;
            }

            @Override
            public FeatureType getType() {
                return FeatureType.ANALYTICS;
            }

            @Override
            public Conditions getConditions() {
                return null;
            }
        };
        channel.startAll();
        try {
            channel.putFeature(feature);
            assertSame(feature, heard.poll(10, TimeUnit.SECONDS));
        } finally {
            channel.stopAll();
        }
    }

    @Test
    public void aWorkerStoppedWhileItRunsAFeatureEndsWithoutThrowing() throws Exception {
        final CountDownLatch running = new CountDownLatch(1);
        final AtomicBoolean stopped = new AtomicBoolean();
        final AtomicReference<Thread> worker = new AtomicReference<Thread>();
        final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        SdkChannel channel = new SdkChannel(1, (observable, feature) -> { });
        channel.startAll();
        channel.putFeature(new Feature() {
            @Override
            public boolean execute() {
                worker.set(Thread.currentThread());
                Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.set(e));
                running.countDown();
                while (!stopped.get()) {
                    Thread.yield();
                }
                return true;
            }

            @Override
            public FeatureType getType() {
                return FeatureType.ANALYTICS;
            }

            @Override
            public Conditions getConditions() {
                return null;
            }
        });
        assertTrue(running.await(10, TimeUnit.SECONDS));
        channel.stopAll();
        stopped.set(true);
        worker.get().join(10000);

        assertNull(thrown.get());
    }
}
