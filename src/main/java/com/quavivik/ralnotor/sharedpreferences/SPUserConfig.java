/*
 * Holds only public constants: two int codes that tell a logged-in user (1) from a visitor (2),
 * and the String names of preference files and keys. There is no state and no method, so these
 * values take effect only where other code passes them to SharedPreferences; changing a key's text
 * leaves entries saved under the old text unreachable through it.
 * COVERSATION_LAST_MSG_ID_KEY_FORMAT expects four values through String.format.
 */
package com.quavivik.ralnotor.sharedpreferences;

/**
 * 用户登录保存信息在此SharedPreferences文件中
 */
public class SPUserConfig {
	/**
	 * 登录用户标识
	 */
	public static final int USER_TYPE_LOGINUSER = 1;
	/**
	 * 游客用户标识
	 */
	public static final int USER_TYPE_VISITORUSER = 2;

	public static final String SP_FIRST_OBTAIN_WB_AUTHORITY = "first_obtain_wb_authority";

	/**
	 * 最后一次使用应用的版本号名称
	 */
	public static final String SP_LAST_USE_VERSIONCODE = "SP_LAST_USE_VERSIONCODE";



	/**
	 * 默认用户SharedPreferences的名称
	 */
	public static final String SP_NAME_USER_DATA = "USER_DATA";
	/**
	 * 默认用户名SharedPreferences名称
	 */
	public static final String SP_NAME_USER_NAME = "uesr_name";
	/**
	 * 默认用户昵称SharedPreferences名称
	 */
	public static final String SP_NAME_USER_NICKNAME = "user_nickname";
	/**
	 * 默认用户匿名ID SharedPreferences名称
	 */
	public static final String SP_NAME_ANONYMOUS_ID = "anonymous_id";
	public static final String SP_TAGS_FOR_VISITOR_PRE = "SP_TAGS_FOR_VISITOR_PRE";
	/**
	 * 当前用户的登录类型。1：登录用户，2：游客用户
	 */
	public static final String SP_NAME_USER_TYPE = "user_type";
	public static final String SP_NAME_LOGIN_TOKEN_TYPE = "login_token_type";
	public static final String SP_SHOWED_LOGIN_INTRO = "SP_SHOWED_LOGIN_INTRO";
	public static final String SP_SKIP_INTERESTGUIDE = "SP_SKIP_INTERESTGUIDE";
	/**
	 * 是否加入过班级
	 */
	public static final String SP_HAS_JOINED_GROUP = "has_joined_group";
	/**
	 * 是否进入过班级
	 */
	public static final String SP_HAS_ENTER_GROUP = "has_enter_group";

	/**
	 * 用户是否被禁言的提示弹窗是否显示过
	 */
	public static final String SP_USER_HAS_SHOW_REMIND_MUTE_TIPS = "user_has_show_remind_mute_tips";

	/**
	 * 打赏提示用sp标示
	 */
	public final static String SP_REWARD_TIP = "sp_reward_tip";

	public final static String SP_USER_REPORT = "sp_user_report";

	/**
	 * 是否第一次请求群禁言
	 */
	public static final String SP_FIRST_SYSNC_GROUP_MUTE = "first_sysnc_group_mute";

	/**
	 * 是否主动禁言
	 */
	public final static String SP_USER_SET_MUTE_MANUAL = "user_set_mute_manual";

	/**
	 * 是否在群黑名单里
	 */
	public static final String SP_USER_IN_GROUP_BLACKLIST = "user_in_group_blacklist";

	/**
	 * 是否支持StickerKeyboard
	 */
	public static final String SP_SUPPORT_STICKER_KEYBOARD_KEY = "SP_SUPPORT_STICKER_KEYBOARD_KEY";

	/**
	 * 聊天相关历史数据库的最新一条消息的msgid的sp存储的key
	 */
	public static final String COVERSATION_LAST_MSG_ID_KEY_FORMAT = "last_msg_id_%s_%s_%s_%s";

	/**
	 * Ends in an underscore, like the prefixes in SPDefaultContext that get an id appended to form
	 * per-item keys.
	 */
	public static final String SP_ALLOW_LOAD_INTEREST_GUIDE_ABTEST_PRE = "allowLoadInterestGuideByABTest_";


	public static final String SP_CATEGORY_ID = "category_id";

	/**
	 * Same text as the key SPDefaultContext uses for isFirstCreateFissionLesson, so both name the
	 * same entry in any preferences file where both are used.
	 */
	public static final String SP_IS_FIRST_CREATE_FISSION_LESSON = "is_first_create_fission_lesson";
}
