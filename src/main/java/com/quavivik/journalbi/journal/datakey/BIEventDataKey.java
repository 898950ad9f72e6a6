/*
 * Short field names for event records: type, identifier, event JSON, label, activity, accumulated
 * count, session id and extension JSON.
 */
package com.quavivik.journalbi.journal.datakey;

public class BIEventDataKey {

    /** 事件类型 */
    public static final String KEY_EVENT_TYPE = "a1";
    /** EVENT_ID/Identifier */
    public static final String KEY_EVENT_IDENTIFIER = "a2";
    /** 事件类型json */
    public static final String KEY_EVENT_JSON = "a3";
    /** 标签 */
    public static final String KEY_LABEL = "a4";
    /** 页面信息 */
    public static final String KEY_ACTIVITY = "a5";
    /** 累计次数 */
    public static final String KEY_ACC = "a6";
    /** sessionId */
    public static final String KEY_SESSION_ID = "a7";
    /** 扩展字段 */
    public static final String KEY_EXT_JSON = "a8";
}
