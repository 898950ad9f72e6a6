/*
 * Compile-time constants for business code: config and preference keys, list sizes, URL path
 * templates, an error code with its message, and numeric function ids.
 */
package com.quavivik.ralnotor.business;

public class LogicConfig {
    public static final String KEY_URL_MAPPING = "UrlMapping";

    // 最新联系人展示的数量
    public static final int LAST_CONTACTS_NUM = 50;

    public static final int MESSAGE_ST_LIMIT = 20;
    public static final int MUTE_FORBID_FOREVER_TIME = 0;

    /**
     * Each template holds one %s slot, e.g. formatting GROUP_INFO_URL with 123 gives m/group/123.
     */
    public static final String GROUP_INFO_URL = "m/group/%s";
    public static final String GROUP_SETTING_URL = "app/g/%s/config";

    /**
     * APP启动页数据的关键字
     */
    public static final String APP_FIRST_PAGE_KEY = "firstPage";

    public static final String APP_EVALUATION_CONTENT_KEY = "APPPositive";
    public static final String APP_MAINTAINING = "maintaining";


    public static final String APP_AD_MODE_KEY = "adsType";
    /**
     * ERRORCODE_LOGICDEL_MSG is the text that goes with this code.
     */
    public static final int ERRORCODE_LOGICDEL = -1000000000;
    public static final String ERRORCODE_LOGICDEL_MSG = "该功能业务已经下线";
    public static final String APP_REPORT_KEY = "reportType";

    //支持表情键盘的开关
    public static final String SUPPORT_STICKER_KEYBOARD_KEY = "supportStickerKeyboard";
    public static final String VEDIO_ID = "videoId";

    //兴趣引导返回功能ID
    public static final int INTEREST_GUIDE_FUNCTION_ID = 1001;

    //权益货币功能id start
    //成员流量
    public static final int POWER_FUNCTION_ID_GROUP_FLOW = 1002;
    //微课
    public static final int POWER_FUNCTION_ID_WEIKE = 1003;
    //权益货币功能id end
}
