/*
 * Holds device and client capability data next to a shared CommonInfo and serializes it as one
 * JSON-style object for reporting. toString writes CommonInfo's members first, then each client
 * field under a ClientKey, using the alias or the full name according to isUsedAlais from
 * AliasUseable. The setters fill fields independently and may be called in any order before
 * toString. Fields never set keep Java defaults, which toString prints as empty strings for text,
 * false for flags and 0.0 for coordinates.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.ClientKey;

import core.ITypeable;

/**
 * 客户端信息数据.
 */
public class ClientInfo extends AliasUseable implements ITypeable {
    /** 定义信息包含的信息 */
    private final CommonInfo commonInfo;

    /**
     * 构造函数.
     *
     * @param commonInfo 公有信息
     */
    public ClientInfo(CommonInfo commonInfo) {
        // The CommonInfo reference is fixed for the object's life, and toString calls its toString
        // directly, so a null argument makes toString throw NullPointerException.
        this.commonInfo = commonInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // CommonInfo's text is inserted between the opening brace and a comma, so the result is
        // one object only if that text is bare members without braces.
        builder.append(commonInfo.toString()).append(",");
        // Each text member passes through TextUtils.isEmpty, which is true for null and for length
        // zero. Unset strings therefore print as an empty quoted value instead of the word null,
        // and any other value is copied between the quotes unchanged.
        builder.append("\"").append(isUsedAlais() ? ClientKey.IMSI.getAlias() : ClientKey.IMSI.getName()).append("\":")
                .append("\"").append(TextUtils.isEmpty(getImsi()) ? "" : getImsi()).append("\", ");
        // The WIFI MAC address is written exactly as stored, so any separators it contains appear
        // unchanged between the quotes.
        builder.append("\"").append(isUsedAlais() ? ClientKey.WIFI_MAC.getAlias() : ClientKey.WIFI_MAC.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getWifiMac()) ? "" : getWifiMac()).append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.MANUFACTURER.getAlias() : ClientKey.MANUFACTURER.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getManufacturer()) ? "" : getManufacturer())
                .append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.MODEL.getAlias() : ClientKey.MODEL.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getModel()) ? "" : getModel()).append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.LANGUAGE.getAlias() : ClientKey.LANGUAGE.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getLanguage()) ? "" : getLanguage())
                .append("\", ");
        // Boolean members are written as quoted strings, not JSON booleans: a mobile device gets
        // the value "true" and any unset flag gets "false".
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.IS_MOBILE_DEVICE.getAlias() : ClientKey.IS_MOBILE_DEVICE.getName())
                .append("\":").append("\"").append(isMobileDevice()).append("\", ");
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.DEFAULT_BROWSER.getAlias() : ClientKey.DEFAULT_BROWSER.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getDefaultBrowser()) ? "" : getDefaultBrowser())
                .append("\", ");
        // Java support is read through isJavaSupport and written under the key spelled
        // JAVA_SUPPPORT in ClientKey.
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.JAVA_SUPPPORT.getAlias() : ClientKey.JAVA_SUPPPORT.getName())
                .append("\":").append("\"").append(isJavaSupport()).append("\", ");
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.FLASH_VERSION.getAlias() : ClientKey.FLASH_VERSION.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getFlashVersion()) ? "" : getFlashVersion())
                .append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.MODULE_NAME.getAlias() : ClientKey.MODULE_NAME.getName())
                .append("\":").append("\"").append(TextUtils.isEmpty(getModuleName()) ? "" : getModuleName())
                .append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.IMEI.getAlias() : ClientKey.IMEI.getName()).append("\":")
                .append("\"").append(TextUtils.isEmpty(getImei()) ? "" : getImei()).append("\", ");
        // The four capability flags that follow, for GPS, Bluetooth, WIFI and gravity, are read
        // through their has getters and written in the same quoted form.
        builder.append("\"").append(isUsedAlais() ? ClientKey.HAVE_GPS.getAlias() : ClientKey.HAVE_GPS.getName())
                .append("\":").append("\"").append(hasGps()).append("\", ");
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.HAVE_BLUETOOTH.getAlias() : ClientKey.HAVE_BLUETOOTH.getName())
                .append("\":").append("\"").append(hasBluetooth()).append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.HAVE_WIFI.getAlias() : ClientKey.HAVE_WIFI.getName())
                .append("\":").append("\"").append(hasWifi()).append("\", ");
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.HAVE_GRAVITY.getAlias() : ClientKey.HAVE_GRAVITY.getName())
                .append("\":").append("\"").append(hasGravity()).append("\", ");
        // Coordinates go through Java's double-to-string conversion inside quotes: 31.25 prints as
        // "31.25", the unset default as "0.0", and a value below 0.001, such as 0.0001, as
        // "1.0E-4".
        builder.append("\"").append(isUsedAlais() ? ClientKey.LATITUDE.getAlias() : ClientKey.LATITUDE.getName())
                .append("\":").append("\"").append(getLatitude()).append("\", ");
        builder.append("\"").append(isUsedAlais() ? ClientKey.LONGITUDE.getAlias() : ClientKey.LONGITUDE.getName())
                .append("\":").append("\"").append(getLongitude()).append("\", ");
        builder.append("\"")
                .append(isUsedAlais() ? ClientKey.IS_JAILBROKEN.getAlias() : ClientKey.IS_JAILBROKEN.getName())
                .append("\":").append("\"").append(isJailbroken()).append("\", ");
        // Extension data is the last member and is appended unquoted as raw JSON. Null or empty
        // becomes {}, and no separator follows it before the closing brace.
        builder.append("\"").append(isUsedAlais() ? ClientKey.EXT_JSON.getAlias() : ClientKey.EXT_JSON.getName())
                .append("\":").append(TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson());
        builder.append("}");

        return builder.toString();
    }

    /**
     * 获取平台公共信息.
     *
     * @return 平台公共信息
     */
    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    /** IMSI  id. */
    private String imsi;

    /** wifi mac地址 */
    private String wifiMac;

    /** 手机制造商 */
    private String manufacturer;

    /** 手机型号 */
    private String model;

    /** 手机所使用的语言 */
    private String language;

    /** 是否为移动端 */
    private boolean isMobileDevice;

    /** 手机上设置的默认浏览器 */
    private String defaultBrowser;

    /** 是否支持JAVA */
    private boolean javaSupport;

    /** flash版本 */
    private String flashVersion;

    /** 客户端模块名称 */
    private String moduleName;

    /** IMEI  id, 设备的唯一识别码 */
    private String imei;

    /** 是否支持GPS */
    private boolean hasGps;

    /** 是否支持蓝牙 */
    private boolean hasBluetooth;

    /** 是否支持WIFI */
    private boolean hasWifi;

    /** 是否支持重力感应 */
    private boolean hasGravity;

    /** 最近一次的纬度 */
    private double latitude;

    /** 最近一次的经度 */
    private double longitude;

    /** 是否越狱 */
    private boolean isJailbroken;

    /** 拓展 */
    private String extJson;

    /**
     * 获取IMSI.
     *
     * @return IMSI
     */
    public String getImsi() {
        // The getter returns the stored value, null included. Only toString maps null or empty to
        // an empty string, so callers reading this getter can still see null.
        return imsi;
    }

    /**
     * 设置IMSI.
     *
     * @param imsi IMSI
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 获取网卡MAC地址.
     *
     * @return MAC地址
     */
    public String getWifiMac() {
        return wifiMac;
    }

    /**
     * 设置网卡MAC地址.
     *
     * @param wifiMac MAC地址
     */
    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * 获取平台制造商.
     *
     * @return 平台制造商
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * 设置平台制造商.
     *
     * @param manufacturer 平台制造商
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * 获取平台型号.
     *
     * @return 平台型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 设置平台型号.
     *
     * @param model 平台型号
     */
    public void setModel(String model) {
        this.model = model;
    }

    /** @return 语言 */
    public String getLanguage() {
        return language;
    }

    /**
     * 设置语言.
     *
     * @param language 语言
     */
    public void setLanguage(String language) {
        // The language text is stored as given. Nothing here normalizes its form, so toString
        // prints exactly the string supplied.
        this.language = language;
    }

    /**
     * 获取是否是移动设备
     *
     * @return 是否是移动设备
     */
    public boolean isMobileDevice() {
        return isMobileDevice;
    }

    /**
     * 设置是否是移动设备
     *
     * @param isMobileDevice 是否是移动设备
     */
    public void setMobileDevice(boolean isMobileDevice) {
        // Sets the flag that toString writes under IS_MOBILE_DEVICE; if never set it reads as
        // false.
        this.isMobileDevice = isMobileDevice;
    }

    /** @return 默认浏览器 */
    public String getDefaultBrowser() {
        return defaultBrowser;
    }

    /**
     * 设置默认浏览器
     *
     * @param defaultBrowser 默认浏览器
     */
    public void setDefaultBrowser(String defaultBrowser) {
        this.defaultBrowser = defaultBrowser;
    }

    /** @return 是否支持JAVA */
    public boolean isJavaSupport() {
        return javaSupport;
    }

    /**
     * 设置是否支持JAVA
     *
     * @param javaSupport 是否支持JAVA
     */
    public void setJavaSupport(boolean javaSupport) {
        // Stored in the field javaSupport, which toString reads back through isJavaSupport for the
        // JAVA_SUPPPORT key.
        this.javaSupport = javaSupport;
    }

    /** @return flash 版本. */
    public String getFlashVersion() {
        return flashVersion;
    }

    /**
     * 设置flash版本.
     *
     * @param flashVersion flash版本
     */
    public void setFlashVersion(String flashVersion) {
        this.flashVersion = flashVersion;
    }

    /** @return 获取客户端模块名称 */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * 设置客户端模块名称
     *
     * @param moduleName 客户端模块名称
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /** @return 客户端IMEI */
    public String getImei() {
        return imei;
    }

    /**
     * 设置客户端IMEI
     *
     * @param imei 客户端IMEI
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /** @return 是否有GPS */
    public boolean hasGps() {
        return hasGps;
    }

    /**
     * 设置是否有GPS.
     *
     * @param hasGps 是否有GPS
     */
    public void setHasGps(boolean hasGps) {
        this.hasGps = hasGps;
    }

    /** @return 是否有蓝牙 */
    public boolean hasBluetooth() {
        return hasBluetooth;
    }

    /**
     * 设置是否有蓝牙.
     *
     * @param hasBluetooth 是否有蓝牙
     */
    public void setHasBluetooth(boolean hasBluetooth) {
        this.hasBluetooth = hasBluetooth;
    }

    /** @return 是否有WIFI */
    public boolean hasWifi() {
        return hasWifi;
    }

    /**
     * 设置是否有WIFI
     *
     * @param hasWifi 是否有WIFI
     */
    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    /** @return 是否有重力感应 */
    public boolean hasGravity() {
        return hasGravity;
    }

    /**
     * 设置是否有重力感应.
     *
     * @param hasGravity 是否有重力感应
     */
    public void setHasGravity(boolean hasGravity) {
        this.hasGravity = hasGravity;
    }

    /** @return 纬度 */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置纬度.
     *
     * @param latitude 纬度
     */
    public void setLatitude(double latitude) {
        // Whatever double is passed is kept as it is and printed by toString; NaN, for instance,
        // prints as "NaN" inside the quotes.
        this.latitude = latitude;
    }

    /** @return 经度 */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置经度.
     *
     * @param longitude 经度
     */
    public void setLongitude(double longitude) {
        // Longitude follows the same rule as latitude: it is stored as given and printed through
        // double-to-string conversion, so -0.5 prints as "-0.5".
        this.longitude = longitude;
    }

    /** @return 是否是越狱 */
    public boolean isJailbroken() {
        return isJailbroken;
    }

    /**
     * 是否是越狱.
     *
     * @param isJailbroken 是否是越狱
     */
    public void setJailbroken(boolean isJailbroken) {
        // Sets the field read by isJailbroken. Like every flag it defaults to false, which
        // toString prints as "false" when the flag was never set.
        this.isJailbroken = isJailbroken;
    }

    /** @return 拓展信息 */
    public String getExtJson() {
        return extJson;
    }

    /**
     * 设置拓展信息.
     *
     * @param extJson 拓展信息
     */
    public void setExtJson(String extJson) {
        // toString inserts this text raw as a nested value, so the output parses only if the text
        // is already JSON; null or an empty string gives {}.
        this.extJson = extJson;
    }
}
