/*
 * Shared integer constants: millisecond lengths of an hour, a minute and a quarter hour, the
 * minute marks that split an hour into quarters, and two separate sets of click codes.
 */
package com.quavivik.ralnotor.module.main.constant;

public class Constant {
    /** 每小时的毫秒值 */
    public static final int HOUR_TO_MILLISECOND = 60 * 60 * 1000;
    /** 每分钟的毫秒值 */
    public static final int MINUTE_TO_MILLISECOND = 1000 * 60;
    /** 15分钟的毫秒值 */
    public static final int QUARTER_TO_MILLISECOND = MINUTE_TO_MILLISECOND * 15;
    /** 时间节点（分钟） */
    public static final int INTEGRAL_POINT_FIRST = 0;
    public static final int INTEGRAL_POINT_SECOND = 15;
    public static final int INTEGRAL_POINT_THIRD = 30;
    public static final int INTEGRAL_POINT_FOURTH = 45;
    /**
     * The marks run from 0 to 60 in steps of 15, so 60 closes the last quarter rather than
     * starting a new hour.
     */
    public static final int INTEGRAL_POINT_FIFTH = 60;

    /** 点击参数分类 */
    public static final int CLICK_PARAM_COURSE = 0; // 课程
    public static final int CLICK_PARAM_DEFINE = 1; // 自定义
    public static final int CLICK_PARAM_LOOK = 2; // 浏览器

    /**
     * These codes start at 1, while the click parameter codes above start at 0, so the two sets
     * must not be mixed.
     */
    public static final int CLICK_DETAIL_TYPE = 1; // 课程详情
    public static final int CLICK_WEBVIEW_TYPE = 2; // 网页
    public static final int CLICK_BROWER_TYPE = 3; // 外链
}
