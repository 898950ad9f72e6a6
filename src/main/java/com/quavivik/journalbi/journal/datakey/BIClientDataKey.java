/*
 * Short field names for client device records: identifiers, hardware and capability flags,
 * location and an extension JSON.
 */
package com.quavivik.journalbi.journal.datakey;

public class BIClientDataKey {

    /** IMSI */
    public static final String KEY_IMSI = "a1";
    /** wifi_mac */
    public static final String KEY_WIFI_MAC = "a2";
    /** 生产厂商 */
    public static final String KEY_MANUFACTURER = "a3";
    /** 手机型号 */
    public static final String KEY_MODEL = "a4";
    /** 语言 */
    public static final String KEY_LANGUAGE = "a5";
    /** 是否手机 */
    public static final String KEY_IS_MOBILE_DEVICE = "a6";
    /** 默认浏览器 UA */
    public static final String KEY_DEFAULT_BROWSER = "a7";
    /** JavaSupport */
    public static final String KEY_JAVA_SUPPORT = "a8";
    /** FlashVersion */
    public static final String KEY_FLASH_VERSION = "a9";
    /** 模块名 */
    public static final String KEY_MODULE_NAME = "aa";
    /** 设备IMEI号码 */
    public static final String KEY_IMEI = "ab";
    /** 是否有 Gps */
    public static final String KEY_HAVE_GPS = "ac";
    /** 是否有 bt */
    public static final String KEY_HAVE_BT = "ad";
    /** 是否有 wifi */
    public static final String KEY_HAVE_WIFI = "ae";
    /** 是否有 gravity 传感器 */
    public static final String KEY_HAVE_GRAVITY = "af";
    /** 纬度 */
    public static final String KEY_LATITUDE = "ag";
    /** 经度 */
    public static final String KEY_LONGITUDE = "ah";
    /** 是否越狱 */
    public static final String KEY_IS_JAIL_BROKEN = "ai";

    /**
     * Names run a1 to a9 and then aa to aj; values must stay unique within this class, though
     * other key classes reuse the same strings for different fields.
     */
    public static final String KEY_EXT_JSON = "aj";
}
