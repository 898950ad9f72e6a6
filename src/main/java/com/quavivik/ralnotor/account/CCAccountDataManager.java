/*
 * Persists account credentials and profile fields in the "cc_account" preferences file, using
 * AccountDataHolder as a read-through cache. Each getter returns the cached value, loading it from
 * preferences first when the cache still holds its "unset" marker. Each save method writes the
 * cache first and then preferences, so later reads skip the disk. init must run before any other
 * call, because every preferences access goes through the stored Application. migrate copies a
 * full account in and bumps a counter that records how many migrations have run.
 */
package com.quavivik.ralnotor.account;

import android.app.Application;

import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.icek.NativeEnumType;

public class CCAccountDataManager {
    private final static String PREFS_NAME = "cc_account";
    private final static String KEY_REGISTER_ID = "cc_account_register_id";
    private final static String KEY_ANONYMOUS_ID = "cc_account_anonymous_id";
    private final static String KEY_ACCESS_TOKEN = "cc_account_access_token";
    private final static String KEY_REFRESH_TOKEN = "cc_account_refresh_token";
    private final static String KEY_TOKEN_TYPE = "cc_account_token_type";
    private final static String KEY_USER_NAME = "cc_account_user_name";
    private final static String KEY_NICK_NAME = "cc_account_nick_name";
    private final static String KEY_AVATAR = "cc_account_avatar";
    private final static String KEY_MIGRATE_VERSION = "cc_account_migrate_version";

    private final static int DEFAULT_ANONYMOUS_ID = 0;

    /**
     * Shared singleton; other code using AccountDataHolder directly sees the same values.
     */
    private AccountDataHolder mDataHolder;
    /**
     * Stays null until init is called; any getter or saver called before that fails when it
     * dereferences it.
     */
    private Application application;

    private CCAccountDataManager() {
        this.mDataHolder = AccountDataHolder.getInstance();
    }

    private static class Holder {
        public final static CCAccountDataManager instance = new CCAccountDataManager();
    }

    public static CCAccountDataManager getInstance() {
        return CCAccountDataManager.Holder.instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Lazy load: while the cache holds -1, read preferences with default 0. A fresh install caches
     * 0, so later calls never go back to disk.
     */
    public int getRegisterId() {
        if (mDataHolder.isInitValue(mDataHolder.getRegisterId())) {
            mDataHolder.setRegisterId(PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, KEY_REGISTER_ID, 0));
        }
        return mDataHolder.getRegisterId();
    }

    public int getAnonymousId() {
        if (mDataHolder.isInitValue(mDataHolder.getAnonymousId())) {
            mDataHolder.setAnonymousId(PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, KEY_ANONYMOUS_ID, 0));
        }
        return mDataHolder.getAnonymousId();
    }

    /**
     * Fixed value that never touches preferences, unlike getAnonymousId.
     */
    public int getLocalAnonymousId() {
        //use 0 as anonymous id
        return DEFAULT_ANONYMOUS_ID;
    }

    public String getAccessToken() {
        // An empty cached token is treated as unloaded, so an empty value goes back to preferences
        // on every call.
        if (mDataHolder.getAccessToken().isEmpty()) {
            mDataHolder.setAccessToken(PreferenceHelper.instance(application.getApplicationContext()).getString(PREFS_NAME, KEY_ACCESS_TOKEN, ""));
        }
        return mDataHolder.getAccessToken();
    }

    public String getRefreshToken() {
        if (mDataHolder.getRefreshToken().isEmpty()) {
            mDataHolder.setRefreshToken(PreferenceHelper.instance(application.getApplicationContext()).getString(PREFS_NAME, KEY_REFRESH_TOKEN, ""));
        }
        return mDataHolder.getRefreshToken();
    }

    public int getTokenType() {
        if (mDataHolder.isInitValue(mDataHolder.getTokenType())) {
            // With nothing stored, the type defaults to the anonymous login type rather than 0.
            mDataHolder.setTokenType(PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, KEY_TOKEN_TYPE, NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value()));
        }
        return mDataHolder.getTokenType();
    }

    public String getUserName() {
        if (mDataHolder.getUserName().isEmpty()) {
            mDataHolder.setUserName(PreferenceHelper.instance(application.getApplicationContext()).getString(PREFS_NAME, KEY_USER_NAME, ""));
        }
        return mDataHolder.getUserName();
    }

    public String getNickName() {
        if (mDataHolder.getNickName().isEmpty()) {
            mDataHolder.setNickName(PreferenceHelper.instance(application.getApplicationContext()).getString(PREFS_NAME, KEY_NICK_NAME, ""));
        }
        return mDataHolder.getNickName();
    }

    public String getAvatar() {
        if (mDataHolder.getAvatar().isEmpty()) {
            mDataHolder.setAvatar(PreferenceHelper.instance(application.getApplicationContext()).getString(PREFS_NAME, KEY_AVATAR, ""));
        }
        return mDataHolder.getAvatar();
    }

    /**
     * Always reads preferences directly; this value is not cached.
     */
    public int getMigrateVersion() {
        return PreferenceHelper.instance(application.getApplicationContext()).getInt(PREFS_NAME, KEY_MIGRATE_VERSION, 0);
    }

    /**
     * Only the preferences file is cleared; values already in the holder remain and getters keep
     * returning them until something overwrites them.
     */
    public void clear() {
        PreferenceHelper.instance(application.getApplicationContext()).clear(PREFS_NAME);
    }

    /**
     * Wipes the credentials and profile back to an anonymous state: the register id becomes 0 and
     * the token type becomes anonymous. The anonymous id is kept.
     */
    void resetAnonymous() {
        saveAccessToken("");
        saveRefreshToken("");
        saveUserName("");
        saveNickName("");
        saveAvatar("");
        saveTokenType(NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value());
        saveRegisterId(0);
    }

    /**
     * The regid argument goes to the anonymous id and accountId to the register id. The avatar is
     * not a parameter; it is copied from CCPassHammer.
     */
    public void migrate(int accountId, int regid, int tokenType
            , String accessToken, String refreshToken, String userName, String nickName) {
        saveRegisterId(accountId);
        saveAnonymousId(regid);
        saveTokenType(tokenType);
        saveAccessToken(accessToken);
        saveRefreshToken(refreshToken);
        saveUserName(userName);
        saveNickName(nickName);
        saveAvatar(CCPassHammer.getInstance().getAvatar());

        // Runs last, so the counter moves only after every field has been written. For example,
        // stored 0 becomes 1.
        plusMigrateVersion();
    }

    void saveRegisterId(int registerId) {
        mDataHolder.setRegisterId(registerId);
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, KEY_REGISTER_ID, registerId);
    }

    void saveAnonymousId(int anonymousId) {
        mDataHolder.setAnonymousId(anonymousId);
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, KEY_ANONYMOUS_ID, anonymousId);
    }

    void saveAccessToken(String accessToken) {
        // A null token is ignored, so neither the cache nor the stored value changes.
        // resetAnonymous passes "" to clear it instead.
        if (accessToken != null) {
            mDataHolder.setAccessToken(accessToken);
            PreferenceHelper.instance(application.getApplicationContext()).putString(PREFS_NAME, KEY_ACCESS_TOKEN, accessToken);
        }
    }

    void saveRefreshToken(String refreshToken) {
        if (refreshToken != null) {
            mDataHolder.setRefreshToken(refreshToken);
            PreferenceHelper.instance(application.getApplicationContext()).putString(PREFS_NAME, KEY_REFRESH_TOKEN, refreshToken);
        }
    }

    void saveTokenType(int tokenType) {
        mDataHolder.setTokenType(tokenType);
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, KEY_TOKEN_TYPE, tokenType);
    }

    void saveUserName(String userName) {
        // Unlike the token savers, null is passed through; the holder getter then reports "".
        mDataHolder.setUserName(userName);
        PreferenceHelper.instance(application.getApplicationContext()).putString(PREFS_NAME, KEY_USER_NAME, userName);
    }

    public void saveNickName(String nickName) {
        mDataHolder.setNickName(nickName);
        PreferenceHelper.instance(application.getApplicationContext()).putString(PREFS_NAME, KEY_NICK_NAME, nickName);
    }

    public void saveAvatar(String avatar) {
        mDataHolder.setAvatar(avatar);
        PreferenceHelper.instance(application.getApplicationContext()).putString(PREFS_NAME, KEY_AVATAR, avatar);
    }

    private void plusMigrateVersion() {
        // Read-then-write with no locking; two concurrent migrations could both read the same
        // version.
        int version = getMigrateVersion();
        PreferenceHelper.instance(application.getApplicationContext()).putInt(PREFS_NAME, KEY_MIGRATE_VERSION, version + 1);
    }
}
