/*
 * Static helpers for the account login screens. They probe the package manager for apps, combine
 * those checks with per-platform switches from the account SDK options and stored preferences, and
 * read device, version and manifest values. getDisabledPlatform is the main path: it calls the
 * per-app checks and isPlatformEnable for each key, then joins the failed keys in a fixed order
 * into a comma-separated string. The class holds no state; each method reads the Context passed
 * in, and shared settings come from the HJAccountSDK, PreferenceHelper and RunTimeManager
 * singletons.
 */
package com.quavivik.account.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 工具类（判断微信、QQ、微博、华为帐号是否存在，设备名，语言等）
 */
public class AppUtils {
    /** 微博包名 */
    public static final String PACKAGE_NAME_WEIBO = "com.sina.weibo";
    /** 微信包名 */
    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
    /** QQ包名 */
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    /** 华为渠道号 */
    public static final String CHANNEL_NAME_HUAWEI = "zhihuiyun";
    /** ralnotor 包名 */
    public static final String PACKAGE_NAME_RALNOTOR = "com.quavivik.ralnotor";
    /** 课堂包名 */
    public static final String PACKAGE_NAME_CLASS = "com.quavivik.hjclass";
    /** 词典包名 */
    public static final String PACKAGE_NAME_DICT = "com.quavivik.dict";
    /** 词游包名 */
    public static final String PACKAGE_NAME_CICANG = "com.hjwordgames";

    /**
     * 检测包是否存在
     *
     * @param context     当前应用程序的上下文
     * @param packageName 要检查的包名
     * @return true 存在
     */
    public static boolean checkAppExists(Context context, final String packageName) {
        // A null or empty name returns false without touching the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // From API 24 MATCH_UNINSTALLED_PACKAGES replaces GET_UNINSTALLED_PACKAGES. With
            // either flag, a package that was removed but kept its data can still be found, so
            // true can mean that as well as installed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } else {
                context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            }
            // The only existence test is that getApplicationInfo did not throw; the returned info
            // is not used.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断微博是否存在
     */
    public static boolean checkWeiboAppExists(Context context) {
        final boolean exists = checkAppExists(context, PACKAGE_NAME_WEIBO);
        return exists;
    }

    /**
     * 检测微信客户端
     *
     * @param context 当前应用程序的上下文
     * @return true 存在
     */
    public static boolean checkWechtAppExists(Context context) {
        final boolean exists = checkAppExists(context, PACKAGE_NAME_WECHAT);
        return exists;
    }

    /**
     * 检测QQ客户端
     *
     * @param context 当前应用程序的上下文
     * @return true 存在
     */
    public static boolean checkQQAppExists(Context context) {
        return true;
    }

    /**
     * 判断是否是华为手机
     */
    public static boolean checkIsHuaWeiPhone(final Context context) {
        // A manufacturer string matching the literal in any letter case returns true at once;
        // other devices fall through to a package-manager lookup.
        if ("huawei".equals(Build.MANUFACTURER.toLowerCase())) {
            return true;
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.getPackageManager().getApplicationInfo(
                        "com.huawei.android.thememanager", PackageManager.MATCH_SYSTEM_ONLY);
                } else {
                    List<PackageInfo> packages = null;
                    LogUtils.e("Test", "getInstalledPackages");
                    packages = context.getPackageManager().getInstalledPackages(0);
                    for (PackageInfo packageInfo : packages) {
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                            if ("com.huawei.android.themthememanager".equals(packageInfo.packageName)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean checkOnekeyAppExists(Context context) {
        return true;
    }

    /**
     * 判断平台是否可用
     *
     * @param platform qq / weibo / wechat / huawei / onekey
     * @return 是否可用
     */
    public static boolean isPlatformEnable(final Context context, String platform) {
        // Each known key yields visible ? (visible & pref) : visible, which is visible && pref.
        // For example, visible true with the pref unset gives true, because the pref defaults to
        // true; visible true with the pref stored as false gives false; visible false gives false
        // without reading the pref. Unknown or differently cased keys return false, and a null
        // platform throws NullPointerException from the string switch.
        switch (platform) {
            case "qq":
                return HJAccountSDK.getInstance().getAccountOption().isQQVisible()
                    ? (HJAccountSDK.getInstance().getAccountOption().isQQVisible() & PreferenceHelper.instance(context).getBoolean("is_qq_register_disabled", true)) : HJAccountSDK.getInstance()
                    .getAccountOption().isQQVisible();
            case "weibo":
                return HJAccountSDK.getInstance().getAccountOption().isWeiboVisible()
                    ? (HJAccountSDK.getInstance().getAccountOption().isWeiboVisible() & PreferenceHelper.instance(context).getBoolean("is_weibo_register_disabled", true)) : HJAccountSDK.getInstance()
                    .getAccountOption().isWeiboVisible();
            case "wechat":
                return HJAccountSDK.getInstance().getAccountOption().isWeChatVisible()
                    ? (HJAccountSDK.getInstance().getAccountOption().isWeChatVisible() & PreferenceHelper.instance(context).getBoolean("is_weixin_register_disabled", true)) : HJAccountSDK.getInstance()
                    .getAccountOption().isWeChatVisible();
            case "huawei":
                return HJAccountSDK.getInstance().getAccountOption().isHuaWeiVisible()
                    ? (HJAccountSDK.getInstance().getAccountOption().isHuaWeiVisible() & PreferenceHelper.instance(context).getBoolean("is_huawei_register_disabled", true)) : HJAccountSDK.getInstance()
                    .getAccountOption().isHuaWeiVisible();
            case "onekey":
                return HJAccountSDK.getInstance().getAccountOption().isOnekeyVisible()
                    ? (HJAccountSDK.getInstance().getAccountOption().isOnekeyVisible() & PreferenceHelper.instance(context).getBoolean("is_onekey_register_disabled", true)) : HJAccountSDK.getInstance()
                    .getAccountOption().isOnekeyVisible();
            default:
                return false;
        }
    }

    /**
     * 获取不可用的第三方
     *
     * @return 格式形如："wechat,weibo,qq"
     */
    public static String getDisabledPlatform(final Context context) {
        // Built by concatenation from disabledPlatformList, so an empty list would give "".
        String disabledPlatform = "";
        List<String> disabledPlatformList = new ArrayList<>();

        boolean isQQExist = AppUtils.checkQQAppExists(context);
        boolean isWeiboExist = AppUtils.checkWeiboAppExists(context);
        boolean isWeChatExist = AppUtils.checkWechtAppExists(context);
        LogUtils.i("disabledPlatform: isQQExist    =" + isQQExist);
        LogUtils.i("disabledPlatform: isWeiboExist =" + isWeiboExist);
        LogUtils.i("disabledPlatform: isWeChatExist=" + isWeChatExist);

        // Requires both the runtime channel to equal CHANNEL_NAME_HUAWEI and the device check to
        // pass.
        boolean isHuaWeiPhone = AppUtils.CHANNEL_NAME_HUAWEI.equals(RunTimeManager.instance().getChannel())
            && AppUtils.checkIsHuaWeiPhone(context);
        // Each flag stays true only when the app check and the option switch both pass; && skips
        // isPlatformEnable once the app check has failed.
        isQQExist = isQQExist && (AppUtils.isPlatformEnable(context, "qq"));
        isWeiboExist = isWeiboExist && (AppUtils.isPlatformEnable(context, "weibo"));
        isWeChatExist = isWeChatExist && (AppUtils.isPlatformEnable(context, "wechat"));
        isHuaWeiPhone = isHuaWeiPhone && (AppUtils.isPlatformEnable(context,
            "huawei"));
        boolean isOnekeyExist = AppUtils.checkOnekeyAppExists(context);
        isOnekeyExist = isOnekeyExist & (AppUtils.isPlatformEnable(context,
            "onekey"));

        // The order of these adds fixes the order of the output: wechat, weibo, qq, then the two
        // fixed entries.
        if (!isWeChatExist) {
            disabledPlatformList.add("wechat");
        }
        if (!isWeiboExist) {
            disabledPlatformList.add("weibo");
        }
        if (!isQQExist) {
            disabledPlatformList.add("qq");
        }

        disabledPlatformList.add("huawei");
        disabledPlatformList.add("onekey");

        // Puts a comma between items and none after the last. For example, with only weibo failing
        // among the first three checks, the list is [weibo, huawei, onekey] and the result is
        // "weibo,huawei,onekey".
        for (int index = 0, listSize = disabledPlatformList.size(); index < listSize; index++) {
            disabledPlatform += disabledPlatformList.get(index);
            if (index < listSize - 1) {
                disabledPlatform += ",";
            }
        }

        LogUtils.d("disabledPlatform: " + disabledPlatform);
        return disabledPlatform;
    }

    /**
     * 设置界面语言，isChineseEnable 为 false 时设置为简体中文
     *
     * @param isChineseEnable 是否是中文界面
     */
    public static void setInternationalization(final Context context, boolean isChineseEnable) {
        // Only false changes anything; passing true leaves the current resources and browser
        // locale as they are.
        if (!isChineseEnable) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            Locale locale = Locale.SIMPLIFIED_CHINESE;
            // Writing the locale into the Configuration and calling updateConfiguration applies it
            // to this Resources object. The browser SDK is told separately so its pages use the
            // same locale.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, dm);

            HJWebBrowserSDK.getInstance().setLocale(locale);
        }
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName(final Context context) {
        if (context == null) {
            return "";
        }
        String deviceName = "";
        // Settings.Global.DEVICE_NAME exists only from API 25, so older devices go straight to the
        // Bluetooth fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (TextUtils.isEmpty(deviceName)) {
            // On API 23 and up, the adapter name is read only when BLUETOOTH is granted; otherwise
            // deviceName keeps the settings value, which may be null or empty. Below 23, normal
            // permissions are granted at install, so no check is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    deviceName = BluetoothAdapter.getDefaultAdapter() != null ? BluetoothAdapter.getDefaultAdapter().getName() : "";
                }
            } else {
                deviceName = BluetoothAdapter.getDefaultAdapter() != null ? BluetoothAdapter.getDefaultAdapter().getName() : "";
            }
        }
        // A null from settings or from getName becomes "", so callers never receive null.
        return deviceName != null ? deviceName : "";
    }

    /**
     * 获取app versionCode
     */
    public static int getAppVersionCode(final Context context) {
        if (null == context) {
            return 0;
        }
        PackageInfo packageInfo;
        try {
            // Looks up this app's own package, so 0 means a null context or a failed lookup rather
            // than a real version.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取App的极光Appkey
     */
    public static String getJpushAppkey(final Context context) {
        if (null == context) {
            return "";
        }
        String jpushAppkey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled. If the manifest declares no
            // meta-data, metaData is null, the call throws, and the catch leaves "" as the result.
            jpushAppkey = appInfo.metaData.getString("JPUSH_APPKEY", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jpushAppkey;
    }

    /**
     * Converts dp to pixels, adding 0.5 before the int cast so positive values round to nearest.
     * For example, 10dp at density 1.5 gives 15.0 + 0.5 = 15.5, which becomes 15; 3dp at 1.5 gives
     * 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
