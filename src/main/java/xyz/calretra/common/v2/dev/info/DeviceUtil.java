/*
 * Gathers device, locale, storage, memory, carrier and build facts as plain strings or ints, each
 * from its own static method so callers can pick fields one at a time. Several methods that query
 * the system catch failures and fall back to an empty string, "0", 0, false or "UNKNOW" rather
 * than throw. getCountryCN builds on getCountryCode, getDeviceType on isTablet, and
 * getPhysicalMemory on the private getMemoryInfo. getDeviceUpdateMark goes through a lazily built
 * SystemMarkHelper that holds one DevSysMark. Apart from that helper, no state is kept between
 * calls.
 */
package xyz.calretra.common.v2.dev.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import xyz.calretra.common.v2.dev.DeviceInfoConstants;

/**
 * 设备信息-工具类
 */

public class DeviceUtil {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private DeviceUtil(){}

    /**
     * 获取AndroidID
     * @param context
     * @return
     */
    public static String getAndroidID(Context context){
        // An empty string is returned when the lookup throws, but the settings call itself can
        // still yield null.
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e){

        }
        return androidID;

    }

    /**
     * 获取Android版本
     * @return
     */
    public static String getAndroidRelease(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取Android API版本
     * @return
     */
    public static int getAndroidVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取品牌
     * @return
     */
    public static String getBrand(){
        return Build.BRAND;
    }

    /**
     * 获取系统构建时间
     * @return
     */
    public static String getBuildTime(){
        // Build.TIME is milliseconds since the epoch, turned into its decimal string.
        return Build.TIME + "";
    }

    /**
     * 是否中国区
     * @param context
     * @return
     */
    public static int getCountryCN(Context context){
        String countryCode = getCountryCode(context);
        // Uppercasing lets a code in lower case still match the constant's country; a null or
        // empty code skips this step.
        if(!TextUtils.isEmpty(countryCode)){
            countryCode = countryCode.toUpperCase();
        }
        // Calling equals on the constant keeps a null countryCode from throwing; any mismatch,
        // including null or empty, falls through to COUNTRY_OTHER_TYPE's code.
        if(DeviceInfoConstants.CountryType.COUNTRY_CHINA_TYPE.getCountry().equals(countryCode)){
            return DeviceInfoConstants.CountryType.COUNTRY_CHINA_TYPE.getCode();
        }

        return DeviceInfoConstants.CountryType.COUNTRY_OTHER_TYPE.getCode();
    }

    /**
     * 获取并非正式的国家码，但可用于合规使用
     * @param context
     * @return
     */
    public static String getCountryCode(Context context){
        String countryCode = "";
        try {
            if(null != context){
                if(null != context.getResources()){
                    Configuration configuration = context.getResources().getConfiguration();
                    if(null != configuration){
                        // From API 24 the first entry of the locale list is used; older releases
                        // read the single deprecated locale field.
                        if(Build.VERSION.SDK_INT >= 24){
                            LocaleList localeList = configuration.getLocales();
                            if(!localeList.isEmpty()){
                                Locale locale = localeList.get(0);
                                if(null != locale) {
                                    countryCode = locale.getCountry();
                                }
                            }
                        } else{
                            Locale locale = configuration.locale;
                            if(null != locale) {
                                countryCode = locale.getCountry();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e){

        }
        // Stays empty when the context, resources or configuration is missing, the list is empty,
        // the locale has no country, or anything throws.
        return countryCode;
    }

    /**
     * 获取deviceName
     *    TODO： deviceName等同于 用户设定的设备名称，默认为Settings.Global.DEVICE_NAME，如"Tom's phone",其他业务有需要再驱动做解读
     * @param context
     * @return
     */
    public static String getDeviceName(Context context){
        String deviceName = "";
        try {
            if(null != context && null != context.getContentResolver()){
                // Either API branch reads the global DEVICE_NAME setting, which is null when the
                // setting is absent; a missing context or any throwable leaves the result empty.
                if(Build.VERSION.SDK_INT >= 25){
                    deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
                } else{
                    deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
                }
            }
        } catch (Throwable e){

        }
        return deviceName;
    }

    /**
     * 设备类型
     * @param context
     * @return
     */
    public static int getDeviceType(Context context){
        // Returns 101 when isTablet sees a large or extra-large screen, and 100 otherwise,
        // including for a null context.
        if(isTablet(context)) {
            return 101;
        }

        return 100;
    }

    /**
     * 获取设备发版时间
     * @return
     */
    public static String getDeviceUpdateMark(){

        // The helper is created once, on first use, and delegates to its DevSysMark.
        return SystemMarkHelper.getInstance().getUpdateMark();
    }

    /**
     * 获取系统文件标识
     * @return
     */
    public static long getFileMark(){
        try {
            long time = 0;
            // Below API 24 the result stays 0. Otherwise the largest of three values wins: the
            // ro.build.date.utc property (with -1 passed as fallback), the system root directory's
            // modification time and Build.TIME. For example, a property of -1, a lastModified of 0
            // and a Build.TIME of 1500 give 1500.
            if(Build.VERSION.SDK_INT >= 24){
                time = SystemPropertiesUtil.getLong("ro.build.date.utc", -1L);
                long lastModifiedDate = Environment.getRootDirectory().lastModified();
                time = Math.max(time, Math.max(lastModifiedDate, android.os.Build.TIME));
            }
            return time;
        } catch (Throwable e){

        }
        // Reached only when reading the property or the file time throws.
        return 0;
    }

    /**
     * 获取指纹
     * @return
     */
    public static String getFingerprint() {

        return Build.FINGERPRINT;
    }

    /**
     * 获取硬盘标识
     * @return
     */
    public static String getHardDisk(){
        try {
            // Only mounted external storage is measured; any other state or an exception gives
            // "0".
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                long totalSize = 0;
                String path = Environment.getExternalStorageDirectory().getPath();
                StatFs statFs = new StatFs(path);

                // Total bytes are block size times block count in long arithmetic, so 4096-byte
                // blocks times 1,000,000 blocks gives "4096000000" without int overflow.
                totalSize = statFs.getBlockSizeLong() * statFs.getBlockCountLong();

                return String.valueOf(totalSize);
            }
        } catch (Throwable e){

        }
        return "0";
    }

    /**
     * 获取系统语言
     * @return
     */
    public static String getLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取生产厂商
     * @return
     */
    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }

    /**
     * Returns a filled MemoryInfo, or null when the context or the activity service is null; no
     * exception is caught here.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context){
        if(null != context){
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(null != activityManager){
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo;
            }
        }
        return null;
    }

    /**
     * 获取手机型号
     * @return
     */
    public static String getModel(){
        return Build.MODEL;
    }

    /**
     * 设备实体内存
     * @param context
     * @return
     */
    public static String getPhysicalMemory(Context context){
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        if(null != memoryInfo){
            // totalMem is the device's total memory in bytes, returned as a decimal string; an
            // empty string means no memory info was available.
            return String.valueOf(memoryInfo.totalMem);
        }
        return "";
    }

    /**
     * 获取当前时区
     * @return
     */
    public static String getTimeZone() {
        String timeZone = "";
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            // Daylight-saving abbreviation is used only while daylight time is currently in effect,
            // otherwise the standard name is reported.
            timeZone = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
        }
        return timeZone;
    }

    /**
     * 获取是否是平板
     * @param context
     * @return
     */
    public static boolean isTablet(Context context){
        try {
            if(
                null != context
                && null != context.getResources()
            ){
                Configuration configuration = context.getResources().getConfiguration();
                if(null != configuration){
                    // The mask isolates the size bits of screenLayout (SMALL=1, NORMAL=2, LARGE=3,
                    // XLARGE=4), so only LARGE and XLARGE count. A screenLayout of 0x14 masks to 4
                    // and returns true.
                    if((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE){
                        return true;
                    }
                }
            }
        } catch (Throwable e){

        }

        // This is also the answer for a null context, a missing configuration or any throwable.
        return false;
    }

    /**
     * Maps the SIM operator's numeric code to a label, but only when the SIM state is READY. Any
     * other state, an unlisted code, a null context or a thrown error gives "UNKNOW".
     */
    public static String getCarrier(Context context) {
        final String CMCC_CT_1 = "46000";
        final String CMCC_CT_2 = "46002";
        final String CMCC_CT_3 = "46007";
        final String CMCC_CT_MVNO = "46003";
        final String CUCC_CT_1 = "46001";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && TelephonyManager.SIM_STATE_READY == tm.getSimState()){
                String simOpertor = tm.getSimOperator();
                // The null check matters because a switch on a null String throws.
                if(simOpertor!=null){
                    switch (simOpertor){
                        case CMCC_CT_1:
                        case CMCC_CT_2:
                        case CMCC_CT_3:
                            return "CMCC";
                        case CUCC_CT_1:
                            return "CUCC";
                        case CMCC_CT_MVNO:
                            return "CTCC";
                        default:
                            break;
                    }
                }
            }
        } catch (Throwable e){

        }
        return "UNKNOW";
    }

    public static int getOS(){
        // Fixed value 2, with no runtime check.
        return 2;
    }

    /**
     * Lazy holder: the JVM initialises InstanceHolder only when getInstance first touches it, so
     * exactly one SystemMarkHelper and one DevSysMark are built, on first use, without explicit
     * locking.
     */
    private static class SystemMarkHelper{
        private final DevSysMark mSystemMark;

        private SystemMarkHelper(){
            mSystemMark = new DevSysMark();
        }

        static SystemMarkHelper getInstance(){
            return SystemMarkHelper.InstanceHolder.instance;
        }

        String getUpdateMark(){
            return mSystemMark.getSysUpdateMark();
        }

        private static class InstanceHolder{
            private static final SystemMarkHelper instance = new SystemMarkHelper();
        }
    }
}
