/*
 * Singleton over the "cc_core" preference file through PreferenceHelper. It stores the last
 * account SDK version code, per-user page and find types, and per-user, per-group score strings.
 * init must be called with the Application before any getter or setter, because every one of them
 * dereferences application. Absent integers read as 0 and absent strings as "".
 */
package com.quavivik.ralnotor.core.preferences;

import android.app.Application;

import com.quavivik.common.preference.PreferenceHelper;

/**
 * 操作用户偏好信息
 *
 */
public class CCCoreDataManager {
    private static final String PREFS_NAME = "cc_core";

    private static final String KEY_LAST_ACCOUNT_SDK_VERSION_CODE = "cc_core_last_account_sdk_version_code";

    private static final String KEY_USER_PAGE_TYPE = "cc_core_user_page_type";
    private static final String KEY_USER_FIND_TYPE = "cc_core_user_find_type";

    private Application application;

    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialization
     * makes that creation happen once.
     */
    private static class Holder {
        public static final CCCoreDataManager instance = new CCCoreDataManager();
    }

    public void init(Application application) {
        this.application = application;
    }

    private CCCoreDataManager() {

    }

    public static CCCoreDataManager getInstance() {
        return Holder.instance;
    }

    public int getLastAccountSdkVersionCode() {
        return PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, KEY_LAST_ACCOUNT_SDK_VERSION_CODE, 0);
    }

    public void setLastAccountSdkVersionCode(int code) {
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, KEY_LAST_ACCOUNT_SDK_VERSION_CODE, code);
    }

    public int getUserPageType(int userId) {
        // Per-user keys append the id: user 42 gives "cc_core_user_page_type_42", so each user has
        // a separate value.
        String key = KEY_USER_PAGE_TYPE + "_" + userId;
        return PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, key, 0);
    }

    public void setUserPageType(int userId, int type) {
        String key = KEY_USER_PAGE_TYPE + "_" + userId;
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, key, type);
    }


    public void setUserFindType(int userId, int type) {
        // Same scheme as the page type under a different prefix: user 42 gives
        // "cc_core_user_find_type_42".
        String key = KEY_USER_FIND_TYPE + "_" + userId;
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, key, type);
    }

    public int getUserFindType(int userId) {
        String key = KEY_USER_FIND_TYPE + "_" + userId;
        return PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, key, 0);
    }

    public void setUserScoreInfo(int userId, long groupId, String scoreInfo) {
        // Score keys have no prefix: user 42 in group 7 gives "42_7", and a repeated call with the
        // same pair overwrites the stored string.
        String key = userId + "_" + groupId;
        PreferenceHelper.instance(application.getApplicationContext()).putString(PREFS_NAME, key, scoreInfo);
    }

    public String getUserScoreInfo(int userId, long groupId) {
        String key = userId + "_" + groupId;
        return PreferenceHelper.instance(application.getApplicationContext()).getString(PREFS_NAME, key, "");
    }


}
