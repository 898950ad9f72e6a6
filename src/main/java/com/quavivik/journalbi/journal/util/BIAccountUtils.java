/*
 * Stores and reads the login type and user ID in shared preferences under two fixed keys. Every
 * method uses the context held by the BIContext singleton rather than one passed in. Until
 * BIContext.setContext has been called, the getters return null and the savers do nothing.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;

public class BIAccountUtils
{
    public static final String BI_PREFERENCE_KEY_LOGIN_TYPE = "bi_preference_key_login_type";
    public static final String BI_PREFERENCE_KEY_USER_ID = "bi_preference_key_user_id";

    /**
     * Returns "0" when no login type was saved, and null when BIContext has no context.
     */
    public static String getLoginType()
    {
        Context context = null;
        if (BIContext.getInstance().getContext() != null)
        {
            context = BIContext.getInstance().getContext();
        }

        String loginType = null;
        if (context != null)
        {
            loginType = PreferenceHelper.instance(context).getString(BI_PREFERENCE_KEY_LOGIN_TYPE, "0");
        }

        return loginType;
    }

    public static void saveLoginType(String loginType)
    {
        Context context = null;
        if (BIContext.getInstance().getContext() != null)
        {
            context = BIContext.getInstance().getContext();
        }

        if (context != null)
        {
            // Null or empty input is stored as "0", so a later getLoginType returns "0" rather
            // than an empty string.
            PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_LOGIN_TYPE, TextUtils.isEmpty(loginType) ? "0" : loginType);
        }
    }

    public static String getUserID()
    {
        Context context = null;
        if (BIContext.getInstance().getContext() != null)
        {
            context = BIContext.getInstance().getContext();
        }

        String userID = null;
        if (context != null)
        {
            // Falls back to an empty string when nothing was saved; saveUserID likewise stores an
            // empty string for null input.
            userID = PreferenceHelper.instance(context).getString(BI_PREFERENCE_KEY_USER_ID, "");
        }

        return userID;
    }

    public static void saveUserID(String userID)
    {
        Context context = null;
        if (BIContext.getInstance().getContext() != null)
        {
            context = BIContext.getInstance().getContext();
        }

        if (context != null)
        {
            PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_USER_ID, TextUtils.isEmpty(userID) ? "" : userID);
        }
    }
}
