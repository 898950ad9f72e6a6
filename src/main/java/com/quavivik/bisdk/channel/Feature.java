package com.quavivik.bisdk.channel;

import com.quavivik.bisdk.channel.constant.FeatureType;

/**
 * One piece of work that the channel's workers run.
 */
public interface Feature {
    /**
     * @return true when done; false hands it back to the channel, which may retry it
     */
    boolean execute();

    FeatureType getType();

    /**
     * @return how a failed run is retried, or null for no retry
     */
    Conditions getConditions();
}
