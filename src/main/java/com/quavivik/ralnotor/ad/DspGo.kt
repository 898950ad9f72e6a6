/*
 * Decides where the app goes after the splash ad finishes, then finishes the splash activity. On
 * the first launch, determined by a stored reset-login flag, a registered user is logged out
 * before moving on. enterAppointPath then sends the user to the index screen or the intro screen,
 * based on channel, deep link, login state and whether the intro was shown.
 */
package com.quavivik.ralnotor.ad

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.quavivik.ralnotor.SystemContext
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.utils.AppUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.ralnotor.module.ActivityRouterLogicProxy
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.sharedpreferences.SPUserContext
import com.quavivik.ralnotor.square.utils.AppGlobals

/**
 * The fragment is used only for its host activity, which is launched from or finished after
 * routing.
 */
class DspGo(val fragment: Fragment, val mBundle: Bundle?, val uri: Uri?) {
    companion object {
        val TAG = DspGo::class.java.simpleName
    }

    fun handleDspSplashCallback() {
        val resetLoginState = MainSpHelper.getResetLoginState(AppGlobals.get())
        if (!resetLoginState) {
            LogUtils.i(TAG, "1首次进入新版本app")
            // The flag is saved before logout is called, so later launches skip the logout even if
            // its callback never fires.
            MainSpHelper.setResetLoginState(AppGlobals.get(), true)

            if (CCAccountSDK.getInstance().isRegisterUser) {
                LogUtils.i(
                    QuavivikDsp.TAG,
                    "1首次进入新版本app，用户是登陆状态，退出登陆"
                )
                // Navigation waits for the logout callback, so the index screen opens only after
                // the user has logged out.
                CCAccountSDK.getInstance().logout(AppGlobals.get()
                ) {
                    LogUtils.i(
                        TAG,
                        "1首次进入新版本app，用户是登陆状态，退出登陆成功，进入指定页面"
                    )
                    enterAppointPath()
                }
            } else {
                LogUtils.i(
                    TAG,
                    "1首次进入新版本app，用户不是登陆状态，进入指定页面"
                )
                enterAppointPath()
            }
        } else {
            LogUtils.i(TAG, "1不是首次进入新版本app")
            enterAppointPath()
        }
    }

    private fun enterAppointPath() {
        val scheme = fragment
        // When the app channel equals the manifest meta-data value "DIRECT_GOTO_INDEX_CHANNEL",
        // the user goes straight to the index screen, skipping every later check.
        if (SystemContext.getInstance().channel == AppUtils.getMetaData(
                AppGlobals.get(),
                "DIRECT_GOTO_INDEX_CHANNEL"
            )
        ) {
            ActivityRouterLogicProxy.startIndexActivityAtFirstTime(AppGlobals.get(), mBundle, uri)
            // Every branch finishes the splash activity only while the fragment is still added,
            // because requireActivity throws when it is detached.
            if (scheme.isAdded) {
                scheme.requireActivity().finish()
            }
            return
        }
        // A deep-link Uri with a non-empty path goes to the index screen with the original bundle
        // and uri.
        if ((uri != null) && !TextUtils.isEmpty(uri.path)) {
            ActivityRouterLogicProxy.startIndexActivityAtFirstTime(AppGlobals.get(), mBundle, uri)
            if (scheme.isAdded) {
                scheme.requireActivity().finish()
            }
            return
        }
        val isCCOnlineUser: Boolean = CCAccountSDK.getInstance().isRegisterUser
        if (isCCOnlineUser) {
            LogUtils.d("CCInterestGuideModuleBridge", "登录用户进首页")
            ActivityRouterLogicProxy.startIndexActivityAtFirstTime(AppGlobals.get(), mBundle, uri)
            if (scheme.isAdded) {
                scheme.requireActivity().finish()
            }
        } else {
            // Anonymous users see the intro once; after the intro has been shown, they go to the
            // index screen.
            val isShowedLoginIntro: Boolean = SPUserContext.getInstance().isShowedLoginIntro
            if (!isShowedLoginIntro) {
                LogUtils.d("CCInterestGuideModuleBridge", "匿名用户未显示登录引导页 ，进登录引导页")
                // requireActivity runs here before any isAdded check, so this branch needs the
                // fragment to be attached.
                ActivityRouter.gotoIntroActivity(scheme.requireActivity())
                if (scheme.isAdded) {
                    scheme.requireActivity().finish()
                }
            } else {
                LogUtils.d("CCInterestGuideModuleBridge", "匿名用户显示登录引导页 ，进首页")
                ActivityRouterLogicProxy.startIndexActivityAtFirstTime(AppGlobals.get(), mBundle, uri)
                if (scheme.isAdded) {
                    scheme.requireActivity().finish()
                }
            }
        }
    }


}
