/*
 * Shared constants: a SQL error code, extra keys for analytics indices and for device, network,
 * session and trace fields, keys naming the app key and channel settings, default event and error
 * project types, and preference keys for a stored device id and log config.
 */
package com.quavivik.journalbi.journal.constant;

public class BIConstant {

    /**
     * Same -1 value that BIDatabaseHelper uses as its own error result.
     */
    public static final int SQL_ERROR_CODE = -1;

    public static final String EXTRA_KEY_ANALYTICS_INDEX = "analytics_index";
    public static final String EXTRA_KEY_ANALYTICS_SESSION_INDEX = "analytics_session_index";
    public static final String EXTRA_KEY_ANALYTICS_CLIENT_INDEX = "analytics_client_index";
    public static final String EXTRA_KEY_ANALYTICS_EVENT_INDEX = "analytics_event_index";

    public static final String ANS_APP_KEY = "ANS_APPKEY";
    public static final String ANS_CHANNEL = "ANS_CHANNEL";

    // extra keys
    public static final String EXTRA_KEY_LOGINTYPE = "__logintype__";
    /**
     * Values from here down are the literal key strings; renaming a value changes the stored or
     * sent key, not just this constant.
     */
    public static final String EXTRA_KEY_IMEI = "imei";
    public static final String EXTRA_KEY_OAID = "oaid";
    public static final String EXTRA_KEY_UUID = "uuid";
    public static final String EXTRA_KEY_CID = "cid";
    public static final String EXTRA_KEY_LAC = "lac";
    public static final String EXTRA_KEY_MNC = "mnc";
    public static final String EXTRA_KEY_MCC = "mcc";
    public static final String EXTRA_KEY_ANDROID_ID = "android_id";
    public static final String EXTRA_KEY_NEIGHBORING = "neighboring";
    public static final String EXTRA_KEY_TRACET_NO = "tracet_no";
    public static final String EXTRA_KEY_WIFI_MAC = "wifi_mac";
    public static final String EXTRA_KEY_BSSID = "bssid";
    public static final String EXTRA_KEY_SAMPLED = "sampled";

    public static final String EXTRA_KEY_RX_BYTE = "rx_byte";
    public static final String EXTRA_KEY_TX_BYTE = "tx_byte";
    public static final String EXTRA_KEY_SERIAL = "serial";
    public static final String EXTRA_KEY_INSTALLED = "installed";
    public static final String EXTRA_KEY_SPAN_ID = "span_id";
    public static final String EXTRA_KEY_SESSION_ID = "session_id";
    public static final String EXTRA_KEY_TRACE_ID = "trace_id";
    public static final String EXTRA_KEY_SERIAL_NUM = "serial_num";
    public static final String EXTRA_KEY_BISDK_VERSION = "bisdk_version";

    /**
     * Kept as strings, not numbers, so they can be used directly as text field values.
     */
    public static final String DEFAULT_EVENT_TYPE = "1100";
    public static final String DEFAULT_ERROR_PROJECT_TYPE = "100";

    /**
     * Preference keys; changing either value makes any previously stored device id or log config
     * unreachable under the new key.
     */
    public static final String BI_PREFERENCE_KEY_DEVICE_ID = "bi_preference_key_device_id";
    public static final String BI_PREFERENCE_KEY_LOG_CONFIG = "bi_preference_key_log_config";

}
