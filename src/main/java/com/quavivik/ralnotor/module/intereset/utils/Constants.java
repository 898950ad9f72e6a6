/*
 * Holds string constants for analytics events of the interest-tag screens: event names, parameter
 * keys and parameter values. It extends BIConstant, so the constants inherited from that class can
 * also be reached through this class. It has no methods or state.
 */
package com.quavivik.ralnotor.module.intereset.utils;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * 兴趣标签相关常量
 *
 */
public class Constants extends BIConstant {

    // 埋点事件
    public static final String EVENT_PASS_PAGE_CLICK = "passpage_click";
    /**
     * Show and click events come in pairs for each of the two category pages.
     */
    public static final String EVENT_CATEGORY1_PAGE_SHOW = "category1page_show";
    public static final String EVENT_CATEGORY1_PAGE_CLICK = "category1page_click";
    public static final String EVENT_CATEGORY2_PAGE_SHOW = "category2page_show";
    public static final String EVENT_CATEGORY2_PAGE_CLICK = "category2page_click";
    public static final String EVENT_SELECT_BTN_CLICK = "selectedbtw_click";
    public static final String EVENT_CHOOSE_BTN_CLICK = "chosenbtw_click";

    // 埋点参数键
    public static final String KEY_TAG_ID = "tagid";
    /**
     * Keys are plain lowercase names without separators, unlike some of the event names above.
     */
    public static final String KEY_FIRST_TAG_ID = "firsttagid";
    public static final String KEY_IS_CANCEL = "iscancel";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_IS_OTHERTAG = "isothertag";
    public static final String KEY_FROM = "from";


    // 埋点参数值
    public static final String VALUE_START = "start";
    /**
     * The yes/no values are lowercase words, and the page and tab values are short lowercase
     * identifiers.
     */
    public static final String VALUE_YES = "yes";
    public static final String VALUE_NO = "no";
    public static final String VALUE_PAGE_1 = "page1";
    public static final String VALUE_PAGE_2 = "page2";
    public static final String VALUE_MY_TAB = "mytab";


}
