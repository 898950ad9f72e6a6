/*
 * Collects device, app and hardware details for the rest of the app. App data comes from
 * PackageManager, and telephony values (IMSI, IMEI, operator code, serial) come only with
 * READ_PHONE_STATE and, for most of them, only below Android Q. Other reads cover Wi-Fi and
 * Bluetooth MAC, BSSID, last known location and simple root or feature checks. The device ID,
 * Android ID, Wi-Fi MAC and IMEI are cached in static volatile fields after the first non-empty
 * read, and those getters except getDeviceID are synchronized. The IMEI getter falls back to
 * running getprop against three system properties in a fixed order.
 */
package com.quavivik.common.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.quavivik.common.deviceid.DeviceIdHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class DeviceUtils
{
    /**
     * AndroidID 缓存
     */
    private static volatile String AndroidID = "";
    /**
     * mac address
     */
    private static volatile String WifiMac = "";
    public static int LENGTH_DEVICE_ID = 23;
    /**
     * %s is replaced by a property name, e.g. "getprop persist.radio.imei".
     */
    public static final String GET_PROP_COMMAND = "getprop %s";

    /**
     * These three property names are tried in declaration order by getIMEIByExecuteCommand() until
     * one gives non-empty output.
     */
    private static final String PERSIST_RADIO_IMEI = "persist.radio.imei";
    private static final String RO_RIL_OEM_IMEI = "ro.ril.oem.imei";
    private static final String OEM_DEVICE_IMEI_CACHE = "oem.device.imeicache";

    /**
     * 设备IMEI
     */
    private static volatile String IMEI = "";

    /**
     * Null until getDeviceID is first called with a non-null context.
     */
    private static volatile String sDeviceId;

    /**
     * @return DeviceId
     */
    public static String getDeviceID(Context context)
    {
        // The check runs without a lock, so concurrent first calls may each build a
        // DeviceIdHelper; volatile makes the stored result visible to other threads. A null
        // context with nothing cached returns null.
        if (TextUtils.isEmpty(sDeviceId) && context != null)
        {
            DeviceIdHelper deviceIdHelper = new DeviceIdHelper(context.getApplicationContext());
            sDeviceId = deviceIdHelper.getDeviceId(context.getApplicationContext());
        }
        return sDeviceId;
    }

    /**
     * 设备的软件版本号（Version Name）
     *
     * @return 设备的软件版本号
     */
    public static String getVersionName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;

        // Returned unchanged when the package lookup throws.
        String versionName = "0.0.0";

        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * @return versionCode
     */
    public static int getVersionCode(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns a raw Hashtable with keys package_name, version_code (boxed Integer) and
     * version_name, or an empty table if the lookup fails. Hashtable rejects null values, so a
     * null versionName throws inside the try and leaves only the first two entries in the table.
     */
    public static Hashtable getProjectBaseInfo(Context context)
    {
        Hashtable hashtable = new Hashtable();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;

            hashtable.put("package_name", packageName);
            hashtable.put("version_code", versionCode);
            hashtable.put("version_name", versionName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hashtable;
    }

    public static String getIMSI(Context context)
    {
        String imsi = "";
        // From Q on, ordinary apps cannot read the subscriber ID, so the empty string is returned
        // without asking TelephonyManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                if (subscriberId != null)
                {
                    imsi = subscriberId;
                }
            }
        }
        return imsi;
    }

    /**
     * 获取wifimac
     */
    public static String getWifiMacAddress(Context context)
    {

        String mac = "";

        // Without ACCESS_WIFI_STATE the result is the empty string, never null.
        if (checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE))
        {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String macAddress = wifiManager.getConnectionInfo().getMacAddress();
            if (macAddress != null)
            {
                mac = macAddress;
            }
        }
        return mac;
    }

    public static String getEncryptWifiMacAddress(Context context)
    {
        String macAddress = getWifiMacAddress(context);
        StringBuilder builder = new StringBuilder();
        // Strips '-' and ':' separators, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" before it
        // is passed to SecurityUtils.TEA.encrypt; an empty MAC passes an empty string.
        for (int i = 0; i < macAddress.length(); i++)
        {
            char ch = macAddress.charAt(i);
            if (ch != '-' && ch != ':')
            {
                builder.append(ch);
            }
        }

        return SecurityUtils.TEA.encrypt(builder.toString());
    }

    /**
     * 获取序列号
     */
    @Deprecated
    public static String getSerialnum(Context context)
    {
        // Returns Build.getSerial() on O through P, Build.SERIAL below O, and "" on Q and later,
        // without the permission, or when getSerial throws.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            try
            {
                // Build.getSerial() exists only from API 26 (O), hence the lower bound.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    return Build.getSerial();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                {
                    return Build.SERIAL;
                }
            }
            catch (Exception e)
            {
            }
        }

        return "";
    }

    /**
     * synchronized keeps concurrent first calls from each querying Settings.Secure; a null context
     * with nothing cached returns the empty string.
     */
    public synchronized static String getOriginalDeviceId(Context context)
    {
        if (TextUtils.isEmpty(AndroidID) && context != null)
        {
            AndroidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return AndroidID;
    }

    /**
     * Android framework version. This string is visible to users, so reflects
     * the published version (like 1.0 or "Cupcake").
     */
    public static String getOSVersion()
    {
        String version = Build.VERSION.RELEASE;
        return version;
    }

    /**
     * Same version rules as getSerialnum, but only the Build.getSerial() call is guarded, and
     * failure yields "".
     */
    public static String getSerial(Context context)
    {

        String serialnum = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                try
                {
                    serialnum = Build.getSerial();

                }
                catch (Exception ex)
                {
                    serialnum = "";
                }
            }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                serialnum = Build.SERIAL;
            }
        }

        return serialnum;
    }

    /**
     * 手机型号
     */
    public static String getPhoneType()
    {
        String phoneType = Build.MODEL;
        return phoneType;
    }

    /**
     * Android API Level. This value uniquely identifies each released version of the Android framework API.
     */
    public static String getSDK()
    {

        // Converts the integer API level to text through NumberUtils, e.g. 28 becomes "28".
        String sdk = NumberUtils.toString(Build.VERSION.SDK_INT);
        return sdk;
    }

    /**
     * 手机操作系统版本
     */
    public static String getRelease()
    {

        String release = Build.VERSION.RELEASE;
        return release;
    }

    /**
     * Joins release and API level with a comma, e.g. release "9" and level 28 give "9,28".
     */
    public static String getOSVersionAndSDKVersion()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getRelease());
        builder.append(",");
        builder.append(getSDK());

        return builder.toString();
    }

    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Returns the literal "unknow" when either build field is null.
        if (manufacturer == null || model == null)
            return "unknow";

        // Avoids repeating the maker name: manufacturer "Acme" with model "Acme X1" gives "Acme
        // X1", while model "X1" gives "Acme X1". The prefix test is case-sensitive.
        if (model.startsWith(manufacturer))
            return model;

        return manufacturer + " " + model;
    }

    public static String getMCCMNC(Context context)
    {
        String MCCMNC = "";

        // Needs both an API level below Q and READ_PHONE_STATE; otherwise returns "".
        // getSimOperator yields the MCC followed by the MNC.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && checkPermissions(context, Manifest.permission.READ_PHONE_STATE))
        {
            MCCMNC = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        }
        return MCCMNC;
    }

    /**
     * 获取mac
     */
    public synchronized static String getWifiMac(Context context)
    {
        try
        {
            // Queries the Wi-Fi service only while the cache is empty and a context is given; any
            // exception is logged and the current cache value is returned.
            if (TextUtils.isEmpty(WifiMac) && context != null)
            {
                if (checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE))
                {
                    // Uses the application context to obtain the service.
                    WifiManager wifiMan = (WifiManager) context
                            .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifiMan != null)
                    {
                        // getConnectionInfo is called once for the null test and again for the
                        // read.
                        if (wifiMan.getConnectionInfo() != null)
                        {
                            WifiMac = wifiMan.getConnectionInfo().getMacAddress();
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return WifiMac;
    }

    /**
     * 获取蓝牙mac
     */
    public synchronized static String getBTMac(Context context)
    {
        // Returns "" for a null context, without the BLUETOOTH permission, or when the device has
        // no default adapter.
        if (context != null)
        {
            if (checkPermissions(context, Manifest.permission.BLUETOOTH))
            {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                return btAdapter == null ? "" : btAdapter.getAddress();
            }

        }
        return "";
    }

    /**
     * 获取IMEI
     */
    public synchronized static String getIMEI(Context context)
    {
        // Below Q it tries TelephonyManager first, then getprop; on Q and later it skips both and
        // returns the cached value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            try
            {
                if (TextUtils.isEmpty(IMEI))
                {
                    if (ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    {
                        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if (mTelephonyMgr != null)
                        {
                            IMEI = mTelephonyMgr.getDeviceId();
                        }
                    }

                    // Also reached when the permission is missing or getDeviceId returned null or
                    // empty text.
                    if (TextUtils.isEmpty(IMEI))
                    {
                        IMEI = getIMEIByExecuteCommand();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return IMEI;
    }

    /**
     * 获取系统IMEI
     */
    private static String getIMEIByExecuteCommand()
    {
        // Stops at the first property whose output is non-empty.
        String imei = getIMEIByExecuteCommand(PERSIST_RADIO_IMEI);
        if (TextUtils.isEmpty(imei))
        {
            imei = getIMEIByExecuteCommand(RO_RIL_OEM_IMEI);
        }
        if (TextUtils.isEmpty(imei))
        {
            imei = getIMEIByExecuteCommand(OEM_DEVICE_IMEI_CACHE);
        }
        return imei;
    }

    private static String getIMEIByExecuteCommand(String command)
    {
        BufferedReader bufferedReader = null;
        try
        {
            StringBuilder log = new StringBuilder();
            // The single-string exec form splits on whitespace, giving the arguments "getprop" and
            // the property name.
            Process pro = Runtime.getRuntime().exec(
                    String.format(GET_PROP_COMMAND, command));
            bufferedReader = new BufferedReader(new InputStreamReader(pro
                    .getInputStream()));
            String line = null;
            // All output lines are joined with '\n' and the result is trimmed, so a single line
            // "123" returns "123", and a property that is unset returns "".
            while ((line = bufferedReader.readLine()) != null)
            {
                log.append(line);
                log.append('\n');
            }
            // The output is read to the end before waiting, so the child process is not left
            // blocked on a full pipe.
            pro.waitFor();
            return log.toString().trim();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when starting or reading the process threw.
        return "";
    }

    /**
     * Reports true whenever a LocationManager service object is returned; no provider such as GPS
     * is queried.
     */
    public static boolean haveGPS(Context context)
    {
        if (context != null)
        {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (null == locationManager)
                return false;
            return true;
        }
        return false;
    }

    public static boolean haveBT(Context context)
    {
        // Ignores the context; the result depends only on whether a default Bluetooth adapter
        // exists.
        return BluetoothAdapter.getDefaultAdapter() == null ? false : true;
    }

    /**
     * Only checks that a SensorManager is available; no particular sensor is looked up.
     */
    public static boolean haveGravity(Context context)
    {
        if (context != null)
        {
            SensorManager sensorMan = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sensorMan == null)
                return false;
            return true;

        }
        return false;
    }

    /**
     * Only checks that a WifiManager service object is returned; Wi-Fi state is not read.
     */
    public static boolean haveWifi(Context context)
    {
        if (context != null)
        {
            WifiManager wifiMan = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiMan == null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * 是否有ROOT权限
     *
     * @return 是否有ROOT权限
     */
    public static boolean isRooted()
    {
        boolean rooted = false;
        // Looks for a file named "su" in each PATH directory; a file that exists but cannot be
        // executed does not end the search, and the first executable one returns true.
        String[] paths = System.getenv("PATH").split(":");
        for (int i = 0; i < paths.length; i++)
        {
            String typeFile = paths[i] + File.separator + "su";
            File su = new File(typeFile);
            if (su.exists())
            {
                rooted = su.canExecute();
                if (rooted)
                {
                    break;
                }
            }
        }
        return rooted;
    }

    public static Location getLocation(Context context)
    {

        // Either fine or coarse location permission is enough.
        if (checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null)
            {
                // Asks for a coarse, low-power provider with no altitude, bearing, speed or cost,
                // which LocationManager matches against its providers.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setSpeedRequired(false);
                criteria.setCostAllowed(false);
                // Passing false for enabledOnly lets a disabled provider be chosen, in which case
                // getLastKnownLocation can return null; no new fix is ever requested.
                String providerName = locationManager.getBestProvider(criteria,
                        false);
                if (providerName != null)
                {
                    return locationManager.getLastKnownLocation(providerName);
                }
            }
        }

        // Null without either location permission, without a LocationManager, or when no provider
        // matches.
        return null;
    }

    public static boolean checkPermissions(Context context, String permissionString)
    {
        // Shared permission test used by the Wi-Fi, Bluetooth, location and operator getters.
        return ActivityCompat.checkSelfPermission(context, permissionString) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context)
    {
        String packageName = "";

        // Only NameNotFoundException is caught, and in that case the empty string is returned.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return packageName;
    }

    /**
     * 获取wifi BSSID
     */
    public static String getBSSID(Context context)
    {
        try
        {
            // Returns the BSSID of the current Wi-Fi connection, or "" without the permission,
            // without a Wi-Fi service or connection info, or after an exception.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                WifiManager wifiMan = (WifiManager) context
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiMan != null)
                {
                    if (wifiMan.getConnectionInfo() != null)
                    {
                        return wifiMan.getConnectionInfo().getBSSID();
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return "";
    }

    /**
     * Always returns the empty string; the Context overload does the actual read.
     */
    @Deprecated
    public static String getSerial()
    {
        return "";
    }
}
