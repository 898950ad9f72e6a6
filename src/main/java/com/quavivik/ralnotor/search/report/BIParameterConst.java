/*
 * Holds the string names, keys and values that the search screens pass to the BI reporting calls,
 * so each report in ComplexSearchActivity uses the same spelling. It has no state or behaviour: it
 * is a final holder of static constants. The position values map a search source to the "position"
 * parameter, the event names pick the report, and the keys and values fill its parameter map.
 */
package com.quavivik.ralnotor.search.report;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * Extending BIConstant lets callers reach that base class's static constants through
 * BIParameterConst as well.
 */
public final class BIParameterConst extends BIConstant {

    /**
     * Sent by biForCollectEntry when the search screen opens without a back button.
     */
    public static final String EVENT_SEARCH_BAR_CLICK = "searchbar_click";

    /**
     * Position values picked by ComplexSearchActivity.getSearchFrom from the "from" extra: 2 gives
     * "RalnoTor", 4 "contact", 0 "find", 3 "add_cc", 5 "add_contact".
     */
    public static final String VALUE_SEARCH_MAIN = "RalnoTor";
    public static final String VALUE_SEARCH_CONTACT = "contact";
    public static final String VALUE_SEARCH_FIND = "find";
    public static final String VALUE_SEARCH_ADD_CC = "add_cc";
    public static final String VALUE_SEARCH_ADD_CONTACT = "add_contact";
    public static final String VALUE_SEARCH_GROUP = "group";
    public static final String VALUE_SEARCH_FANS = "fans";
    public static final String VALUE_SEARCH_CONTACT_MORE = "contactmore";
    public static final String VALUE_SEARCH_GROUP_MORE = "groupmore";

    /**
     * Cancel report; it carries KEY_SEARCH_LEVEL and an "action" of VALUE_SEARCH_CANCEL.
     */
    public static final String EVENT_SEARCH_BAR_CANCEL_CLICK = "searchbarcancel_click";

    public static final String VALUE_SEARCH_CANCEL = "cancel";

    /**
     * Sent only from the keyboard search action, and only when the keyword is not empty; its
     * "type" is VALUE_SEARCH_NET.
     */
    public static final String EVENT_SEARCH_BUTTON_ENTER = "searchbutton_enter";

    public static final String VALUE_SEARCH_ONLINE = "online";
    public static final String VALUE_SEARCH_OFFLINE = "offline";
    /**
     * Level values for the cancel report: "2" when the parent page code is 6, otherwise "1".
     */
    public static final String VALUE_SEARCH_ONE = "1";
    public static final String VALUE_SEARCH_TWO = "2";
    public static final String VALUE_SEARCH_LOCAL = "local";
    public static final String VALUE_SEARCH_NET = "net";

    /**
     * Reported on every tap of the enter-group prompt, whether or not the group check runs;
     * KEY_NUMBER carries the raw keyword.
     */
    public static final String EVENT_CLICK_SEARCHNUMBER_ENTERGROUP = "click_searchnumber_entergroup";

    public static final String KEY_NUMBER = "number";
    /**
     * Also used as the JSON key in the keyword event pushed to the results page from the add
     * entries.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_SEARCH_LEVEL = "level";


    /**
     * Sent as the "UI" value in the prompt report whatever the search source is.
     */
    public static final String KEY_UI_DISCOVER_VALUE = "discover";

    // 搜索埋点
    public static final String EVENT_SEARCH_CLICK = "search_click";
    public static final String EVENT_SEARCH_BUTTON_CLICK = "searchbutton_click";

    /**
     * 搜索入口
     */
    public static final String EVENT_SEARCH_ALL_CLICK = "searchall_click";

    public static final String EVENT_SEARCH_RESULT_CLICK = "searchresult_click";
    public static final String KEY_SEARCH_CLASSIFICATION = "classification";
    public static final String KEY_SEARCH_CONTENT_ID = "contentid";
    public static final String KEY_SEARCH_SORT = "sort";

    public static final String EVENT_SEARCH_RESULT_MORE_CLICK = "searchresultmore_click";

    public static final String KEY_UI_RALNOTOR_VALUE = "ralnotor";

    public static final String KEY_SEARCHCONTENT = "searchcontent";
    public static final String KEY_INVITATIONCODE = "invitationcode";
    public static final String VALUE_INVITE_CODE_FAILURE = "failure";

}
