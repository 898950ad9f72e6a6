/*
 * Static entry points over TracetIdManager, plus a device-info collector. init stores the
 * application context in the static context field, which TracetIdManager reads on its context-free
 * file path. The plain getters turn null, empty or "unknown" IDs into an empty string. The
 * encrypted variants Base64-encode the ID bytes, and the decrypted ones pass the string to
 * Base64.decode.
 */
package com.quavivik.tracetsdk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TracetSDK {
    public final static String TAG = "OAIDManager";

    /**
     * Set by init and stays null until init runs.
     */
    public static Context context;

    public static void init(Context context) {
        TracetSDK.context = context.getApplicationContext();
    }

    /**
     * The ID can be null here when tracetNoOldMustHaveValue is false and no valid file exists;
     * that case, like "" and "unknown", yields "".
     */
    public static String getTracetNo(Context context) {
        String traceId = TracetIdManager.getInstance().getTracetNoOld(context);
        if (traceId == null || traceId.equals("") || "unknown".equals(traceId)) {
            return "";
        }
        return traceId;
    }

    public static String getTracetNoBaseOAID(Context context) {
        String traceId = TracetIdManager.getInstance().getTracetNoNew(context);
        if (traceId == null || traceId.equals("") || "unknown".equals(traceId)) {
            return "";
        }
        return traceId;
    }

    /**
     * Encodes the bytes from String.getBytes(), which uses the platform default charset, and
     * returns "" for an empty ID.
     */
    public static String getTracetEncrypted(Context context) {
        String tracetNo = getTracetNo(context);
        if (!TextUtils.isEmpty(tracetNo)) {
            return Base64.encode(tracetNo.getBytes());
        }

        return "";
    }

    public static String getTraceDecrypted(String tracetNoEncrypted) {
        return Base64.decode(tracetNoEncrypted);
    }

    /**
     * 取最新的加密指纹
     *
     * @param context
     * @return
     */
    public static String getTracetEncryptedBaseOAID(Context context) {
        // Checks only for emptiness, so unlike getTracetNoBaseOAID any non-empty ID, including
        // "unknown", is encoded.
        String tracetNo = TracetIdManager.getInstance().getTracetNoNew(context);
        if (!TextUtils.isEmpty(tracetNo)) {
            return Base64.encode(tracetNo.getBytes());
        }

        return "";
    }

    public static String getTraceDecryptedBaseOAID(String tracetNoNewEncrypted) {
        return Base64.decode(tracetNoNewEncrypted);
    }


    public static Map<String, String> getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        int versionCode = 0;
        String deviceName = "";
        try {
            // An exception from either lookup resets only deviceName; versionCode stays 0 if the
            // package lookup threw, and keeps its value if the settings lookup threw after it.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
            }
        } catch (Exception e) {
            deviceName = "";
        }

        // The Bluetooth adapter name is the fallback, read on API 23 and up only with the
        // BLUETOOTH permission; deviceName can still be null afterwards, which the guard below
        // turns into "".
        if (TextUtils.isEmpty(deviceName)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                        deviceName = adapter.getName();
                    }
                } else {
                    deviceName = adapter.getName();
                }
            }
        }

        String name = "";
        if (deviceName != null) {
            name = deviceName;
        }

        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // Joins language and country with an underscore, for example "en_US", or "en_" when the
        // locale has no country.
        String language = String.format("%s_%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        Map<String, String> info = new HashMap<>();
        info.put("ostype", "Android");
        info.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        // Width by height in pixels, for example "1080x2340".
        info.put("scale", String.format("%dx%d", metrics.widthPixels, metrics.heightPixels));
        info.put("devicename", name);
        info.put("language", language);
        info.put("timezone", timezone);
        info.put("apppack", context.getPackageName());
        info.put("appversion", String.valueOf(versionCode));

        return info;
    }
}
