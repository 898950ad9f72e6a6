/*
 * Holds string key constants: four section names (client data, activity, event and error info),
 * then thirteen short field keys, c0 through c9 and ca through cc. Changing a value changes the
 * key written wherever these constants are used.
 */
package com.quavivik.bisdk.api.model;

public class BICommonDataKey {

    public static final String KEY_CLIENT_DATA = "clientData";
    public static final String KEY_ACTIVITY_INFO = "activityInfo";
    public static final String KEY_EVENT_INFO = "eventInfo";
    public static final String KEY_ERROR_INFO = "errorInfo";

    /**
     * The short keys are kept exactly as spelled; each name states only which field the key
     * belongs to.
     */
    public static final String KEY_APP_KEY = "c0";
    public static final String KEY_OS_VERSION = "c1";
    public static final String KEY_DEVICE_ID = "c2";
    public static final String KEY_RESOLUTION = "c3";
    public static final String KEY_DEVICE_NAME = "c4";
    public static final String KEY_VERSION = "c5";
    public static final String KEY_NETWORK = "c6";
    public static final String KEY_USERID = "c7";
    public static final String KEY_TIME = "c8";
    public static final String KEY_MCCMNC = "c9";
    public static final String KEY_CHANNEL = "ca";
    public static final String KEY_TIMESTAMP = "cb";
    public static final String KEY_TRACET_NO = "cc";
}
