/*
 * Resolves which privacy-policy version and page content are current, and reads the policy and
 * user-license pages. An instance combines the JSON record stored in default shared preferences
 * with the downloaded file for that version, falling back to the registered asset page when either
 * is unusable. Static registration methods replace the default asset paths and versions. refresh
 * checks a freshly written file before saving its record, and later instances read that record as
 * the latest version.
 */
package com.quavivik.privacypolicy.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PrivacyCache {

    //默认公共信息如果是夹在assets目录下文件,只支持加载assets目录中的web文件   ps："file:///android_asset"+"/index.html"
    private static final String DEFAULT_ASSETS_TAG = "file:///android_asset";

    //缺省预加载内置的隐私策略页面地址  注意更新
    private static final String DEFAULT_LOCAL_PATH = "file:///android_asset/doraemon/config/policy/policy-common.html";
    /**
     * Replaced by registerDefault; a constructor or getPrivacyContent call reads whatever value is
     * set at that moment.
     */
    private static String sRegisterLocalPath = DEFAULT_LOCAL_PATH;

    //缺省预加载内置的用户许可协议页面地址  注意更新
    private static final String DEFAULT_LOCAL_USER_LICENSE_PATH = "file:///android_asset/doraemon/config/policy/userlicense-common.html";
    private static String sRegisterLocalUserLicensePath = DEFAULT_LOCAL_USER_LICENSE_PATH;

    public static final String DEFAULT_VERSION = "0";
    private static String sRegisterVersion = DEFAULT_VERSION;

    public static final String DEFAULT_USER_LICENSE_VERSION = "0";
    private static String sRegisterUserLicenseVersion = DEFAULT_USER_LICENSE_VERSION;

    private static final String SP_LAST_POLICY_INFO = "privacy_last_policy_info";

    private String mLastUrl = "";
    /**
     * Stays "0" when the stored record has no version.
     */
    private String mLastVersion = DEFAULT_VERSION;
    private String mContent = "";

    /**
     * Combined with the version to name one file per version in the app's files directory.
     */
    private static final String LOCAL_FILE_NAME = "privacy_policy_content";

    /**
     * 刷新缓存
     */
    public static void refresh(final Context context, final PrivacyDoraemonBean.Data bean, final int len) {
        TaskScheduler.execute(new Task<Object, Boolean>(null) {

            @Override
            protected Boolean onDoInBackground(Object params) {
                // Runs on a background task and re-reads the file from the path derived from the
                // bean's version.
                String content = readContent(context, getTargetFileDir(context, bean.getVersion()));
                if (TextUtils.isEmpty(content)) {
                    return false;
                }
                // Compares the read character count with the count returned after writing, so a
                // partial or altered file leaves the old record in place.
                if (content.length() != len) {
                    LogUtils.i("policySDK", "read len=" + content.length() + ",save len=" + len);
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecuteForeground(Boolean result) {
                if (result) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sp.edit();
                    // The whole bean is saved as JSON, so the next PrivacyCache constructor picks
                    // up both its url and its version.
                    editor.putString(SP_LAST_POLICY_INFO, JSONUtils.optToJsonString(bean));
                    editor.apply();
                    if (bean != null) {
                        LogUtils.i("policySDK", "save sp version:" + bean.getVersion());
                    }
                }
            }
        });
    }

    public static void registerDefault(String version, String localPath) {
        // Paths outside the assets prefix are rejected with a log, keeping the previous path and
        // version.
        if (!localPath.startsWith(DEFAULT_ASSETS_TAG)) {
            LogUtils.i("policySDK", "register default error. must be " + DEFAULT_ASSETS_TAG + ".");
            return;
        }
        sRegisterLocalPath = localPath;
        sRegisterVersion = version;
    }

    public static void registerDefaultUserLicense(String version, String localPath) {
        if (!localPath.startsWith(DEFAULT_ASSETS_TAG)) {
            LogUtils.i("policySDK", "register default error. must be " + DEFAULT_ASSETS_TAG + ".");
            return;
        }
        sRegisterLocalUserLicensePath = localPath;
        sRegisterUserLicenseVersion = version;
    }

    public static String getTargetFileDir(Context context, String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        // For version "5" this gives the files directory path followed by
        // "/privacy_policy_content5". An empty version yields "", which readContent turns into
        // empty content.
        return context.getFilesDir().getPath() + File.separator + LOCAL_FILE_NAME + version;
    }

    PrivacyCache(Context context) {
        // Reading the file by default is what hasUpdate uses, while the init paths pass false to
        // read only the stored record.
        this(context, true);
    }

    PrivacyCache(Context context, boolean isReadFile) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String lastPrivacyInfo = sp.getString(SP_LAST_POLICY_INFO, "");
        // If the parse yields null, the url stays "" and the version stays "0".
        PrivacyDoraemonBean.Data policy = JSONUtils.optFromJsonString(lastPrivacyInfo, PrivacyDoraemonBean.Data.class);
        if (policy != null && !TextUtils.isEmpty(policy.getUrl())) {
            mLastUrl = policy.getUrl();
        }
        if (policy != null && !TextUtils.isEmpty(policy.getVersion())) {
            mLastVersion = policy.getVersion();
        }
        if (isReadFile) {
            String file = getTargetFileDir(context, mLastVersion);
            File f = new File(file);
            if (f.exists()) {
                mContent = readContent(context, file);
            }

            // For example, on first run the url is empty, so the content comes from the registered
            // asset page, the version becomes the registered one and the url is cleared. The same
            // happens when the downloaded file is missing or empty.
            if (TextUtils.isEmpty(mLastUrl)
                    || TextUtils.isEmpty(mLastVersion)
                    || TextUtils.isEmpty(mContent)) {
                mContent = readContent(context, sRegisterLocalPath);
                mLastVersion = sRegisterVersion;
                mLastUrl = "";
            }
        }
    }

    public String getLastUrl() {
        return mLastUrl;
    }

    public String getLastVersion() {
        return mLastVersion;
    }

    public String getContent() {
        return mContent;
    }

    public static String getPrivacyContent(Context context) {
        return readContent(context, sRegisterLocalPath);
    }

    public static String getUserLicenseContent(Context context) {
        return readContent(context, sRegisterLocalUserLicensePath);
    }

    private static String readContent(Context context, String localPath) {
        String content;
        // Routes by prefix: asset URLs are stripped to a relative name such as
        // "doraemon/config/policy/policy-common.html", paths under the files directory are read
        // from disk, and any other path gives "".
        if (localPath.startsWith(DEFAULT_ASSETS_TAG)) {
            content = getStringFromAssets(context, localPath.replace(DEFAULT_ASSETS_TAG + File.separator, ""));
        } else if (localPath.startsWith(context.getFilesDir().getPath())) {
            content = getStringFromFile(localPath);
        } else {
            content = "";
        }
        return content;
    }

    /***
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String getStringFromAssets(Context context, String fileName) {

        BufferedReader bufReader = null;
        try {
            // Lines are joined without their line breaks, so asset text loses its newlines.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));    //因为只是输出文本信息。所以采用的是Reader
            bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            return Result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Any failure, such as a missing asset, yields "" after the stack trace is printed.
        return "";

    }

    private static String getStringFromFile(String path) {
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            // Read whole, line breaks kept, so the length matches what LocalDataManager wrote.
            char[] buffer = new char[1024];
            int count;
            StringBuilder result = new StringBuilder();
            while ((count = bufReader.read(buffer)) != -1) {
                result.append(buffer, 0, count);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Any read failure returns "", which callers treat as no content.
        return "";
    }

}
