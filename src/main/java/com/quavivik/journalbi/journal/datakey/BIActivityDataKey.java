/*
 * Short field names for activity (page session) records, covering session id, start and end time,
 * activities, duration and an extension JSON.
 */
package com.quavivik.journalbi.journal.datakey;

public class BIActivityDataKey {

    /** Session Id */
    public static final String KEY_SESSION_ID = "a1";
    /** 开始时间 */
    public static final String KEY_START_MILLIS = "a2";
    /** 结束时间 */
    public static final String KEY_END_MILLIS = "a3";
    /** activity */
    public static final String KEY_ACTIVITIES = "a4";
    /** 时间 */
    public static final String KEY_DURATION = "a5";
    /** 扩展 */
    public static final String KEY_EXT_JSON = "a6";
}
