/*
 * Holds the current user's info in memory and mirrors it as JSON in preferences and in
 * RunTimeManager. It notifies registered observers on login, update and logout. The constructor
 * restores the saved JSON, so the last logged-in user survives restarts until logout removes it.
 * Subclasses supply the login checks and decide how an update is applied to the held object. A
 * separate, capped list of past user names is stored under its own preference key and is
 * independent of login state.
 */
package com.quavivik.framework.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsAccountManager<USERINFO extends BaseUserInfo> {

    private static final String TAG = "AccountManager" ;

    private static final String PREF_USERINFO = "accountmanager_userinfo";
    private static final String PREF_USER_NAME_LIST = "accountmanager_user_name_list" ;
    /**
     * Default cap for the login history; setMaxHistoryCount changes it for this instance only, and
     * the new value is not saved.
     */
    private static final int MAX_HISTORY_COUNT = 5 ;

    private static final String PREF_USERINFO_DEFAULT =  null ;

    private List<AccountObserver<USERINFO>> mAccountObservers = new ArrayList<AccountObserver<USERINFO>>();

    private Context mContext ;

    private int mMaxHistoryCount = MAX_HISTORY_COUNT ;

    private USERINFO mUserInfo = null;

    protected AbsAccountManager(Class<USERINFO> clazz) {
        mContext = RunTimeManager.instance().getApplicationContext() ;
        // The class token lets the stored JSON be parsed back into the concrete subclass type.
        mUserInfo = JSONUtils.fromJsonString(PreferenceHelper.instance(mContext).getString(PREF_USERINFO, PREF_USERINFO_DEFAULT), clazz) ;
    }

    public USERINFO getUserInfo(){
    	return mUserInfo;
    }

    public void setMaxHistoryCount(int maxHistoryCount) {
        // Zero or negative values are ignored, and the previous cap is kept.
        if (maxHistoryCount > 0) {
            mMaxHistoryCount = maxHistoryCount;
        }
    }

    public void login(USERINFO userInfo) {
        mUserInfo = userInfo ;
        // Observers run before commit and before RunTimeManager is updated, so during onLogin the
        // runtime still holds the previous user id and token.
        for (AccountObserver<USERINFO> ao : mAccountObservers) {
            ao.onLogin(mUserInfo);
        }

        commit() ;

        // userInfo must be non-null because it is dereferenced here, after the observers and the
        // save have already run.
        RunTimeManager.instance().setUserId(mUserInfo.getUserId());
        RunTimeManager.instance().setToken(mUserInfo.getToken());
    }

    public void logout() {
        mUserInfo = null;

        for (AccountObserver<USERINFO> ao : mAccountObservers) {
            ao.onLogout();
        }
        // Only the user info is removed; the login history stays.
        PreferenceHelper.instance(mContext).remove(PREF_USERINFO);

        // 0 and null are the logged-out values written to the runtime state.
        RunTimeManager.instance().setUserId(0);
        RunTimeManager.instance().setToken(null);
    }

    public void updateUserInfo(USERINFO userInfoNew) {
    	// The subclass applies the new values to the held object. Observers and commit both use
    	// mUserInfo, so anything onUpdateUserInfo does not copy over is neither reported nor
    	// saved. Unlike login, this does not refresh the user id and token in RunTimeManager.
    	onUpdateUserInfo(mUserInfo, userInfoNew) ;
        for (AccountObserver<USERINFO> ao : mAccountObservers) {
            ao.onUpdateUserInfo(mUserInfo);
        }

        commit() ;

    }

    public abstract void syncUserInfo(SyncFinishedListener<USERINFO> listener) ;
    protected abstract void onUpdateUserInfo(USERINFO oldInfo, USERINFO newInfo) ;


    private void commit() {
        PreferenceHelper.instance(mContext).putString(PREF_USERINFO, JSONUtils.toJsonString(mUserInfo));
    }

    public abstract boolean isLogin() ;

    public abstract String getUserName() ;

    public abstract long getUserId() ;

    public abstract String getUserToken() ;

    public abstract boolean checkLogin(Context context) ;

    public abstract boolean isMyself(long userId) ;



    public void registerAccountObserver(AccountObserver<USERINFO> accountObserver) {
        // Null observers and ones already registered are ignored, so each observer is notified
        // once per event.
        if (accountObserver != null && !mAccountObservers.contains(accountObserver)) {
            mAccountObservers.add(accountObserver);
        }
    }

    public void unRegisterAccountObserver(AccountObserver<USERINFO> accountObserver) {
        mAccountObservers.remove(accountObserver);
    }

    public void clearAllObservers() {
        mAccountObservers.clear();
    }

    public void addLoginHistory(String userName) {
        List<String> userNameList = getLoginHistory() ;
        if (userNameList == null) {
            userNameList = new ArrayList<String>() ;
        }
        // Moving an existing name to the end keeps the list ordered oldest first, with no
        // duplicates.
        if (userNameList.contains(userName)) {
            userNameList.remove(userName) ;
        }
        userNameList.add(userName) ;
        // Removes at most one entry, the oldest at index 0. For example, with a cap of 5, adding f
        // to [a, b, c, d, e] gives [b, c, d, e, f], and adding c again then gives [b, d, e, f, c].
        // If the cap was lowered below the stored size, the list shrinks by only one entry per
        // call.
        if (userNameList.size() > mMaxHistoryCount) {
            userNameList.remove(0) ;
        }

        PreferenceHelper.instance(mContext).putString(PREF_USER_NAME_LIST, JSONUtils.toJsonString(userNameList));
    }

    public List<String> getLoginHistory() {
        String default_json = "" ;
        List<String> userNameList = null ;

        String json = PreferenceHelper.instance(mContext).getString(PREF_USER_NAME_LIST, default_json) ;
        // Returns null rather than an empty list when no history has been stored, so callers must
        // check.
        if (!TextUtils.isEmpty(json)) {
            // TypeToken keeps the generic element type, which a plain class literal would lose to
            // erasure.
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            userNameList = JSONUtils.fromJsonString(json, type) ;
        }

        return userNameList ;
    }


    public static interface AccountObserver<DATA extends BaseUserInfo> {
        void onLogin(DATA user);
        void onUpdateUserInfo(DATA user);
        void onLogout();
    }

    public static interface SyncFinishedListener<DATA extends BaseUserInfo> {
    	void onSyncFinished(DATA user);
    }

}
