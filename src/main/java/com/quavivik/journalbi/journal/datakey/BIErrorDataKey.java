/*
 * Short field names for error records: stack trace, activity, extension JSON and project type.
 */
package com.quavivik.journalbi.journal.datakey;

public class BIErrorDataKey {

    public static final String KEY_STACKTRACE = "a1";
    public static final String KEY_ACTIVITY = "a2";
    /**
     * 扩展字段
     */
    public static final String KEY_EXT_JSON = "a3";
    /** POJ类型 */
    public static final String KEY_POJ_TYPE = "a4";
}
