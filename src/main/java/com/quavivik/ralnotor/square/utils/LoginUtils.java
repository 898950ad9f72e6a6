/*
 * Decides whether the current account is a registered user; if it is not, it starts the foreground
 * login so callers only need to stop.
 */
package com.quavivik.ralnotor.square.utils;

import android.content.Context;
import android.util.Log;

import com.quavivik.ralnotor.account.CCAccountSDK;

/**
 * 登录工具类 - 提供登录检测和登录跳转功能
 */
public class LoginUtils {
    private static final String TAG = "LoginUtils";

    /**
     * 检查登录状态，未登录则跳转到登录页
     * @param context 当前上下文
     * @return true-已登录，false-未登录
     */
    public static boolean checkLoginStatus(Context context) {
        if (context == null) {
            Log.e(TAG, "checkLoginStatus: context is null");
            return false;
        }
        
        // Only registered users count as logged in. A null context returns false without starting
        // login.
        boolean isLogin = CCAccountSDK.getInstance().isRegisterUser();
        if (!isLogin) {
            // 未登录，跳转到登录页
            CCAccountSDK.getInstance().foregroundLogin(context, false, null);
            return false;
        }
        
        return true;
    }
}
