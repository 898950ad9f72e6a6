/*
 * Supplies the access token that every request in these APIs puts in its headers, or an empty
 * string for an unregistered account.
 */
package com.quavivik.ralnotor.comment.remote

import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import kotlin.jvm.JvmStatic

class RemoteHelper {
    companion object{

        /**
         * 已注册用户返回其access token，否则返回空字符串
         */
        @JvmStatic
        fun getAccessToken():String {
            var accessToken = ""
            if (CCAccountSDK.getInstance().isRegisterUser) {
                accessToken = CCAccountDataManager.getInstance().accessToken
            }
            return accessToken
        }
    }



}
