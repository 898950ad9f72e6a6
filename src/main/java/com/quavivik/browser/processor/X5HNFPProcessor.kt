/*
 * Returns two tracet encrypted strings from TracetSDK to a page over the JS bridge, but only for
 * an X5HJWebView whose current URL host is on the domain allowlist. Any other caller, a null URL
 * or a host off the list gets status -1 with no data. On success newTracetNo always carries the
 * OAID-based value. tracetNo carries the older value only when it is non-empty and differs from
 * the new one, and otherwise an empty string, so the page can tell whether the two differ.
 */
package com.quavivik.browser.processor

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.quavivik.browser.view.X5HJWebView
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor
import com.quavivik.tracetsdk.TracetSDK

class X5HNFPProcessor : BaseDataProcessor {

    /**
     * Allowed domains. A host passes if it equals an entry or ends with a dot followed by one.
     */
    private val domainList = arrayOf("ralnotor.com", "ralnotor.net", "ccteacher.cn",
            "hitalk.com", "hjact.com", "hjapi.com", "hjclass.com",
            "hjcontent.com", "hjdict.com", "hjenglish.com",
            "hjjapanese.com", "hjlearn.com", "hjschool.com", "hjstudy.cn",
            "hjword.cn", "hujia.com", "hujia.org", "quavivik.com",
            "shangkedu.com", "tinglixuexi.com", "tinglixx.com",
            "uxuepay.com", "xcommon.com", "xuejintech.com", "yeshj.com",
            "com.quavivik.local", "hjfile.cn")

    override fun <D : BaseJSModelData?> process(context: Context?, data: D, callback: String?, jsCallback: JSCallback?) {
        if (jsCallback is X5HJWebView) {
            val url = jsCallback.url
            if (url == null) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(-1).build())
                return
            }
            // A URL without an authority, such as "about:blank", yields a null host, which matches
            // no entry and ends in status -1.
            val host = Uri.parse(url).host

            var isQuavivikWeb: String? = null
            for (i in domainList) {
                // 仅接受该域名本身或其子域名
                if (host != null && (host == i || host.endsWith(".$i"))) {
                    isQuavivikWeb = i
                    break
                }
            }
            if (isQuavivikWeb == null) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(-1).build())
                return
            }
        } else {
            // Only X5HJWebView exposes the page URL this check needs, so any other JSCallback,
            // including null, is refused.
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(-1).build())
            return
        }

        val jsonUtil = JSONUtil.getInstance().addStatus(0)
        val HNFPResult = TracetSDK.getTracetEncrypted(context)
        val newHNFPResult = TracetSDK.getTracetEncryptedBaseOAID(context)
        jsonUtil.addExtraData(HNFP_NEW_RESULT_KEY, newHNFPResult)
        // If the old value is "A" and the new one is "B", tracetNo is "A". If both are "B", or the
        // old value is empty, tracetNo is "".
        if (!TextUtils.isEmpty(HNFPResult) && !TextUtils.equals(HNFPResult, newHNFPResult)) {
            jsonUtil.addExtraData(HNFP_RESULT_KEY, HNFPResult)
        }
        else {
            jsonUtil.addExtraData(HNFP_RESULT_KEY, "")
        }
        JSEvent.callJSMethod(jsCallback, callback, jsonUtil.build())
    }

    fun invokeStaticMethod(class_name: String, method_name: String, paramTypes: Array<Class<*>>, paramValues: Array<Any>): Any? {
        try {
            val clazz = Class.forName(class_name)
            val method = clazz.getMethod(method_name, *paramTypes)
            return method.invoke(null, *paramValues)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        private val HNFP_RESULT_KEY = "tracetNo"        //TracetSDK.getTracetEncrypted 的结果，与新值相同时为空
        private val HNFP_NEW_RESULT_KEY = "newTracetNo" //基于 OAID 生成的 tracet 加密串
    }


}
