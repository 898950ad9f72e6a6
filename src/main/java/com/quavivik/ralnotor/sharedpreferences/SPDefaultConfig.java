/*
 * Holds the name of the USER_DATA preferences file and string keys and values for entries in it,
 * with no reading or writing logic of its own. Only the string literals identify stored data: a
 * constant can be renamed freely, but changing a literal means values saved under the old string
 * are no longer found.
 */
package com.quavivik.ralnotor.sharedpreferences;

/**
 * Every member is a public static final String constant, referenced through the class name.
 */
public class SPDefaultConfig 
{

	/**
	 * 存放用户信息的SharedPreferences名字
	 */
	public static final String SP_NAME_USER_DATA = "USER_DATA";
	/**
	 * 存放用户id的key
	 */
	public static final String SP_NAME_LOGIN_ID = "userid";
	/**
	 * 用户表头像更新时间
	 */
	public static final String SP_NAME_HEAD_URL_TIME = "head_url_time";
	/**
	 * 存放推送开关的key
	 */
    public static final String SP_NAME_PUSH_FLAG = "push_flag_key";
	/**
	 * 用户第一次使用
	 */
	public static final String SP_IS_FIRST_USE = "is_first_use";
	/**
	 * 存放刷新直播页面时间
	 */
	public static final String SP_LIVE_REFRESH_TIME = "refresh_live_time_key";
	/**
	 * 存放刷新自习室页面时间
	 */
	public static final String SP_NAME_STUDY_HALL_REFRESH_TIME = "studyhall_refresh_time_key";
	/**
	 * 存放刷新房间列表页面时间
	 */
	public static final String SP_ROOM_REFRESH_TIME = "refresh_room_time_key";
	/**
	 * 存放备注版本号
	 */
	public static final String SP_REMARK_VERSION = "remark_version";


	/**
	 * 存放本地时间偏移量
	 */
    public static final String SP_NAME_LOCALTIME_OFFSET = "localtime_offset";

    /**
	 * 存放时间使用到的时间差
	 */
    public static final String SP_NAME_REFRESH_TIME = "refresh_time_key";

    /**
	 * 存储选择群的key
	 */
	public static final String SP_NAME_SELECT_GROUP_KEY = "select_group_set_key";

    /**
	 * 存储位置设置key
	 */
	public static final String SP_NAME_LOCATION_KEY = "location_set_key";

    /**
	 * 存储开课提醒开关key
	 */
	public static final String SP_NAME_REMIND_KEY = "remind_set_key";

	public static final String SP_NAME_ROAD_KEY = "road_set_key";

	/**
	 * app开启次数
	 */
	public static final String SP_NAME_APP_OPEN_TIME_KEY = "app_open_times_key";

	/**
	 * 是否已经显示过app评价
	 */
	public static final String SP_NAME_HAS_DISPLAYED_APP_EVALUATION_KEY = "has_displayed_app_evaluation";

	//t群流量节省模式
	public static final String SP_NAME_T_FLOW_SAVE = "tgroup_flow_save";

	//桌面
	public static final String SP_NAME_T_DESKTOP = "tgroup_desktop";

	//浮窗
	public static final String SP_NAME_T_FLOAT_RECT = "tgroup_float_rect";

	//视频
	public static final String SP_NAME_T_VIDEO = "tgroup_video";

	/**
	 * 首次语音
	 */
	public static final String SP_NAME_FIRST_VOICE = "first_voice";

	/**
	 * 是否系统声音
	 */
	public static final String SP_NAME_SETTING_SOUND = "setting_sound";
	/**
	 * 是否震动
	 */
	public static final String SP_NAME_SETTING_SHAKE = "setting_shake";

	/**
	 * 是否是Wifi下载
	 */
	public static final String SP_NAME_SETTING_DOWNLOAD_WIFI = "setting_download_wifi";
	/**
	 * 智能缓存
	 */
	public static final String SP_NAME_SETTING_DOWNLOAD_COMPLETELY = "setting_download_completely";
	/**
	 * 是否是耳机模式
	 */
	public static final String SP_NAME_SETTING_HEADSET_MODE = "setting_headset_mode";
	/**
	 * 回看设置
	 */
	public static final String SP_NAME_SETTING_LOOKBACK = "setting_lookback";


	/**
	 * 推广配置
	 */
	public static final String SP_PROMOTION = "SP_PROMOTION";
	/**
	 * Like SP_PROMOTION and SP_AD_MODE, the stored string here is the constant name itself in
	 * upper case, while most keys in this class are lower case.
	 */
	public static final String SP_INVITATION_CODE = "SP_INVITATION_CODE";

	public static final String SP_AD_MODE = "SP_AD_MODE";
	/**
	 * 用户是否创建过T群
	 */
	public static final String SP_HAVE_CREATE_GROUP = "have_create_group";

	/**
	 * 用户是否点击过T群加号
	 */
	public static final String SP_HAVE_CLICK_PLUS = "have_click_plus";

	/**
	 * 推荐广告设置
	 */
	public static final String SP_RECOMMAND_AD = "setting_recommand_ad";


	/**
	 * 课程回顾
	 */
	public static final String SP_NAME_COURSE_REVIEW = "course_review";


	/**
	 * 群公告板信息
	 */
	public static final String SP_GROUP_BOARD_INFO_KEY = "group_board_info";

    /**
     * scheme的url
     */
    public static final String SP_SCHEME_URL = "SP_SCHEME_URL";

	/**
	 * 存映射的URL
	 */
	public static final String SP_URL_MAPPING = "url_mapping";


	/**
	 * 首页默认tab
	 * 1:广场
	 * 2:推荐
	 */
	public static final String SP_FIRST_PAGE = "first_page";

	/**
	 * Values for the SP_FIRST_PAGE entry are strings, not ints, so the entry must be written and
	 * read as text.
	 */
	public static final String VALUE_FIRST_PAGE_HOME_SQUARE_DYNAMIC = "1";

	/**
	 * Any stored value other than "1" or "2" matches neither of these two constants.
	 */
	public static final String VALUE_FIRST_PAGE_HOME_RECOMMEND = "2";

	/**
	 * 允许访问介绍页的Key
	 */
	public static final String ALLOW_ACCCESS_INTRO = "allow_access_intro";

	/**
	 * 引导评价的时间
	 */
	public static final String SP_GUIDE_EVALUATE_TIME = "SP_GUIDE_EVALUATE_TIME";

	/**
	 * 是否评分四星及以上
	 */
	public static final String SP_HAS_EVALUATE_PROGRAM_ABOVE_FOUR_STAR = "SP_HAS_EVALUATE_PROGRAM_ABOVE_FOUR_STAR";

}
