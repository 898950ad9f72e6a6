/*
 * Adds the message-recall event name and its parameter keys to the report constants inherited from
 * BIConstant.
 */
package com.quavivik.ralnotor.live.report;

import com.quavivik.ralnotor.common.report.BIConstant;

public class CCLParameterConst extends BIConstant {

    /*撤回消息*/
    public static final String EVENT_RECALL_MESSAGE = "recall_message";

    /*操作者*/
    public static final String KEY_OPERATOR = "operator";

    /*被操作者*/
    public static final String KEY_SENDER = "sender";

    /*是否是管理员*/
    public static final String KEY_ISADMIN = "isadmin";
}
