/*
 * Keeps running counts of client, activity, event and error records plus a total. Each count is an
 * AtomicLong mirrored to a preference key, so the counts survive restarts. init loads the stored
 * values into the counters and has to run before increase, which builds on the in-memory value;
 * without init a counter starts at 0 and its first increase overwrites the stored count. CountType
 * ties each counter to its preference key, and every method synchronizes on the class.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.util.BILog;

import java.util.concurrent.atomic.AtomicLong;

public class BICountHelper {

    private static final String BI_PREFERENCE_KEY_CLIENT_COUNT = "bi_preference_key_client_count";
    private static final String BI_PREFERENCE_KEY_ACTIVITY_COUNT = "bi_preference_key_activity_count";
    private static final String BI_PREFERENCE_KEY_EVENT_COUNT = "bi_preference_key_event_count";
    private static final String BI_PREFERENCE_KEY_ERROR_COUNT = "bi_preference_key_error_count";
    private static final String BI_PREFERENCE_KEY_TOTAL_COUNT = "bi_preference_key_total_count";

    /**
     * These are the same objects the CountType constants hold, so updates through either path
     * change one shared value.
     */
    private static AtomicLong sClientCount = new AtomicLong();
    private static AtomicLong sActivityCount = new AtomicLong();
    private static AtomicLong sEventCount = new AtomicLong();
    private static AtomicLong sErrorCount = new AtomicLong();
    private static AtomicLong sTotalCount = new AtomicLong();

    public enum CountType {
        CLIENT(BI_PREFERENCE_KEY_CLIENT_COUNT, sClientCount),
        ACTIVITY(BI_PREFERENCE_KEY_ACTIVITY_COUNT, sActivityCount),
        EVENT(BI_PREFERENCE_KEY_EVENT_COUNT, sEventCount),
        ERROR(BI_PREFERENCE_KEY_ERROR_COUNT, sErrorCount),
        TOTAL(BI_PREFERENCE_KEY_TOTAL_COUNT, sTotalCount);

        private String mBIPreferenceKey;
        private AtomicLong mCountValue;

        CountType(String preferenceKey, AtomicLong countValue) {
            this.mBIPreferenceKey = preferenceKey;
            this.mCountValue = countValue;
        }

        public String getBIPreferenceKey() {
            return mBIPreferenceKey;
        }

        public AtomicLong getCountValue() {
            return mCountValue;
        }
    }


    /**
     * Loads every CountType in declaration order; a missing preference loads as 0.
     */
    public synchronized static void init(Context context) {
        BILog.i("BICountHelper init.");
        BICountHelper.CountType[] types = BICountHelper.CountType.values();
        for (BICountHelper.CountType type: types) {
            init(context, type);
        }
    }


    public synchronized static void init(Context context, BICountHelper.CountType type) {
        PreferenceHelper pref = PreferenceHelper.instance(context);

        long value = pref.getLong(type.getBIPreferenceKey(), 0);
        type.getCountValue().set(value);
    }

    /**
     * Synchronized so the increment and the preference write stay paired across threads. Returns
     * the value before the increment, e.g. 0 on the first call after a counter loads as 0, and
     * stores the incremented value.
     */
    public synchronized static long increase(Context context, BICountHelper.CountType type) {
        PreferenceHelper pref = PreferenceHelper.instance(context);

        long value = type.getCountValue().getAndIncrement();
        pref.putLong(type.getBIPreferenceKey(), value + 1);
        return value;
    }

}
