/*
 * Names and values of the login, kick-out and network events and keys used in analytics reports,
 * added to the constants inherited from BIConstant.
 */
package com.quavivik.ralnotor.account;

import com.quavivik.ralnotor.common.report.BIConstant;

public class CCAccountBIConst extends BIConstant {
    public static final String LOGIN = "login";
    public static final String LOGINCLICK = "loginclick";
    public static final String KICKOUT = "kickout";
    public static final String KICKOUT_RETRY = "kickout_retry";
    public static final String ROOM_OVERTIME_RETRY = "room_overtime_retry";

    public static final String LOGIN_ERR = "login_err";
    /**
     * The constant name and its reported string differ; the string is what reaches reports.
     */
    public static final String LOGIN_FAILED = "login_not_network";

    /**
     * Event names; KEY_LOGIN_RESULT_TYPE below is a key whose value is a string such as
     * LOGIN_NORMAL or LOGIN_AUTO.
     */
    public static final String EVENT_USER_LOGIN_STATE = "user_login_state";
    public static final String EVENT_USER_NETWORK_STATE = "user_network_state";

    public static final String KEY_LOGIN_RESULT_TYPE = "result_type";

    public static final String LOGIN_NORMAL = "normal";
    public static final String LOGIN_AUTO = "auto";
}
