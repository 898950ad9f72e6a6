/*
 * String constants for the share package: channel names, event names and an event type, parameter
 * keys, platform type values and two result codes.
 */
package com.quavivik.ralnotor.share;

@SuppressWarnings("unused")
public class ShareConstants {

    /**
     * Channel names for entries outside the five ShareChannel platforms that SharePlatformTool
     * maps.
     */
    public static final String CHANNEL_POSTER = "Poster";
    public static final String CHANNEL_PROMOTE = "Promote";
    public static final String CHANNEL_RALNOTOR = "RalnoTor";
    public static final String CHANNEL_ALLIN_PAY = "AllinPayInfo";
    public static final String CHANNEL_BROWSER = "Browser";

    public static final String EVENT_SHARE_DISTRIPOSTER_CLICK = "sharedistriposter_click";
    public static final String EVENT_SHARE_DISTRIPOSTER_SHOW = "sharedistriposter_show";
    public static final String EVENT_CLICK_SHARECHANNEL = "click_sharechannel";

    public static final String EVENT_TYPE_3000 = "3000";


    /**
     * Parameter key names; note that KEY_PROGRAM_ID's value is "itemid", so the constant name and
     * the key it sends differ.
     */
    public static final String KEY_PROGRAM_ID = "itemid";
    public static final String KEY_DISTYPE = "distype";
    public static final String KEY_GROUPNUMBER = "groupnumber";
    public static final String KEY_GROUPNAME = "groupname";
    public static final String KEY_CLASSID = "classid";
    public static final String KEY_CLASSNAME = "classname";
    public static final String KEY_ROOMID = "roomid";
    public static final String KEY_ROOMNAME = "roomname";
    public static final String KEY_WEBVIEWTITLE = "webviewtitle";
    public static final String KEY_CONTENTID = "contentid";
    public static final String KEY_TEACHERID = "teacherid";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_LINK = "link";
    public static final String KEY_TEXTTYPE = "texttype";
    public static final String KEY_UI = "UI";

    /**
     * getCCPlatform returns these for the five ShareChannel platforms; TYPE_COPYLINK is never
     * returned there.
     */
    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_WEIXINPENGYOU = "weixinpengyou";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_QZONE = "qzone";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_COPYLINK = "copylink";

    /**
     * Result codes are kept as numeric strings, like EVENT_TYPE_3000, so they must be compared
     * with equals.
     */
    public static final String SHARE_SUC = "300001";
    public static final String SHARE_FAIL = "300002";
}
