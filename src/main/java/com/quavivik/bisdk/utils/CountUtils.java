package com.quavivik.bisdk.utils;

import com.quavivik.bisdk.database.SharedDatabase;

/**
 * Running counts of the reports made, read from SharedDatabase; each getter gives the stored
 * count plus one, and the caller stores it back.
 */
public class CountUtils {
    public static long getIncrementGlobeAnalyticsTimes() {
        return SharedDatabase.instance().getLong("globe_analytics_times", 0) + 1;
    }

    public static long getIncrementSessionAnalyticsTimes() {
        return SharedDatabase.instance().getLong("session_analytics_times", 0) + 1;
    }

    public static long getIncrementClientAnalyticsTimes() {
        return SharedDatabase.instance().getLong("client_analytics_times", 0) + 1;
    }

    public static long getIncrementEventAnalyticsTimes() {
        return SharedDatabase.instance().getLong("event_analytics_times", 0) + 1;
    }
}
