/*
 * Shared constants for the channel home page: paging limits, intent extra keys, tab and filter
 * codes, office channel ids and content types, and billboard tab codes. The office channel ids are
 * longs while the matching content types are strings, so code that compares one against the other
 * must convert between them.
 */
package com.quavivik.ralnotor.discover.core.ancient;

/**
 * Constant
 * 频道Home页
 */
public class Constants {

    /******** channel home ********/
    /**页面最大多少条信息*/
    public static final int PAGER_MAX_LIMIT = 5;
    /**页面最大多少条web信息*/
    public static final int PAGER_MAX_WEB_COUNT = 3;

    /******** intent ********/
    public static final String INTENT_KEY_FRAGMENTTYPE = "intent_key_fragmenttype";
    /**
     * The INTENT_EX_PARAMS_* keys below use bare names such as channelId instead of the ex_ prefix
     * used by the other extras.
     */
    public static final String INTENT_EX_PARAMS = "params";
    public static final String INTENT_EX_CHANNEL_ID = "ex_channel_id";
    public static final String INTENT_EX_CHANNEL_NAME = "ex_channel_name";

    public static final String INTENT_EX_PARAMS_CHANNEL_ID = "channelId";
    /**
     * The channel name is stored under title, not under any name key, so readers must use this
     * constant and not the value of INTENT_EX_CHANNEL_NAME.
     */
    public static final String INTENT_EX_PARAMS_CHANNEL_NAME = "title";
    public static final String INTENT_EX_PARAMS_CHANNEL_CONTENT_TYPE = "contentType";

    public static final String INTENT_EX_IS_INNER = "ex_is_inner";
    public static final String INTENT_EX_WEB_URL = "ex_web_url";
    public static final String INTENT_EX_WEB_POSITION = "ex_web_position";


    /******** channel default tab ********/
    public static final String LASTED_TAB_HOT = "0";
    /**
     * Same codes as the content filter below: 0 for hot, 1 for the other choice.
     */
    public static final String LASTED_TAB_ALL = "1";

    /******** channel content filter ********/
    public static final String CHANNEL_CONTENT_FILTER_HOT = "0";
    public static final String CHANNEL_CONTENT_FILTER_LAST = "1";

    /******** channel office content id **********/
    public static final long CHANNEL_ID_OFFICE_LIVE = 2;
    /**
     * These ids have the same numbers as the CHANNEL_CONTENT_TYPE_OFFICE_* strings, so when a
     * value is added here, add its string form there too.
     */
    public static final long CHANNEL_ID_OFFICE_TRAILER = 3;
    public static final long CHANNEL_ID_OFFICE_PUR = 4;

    /******** channel trend field  **********/
    public static final String CHANNEL_CONTENT_TYPE_OFFICE_LIVE = "2";
    public static final String CHANNEL_CONTENT_TYPE_OFFICE_TRAILER = "3";
    public static final String CHANNEL_CONTENT_TYPE_OFFICE_PUR = "4";


    /******** channel billboard  **********/
    public static final String BILLBOARD_TAB_PURCHASE = "1";//已购课程
    /**
     * Free is 0 and purchased is 1, which is the reverse of the order in which they are declared.
     */
    public static final String BILLBOARD_TAB_FREE = "0";//免费课程
}
