/*
 * Plain holder for search constants: string keys, each followed by the integer or string values
 * used with it.
 */
package com.quavivik.ralnotor.search.constant;

public class Constants {
    /**
     * The FROM_* codes below are values for this key; they run from 0 to 8 and must stay distinct.
     */
    public static final String KEY_FROM = "from";
    public static final int FROM_DISCOVERY = 0;
    public static final int FROM_LOCAL = 1;
    public static final int FROM_RALNOTOR = 2;
    public static final int FROM_RALNOTOR_ADD = 3;
    public static final int FROM_CONTACT = 4;
    public static final int FROM_CONTACT_ADD = 5;
    public static final int FROM_COMPLEX = 6;
    public static final int FROM_FANS = 7;// 搜索粉丝
    public static final int FROM_SQUARE = 8;

    public static final String KEY_PARENT = "parent";
    public static final String KEY_FILTER = "filter";
    public static final String KEY_HOT_WORD = "hot_word";
    public static final String KEY_OPTIMIZE = "optimize";
    public static final String KEY_TYPE = "type";

    public static final String VALUE_CONTACT = "contact";
    public static final String VALUE_FIND = "find";

    public static final String KEY_VERSION = "version";
    /**
     * The value 2 equals SearchConfigManager.SEARCH_VERSION_V2 in number.
     */
    public static final int VALUE_VERSION = 2;

    // position
    public static final String KEY_POSITION = "position";
    public static final int VALUE_LOCAL_CONTACT = 1;//本地搜索处理好友
    public static final int VALUE_LOCAL_GROUP = 2;//本地搜索处理群组
    public static final int VALUE_LOCAL_DISCUSS = 3;//本地搜索处理讨论组
    public static final int VALUE_LOCAL_CLASS = 4;
    public static final int VALUE_LOCAL_OFFICIAL = 5;

    public static final String KEY_SEARCH_CONTENT = "search_content";
    /**
     * This is the same string as SearchBIParameterConst.KEY_WORD.
     */
    public static final String KEY_KEYWORD = "keyword";
}
