/*
 * Holds the fixed keys, parameter names, unit suffixes and numeric codes that the DSP code shares:
 * preference key prefixes, splash and request parameter names, and action and splash type codes.
 * Every member is a static final; LOCALE_PATH is the only one computed at run time, and the rest
 * are literals.
 */
package com.quavivik.dsp.utils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.framework.app.RunTimeManager;

public class DSPConstant {
    public static final String PROJECT_DSP = "project_dsp";
    /**
     * 前缀
     */
    public static final String PREFERENCES_PREFIX_TEMPLATE = "merge_template";//模板
    public static final String PREFERENCES_PREFIX_TIME = "merge_time";//小时模板保存时间


    public static final String PREFERENCES_PREFIX_UPDATE = "update";//更新状态
    public static final String PREFERENCES_PREFIX_REQUEST = "request";//上次更新时间
    public static final String PREFERENCES_PREFIX_BULB_IMAGE_URL = "bulb_image_url";//灯泡图的URL
    /**
     * LOCALE_PATH is not a compile-time constant, so reading it runs this class's initialisation,
     * which calls RunTimeManager.instance() and the storage helper once, and the application
     * context must be obtainable at that moment. The literal constants are inlined where they are
     * used and do not run that initialisation. The result is the external app cache path with
     * "/dsp/" appended, so it ends in a slash and file names can be joined to it directly.
     */
    public static final String LOCALE_PATH = HJStorageHelper.getExternalAppCachePath(RunTimeManager.instance()
            .getApplicationContext()) + "/dsp/";
    /**
     * The value equals 24 × 60 × 60 × 1000.
     */
    public static final int CACHE_TIMEOUT = 86400000;
    public static final String KEY_IMG_SOURCE = "img_source";
    public static final String KEY_FROM = "from";
    public static final String SPLASH_FROM_BACKGROUND = "background";
    public static final String SPLASH_FROM_LAUNCH = "launch";
    public static final String SPLASH_IMG_SOURCE_PRELOAD = "preload";
    public static final String SPLASH_IMG_SOURCE_INS = "ins";
    public static final String SLASH = "/";
    public static final String PREFERENCES_PREFIX_DYNAMIC_TEMPLATE_ALL_API =
            "dynamic_template_all";//数据
    public static final String PREFERENCES_PREFIX_DYNAMIC_TEMPLATE_ALL_API_TIME =
            "dynamic_template_all_api_time";//时间
    public static final String KEY_IS_CACHE_DATA = "cache";//是否使用的是缓存数据
    public static final int TIMEOUT = 2000;//网络连接超时时间，网络接口调用超时时间：2s

    public static final String HEADER_MOCKTIME = "hj_mock_time";//暴露测试用的服务端时间设置接口

    // helper请求参数名
    public static final String PARAM_VERSION = "bn";// 实际值：版本码
    public static final String PARAM_DID = "b1";// 实际值：设备ID，MD5
    public static final String PARAM_SID = "b2";// 实际值：屏幕尺寸
    public static final String PARAM_REQID = "b3";// 实际值：请求ID，MD5

    public static final String PARAM_RESOLUTION = "be";// 实际值：英寸数
    public static final String PARAM_PIC_VERSION = "mt";// 实际值：图片质量
    public static final String PARAM_NETWORK = "bi";// 实际值：网络类型
    public static final String PARAM_IMEI = "bm";// 实际值：IMEI，md5
    public static final String PARAM_MAC = "bl";// 实际值：MAC
    public static final String PARAM_MODEL = "bh";// 实际值：设备型号
    public static final String PARAM_PLATFORM = "bs";// 实际值：Andriod|iPhone|iPad
    public static final String PARAM_CARRIER = "bj";// 实际值：运营商

    public static final String PARAM_LONGITUDE = "bo";// 实际值：定位信息-经度
    public static final String PARAM_LATITUDE = "bp";// 实际值：定位信息-纬度

    public static final String PARAM_APPKEY = "bf";// 实际值：APP_KEY
    public static final String PARAM_BRAND = "bg";// 实际值：手机品牌
    public static final String PARAM_TIMESTAMP = "bt";// 实际值：时间戳
    public static final String PARAM_OS = "br";// 实际值：操作系统版本
    public static final String PARAM_CHANNEL = "bq";// 实际值：渠道-免费传空就行了
    public static final String PARAM_MEDIA_TAG = "bx";// 实际值：媒体标记
    public static final String PARAM_SIZE = "bw";// 实际值：尺寸类型（drawable-hdpi，drawable-xxhdpi）

    // 默认广告请求参数
    public static final String PARAM_DEFAULTAD_PLATFROM = "platform";
    public static final String PARAM_DEFAULTAD_SID = "sId";
    public static final String PARAM_DEFAULTAD_RESOLUTION = "resolution";
    /**
     * "dip" and "dp" are separate strings, so a match on unit suffixes has to check each of them.
     */
    public static final String UNIT_PX = "px";
    public static final String UNIT_DIP = "dip";
    public static final String UNIT_DP = "dp";
    public static final String UNIT_SP = "sp";
    /**
     * Index 0 selects the width and index 1 the height when a size is held as an indexed pair.
     */
    public static final int LAYOUT_WIDTH_INDEX = 0;// 宽度
    public static final int LAYOUT_HEIGHT_INDEX = 1;// 高度

    /**
     * Action codes run from 1 to 5 with no gaps; the SPLASH_TYPE codes reuse 1 and 2, so values
     * from the two sets mean different things and are not comparable.
     */
    public static final int ACTION_TYPE_WEB = 1;// 前端WEB
    public static final int ACTION_TYPE_NONE = 2;// 无异动作
    public static final int ACTION_TYPE_DOWNLOAD = 3;// APK下载
    public static final int ACTION_TYPE_SCHEME = 4;// Schemd
    public static final int ACTION_TYPE_WXMINI = 5;// 微信小程序
    public static final int SPLASH_TYPE_CENTER = 1;
    public static final int SPLASH_TYPE_FULL = 2;
    /**
     * PARAM_HJID continues the b-prefixed helper parameter series as "b4", although it is declared
     * apart from b1 to b3.
     */
    public static final String PARAM_HJID = "b4";//UUID
}
