/*
 * String constants for one preference store: its name, the keys written inside it, and two module
 * names.
 */
package com.quavivik.ralnotor.live.preference;

/**
 * 存放所有的key
 */
public class PreferenceHelperConstant {

    /**
     * Name of the store itself; the KEY_ constants below are entries within it.
     */
    public static final String SP_NAME = "group_preference";

    public static final String KEY_LIVE_FLOW_INTRO = "live_flow_intro";

    /** 直播页面显示的 直播介绍反馈入口引导楼层 */
    public static final String KEY_LIVE_GROUP_LIVE_INTRO = "live_group_live_intro";

    /** 课程主页显示的 直播介绍反馈入口引导楼层 */
    public static final String KEY_LIVE_GROUP_SPACE_INTRO = "live_group_space_intro";

    /**
     * MODULE_ values name screens or areas, not stored flags.
     */
    public static final String MODULE_GROUP_SPACE = "module_group_space";

    public static final String MODULE_LIVE = "module_live";

    /** 存放发表评论后，弹框提示开启通知的标志 */
    public static final String KEY_LIVE_POST_NOTIFICATION = "live_post_notification";

    /**
     * Flag recording that the prompt has already been shown.
     */
    public static final String KEY_LIVE_DAKA_SHOWN = "live_daka_shown";

    /** 存放消息撤回已经提示过的标志 */
    public static final String KEY_MESSAGE_RECALL_PROMPT = "message_recall_prompt";

    /**
     * Uses an SP_ prefix, unlike the KEY_ entries.
     */
    public static final String SP_GROUP_NEWER_NOTICE_GUIDE = "group_newer_notice_guide";

}
