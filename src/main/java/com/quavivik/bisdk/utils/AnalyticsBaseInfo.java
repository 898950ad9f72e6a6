/*
 * Gathers device, app, network and location facts for analytics through static helpers. Most
 * helpers return an empty string, null or false when the context is null, a system service is
 * missing or a required permission is not granted. Permission checks go through hasPermission,
 * which asks the PackageManager about the app's own package. Manifest meta-data supplies the app
 * key and channel, SharedDatabase the user id, and PersistentDataCreator the client id. No state
 * is kept between calls, so each method queries the system again.
 */
package com.quavivik.bisdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.database.SharedDatabase;

public final class AnalyticsBaseInfo {
    /**
     * This value marks a lookup the platform answered with null. getBluetoothMac and getImei write
     * the same text as a literal.
     */
    public static final String NOT_SUPPORTED = "notsupport";

    public static void placeholder() {
    }

    /**
     * Reads the ANS_APPKEY entry from the manifest meta-data. getMetaData explains the empty and
     * null results.
     */
    public static String getAppKey(Context context) {
        return getMetaData(context, "ANS_APPKEY");
    }

    /**
     * Same as getAppKey, but for the ANS_CHANNEL entry.
     */
    public static String getChannelId(Context context) {
        return getMetaData(context, "ANS_CHANNEL");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Uses the current resources' metrics, so the order follows the present orientation, for
     * example 1080x1920 in portrait.
     */
    public static String getScreenResolution(Context context) {
        new DisplayMetrics();
        DisplayMetrics tmpDisplayMetrics = context.getResources().getDisplayMetrics();
        return tmpDisplayMetrics.widthPixels + "x" + tmpDisplayMetrics.heightPixels;
    }

    /**
     * Avoids repeating the maker: with manufacturer Acme, a model of X1 gives "Acme X1", while a
     * model of "Acme X1" is returned as is. The prefix check is case-sensitive.
     */
    public static String getDeviceModel() {
        String tmpManufacturer = Build.MANUFACTURER;
        String tmpModel = Build.MODEL;
        if(tmpManufacturer != null && tmpModel != null) {
            return tmpModel.startsWith(tmpManufacturer) ? tmpModel : tmpManufacturer + " " + tmpModel;
        } else {
            return "unknow";
        }
    }

    /**
     * Joins versionName and versionCode with a dot, so name 2.3 and code 15 give 2.3.15. If the
     * package lookup fails, the result stays empty.
     */
    public static String getAppVersion(Context context) {
        String tmpResult = "";
        if(context != null) {
            PackageManager tmpMan = context.getPackageManager();

            try {
                PackageInfo tmpInfo = tmpMan.getPackageInfo(context.getPackageName(), 0);
                if(tmpInfo != null) {
                    tmpResult = tmpInfo.versionName + "." + tmpInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return tmpResult;
    }

    /**
     * Returns "wifi" for an active Wi-Fi network. For any other active type it returns the extra
     * info of the mobile network, or "unknown" if that lookup throws. When there is no active
     * network or the text is empty, the result is "offline". A null context or a missing
     * network-state permission gives the empty string.
     */
    @SuppressLint({"DefaultLocale"})
    public static String getNetworkType(Context context) {
        String tmpState = "";
        if(context != null && hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager tmpConnManager = (ConnectivityManager)context.getSystemService("connectivity");
            if(tmpConnManager != null) {
                String tmpTypeName = null;
                NetworkInfo tmpNWInfo = tmpConnManager.getActiveNetworkInfo();
                if(tmpNWInfo != null) {
                    tmpTypeName = tmpNWInfo.getTypeName().toLowerCase(Locale.US);
                    if(TextUtils.isEmpty(tmpTypeName) || !tmpTypeName.equals("wifi")) {
                        try {
                            // Index 0 is ConnectivityManager.TYPE_MOBILE. If getNetworkInfo
                            // returns null, the NullPointerException that follows is caught below
                            // and turned into "unknown".
                            tmpTypeName = tmpConnManager.getNetworkInfo(0).getExtraInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            tmpTypeName = "unknown";
                        }
                    }
                }

                tmpState = TextUtils.isEmpty(tmpTypeName)?"offline":tmpTypeName;
            }
        }

        return tmpState;
    }

    /**
     * Reads user_id from the shared database and defaults to the empty string when nothing was
     * stored.
     */
    public static String getUserId() {
        return SharedDatabase.instance().getString("user_id", "");
    }

    /**
     * Formats in the device's default time zone. A new formatter is made on each call, so
     * concurrent callers never share one SimpleDateFormat, which is not thread-safe.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static String getCurrentDateTime() {
        Date tmpDate = new Date();
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(tmpDate);
    }

    /**
     * pTime is in epoch milliseconds, not the seconds that getUnixTime returns. Passing seconds
     * would format a time close to the epoch.
     */
    public static String formatDateTime(long pTime) {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Long.valueOf(pTime));
    }

    /**
     * Returns the operator digit string only when it has at least four characters, otherwise the
     * empty string. Unlike getImsi, this method checks no permission.
     */
    public static String getNetworkOperator(Context context) {
        String tmpResult = "";
        if(context != null) {
            TelephonyManager tmpMan = (TelephonyManager)context.getSystemService("phone");
            if(tmpMan != null) {
                String tmpNO = tmpMan.getNetworkOperator();
                if(!TextUtils.isEmpty(tmpNO) && tmpNO.length() >= 4) {
                    tmpResult = tmpNO;
                }
            }
        }

        return tmpResult;
    }

    /**
     * Splits the operator string into its first three digits as the MCC and the rest as the MNC,
     * so 12345 gives 123 and 45. Returns null, not an empty string, when the context, the service
     * or an operator string of at least four characters is missing.
     */
    public static String getNetworkOperatorCode(Context pContext, AnalyticsBaseInfo.ID pID) {
        String tmpResult = null;
        if(pContext != null) {
            TelephonyManager tmpMan = (TelephonyManager)pContext.getSystemService("phone");
            if(tmpMan != null) {
                String tmpNO = tmpMan.getNetworkOperator();
                if(!TextUtils.isEmpty(tmpNO) && tmpNO.length() >= 4) {
                    switch(pID) {
                        case MCC:
                            tmpResult = tmpNO.substring(0, 3);
                            break;
                        case MNC:
                            tmpResult = tmpNO.substring(3);
                    }
                }
            }
        }

        return tmpResult;
    }

    public static String getClientId() {
        return PersistentDataCreator.instance().getDeviceId();
    }

    /**
     * Converts to whole seconds, so 1500000000123 milliseconds becomes "1500000000".
     */
    public static String getUnixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Needs READ_PHONE_STATE. A null subscriber id becomes the empty string, whereas getImei
     * reports notsupport in the same case.
     */
    public static String getImsi(Context context) {
        String tmpImsi = "";
        if(context != null && hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tmpTelephonyManager = (TelephonyManager)context.getSystemService("phone");
            if(tmpTelephonyManager != null) {
                tmpImsi = tmpTelephonyManager.getSubscriberId() == null?"":tmpTelephonyManager.getSubscriberId();
            }
        }

        return tmpImsi;
    }

    /**
     * Needs ACCESS_WIFI_STATE. A NullPointerException during the lookup is caught, and the result
     * then stays empty.
     */
    public static String getWifiMac(Context context) {
        String tmpMac = "";
        if(context != null && hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wifi = (WifiManager)context.getSystemService("wifi");
            if(wifi != null) {
                try {
                    WifiInfo info = wifi.getConnectionInfo();
                    if(info != null) {
                        tmpMac = info.getMacAddress();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        return tmpMac;
    }

    /**
     * Compares the result with PackageManager.PERMISSION_GRANTED, which is 0. A null context would
     * throw here, so callers test it first.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * Returns null whenever any reflective step fails, because the catch leaves tmpUID unchanged.
     */
    public static String getSystemSerialNo() {
        String tmpUID = null;

        try {
            // read the hidden SystemProperties value via reflection
            Class tmpClass = Class.forName("android.os.SystemProperties");
            Method get = tmpClass.getMethod("get", new Class[]{String.class, String.class});
            // get is static, so the class object passed as the receiver is ignored. The second
            // argument is the default, an empty string, returned when ro.serialno is unset.
            tmpUID = (String)get.invoke(tmpClass, new Object[]{"ro.serialno", ""});
        } catch (Exception e) {
        }

        return tmpUID;
    }

    /**
     * Gives the empty string for a null context, but Settings.Secure.getString can still return
     * null when the setting is absent.
     */
    public static String getAndroidId(Context context) {
        return context != null?Settings.Secure.getString(context.getContentResolver(), "android_id"):"";
    }

    /**
     * Returns only the language code of the default locale, such as en, without the country.
     */
    public static String getLanguage2() {
        Locale l = Locale.getDefault();
        return l.getLanguage();
    }

    /**
     * Requires the BLUETOOTH permission. A device without an adapter gives the empty string, while
     * an adapter that reports no address gives notsupport.
     */
    public static String getBluetoothMac(Context context) {
        String tmpResult = "";
        if(context != null && hasPermission(context, "android.permission.BLUETOOTH")) {
            BluetoothAdapter tmpAdapter = BluetoothAdapter.getDefaultAdapter();
            if(tmpAdapter != null) {
                tmpResult = tmpAdapter.getAddress();
                if(tmpResult == null) {
                    tmpResult = "notsupport";
                }
            }
        }

        return tmpResult;
    }

    /**
     * Follows the same pattern as getBluetoothMac, but reads TelephonyManager.getDeviceId under
     * READ_PHONE_STATE.
     */
    public static String getImei(Context context) {
        String tmpResult = "";
        if(context != null && hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tmpMan = (TelephonyManager)context.getSystemService("phone");
            if(tmpMan != null) {
                tmpResult = tmpMan.getDeviceId();
                if(tmpResult == null) {
                    tmpResult = "notsupport";
                }
            }
        }

        return tmpResult;
    }

    /**
     * Checks only that the location service object exists, not that any provider is enabled.
     * hasSensor and hasWifi use the same test for their services.
     */
    public static boolean hasLocationService(Context context) {
        boolean tmpResult = false;
        if(context != null) {
            LocationManager tmpLocMan = (LocationManager)context.getSystemService("location");
            if(tmpLocMan != null) {
                tmpResult = true;
            }
        }

        return tmpResult;
    }

    /**
     * The context is not used. Any exception from getDefaultAdapter is printed and counts as no
     * Bluetooth.
     */
    public static boolean hasBluetooth(Context context) {
        BluetoothAdapter tmpAdapter = null;
        boolean tmpResult = false;

        try {
            tmpAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(tmpAdapter != null) {
            tmpResult = true;
        }

        return tmpResult;
    }

    public static boolean hasSensor(Context context) {
        boolean tmpResult = false;
        if(context != null) {
            SensorManager tmpSensorManager = (SensorManager)context.getSystemService("sensor");
            if(tmpSensorManager != null) {
                tmpResult = true;
            }
        }

        return tmpResult;
    }

    public static boolean hasWifi(Context context) {
        boolean tmpResult = false;
        if(context != null) {
            WifiManager tmpWifi = (WifiManager)context.getSystemService("wifi");
            if(tmpWifi != null) {
                tmpResult = true;
            }
        }

        return tmpResult;
    }

    // looks for an executable "su" binary in any PATH directory
    public static boolean isRooted() {
        File location = null;
        boolean tmpResult = false;
        String[] pathArray = System.getenv("PATH").split(":");

        // Stops at the first executable su. An su that exists but cannot be executed leaves the
        // result false, and the search continues. For example, with PATH /sbin:/system/xbin and
        // only /system/xbin/su executable, the method returns true on the second entry.
        for(int i = 0; i < pathArray.length; ++i) {
            location = new File(pathArray[i] + File.separator + "su");
            if(location != null && location.exists()) {
                tmpResult = location.canExecute();
                if(tmpResult) {
                    return tmpResult;
                }
            }
        }

        return tmpResult;
    }

    /**
     * Returns true when the device id is fifteen zeros. Otherwise, including when the id is null,
     * it falls back to the model names sdk and google_sdk. Any exception thrown while reading
     * returns false.
     */
    public static boolean isEmulator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            String tmpDeviceId = telephonyManager.getDeviceId();
            return tmpDeviceId != null && tmpDeviceId.equals("000000000000000")?true:Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fine location, internet and coarse location permissions must all be granted, or the method
     * returns null. It never requests a fresh fix and only reads the best provider's last known
     * location, which can itself be null.
     */
    public static Location getLastLocation(Context context) {
        Location location = null;
        if(context != null) {
            if(!hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                return null;
            }

            if(!hasPermission(context, "android.permission.INTERNET")) {
                return null;
            }

            if(!hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                return null;
            }

            LocationManager tmpLocMan = (LocationManager)context.getSystemService("location");
            if(tmpLocMan != null) {
                Criteria tmpCriteria = new Criteria();
                // 2 is Criteria.ACCURACY_COARSE and 1 is POWER_LOW. Passing false to
                // getBestProvider lets it choose a provider even when that provider is disabled.
                tmpCriteria.setAccuracy(2);
                tmpCriteria.setPowerRequirement(1);
                tmpCriteria.setAltitudeRequired(false);
                tmpCriteria.setBearingRequired(false);
                tmpCriteria.setSpeedRequired(false);
                tmpCriteria.setCostAllowed(false);
                String tmpBestProvider = tmpLocMan.getBestProvider(tmpCriteria, false);
                if(tmpBestProvider != null) {
                    location = tmpLocMan.getLastKnownLocation(tmpBestProvider);
                }
            }
        }

        return location;
    }

    /**
     * Only logs the current Wi-Fi connection info at error level and returns nothing. It checks no
     * permission.
     */
    public static void logWifiInfo(Context context) {
        if(context != null) {
            WifiManager tmpMan = (WifiManager)context.getSystemService("wifi");
            if(tmpMan != null) {
                Log.e("AnalyticBaseInfo", tmpMan.getConnectionInfo().toString());
            }
        }

    }

    /**
     * Logs LAC and CID only when the cell location is a GsmCellLocation. The context must not be
     * null, and no permission is checked here.
     */
    public static void logCellLocation(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
        Object tmpCellLocation = tm.getCellLocation();
        GsmCellLocation gsmCellLocation = tmpCellLocation instanceof GsmCellLocation ? (GsmCellLocation)tmpCellLocation : null;
        if(gsmCellLocation != null) {
            Log.i("AnalyticsBaseInfo", " LAC = " + gsmCellLocation.getLac() + "\t CID = " + gsmCellLocation.getCid());
            int psc = gsmCellLocation.getPsc();
        }

    }

    /**
     * Builds a JSON-like string of the serving cell and its neighbours by hand. SIM state 1,
     * ABSENT, returns early with every field set to the text SIM STATE ABSENT.
     */
    public static String getNeighboringCellJson(Context context) {
        TelephonyManager phoneManager = (TelephonyManager)context.getSystemService("phone");
        StringBuffer buffer = new StringBuffer();
        if(1 == phoneManager.getSimState()) {
            Log.i("AnalyticsBaseInfo", "SIM STATE ABSENT");
            buffer.append("{").append("\"cid\"").append(":").append("\"").append("SIM STATE ABSENT").append("\",").append("\"lac\"").append(":").append("\"").append("SIM STATE ABSENT").append("\",").append("\"mcc\"").append(":").append("\"").append("SIM STATE ABSENT").append("\",").append("\"mnc\"").append(":").append("\"").append("SIM STATE ABSENT").append("\",").append("\"bsss\"").append(":").append("\"").append("SIM STATE ABSENT").append("\"").append("}");
            return buffer.toString();
        } else {
            String operator = phoneManager.getNetworkOperator();
            // Expects an operator string of at least three digits. The first three are parsed as
            // the MCC and the rest as the MNC, so 12345 gives mcc 123 and mnc 45, and parseInt
            // drops any leading zeros.
            int mcc = Integer.parseInt(operator.substring(0, 3));
            int mnc = Integer.parseInt(operator.substring(3));
            buffer.append("{");
            int lac = 0;
            int cid = 0;
            // Phone type 1 is GSM, where LAC and CID come straight from the cell. Type 2 is CDMA,
            // where the network id serves as lac and the base station id divided by 16 as cid, so
            // 4660 becomes 291. Other phone types keep both values at 0.
            if(1 == phoneManager.getPhoneType()) {
                GsmCellLocation location = (GsmCellLocation)phoneManager.getCellLocation();
                if(location != null) {
                    lac = location.getLac();
                    cid = location.getCid();
                }
            } else if(2 == phoneManager.getPhoneType()) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)phoneManager.getCellLocation();
                if(cdmaCellLocation != null) {
                    lac = cdmaCellLocation.getNetworkId();
                    cid = cdmaCellLocation.getBaseStationId() / 16;
                }
            }

            buffer.append("\"cid\"").append(":").append("\"").append(cid).append("\",").append("\"lac\"").append(":").append("\"").append(lac).append("\",").append("\"mcc\"").append(":").append("\"").append(mcc).append("\",").append("\"mnc\"").append(":").append("\"").append(mnc).append("\",");
            Log.i("AnalyticsBaseInfo", " MCC = " + mcc + "\t MNC = " + mnc + "\t LAC = " + lac + "\t CID = " + cid);
            // sb starts with a total-count line and grows with every neighbour. Each pass writes
            // all of sb so far as one braced entry followed by a comma, so with two neighbours the
            // second entry holds both.
            List neighboringCellList = phoneManager.getNeighboringCellInfo();
            buffer.append("\"neighboring\":[");
            StringBuffer sb = new StringBuffer("总数 : " + neighboringCellList.size() + "\n");
            Iterator tmpIterator = neighboringCellList.iterator();

            while(tmpIterator.hasNext()) {
                NeighboringCellInfo cell = (NeighboringCellInfo)tmpIterator.next();
                sb.append(" LAC : " + cell.getLac());
                sb.append(" CID : " + cell.getCid());
                // converts the ASU signal value to dBm
                sb.append(" BSSS : " + (-113 + 2 * cell.getRssi()) + "\n");
                buffer.append("{").append(sb.toString()).append("},");
            }

            buffer.append("]}");
            Log.i("AnalyticsBaseInfo", " 获取邻区基站信息:" + sb.toString());
            return buffer.toString();
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled. With no
     * meta-data the result stays empty, but a missing key makes getString return null.
     */
    private static String getMetaData(Context context, String pFlagName) {
        String tmpResult = "";
        if(context != null) {
            PackageManager tmpMan = context.getPackageManager();

            try {
                ApplicationInfo tmpInfo = tmpMan.getApplicationInfo(context.getPackageName(), 128);
                if(tmpInfo != null && tmpInfo.metaData != null) {
                    tmpResult = tmpInfo.metaData.getString(pFlagName);
                }

                return tmpResult;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return tmpResult;
    }

    /**
     * Selects which part of the operator code getNetworkOperatorCode returns.
     */
    public static enum ID {
        MCC,
        MNC;

        private ID() {
        }
    }
}
