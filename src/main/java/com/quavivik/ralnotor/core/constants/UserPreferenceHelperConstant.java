/*
 * String key names for stored user settings and promotion markers; code that writes a setting and
 * code that reads it are linked only by sharing the same constant.
 */
package com.quavivik.ralnotor.core.constants;

public class UserPreferenceHelperConstant {
    //课表选择
    public static final String SP_KEY_TIMETABLE_SELECT_MODE = "timetable_select_tab_mode";

    //判断当前用户是否为第一次使用删除会话功能
    public static final String SP_KEY_IS_FIRST_USE_DELETE_CONVERSATION = "is_first_use_delete_conversation";

    //是否第一次迁移邀请入组
    public static final String SP_KEY_IS_FIRST_MIGRATE_INVITE_GROUP = "is_first_migrate_invite_group";

    //消息tab小花边控制
    public static final String KEY_PROMOTION_MESSAGE_TAB = "message_tab";

    //内容活动小花边控制
    public static final String KEY_PROMOTION_CONTENT_ACTIVITY = "content_activity";
}
