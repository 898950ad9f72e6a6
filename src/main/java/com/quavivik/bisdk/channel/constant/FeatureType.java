package com.quavivik.bisdk.channel.constant;

/**
 * Kinds of channel work; CRASH_LOG and LOGS run alone.
 */
public enum FeatureType {
    ANALYTICS, REPORT, CRASH_LOG, LOGS
}
