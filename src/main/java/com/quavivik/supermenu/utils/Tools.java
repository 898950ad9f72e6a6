/*
 * Static helpers for the word popup. They check whether the dictionary app is installed and open
 * it, either on its launcher screen or on one word through a hjdict deep link, or open a download
 * link chosen by the host package name. They also store and read int flags in SharedPreferences,
 * show a confirm/cancel dialog, throttle clicks with one shared timestamp, check connectivity, and
 * map language codes to radio button ids and back.
 */
package com.quavivik.supermenu.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.quavivik.supermenu.R;

/**
 * 工具类
 */
public class Tools {

    /**
     * Time in ms of the last click that isFastClick let through. It is static, so every caller in
     * the process shares it, and it starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * Host package names that getDownloadUrl compares against the running app's package.
     */
    public final static String PACKAGE_NAME_CICHANG = "com.hjwordgames";
    public final static String PACKAGE_NAME_RALNOTOR = "com.quavivik.ralnotor";
    public final static String PACKAGE_NAME_HUJIANGCLASS = "com.quavivik.hjclass";
    public final static String PACKAGE_NAME_DAHUJIANG = "com.quavivik.normandy";
    /**
     * The dictionary package that isInstalled looks for.
     */
    public final static String PACKAGE_NAME_XIAODI = "com.quavivik.dict";


    /**
     * Language codes sent as the type in the word link and returned by getLangForId. CN, KR and
     * UNKNOW have no radio button mapping in this class.
     */
    public final static String LANGUAGE_CN = "cn";
    public final static String LANGUAGE_EN = "en";
    public final static String LANGUAGE_KR = "kr";
    public final static String LANGUAGE_JP = "jp";
    public final static String LANGUAGE_UNKNOW = "unknow";
    public static final String LANGUAGE_FR = "fr";
    public static final String LANGUAGE_DE = "de";
    public static final String LANGUAGE_ES = "es";

    /**
     * 是否安装了词典
     * @param ctx
     * @return
     */
    public static boolean isInstalled(Context ctx) {
        boolean installed = false;
        PackageInfo packageInfo = null;

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. Catching it
            // leaves packageInfo null, so the method returns false.
            packageInfo = ctx.getPackageManager().getPackageInfo(PACKAGE_NAME_XIAODI, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            installed = true;
        }

        return installed;
    }

    /**
     * 写入状态信息
     * @param packageName
     * @param flag
     * @param key
     */
    public static void write(Context context, String packageName, String flag, int key) {
        // The preferences file is named by the packageName argument, which callers may fill with
        // any string. AbsContentView passes the app name.
        SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(flag, key);
        // apply commits in memory at once and writes to disk in the background, so readInt right
        // after sees the new value.
        editor.apply();
    }

    /**
     * 读取状态信息
     * @param packageName
     * @param flag
     * @return
     */
    public static int readInt(Context context, String packageName, String flag) {
        SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);

        // Returns -1 for a key that was never written, so -1 cannot be told apart from a stored
        // -1.
        return preferences.getInt(flag, -1);
    }

    /**
     * 启动词典首页
     * @param context
     */
    public static void startDict(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The explicit component targets one activity in the dictionary package. Unlike the word
        // overload, no new-task flag is added, so the context is expected to be an Activity.
        ComponentName comp = new ComponentName("com.quavivik.dict", "com.quavivik.dict.ui.activity.QuickWordSearchActivity");
        intent.setComponent(comp);

        context.startActivity(intent);
    }

    /**
     * 启动词典的单词界面
     * @param context
     * @param word
     * @param type
     * @param ext
     */
    public static void startDict(Context context, String word, String type, String ext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Newlines become spaces and the ends are trimmed before URL-encoding, so "run\nout "
        // becomes "run out" and then "run%20out". word must not be null.
        word = Uri.encode(word.replace('\n', ' ').trim());

        String dictURL = "hjdict://dict.example/word_detail?word=%s&type=%s&showSearch=false&wordExt=%s";
        // type and ext are inserted without encoding, and String.format writes a null argument as
        // the text "null".
        String url = String.format(dictURL, word, type, ext);
        intent.setData(Uri.parse(url));

        context.startActivity(intent);
    }

    /**
     *
     * 跳转下载页
     * @param context
     */
    public static void downloadDict(Context context) {
        // The link depends on the running host package; see getDownloadUrl.
        String actionUrl = getDownloadUrl(context);
        Uri uri = Uri.parse(actionUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        context.startActivity(intent);
    }

    /**
     * 获取屏幕宽度
     * @param resources
     * @return
     */
    public static int getScreenWidth(Resources resources) {
        // Raw pixels from the current display metrics, so the value follows the current
        // orientation.
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 显示弹窗
     * @param context
     * @param title
     * @param message
     * @param btnOkStr
     * @param listeners 非必填项，第1个为确定按钮，第2个为取消按钮
     */
    public static void showDialog(Context context, String title, String message, String btnOkStr, DialogInterface.OnClickListener... listeners) {

        // The message is set here; the title and buttons are added below only when given.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.sword_AlertDialogStyle).setMessage(message);

        //不是点击事件不需要管理
        if (listeners != null && listeners.length == 1) {
            //点击事件显示在右边，不需要点击事件只会显示第1个取消
            listeners = new DialogInterface.OnClickListener[]{listeners[0], null};
        }

        // Index 1 is read below, so the array needs two slots. A null or empty array becomes two null
        // listeners, and a single listener was padded above. A null listener makes its button just
        // close the dialog.
        listeners = listeners == null || listeners.length == 0 ? new DialogInterface.OnClickListener[2] : listeners;
        //显示可能为null
        if (!TextUtils.isEmpty(btnOkStr)) {
            // With an empty btnOkStr there is no confirm button, and listeners[0] is never used.
            builder.setPositiveButton(btnOkStr, listeners[0]);
        }

        // The cancel button is always shown with a fixed label, whatever was passed.
        builder.setNegativeButton("取消", listeners[1]);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * 防止快速连续点击按钮
     * @param threshold
     * @return
     */
    public static synchronized boolean isFastClick(int threshold) {

        // Wall-clock milliseconds, which can jump if the system time is changed.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        // Math.abs also treats a clock that moved back by less than threshold as a fast click.
        // Example: threshold 500 and last accepted at 1000 ms. A call at 1300 is rejected and the
        // timestamp stays 1000, so a call at 1600 passes, because 600 ≥ 500.
        if (Math.abs(timeD) < threshold) {
            return true;
        }

        // Only accepted clicks move the timestamp, so rejected taps do not extend the blocked
        // window.
        lastClickTime = time;

        return false;
    }

    /**
     * 网络状态
     * @param context
     * @return
     */
    public static boolean isNetWorkConnected(Context context) {

        // A null context, or a missing connectivity service, gives false.
        if (context != null) {
            Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (service != null) {
                ConnectivityManager cm = (ConnectivityManager) service;
                // getActiveNetworkInfo returns null when there is no default network.
                NetworkInfo netinfo = cm.getActiveNetworkInfo();

                if (netinfo != null && netinfo.isAvailable()) {
                    // A network that is available but still connecting gives false.
                    return netinfo.isConnected();
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 根据包名获取下载地址
     * @param context
     * @return
     */
    public static String getDownloadUrl(Context context) {
        // The package of the app running this code, not the dictionary package.
        String name = context.getPackageName();

        if (PACKAGE_NAME_CICHANG.equals(name)) {
            return "http://download.example/android/hjdict2_transcichang.apk";
        }

        if (PACKAGE_NAME_RALNOTOR.equals(name)) {
            return "http://download.example/android/hjdict2_transcctalk.apk";
        }

        if (PACKAGE_NAME_HUJIANGCLASS.equals(name)) {
            return "http://download.example/android/hjdict2_transhjclass.apk";
        }

        if (PACKAGE_NAME_DAHUJIANG.equals(name)) {
            return "http://download.example/android/hjdict2_transnormandy.apk";
        }

        // Link used for any host package not listed above.
        return "http://download.example/android/hjdict2_transcommon.apk";
    }

    /**
     * 判断当前使用的语言
     * @param langs
     * @return
     */
    public static String getCurrentLang(RadioGroup langs) {

        // A null group gives English, the same fallback as an unknown id.
        if (langs == null) {
            return LANGUAGE_EN;
        }

        // When no button is checked this returns -1, which getLangForId maps to English.
        int checkId = langs.getCheckedRadioButtonId();

        return getLangForId(checkId);
    }

    /**
     * Maps a language radio button id to its code. Any other id, including -1, gives English.
     */
    public static String getLangForId(int id) {

        if (R.id.sword_tv_lang_en == id) {
            return LANGUAGE_EN;
        } else if (R.id.sword_tv_lang_jp == id) {
            return LANGUAGE_JP;
        } else if (R.id.sword_tv_lang_fr == id) {
            return LANGUAGE_FR;
        } else if (R.id.sword_tv_lang_de == id) {
            return LANGUAGE_DE;
        } else if (R.id.sword_tv_lang_es == id) {
            return LANGUAGE_ES;
        }

        return LANGUAGE_EN;
    }

    /**
     * Reverse of getLangForId. Unknown codes such as cn or kr select the English button. The
     * string switch throws NullPointerException when lang is null.
     */
    public static int getIdForLang(String lang) {

        int id = R.id.sword_tv_lang_en;

        switch (lang) {
            case LANGUAGE_EN:
                id = R.id.sword_tv_lang_en;
                break;
            case LANGUAGE_JP:
                id = R.id.sword_tv_lang_jp;
                break;
            case LANGUAGE_FR:
                id = R.id.sword_tv_lang_fr;
                break;
            case LANGUAGE_DE:
                id = R.id.sword_tv_lang_de;
                break;
            case LANGUAGE_ES:
                id = R.id.sword_tv_lang_es;
                break;
            default:
                id = R.id.sword_tv_lang_en;
        }

        return id;
    }

}
