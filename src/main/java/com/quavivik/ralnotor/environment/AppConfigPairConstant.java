/*
 * Pairs each configuration key with its built-in default value. AppConfigContext.loadDefaultConfig
 * turns each pair into a default entry, and a provider row with the same key string replaces that
 * value during the merge. Keys are compared exactly and case-sensitively, both by the merge map
 * and by getConfigValue, so a key here must equal the key column stored by the provider. Every
 * value is a string, so switches such as "false" and numbers such as "0" reach callers as text.
 */
package com.quavivik.ralnotor.environment;

/**
 * <h1>应用配置值对常量</h1>
 *
 * <p>Project:RalnoTor</p>
 * <p>Package:com.quavivik.ralnotor.environment</p>
 * <p>ClassName: AppConfigPairConstant</p>
 * <p>Description: 应用配置值对常量</p>
 */
public class AppConfigPairConstant {
    /**
     * This switch is stored as the text "false", and a provider row for its key can replace it
     * with any other string.
     */
    public static final String KEY_ENABLE_NETWORK_PROXY = "enable_network_proxy";            //网络代理开关
    public final static String VALUE_ENABLE_NETWORK_PROXY = "false";

    public static final String KEY_CONFIG_CT_SERVER = "ct_server";  // 应用服务器
    /**
     * Like every value here, this is only the fallback used when the provider supplies no row with
     * this key.
     */
    public static final String VALUE_LOGIN_IP = "login.chatrelay.example";

    public static final String KEY_CONFIG_CT_WEB_URL = "ct_web_url";       // 应用Web服务器
    public static final String VALUE_CT_URL_PREFIX = "https://service.learnlive.example/";

    public static final String KEY_CONFIG_CT_WEB_URL_V6 = "ct_web_url_v6";
    /**
     * Unlike most values here, this field is not final and can be reassigned. The new value
     * becomes the default only if it is set before AppConfigContext.init, because
     * loadDefaultConfig reads it while building the list.
     */
    public static String VALUE_CT_WEB_V6_PREFIX = "https://web.apihub.example/";

    public static final String KEY_CONFIG_CT_WEB_BROWSER_URL = "ct_web_browser_url_v6";   // 应用WebView服务器
    public static final String VALUE_CT_WEB_BROWSER_PREFIX = "https://www.learnlive.example/";

    public static final String KEY_CONFIG_DSP_APPKEY = "dsp_appkey";  // DSP_APPKEY
    public static final String VALUE_DSP_APPKEY = "YOUR_DSP_APPKEY";

    public static final String KEY_CONFIG_DSP_SPLASH_ID = "dsp_splash_id"; // DSP_SPLASH_ID
    public static final String VALUE_DSP_SPLASH_ID = "328";

    /**
     * Deprecated keys are still added to the defaults by loadDefaultConfig, so getConfigValue
     * keeps returning values for them.
     */
    @Deprecated
    public static final String KEY_HELP_FEEDBACK_URL = "help_feedback_url"; //帮助与反馈
    public static final String VALUE_HELP_FEEDBACK_URL = "https://www.learnlive.example/faq"; //帮助与反馈

    @Deprecated
    public static final String KEY_CONFIG_SCHOLARSHIP_URL = "scholarship_url"; //奖学金
    public static final String VALUE_SCHOLARSHIP_URL = "https://www.learnlive.example/m/distribution/promoter/manage"; //奖学金

    @Deprecated
    public static final String KEY_CONFIG_CT_CREATE_CHARGE_GROUP_TIP_URL = "ct_config_create_charge_tip"; //创建收费群显示提示
    public static final String VALUE_CONFIG_CT_CREATE_CHARGE_GROUP_TIP_UR = "https://www.learnlive.example/faq/100121"; //创建收费群显示提示

    public static final String KEY_CONFIG_DEEP_LINK_URL = "ct_deep_link"; //跳转js地址
    public static final String VALUE_DEEP_LINK_URL = "https://track.studyhub.example/deeplink/mapping.html"; //跳转js地址

    @Deprecated
    public static final String KEY_CONFIG_READ_MORE = "ct_read_more"; //了解更多url,跳转
    public static final String VALUE_READ_MORE = "https://www.learnlive.example/faq/100050"; // 默认了解更多url

    @Deprecated
    public static final String KEY_CONFIG_GROUP_TYPE = "ct_config_group_type"; //群类型介绍url
    public static final String VALUE_GROUP_TYPE = "https://www.learnlive.example/faq/100052"; //群类型介绍url

    public static final String KEY_CONFIG_ZONE_URL = "ct_zone_url"; //直播地址zone
    /**
     * This value is not final, like the web v6 prefix, and it is read only when loadDefaultConfig
     * runs.
     */
    public static String VALUE_ZONE_URL = "https://zone.apihub.example";

    public static final String KEY_CONFIG_PPT_PLAYER_HOST = "ppt_player_host"; // PPT动态教材地址
    public static final String VALUE_PPT_PLAYER_HOST = "https://res.filecdn.example/h5/ppt-live/v0.1/index.html";

    public static final String KEY_CONFIG_PASS_RALNOTOR = "pass_ralnotor"; // RALNOTOR 密码设置页地址
    public static final String VALUE_PASS_RALNOTOR = "https://pass.learnlive.example/";

    @Deprecated
    public static final String KEY_CONFIG_VERSION_PROTOCOL = "file_version_protocol"; // 文件版本更新协议连接
    public static final String VALUE_VERSION_PROTOCAL = "https://www.learnlive.example/faq/100042"; // 文件版本更新协议连接

    public static final String KEY_CONFIG_ABOUT_RALNOTOR_CLICK = "about_ralnotor_copy_file"; // 关于CCTALK 辅助版本检测是否延迟弹出文件传输
    public static final String VALUE_ABOUT_RALNOTOR_CAN_COPY_FILE = "false"; // 默认不延迟弹出文件传输

    public static final String KEY_CONFIG_CT_GROUP_BUY_URL = "ct_group_buy_url";       // 应用 拼团buy url
    /**
     * The value ends with an open token query parameter, so it is a prefix rather than a complete
     * address.
     */
    public static final String VALUE_GROUP_BUY_URL_TOKEN_PREFIX = "https://pass.studyhub.example/signup/handler/sync_native_login.aspx?token=";    // 拼团buy url 的token前缀

    public static final String KEY_CONFIG_BALANCE_URL = "balance_url"; // 个人中心,我的余额
    /**
     * Here the value, not the key, carries the deprecation; loadDefaultConfig still uses both.
     */
    @Deprecated
    public static final String VALUE_BALANCE_URL = "https://pay.learnlive.example/mcorder/h5/init"; //我的余额

    public static final String KEY_CONFIG_CT_PROGRAM_URL = "ct_program_url"; // 个人中心,发布的消息
    public static final String VALUE_CONFIG_CT_PROGRAM_URL = "http://file.apihub.example"; //发布的消息

    public static final String KEY_CONFIG_ABTEST = "abtest";
    /**
     * The default is the text "0", not a number, and a provider row can replace it.
     */
    public static final String VALUE_ABTEST = "0";

    public static final String KEY_CONFIG_XIANYUE_MALL = "mall_xianyue";
    public static final String VALUE_XIANYUE_MALL = "https://mall.shopfront.example/";

    public static final String KEY_CONFIG_CT_PAY_URL = "ct_pay_url";       //充值地址
    public static final String VALUE_GET_PAY_URL = "https://pay.learnlive.example";

    /**
     * This has no key and is not added by loadDefaultConfig, so no provider row can change it and
     * getConfigValue never returns it.
     */
    public static final String CT_TOKEN_PREFIX = "http://www.learnlive.example/";       //群token


    /**
     * This key has no value constant; loadDefaultConfig pairs it with an empty string.
     */
    public static final String KEY_CONFIG_IS_AUTO_ADDR_FIRST = "is_auto_addr_first"; // 自动地址选择是否自动选择首选地址
    public static final String KEY_CONFIG_AUTO_ADDR_FIRST = "auto_addr_first";       // 自动地址选择首选服务器地址
    public static final String VALUE_AUTO_ADDR_FIRST = "node1.chatrelay.example";

    public static final String KEY_CONFIG_AUTO_ADDR_SECOND = "auto_addr_second";       // 自动地址选择二选服务器地址
    public static final String VALUE_AUTO_ADDR_SECOND = "node1.studyhub.example";   // 自动地址选择二选服务器地址

    public static final String KEY_CONFIG_AUTO_ADDR_FULLNET = "auto_addr_fullnet";       // 自动地址选择全网服务器地址
    public static final String VALUE_AUTO_ADDR_FULLNET = "nodeall.chatrelay.example";   // 自动地址选择全网服务器地址

    public static final String KEY_CONFIG_SCHOOL_GROUP_FEEDBACK_ADDRESS = "school_group_feedback_address"; // 家校课程反馈地址
    public static final String VALUE_SCHOOL_GROUP_FEEDBACK_ADDRESS = "http://course.studyhub.example/app/question/live_question.aspx";       // 家校课程反馈地址

    public static final String KEY_CONFIG_SCHOOL_EVALUATION_SUBMIT_URL = "school_evaluation_submit_url"; // 家校课程满意度评价提交地址
    public static final String VALUE_SCHOOL_EVALUATION_SUBMIT_URL = "http://course.studyhub.example/satisfaction/evaluation";       // 家校课程满意度评价提交地址

    public static final String KEY_CONFIG_CHECK_SCHOOL_EVALUATION_URL = "school_check_evaluation_url"; // 家校课程满意度评价查询地址
    public static final String VALUE_CHECK_SCHOOL_EVALUATION_URL = "http://class.apihub.example/v1/satisfaction/check/menteeEvaluate";       // 家校课程满意度评价查询地址

    public static final String KEY_CONFIG_NET_DIAGNOSE_DOMAIN = "net_diagnose_domain"; // 网络诊断域名
    /**
     * One string holds many host names separated by semicolons. A provider row for this key
     * replaces the whole list, not single hosts.
     */
    public static final String VALUE_NET_DIAGNOSE_DOMAIN = "upload.filecdn.example;storage.filecdn.example;res.filecdn.example;courseware.apihub.example;www.learnlive.example;www.learnlive-net.example;web.apihub.example;node1.chatrelay.example;node-fast.chatrelay.example;ppt.filecdn.example;accessnode0-1.learnlive.example;accessnode0-4.learnlive.example;accessnode3-1.learnlive.example;accessnode33-2.learnlive.example";       // 网络诊断域名

    public static final String KEY_CONFIG_LOGIN_ACCELERATE_DOMAIN = "login_accelerate_domain"; // 登录加速域名
    public static final String VALUE_LOGIN_ACCELERATE_DOMAIN = "node-fast.chatrelay.example";       // 登录加速域名

    public static final String VALUE_USER_AVATAR = "https://pass.apihub.example";
    public static final String KEY_CONFIG_USER_AVATAR = "user_avatar";//头像域名

    //WebViewDebug开关
    public static final String KEY_ENABLEWEBVIEWDEBUG = "setIsEnableWebViewDebug";
    /**
     * This is the default for the key above, whose string is matched exactly, mixed case included,
     * by the merge map and getConfigValue.
     */
    public final static String VALUE_ENABLEWEBVIEWDEBUG = "false";

    public static final String KEY_CONFIG_M_RALNOTOR_URL = "m_ralnotor_url";
    public static final String VALUE_CONFIG_M_RALNOTOR = "https://m.learnlive.example/";

    public static final String KEY_BOOK_BASE_URL = "book_base_url"; //书籍服务器
    public static final String VALUE_BOOK_BASE_URL = "https://book.apihub.example/";

    public static final String KEY_RATING_BASE_URL = "rating_base_url";
    /**
     * This value is not final, like the zone and web v6 values, so reassigning it before init
     * changes the default that loadDefaultConfig stores.
     */
    public static String VALUE_RATING_BASE_URL = "https://zone.apihub.example/";
}
