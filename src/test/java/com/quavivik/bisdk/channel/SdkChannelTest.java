package com.quavivik.bisdk.channel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavivik.bisdk.channel.constant.FeatureType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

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
}
