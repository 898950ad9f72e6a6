/*
 * Supplies the device, app and environment values attached to BI records. Most of its static
 * getters cache their first non-null result in static fields for the life of the process. Several
 * values come from the privacy provider that JournalCenter returns for "bi", and others come from
 * Build, DeviceUtils or preferences. getDeviceId and getUUID are synchronized on the class and
 * work together: getUUID may replace the device ID with the one saved next to a persisted UUID,
 * and BIUUIDHelper.save calls getDeviceId when it writes that file.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.BISDK;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.journal.center.JournalCenter;
import com.quavivik.journalbi.journal.model.BIResolution;
import com.quavivik.journalbi.journal.util.BICommonUtils;
import com.quavivik.journalbi.journal.util.BINetworkUtils;

import java.util.List;

public class BICommonDataHelper {

    /**
     * Milliseconds a cached location is reused before getLocation asks the provider again.
     */
    private static final long LOCATION_UPDATE_INTERVAL = 5000;

    /**
     * Sentinel meaning the app UID is not yet resolved; getAppUID keeps retrying while the field
     * holds it.
     */
    private static final int DEFAULT_APPLICATION_UID = -1;

    private static int sApplicationUID = DEFAULT_APPLICATION_UID;

    private static String sWifiMac;
    private static String sBSSID;
    private static String sIMSI;
    private static String sIMEI;
    private static String sModel;
    private static String sBrand;
    private static String sCarrier;
    private static String sOSVersion;
    private static String sDeviceId;
    private static String sUUID;
    private static String sAppVersion;
    private static String sAppKey;

    private static String mOAID;

    private static BIResolution sResolution;

    private static Location sLocation;
    private static long sLocationTime;

    /**
     * Prefers the channel set on BISDK, falls back to the ANS_CHANNEL manifest meta-data, and maps
     * a null or empty result to an empty string. Nothing is cached, so each call reads both
     * sources again.
     */
    public static String getChannel(Context context) {
        String channel = BISDK.getChannel();

        if(TextUtils.isEmpty(channel)){
            channel = PackageUtils.getMetaData(context, "ANS_CHANNEL");
        }
        Log.e("CHANNEL","BIChannel => " + channel);
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * The first measured screen size is kept for the process, so later changes in the reported
     * size are not picked up.
     */
    public static BIResolution getResolution() {
        if (sResolution != null) {
            return sResolution;
        }
        Point p = DisplayUtils.getScreenSize();
        sResolution = new BIResolution(p.x, p.y);
        return sResolution;
    }

    public static String getBrand() {
        if (sBrand != null) {
            return sBrand;
        }
        sBrand = Build.BRAND;
        return sBrand;
    }

    public static String getModel() {
        if (sModel != null) {
            return sModel;
        }
        sModel = Build.MODEL;
        return sModel;
    }


    /**
     * The network type is not cached and is looked up again on each call.
     */
    public static String getNetWork(Context context) {
        if (!BICommonDataHelper.isPrivacyAgreed()) {
            return "";
        }

        return BINetworkUtils.getNetworkType(context);
    }

    /**
     * A null from the provider is not cached, so the provider is queried again on the next call,
     * while an empty string is cached; getWifiMac and getIMSI behave the same way.
     */
    public static String getCarrier(Context context) {
        if (sCarrier != null) {
            return sCarrier;
        }

        sCarrier = JournalCenter.getPrivacyProvider("bi").getMCCMNC(context);
        return sCarrier;
    }


    public static String getWifiMac(Context context) {
        if (sWifiMac != null) {
            return sWifiMac;
        }
        sWifiMac = JournalCenter.getPrivacyProvider("bi").getWIFIMac(context);
        return sWifiMac;
    }

    public static String getBSSID(Context context) {
        if (!BICommonDataHelper.isPrivacyAgreed()) {
            return "";
        }

        if (sBSSID != null) {
            return sBSSID;
        }

        sBSSID = BICommonUtils.getBSSID(context);
        return sBSSID;
    }


    /**
     * 获取IMEI信息
     *
     * @param context 上下文对象
     * @return String IMEI串号
     */
    public static String getIMEI(Context context) {
        if (sIMEI != null) {
            return sIMEI;
        }
        // A provider failure returns an empty string without caching it, so the next call tries
        // again.
        try {
            sIMEI = JournalCenter.getPrivacyProvider("bi").getIMEI(context);
            return sIMEI;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getAppVersion(Context context) {
        if (sAppVersion != null) {
            return sAppVersion;
        }
        // Joins the version name and code, e.g. name 2.3.1 and code 45 give 2.3.1.45.
        sAppVersion = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
        return sAppVersion;
    }


    /**
     * Reuses the cached location for under 5000 ms after it was fetched: fetched at t=10000, a
     * call at t=14999 reuses it and a call at t=15000 fetches again. A null result is timestamped
     * but never reused, because the cache check needs a non-null location.
     */
    public static Location getLocation(Context context) {
        if (sLocation != null) {
            if (System.currentTimeMillis() - sLocationTime < LOCATION_UPDATE_INTERVAL) {
                return sLocation;
            }
        }
        sLocation = JournalCenter.getPrivacyProvider("bi").getLocation(context);
        sLocationTime = System.currentTimeMillis();
        return sLocation;
    }


    public static String getOSVersion() {
        if (sOSVersion != null) {
            return sOSVersion;
        }
        sOSVersion = Build.VERSION.RELEASE;
        return sOSVersion;
    }

    /**
     * Only a non-empty key is cached, so an empty answer from JournalCenter is retried on every
     * call.
     */
    public static String getAppKey(Context context) {
        if (!TextUtils.isEmpty(sAppKey)) {
            return sAppKey;
        }
        sAppKey = JournalCenter.getAPPKey(context);
        return sAppKey;
    }

    /**
     * Looks first in memory, then in the saved preference, and only then generates a new ID, which
     * it writes back to preferences so it survives restarts. Synchronized so that concurrent first
     * calls do not generate and store two different IDs.
     */
    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        }

        String savedDeviceId = PreferenceHelper.instance(context).getString("bi_preference_key_device_id", "");
        if (!TextUtils.isEmpty(savedDeviceId)) {
            sDeviceId = savedDeviceId;
            return sDeviceId;
        }

        sDeviceId = DeviceUtils.getDeviceID(context);
        PreferenceHelper.instance(context).putString("bi_preference_key_device_id", sDeviceId);
        return sDeviceId;
    }

    public static synchronized String getUUID(Context context) {
        if (sUUID == null) {
            List<String> uuidList = BIUUIDHelper.read(context);

            if (uuidList != null && uuidList.size() > 1 && !TextUtils.isEmpty(uuidList.get(0))) {
                // 只取第一次UUID上传
                sUUID = uuidList.get(0);

                String savedDeviceId = uuidList.get(1);
                // getDeviceId takes the same class lock, which this thread already holds, so the
                // reentrant call goes ahead.
                if (!TextUtils.isEmpty(savedDeviceId) && !TextUtils.equals(savedDeviceId, getDeviceId(context))) {
                    sDeviceId = savedDeviceId;
                    PreferenceHelper.instance(context).putString("bi_preference_key_device_id", sDeviceId);
                }
            } else {
                sUUID = BIUUIDHelper.getUUID();

                BIUUIDHelper.save(context);
            }

        }
        return sUUID;
    }

    public static String getIMSI(Context context) {
        if (sIMSI != null) {
            return sIMSI;
        }

        sIMSI = JournalCenter.getPrivacyProvider("bi").getIMSI(context);
        return sIMSI;
    }

    public static String getSerialNumber() {
        return DeviceUtils.getSerial();
    }

    /**
     * Any Throwable from the provider, errors included, becomes an empty string.
     */
    public static String getSerial(Context context) {
        try {
            return JournalCenter.getPrivacyProvider("bi").getSimSerialNumber(context);
        } catch (Throwable tb) {
            return "";
        }
    }

    /**
     * 获取UID应用上行datasize
     */
    public static long getUidTxBytes(Context context) {
        return TrafficStats.getUidTxBytes(getAppUID(context));
    }

    /**
     * 获取UID应用下行datasize
     */
    public static long getUidRxBytes(Context context) {
        return TrafficStats.getUidRxBytes(getAppUID(context));
    }

    /**
     * Looks up this app's UID once through PackageManager. On a null context or a failed lookup it
     * returns -1 and stays unresolved, so the next call tries again.
     */
    private static int getAppUID(Context context) {
        if (sApplicationUID != DEFAULT_APPLICATION_UID) {
            return sApplicationUID;
        }

        try {
            PackageManager packageManager;
            ApplicationInfo appInfo = null;
            if (context != null
                    && (packageManager = context.getPackageManager()) != null) {
                appInfo = packageManager.getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    sApplicationUID = appInfo.uid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sApplicationUID;
    }

    /**
     * 检查权限
     *
     * @param context    上下文对象
     * @param permission 权限
     * @return 是否允许此权限
     */
    public static boolean checkPermissions(Context context, String permission) {
        return (context.getPackageManager().checkPermission(permission, context
                .getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    public static String getmOAID() {
        return mOAID;
    }

    public static void setmOAID(String mOAID) {
        BICommonDataHelper.mOAID = mOAID;
    }

    /**
     * Ignores its arguments and returns true, so the checks in getNetWork and getBSSID never
     * return early.
     */
    public static boolean isPrivacyAgreed(String... keys) {
        return true;
    }

    public static String getPlatform() {
        return "and";
    }

}
