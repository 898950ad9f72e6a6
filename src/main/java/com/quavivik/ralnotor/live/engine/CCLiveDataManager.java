/*
 * Persists the live module's access token, refresh token, token type and club auth string in one
 * preference group, "cclive_data", through PreferenceHelper. Every getter and saver takes a
 * Context and calls PreferenceHelper.instance on each use, so the singleton itself holds no state.
 * clear wipes the whole group at once.
 */
package com.quavivik.ralnotor.live.engine;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.icek.NativeEnumType;

public class CCLiveDataManager {

    private static final String KEY_ACCESS_TOKEN = "key_access_token";

    private static final String KEY_REFRESH_TOKEN = "key_refresh_token";

    private static final String KEY_TOKEN_TYPE = "key_token_type";

    private static final String PREFS_NAME = "cclive_data";

    private static final String KEY_CLUB_AUTH = "key_club_auth";


    /**
     * The private constructor leaves the Holder's instance as the only one.
     */
    private CCLiveDataManager(){}

    private static class Holder {
        public static final CCLiveDataManager instance = new CCLiveDataManager();
    }

    public static CCLiveDataManager getInstance() {
        return Holder.instance;
    }

    /**
     * Falls back to the LOGIN_ACCOUNT_TYPE value when no type has been saved, including after
     * clear.
     */
    public int getTokenType(Context context) {
        int tokenType = PreferenceHelper.instance(context)
                .getInt(PREFS_NAME, KEY_TOKEN_TYPE, NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value());

        return tokenType;
    }

    public void saveTokenType(Context context,int tokenType){
        PreferenceHelper.instance(context).putInt(PREFS_NAME,KEY_TOKEN_TYPE,tokenType);
    }

    public String getAccessToken(Context context) {
        // Returns null when no token has been saved, which is also the case after clear.
        String accessToken = PreferenceHelper.instance(context).getString(PREFS_NAME,KEY_ACCESS_TOKEN,null);
        return accessToken;
    }

    public void saveAccessToken(Context context,String accessToken) {
        PreferenceHelper.instance(context).putString(PREFS_NAME, KEY_ACCESS_TOKEN, accessToken);
    }


    public String getRefreshToken(Context context) {
        String refreshToken = PreferenceHelper.instance(context).getString(PREFS_NAME,KEY_REFRESH_TOKEN,null);
        return refreshToken;
    }

    public void saveRefreshToken(Context context,String refreshToken) {
        PreferenceHelper.instance(context).putString(PREFS_NAME,KEY_REFRESH_TOKEN,refreshToken);
    }

    /**
     * Club auth sits in the same group as the tokens, so clear removes it along with them.
     */
    public String getClubAuth(Context context) {
        String clubAuth = PreferenceHelper.instance(context).getString(PREFS_NAME,KEY_CLUB_AUTH,null);
        return clubAuth;
    }

    public void saveClubAuth(Context context,String clubAuth) {
        PreferenceHelper.instance(context).putString(PREFS_NAME,KEY_CLUB_AUTH,clubAuth);
    }


    public void clear(Context context) {
        PreferenceHelper.instance(context).clear(PREFS_NAME);
    }

}
