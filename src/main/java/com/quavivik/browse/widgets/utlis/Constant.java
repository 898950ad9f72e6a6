/*
 * Holds shared constant values for the browser code: string keys and names, plus two integer
 * thresholds, all static so callers read them without an instance.
 */
package com.quavivik.browse.widgets.utlis;

public class Constant {

    public static final int PROGRESS_DISAPPEAR = 95;
    public static final String URL = "web_url";
    public static final String SCHEME_ACTIVITY_NAME = "SchemeActivity";
    public static final String MESSAGE_CENTER = "messageCenter";
    public static final int OFFSET = 50;

    /**
     * 是否显示浏览器工具栏
     */
    public static final String IS_SHOW_BROWSE_TOOL = "is_show_browse_tool";
}
