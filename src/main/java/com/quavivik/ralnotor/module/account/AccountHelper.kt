/*
 * Reads account tokens from the CC account center for registered users and compares that access
 * token with the one held by AccountManager. When both access tokens exist but differ, a
 * check_token event carrying the scene and both tokens is reported, and the caller still gets the
 * CC value.
 */
package com.quavivik.ralnotor.module.account

import android.text.TextUtils
import com.quavivik.account.AccountManager
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.framework.app.RunTimeManager

object AccountHelper {

    const val SCENE_BROWSER = "scene_browser"
    const val SCENE_ACCOUNT = "scene_account"

    /**
     * 获取accessToken，与通行证的accessToken不一致时上报
     */
    fun getAccessToken(scene: String): String {
        val ccAccessToken = if (CCAccountSDK.getInstance().isRegisterUser) {
            // 从CC账号中心获取
            CCAccountDataManager.getInstance().accessToken
        } else {
            ""
        }
        val accessToken = AccountManager.instance().userToken ?: ""
        // If either side is empty the report is skipped, so unregistered users never trigger it.
        if (!TextUtils.isEmpty(ccAccessToken) && !TextUtils.isEmpty(accessToken) && !TextUtils.equals(ccAccessToken, accessToken)) {
            BIReportHammer.create().buildEvent(RunTimeManager.instance().applicationContext, "check_token")
                .addExtData("scene", scene)
                .addExtData("cc_access_token", ccAccessToken)
                .addExtData("pass_access_token", accessToken)
                .commit()
        }
        return ccAccessToken
    }

    /**
     * 获取refreshToken
     */
    fun getRefreshToken(scene: String): String {
        // Unregistered users get an empty string, and no AccountManager value is used in its
        // place.
        val refreshToken = if (CCAccountSDK.getInstance().isRegisterUser) {
            // 从CC账号中心中获取
            CCAccountDataManager.getInstance().refreshToken
        } else {
            ""
        }
        AccountManager.instance().refreshToken
        return refreshToken
    }
}
