/*
 * Holds the string names and int codes used for stored settings. They cover guide and popup flags,
 * privacy-policy consent, teacher and red-dot markers, promotion and seller state, and the
 * message-receive option.
 */
package com.quavivik.ralnotor.preference;

/**
 * The key strings do not follow the constant names; one is camelCase and two carry a "key_"
 * prefix, so each must be copied exactly. Codes 1 and 2 match the two options listed for
 * KEY_MESSAGE_RECEIVE_SETTING, and 1 to 3 are three separate seller states.
 */
public class PreferenceHelperConstant {
    /**
     * 是否显示弹窗
     */
    public static final String SP_KEY_SHOW_MAIN_GUIDE_VIEW = "show_main_guide_view";

    /**
     * 弹窗的版本
     */
    public static final String SP_KEY_SHOW_GUIDE_VERSION = "show_guide_version";

    /**
     * 隐私政策确认
     */
    public static final String HAS_AGREE_PRIVACY_POLICY = "has_agree_privacy_policy";

    /**
     * 上次弹窗时间
     */
    public static final String KEY_LAST_POP_TIME = "last_pop_time";

    /**
     * 上次弹窗课程Id
     */
    public static final String KEY_LAST_POP_THEME_UNIQUE_ID = "last_pop_theme_unique_id";

    /**
     * 匿名弹窗课程ID
     */
    public static final String KEY_ANONYMOUS_POP_THEME_UNIQUE_ID = "anonymousPopThemeUniqueId";

    /**
     * 学生裂变引导
     */
    public static final String KEY_FISSION_GUIDE = "fission_guide";

    /**
     * 买家裂变引导
     */
    public static final String KEY_FISSION_HELP = "fission_help";
    /**
     * 老师化身
     */
    public static final String KEY_TEACHER_ACTIVITY = "teacher_activity";
    /**
     * 老师化身活动小红点
     */
    public static final String KEY_TEACHER_ACTIVITY_DOT = "teacher_activity_dot";
    /**
     * 老师首页入口
     */
    public static final String KEY_TEACHER_ENTRANCE = "teacher_entrance";

    /**
     * 老师首页引导
     */
    public static final String KEY_TEACHER_GUIDE = "teacher_guide";

    /**
     * 显示系统消息小红点
     */
    public static final String HELP_FEEDBACK_RED = "help_feedback_red";

    /**
     * 全局配置：活动推广信息
     */
    public static final String KEY_NEED_SHOW_GLOBAL_PROMOTION = "global_promotion";

    /**
     * 是否是创收者
     */
    public static final String KEY_SELLER_CREATE_INVITE_CARD_TYPE = "seller_create_invite_card_type";

    /**
     * 创收者海报模版
     */
    public static final String KEY_SELLER_POSTER_MAKE_CARD_TYPE = "seller_poster_make_card_type";

    /**
     * Unlike the keys around it, this holds a module name, "ralnotor", the same as a segment of
     * the package name.
     */
    public static final String MODULE_RALNOTOR = "ralnotor";

    /**
     * 1、允许所有人对我发消息；2、只允许我的关注对象发消息；
     */
    public static final String KEY_MESSAGE_RECEIVE_SETTING = "message_receive_setting";

    /**
     * 允许所有人发消息
     */
    public static final int VALUE_MESSAGE_RECEIVE_SETTING_ALL = 1;

    /**
     * 只允许关注对象发消息
     */
    public static final int VALUE_MESSAGE_RECEIVE_SETTING_MY_FOCUS = 2;

    /**
     * 是创收者
     */
    public static final int VALUE_IS_SELLER = 1;

    /**
     * 不是创收者
     */
    public static final int VALUE_NOT_SELLER = 2;

    /**
     * 是创收者，但是已经点击
     */
    public static final int VALUE_IS_SELLER_AND_CLICK = 3;

    /** 老师端管理作业首次使用 */
    public static final String KEY_TEACHER_MANAGE_ASSIGNMENT_FIRST_USE = "key_teacher_manage_assignment_first_use";
    /** 老师首页红点 */
    public static final String KEY_TEACHER_RED_DOT = "key_teacher_red_dot";
}
