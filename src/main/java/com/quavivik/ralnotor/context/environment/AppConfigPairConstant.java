/*
 * Defines configuration keys together with their default values. The KEY_ strings are the names
 * getConfigValue matches, whether an entry came from the provider's key column or from the
 * built-in defaults. The VALUE_ strings are what AppConfigContext.loadDefaultConfig stores under
 * those keys when no external app manager supplies configuration.
 */
package com.quavivik.ralnotor.context.environment;

/**
 * 环境变量常量
 */
public class AppConfigPairConstant {
	public static final String KEY_CONFIG_CT_SERVER = "ct_server";
	public static final String VALUE_LOGIN_IP = "ct.alpha.example";

	// web url前缀
	public static final String KEY_CONFIG_CT_WEB_URL = "ct_web_url";
	// TK 登录的时候使用的前缀
	public static final String HJ_TOKEN_PREFIX = "http://www.beta.example/";
	/**
	 * Neither this constant nor HJ_TOKEN_PREFIX is among the loaded defaults. Only
	 * VALUE_CT_URL_PREFIX is stored under ct_web_url.
	 */
	public static final String CT_TOKEN_PREFIX = "http://www.gamma.example/";
	public static final String VALUE_CT_URL_PREFIX = "https://service.gamma.example/";

	// web ct v6 url前缀
	public static final String KEY_CONFIG_CT_WEB_URL_V6 = "ct_web_url_v6";
	// web ct browser v6 url前缀
	public static final String KEY_CONFIG_CT_WEB_BROWSER_URL = "ct_web_browser_url_v6";
	public static final String VALUE_CT_WEB_V6_PREFIX = "http://live.delta.example/";
	// web ct browser v6 url前缀
	public static final String VALUE_CT_WEB_BROWSER_PREFIX = "http://live.beta.example/";

	// 广告URL前缀
	public static final String KEY_CONFIG_CT_AD_URL = "ct_ad_url";
	public static final String VALUE_RALNOTOR_ACTIVITY_URL = "http://api.site.beta.example/mobile/appcontent.ashx?op=GetMinorTable&name=android_notice_live&count=1";

	// 广告ID
	public static final String KEY_CONFIG_LOADING_PAGE_ADS_ID_KEY = "loading_page_ads_id";
	/**
	 * Held as a string because every configuration value is stored and returned as a String.
	 */
	public static final String VALUE_LOADING_PAGE_ADS_ID = "749";

	// 发现地址
	public static final String KEY_CONFIG_DISCOVERY_ADDRESS = "discovery_address";
	public static final String VALUE_DISCOVERY_ADDRESS = "http://live.beta.example/m/discover";

	// 拿取用户支付相关信息的地址
	public static final String KEY_CONFIG_CT_PAY_URL = "ct_pay_url";
	public static final String VALUE_GET_PAY_URL = "https://pay.beta.example";

	// 团购免登录token
	public static final String KEY_CONFIG_CT_GROUP_BUY_URL = "ct_group_buy_url";
	/**
	 * Ends with an empty token query parameter, so this value is a prefix that expects a token
	 * after it rather than a complete URL.
	 */
	public static final String VALUE_GROUP_BUY_URL_TOKEN_PREFIX = "https://pass.beta.example/signup/handler/sync_native_login.aspx?token=";

	/**
	 * Has no matching VALUE_ constant, so loadDefaultConfig stores an empty string under this key.
	 */
	public static final String KEY_CONFIG_IS_AUTO_ADDR_FIRST = "is_auto_addr_first";
	// v5地址自动优选地址
	public static final String KEY_CONFIG_AUTO_ADDR_FIRST = "auto_addr_first";
	public static final String VALUE_AUTO_ADDR_FIRST = "ct5.alpha.example";

	// v5地址自动优选地址(备选地址)
	public static final String KEY_CONFIG_ADDR_SECOND = "auto_addr_second";
	/**
	 * Stored under auto_addr_second, although the constant KEY_CONFIG_ADDR_SECOND lacks the AUTO_
	 * part. Lookups match the key string, not the constant name.
	 */
	public static final String VALUE_AUTO_ADDR_SECOND = "ct5.beta.example";

	// v5地址自动优选备选地址(全针对网)
	public static final String KEY_CONFIG_AUTO_ADDR_FULLNET = "auto_addr_fullnet";
	public static final String VALUE_AUTO_ADDR_FULLNET = "ct5all.alpha.example";

	// 课程群聊提问地址
	public static final String KEY_CONFIG_SCHOOL_GROUP_FEEDBACK_ADDRESS = "school_group_feedback_address";
	public static final String VALUE_SCHOOL_GROUP_FEEDBACK_ADDRESS = "http://mc.beta.example/app/question/live_question.aspx";
	
	public static final String KEY_CONFIG_SCHOOL_EVALUATION_SUBMIT_URL = "school_evaluation_submit_url";
	public static final String VALUE_SCHOOL_EVALUATION_SUBMIT_URL = "http://mc.beta.example/satisfaction/evaluation";
	
	/**
	 * The key string differs in word order from the constant name (school_check_evaluation_url),
	 * so lookups and provider rows must use this exact string.
	 */
	public static final String KEY_CONFIG_CHECK_SCHOOL_EVALUATION_URL = "school_check_evaluation_url";
	public static final String VALUE_CHECK_SCHOOL_EVALUATION_URL = "http://class.delta.example/v1/satisfaction/check/menteeEvaluate";
}
