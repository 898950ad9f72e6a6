/*
 * Builds and sends the account service's legacy HTTP calls: binding a third-party login, finance
 * status, security info, turning an auth cookie into a user, a guest account, and fetching or
 * checking an image code. Each account entry point resolves a host from AccountRunTime, builds a
 * request, passes it through AccountRequestWrapper for headers and hands it to an HTTP executor
 * with the result class. Account calls first go to url, which may be a CDN host, and give the
 * callback wrapper a Runnable that repeats the call against normalURL. Hosts are read on every
 * call, so changing openCDN or the environment affects the next request.
 */
package com.quavivik.account.api

import com.quavivik.account.AccountManager
import com.quavivik.account.AccountRunTime
import com.quavivik.account.api.model.APICallbackWithRequest
import com.quavivik.account.api.model.FinanceStatusResult
import com.quavivik.account.api.model.MaskCode
import com.quavivik.account.api.model.SecurityResult
import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.hj.HJHttpHammer
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.GetRequest

@Deprecated("废弃使用，由AccountSDKAPI替换，ImageCodeAPI和ImageAvatarAPI组合补充")
class AccountAPI {

    companion object {

        /**
         * Plain account hosts per environment, picked by normalURL; the CDN_ variants below are
         * picked by url.
         */
        @Deprecated("已废弃，被AccountSDKAPI替换", level = DeprecationLevel.WARNING)
        private const val ACCOUNT_URL_ALPHA = "http://account-alpha.example/v1.1"
        @Deprecated("已废弃，被AccountSDKAPI替换", level = DeprecationLevel.WARNING)
        private const val ACCOUNT_URL_BETA = "http://account-beta.example/v1.1"
        @Deprecated("已废弃，被AccountSDKAPI替换", level = DeprecationLevel.WARNING)
        private const val ACCOUNT_URL_RELEASE = "https://account.example/v1.1"

        /**
         * CDN 链接
         */
        @Deprecated("已废弃，被AccountSDKAPI替换", level = DeprecationLevel.WARNING)
        private const val CDN_ACCOUNT_URL_ALPHA = "http://account-cdn-alpha.example/v1.1"
        @Deprecated("已废弃，被AccountSDKAPI替换", level = DeprecationLevel.WARNING)
        private const val CDN_ACCOUNT_URL_BETA = "http://account-cdn-beta.example/v1.1"
        @Deprecated("已废弃，被AccountSDKAPI替换", level = DeprecationLevel.WARNING)
        private const val CDN_ACCOUNT_URL_RELEASE = "https://account-cdn.example/v1.1"

        /**
         * 是否开启CDN加速同步
         */
        @JvmField
        @Deprecated("已废弃，被ImageAvatarAPI替换", level = DeprecationLevel.WARNING)
        var openCDN = false

        /**
         * Picks a CDN host only when openCDN is true and no serverUrl is set, otherwise normalURL.
         * Example: openCDN true, serverUrl null, environment ENV_BETA gives CDN_ACCOUNT_URL_BETA;
         * with serverUrl set the CDN is skipped whatever openCDN says. Any environment other than
         * alpha or beta maps to release.
         */
        private val url: String
            get() = if (!openCDN || serverUrl != null) normalURL else {
                when (AccountRunTime.instance().environment) {
                    HJEnvironment.ENV_ALPHA -> CDN_ACCOUNT_URL_ALPHA
                    HJEnvironment.ENV_BETA -> CDN_ACCOUNT_URL_BETA
                    else -> CDN_ACCOUNT_URL_RELEASE
                }
            }

        /**
         * The account server that the app's settings name (AccountRunTime.getServerUrl), if any.
         */
        private val serverUrl: String?
            get() = AccountRunTime.instance().serverUrl?.takeIf { it.isNotEmpty() }

        /**
         * A non-empty serverUrl overrides the environment; an empty one becomes null through
         * takeIf and counts as absent. Every fallback Runnable sends to this host, so a retry
         * never lands on a CDN host.
         */
        private val normalURL: String
            get() = serverUrl ?: when (AccountRunTime.instance().environment) {
                HJEnvironment.ENV_ALPHA -> ACCOUNT_URL_ALPHA
                HJEnvironment.ENV_BETA -> ACCOUNT_URL_BETA
                else -> ACCOUNT_URL_RELEASE
            }

        /**
         * 验证码部分
         */
        @Deprecated("已废弃，被ImageCodeAPI替换")
        private const val ACCOUNT_IMAGE_CODE_ALPHA = "https://captcha-alpha.example/api_v2"
        @Deprecated("已废弃，被ImageCodeAPI替换")
        private const val ACCOUNT_IMAGE_CODE_BETA = "https://captcha.example/api_v2"
        @Deprecated("已废弃，被ImageCodeAPI替换")
        private const val ACCOUNT_IMAGE_CODE_RELEASE = "https://captcha.example/api_v2"

        @Deprecated("已废弃，被ImageCodeAPI替换")
        private const val VERIFY_MASK_CODE_ALPHA = "https://captcha-alpha.example/verify.php"
        @Deprecated("已废弃，被ImageCodeAPI替换")
        private const val VERIFY_MASK_CODE_BETA = "https://captcha.example/verify.php"
        @Deprecated("已废弃，被ImageCodeAPI替换")
        private const val VERIFY_MASK_CODE_RELEASE = "https://captcha.example/verify.php"

        /**
         * Unlike url, the image code hosts ignore openCDN and serverUrl and depend only on the
         * environment.
         */
        @Deprecated("已废弃，被ImageCodeAPI替换", level = DeprecationLevel.WARNING)
        private val imageCodeUrl: String
            get() = when (AccountRunTime.instance().environment) {
                HJEnvironment.ENV_ALPHA -> ACCOUNT_IMAGE_CODE_ALPHA
                HJEnvironment.ENV_BETA -> ACCOUNT_IMAGE_CODE_BETA
                else -> ACCOUNT_IMAGE_CODE_RELEASE
            }

        @Deprecated("已废弃，被ImageCodeAPI替换", level = DeprecationLevel.WARNING)
        private val verifyImageCodeUrl: String
            get() = when (AccountRunTime.instance().environment) {
                HJEnvironment.ENV_ALPHA -> VERIFY_MASK_CODE_ALPHA
                HJEnvironment.ENV_BETA -> VERIFY_MASK_CODE_BETA
                else -> VERIFY_MASK_CODE_RELEASE
            }

        /**
         * DeprecationLevel.ERROR stops Kotlin code from compiling a call to this.
         */
        @Deprecated("该方法已被替换", replaceWith = ReplaceWith(""), level = DeprecationLevel.ERROR)
        @JvmStatic
        fun bindThirdPart(thirdPlatform: Int, openId: String?, thirdAccessToken: String?, token: String?,
                          callback: HJAPICallback<BaseAccountModel>) {
            // The Runnable repeats the bind on normalURL with the caller's own callback, not a new
            // CDNCallback, so the repeated request carries no further fallback.
            bindThirdPart(url,
                    thirdPlatform,
                    openId,
                    thirdAccessToken,
                    token,
                    CDNCallback(callback,
                            Runnable {
                                bindThirdPart(normalURL,
                                        thirdPlatform,
                                        openId,
                                        thirdAccessToken,
                                        token,
                                        callback)
                            }))
        }

        /**
         * 绑定第三方
         */
        @Deprecated("该方法已被替换")
        private fun bindThirdPart(host: String,
                                  thirdPlatform: Int,
                                  openId: String?,
                                  thirdAccessToken: String?,
                                  token: String?,
                                  callback: HJAPICallback<BaseAccountModel>) {
            // A PUT whose inputs, the access token included, all travel as query parameters rather
            // than in a body.
            val request = APIPutRequest(host, "/thirdparty/bind")
                    .addQueryParam("access_token", token)
                    .addQueryParam("third_party", thirdPlatform)
                    .addQueryParam("open_id", openId)
                    .addQueryParam("third_party_access_token", thirdAccessToken)
            // The wrapped request, not the original, is what gets executed, and the response is
            // parsed into BaseAccountModel.
            val wrapper = AccountRequestWrapper(request)
            HJHttpHammer.execute(wrapper.wrappedRequest, BaseAccountModel::class.java, callback)
        }

        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""), level = DeprecationLevel.ERROR)
        @JvmStatic
        fun requestFinanceStatus(token: String?, callback: HJAPICallback<FinanceStatusResult>) {
            // Same pattern as bindThirdPart: first url, and a Runnable that re-sends on normalURL
            // with the unwrapped callback.
            requestFinanceStatus(url,
                    token,
                    CDNCallback(callback,
                            Runnable {
                                requestFinanceStatus(normalURL, token, callback)
                            }))
        }

        /**
         * 请求status
         */
        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""))
        private fun requestFinanceStatus(host: String, token: String?, callback: HJAPICallback<FinanceStatusResult>) {
            // GET with the caller's token as a query parameter, parsed into FinanceStatusResult.
            val request = APIGetRequest(host, "/user/finace/status")
                    .addQueryParam("access_token", token)
            val wrapper = AccountRequestWrapper(request)
            HJHttpHammer.execute(wrapper.wrappedRequest, FinanceStatusResult::class.java, callback)
        }

        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""), level = DeprecationLevel.ERROR)
        @JvmStatic
        fun requestUserSecurityInfo(callback: HJAPICallback<SecurityResult>) {
            requestUserSecurityInfo(url,
                    CDNCallback(callback,
                    Runnable {
                        requestUserSecurityInfo(normalURL, callback)
                    }))
        }

        /**
         * Unlike its siblings this overload is public and takes the host directly; it reads the
         * token from AccountManager at call time, so the request uses whichever user is logged in
         * at that moment.
         */
        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""))
        fun requestUserSecurityInfo(url: String, callback: HJAPICallback<SecurityResult>) {
            val request = APIGetRequest(url, "/user/security")
                    .addQueryParam("access_token", AccountManager.instance().userToken)
            val wrapper = AccountRequestWrapper(request)
            HJHttpHammer.execute(wrapper.wrappedRequest, SecurityResult::class.java, callback)
        }

        /**
         * 使用club_auth_cookie
         */
        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""), level = DeprecationLevel.ERROR)
        @JvmStatic
        fun requestUserInfoByAuthCookieVolley(authCookie: String?, callback: APICallbackWithRequest<UserInfoResult>) {
            // RestVolleyCDNCallback takes CDNCallback's place for APICallbackWithRequest
            // callbacks; its Runnable repeats the call on normalURL.
            requestUserInfoByAuthCookieVolley(url,
                    authCookie,
                    RestVolleyCDNCallback(callback,
                            Runnable {
                                requestUserInfoByAuthCookieVolley(normalURL, authCookie, callback)
                            }))
        }

        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""))
        private fun requestUserInfoByAuthCookieVolley(host: String, authCookie: String?, callback: APICallbackWithRequest<UserInfoResult>) {
            // The cookie goes in a request body built by HttpEntityUtils; if createBody returns
            // null, the POST is sent without a body.
            val requestEntity = HttpEntityUtils.KHttpEntity().addItem("club_auth_cookie", authCookie).createBody()
            val request = APIPostRequest(host,
                    "/access_token/convert/")
            if (null != requestEntity) {
                request.setHttpEntity(requestEntity)
            }
            // This method adds headers itself instead of using wrappedRequest, handing the same
            // cookie to buildAccountAPIRequestHeaders through apiParams, so headers and body are
            // built from one value.
            val apiParams = HashMap<String, Any?>()
            apiParams["club_auth_cookie"] = authCookie
            AccountRequestWrapper.buildAccountAPIRequestHeaders(request, apiParams)
            // The callback is given the request before it is sent, so it already holds it when any
            // response arrives.
            callback.request = request
            HJHttpHammer.execute(request, UserInfoResult::class.java, callback)
        }

        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""), level = DeprecationLevel.ERROR)
        @JvmStatic
        fun requestGuestAccount(callback: HJAPICallback<UserInfoResult>) {
            // The fallback is written inline but follows the same url-then-normalURL pattern.
            requestGuestAccount(url, CDNCallback(callback,
                    Runnable { requestGuestAccount(normalURL, callback) }))
        }

        @Deprecated("该方法已被废除", replaceWith = ReplaceWith(""))
        private fun requestGuestAccount(host: String, callback: HJAPICallback<UserInfoResult>) {
            // POST with only the app source from AccountRunTime as a query parameter; no access
            // token is sent.
            val request = APIPostRequest(host, "/Anonymous")
                    .addQueryParam("source", AccountRunTime.instance().appSource)
            HJHttpHammer.execute(AccountRequestWrapper(request).wrappedRequest, UserInfoResult::class.java, callback)
        }

        /**
         * Goes through the RestVolley GetRequest with the application context instead of
         * HJHttpHammer and adds no wrapper headers; the cast turns the chained builder back into a
         * GetRequest so execute can parse into MaskCode.
         */
        @Deprecated("已废弃，被ImageCodeAPI替换", level = DeprecationLevel.WARNING)
        @JvmStatic
        fun getMaskCode(callback: RestVolleyCallback<MaskCode>) {
            (GetRequest(RunTimeManager.instance().applicationContext)
                    .url(imageCodeUrl)
                    .addParams("format", "json")
                    .addParams("captchaVersion", 2) as GetRequest)
                    .execute(MaskCode::class.java, callback)
        }

        @Deprecated("已废弃，被ImageCodeAPI替换", level = DeprecationLevel.WARNING)
        @JvmStatic
        fun verifyMaskCode(code: String, token: String?, callback: IAPICallback) {
            // Uses HttpHammer with a plain IAPICallback, so no result class is given and the
            // caller handles the raw response; code and token go as query parameters with
            // captchaVersion 2, the same version getMaskCode requests.
            HttpHammer.execute(
                    AccountRequestWrapper(APIGetRequest(verifyImageCodeUrl, "")
                            .addQueryParam("ip", "")
                            .addQueryParam("code", code)
                            .addQueryParam("token", token)
                            .addQueryParam("captchaVersion", 2))
                            .wrappedRequest
                    , callback)
        }

    }
}
