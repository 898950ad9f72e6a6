package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.journalbi.journal.datakey.BIClientDataKey;

/**
 * Upload body of one BI client data (the device and its hardware), under the short keys of the data key class.
 */
public class BIClientData extends BICommonData {
    @SerializedName(BIClientDataKey.KEY_IMSI)
    private String mIMSI;

    @SerializedName(BIClientDataKey.KEY_WIFI_MAC)
    private String mWifiMac;

    @SerializedName(BIClientDataKey.KEY_MANUFACTURER)
    private String mManufacturer;

    @SerializedName(BIClientDataKey.KEY_MODEL)
    private String mModel;

    @SerializedName(BIClientDataKey.KEY_LANGUAGE)
    private String mLanguage;

    @SerializedName(BIClientDataKey.KEY_IS_MOBILE_DEVICE)
    private boolean mMobileDevice;

    @SerializedName(BIClientDataKey.KEY_DEFAULT_BROWSER)
    private String mDefaultBrowser;

    @SerializedName(BIClientDataKey.KEY_JAVA_SUPPORT)
    private boolean mJavaSupport;

    @SerializedName(BIClientDataKey.KEY_FLASH_VERSION)
    private String mFlashVersion;

    @SerializedName(BIClientDataKey.KEY_MODULE_NAME)
    private String mModuleName;

    @SerializedName(BIClientDataKey.KEY_IMEI)
    private String mIMEI;

    @SerializedName(BIClientDataKey.KEY_HAVE_GPS)
    private boolean mHaveGPS;

    @SerializedName(BIClientDataKey.KEY_HAVE_BT)
    private boolean mHaveBlueteeth;

    @SerializedName(BIClientDataKey.KEY_HAVE_WIFI)
    private boolean mHaveWifi;

    @SerializedName(BIClientDataKey.KEY_HAVE_GRAVITY)
    private boolean mHaveGravity;

    @SerializedName(BIClientDataKey.KEY_LATITUDE)
    private double mLatitude;

    @SerializedName(BIClientDataKey.KEY_LONGITUDE)
    private double mLongitude;

    @SerializedName(BIClientDataKey.KEY_IS_JAIL_BROKEN)
    private boolean mJailBroken;

    @SerializedName(BIClientDataKey.KEY_EXT_JSON)
    private BIExtraData mExtJson;

    public String getIMSI() {
        return mIMSI;
    }

    public void setIMSI(String iMSI) {
        mIMSI = iMSI;
    }

    public String getWifiMac() {
        return mWifiMac;
    }

    public void setWifiMac(String wifiMac) {
        mWifiMac = wifiMac;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public boolean getMobileDevice() {
        return mMobileDevice;
    }

    public void setMobileDevice(boolean mobileDevice) {
        mMobileDevice = mobileDevice;
    }

    public String getDefaultBrowser() {
        return mDefaultBrowser;
    }

    public void setDefaultBrowser(String defaultBrowser) {
        mDefaultBrowser = defaultBrowser;
    }

    public boolean getJavaSupport() {
        return mJavaSupport;
    }

    public void setJavaSupport(boolean javaSupport) {
        mJavaSupport = javaSupport;
    }

    public String getFlashVersion() {
        return mFlashVersion;
    }

    public void setFlashVersion(String flashVersion) {
        mFlashVersion = flashVersion;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String iMEI) {
        mIMEI = iMEI;
    }

    public boolean getHaveGPS() {
        return mHaveGPS;
    }

    public void setHaveGPS(boolean haveGPS) {
        mHaveGPS = haveGPS;
    }

    public boolean getHaveBlueteeth() {
        return mHaveBlueteeth;
    }

    public void setHaveBlueteeth(boolean haveBlueteeth) {
        mHaveBlueteeth = haveBlueteeth;
    }

    public boolean getHaveWifi() {
        return mHaveWifi;
    }

    public void setHaveWifi(boolean haveWifi) {
        mHaveWifi = haveWifi;
    }

    public boolean getHaveGravity() {
        return mHaveGravity;
    }

    public void setHaveGravity(boolean haveGravity) {
        mHaveGravity = haveGravity;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public boolean getJailBroken() {
        return mJailBroken;
    }

    public void setJailBroken(boolean jailBroken) {
        mJailBroken = jailBroken;
    }

    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }
}
