/*
 * Event names for search reporting, with parameter keys and values, added to those inherited from
 * BIConstant. The EVENT_* constants and SEARCH_DEFAULT_KWD__CLICK hold event names. The
 * VALUE_STATUS_* constants hold page names. The KEY_* constants hold parameter keys.
 */
package com.quavivik.ralnotor.search.constant;

import com.quavivik.ralnotor.common.report.BIConstant;

public class SearchBIParameterConst extends BIConstant {
    /**
     * This is the only event string here with capital letters; the strings are compared exactly,
     * so keep the case as written.
     */
    public static final String EVENT_SEARCH_BANNER_SKIP = "Search_Banner_Skip";
    public static final String EVENT_SEARCH_ACTIVEPAGE_INITIALIZE = "search_activepage_initialize";
    public static final String EVENT_SEARCH_ACTIVE = "search_active";
    public static final String EVENT_SEARCH_ACTIVE_CLEARHISTORY = "search_active_clearhistory";
    public static final String EVENT_SEARCH_ACTIVE_HISTORY_CLICK = "search_active_history_click";
    public static final String EVENT_SEARCH_ACTIVE_HOT_CLICK = "search_active_hot_click";

    public static final String EVENT_SEARCH_CLEAR = "search_clear";
    public static final String EVENT_SEARCH_CANCEL = "search_cancel";
    public static final String EVENT_SEARCH_SEARCH_INPUT_SEARCHBTN = "search_input_searchbtn";
    public static final String EVENT_SEARCH_RECOMMEND_HISTORY_CLICK = "search_recommend_history_click";

    /**
     * The constant name (FLLOW) and its string (followpeople) differ; the string is what gets
     * reported.
     */
    public static final String EVENT_SEARCH_FLLOW_PEOPLE_CLICK = "search_followpeople_click";

    public static final String EVENT_SEARCH_RECOMMEND_RELATEDKW_SHOW = "search_recommend_relatedkw_show";
    public static final String EVENT_SEARCH_RECOMMEND_RELATEDKW_CLICK = "search_recommend_relatedkw_click";

    public static final String EVENT_RECOMMEND_TONGZHIJUN_CLICK = "search_recommend_tongzhijun_click";

    public static final String EVENT_SEARCH_RECOMMEND_PEOPLE_SHOW = "search_recommend_people_show";
    public static final String EVENT_SEARCH_RECOMMEND_PEOPLE_CLICK = "search_recommend_people_click";
    public static final String EVENT_SEARCH_RECOMMEND_GROUP_SHOW = "search_recommend_group_show";

    public static final String EVENT_SEARCH_RECOMMEND_GROUP_CLICK = "search_recommend_group_click";

    /**
     * The value keeps the double underscore found in the constant name.
     */
    public static final String SEARCH_DEFAULT_KWD__CLICK = "search_default_kwd__click";

    // 搜索页面来源值
    public static final String VALUE_STATUS_ACTIVE_PAGE = "activepage";
    public static final String VALUE_STATUS_NO_RESULT_PAGE = "noresultpage";
    public static final String VALUE_STATUS_RECOMMEND_PAGE = "recommendpage";
    public static final String VALUE_STATUS_RESULT_PAGE = "resultpage";

    /**
     * These values are the literal parameter names sent with events, so changing one changes the
     * reported data.
     */
    public static final String KEY_CLICK_ITEM = "clickitem";
    public static final String KEY_WORD = "keyword";
    public static final String KEY_INDEX = "index";
    public static final String KEY_STATUS = "status";
    /**
     * This is the same key string as Constants.KEY_FROM.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_RECOMMEND_KW_SHOW = "recommendkwshow";
    public static final String KEY_PEOPLE_ID = "peopleid";
    public static final String KEY_GROUP_ID = "groupid";
    /**
     * This is the same key that SearchRequestIdProcessor uses when it returns the request id to
     * the page.
     */
    public static final String KEY_SREQUESTID = "SrequestId";
    /**
     * The value is spelled connetid as well, and reports use this exact key.
     */
    public static final String KEY_CONNETID = "connetid";
    public static final String KEY_DATA_SOURCE = "datasource";
}
