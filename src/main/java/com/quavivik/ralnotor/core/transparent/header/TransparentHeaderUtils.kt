/*
 * Decides whether a page URL gets a transparent header by matching it against regex rules from
 * TransparentHeaderConfigManager. The query string is stripped first. Each rule is then compiled
 * case-insensitively and tried with find, so an unanchored rule matches any substring, and the
 * first hit returns true.
 */
package com.quavivik.ralnotor.core.transparent.header

import android.content.Context
import android.text.TextUtils

import com.google.code.regexp.Pattern
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.transparent.header.config.TransparentHeaderConfigManager
import com.quavivik.ralnotor.model.business.TransparentHeaderMatchingVo

import java.net.MalformedURLException
import java.net.URL

object TransparentHeaderUtils {
    private fun getTransparentHeaderMatchingVo(context: Context): TransparentHeaderMatchingVo? {
        return TransparentHeaderConfigManager.getTransparentHeaderConfig(context)
    }

    fun isShowTransparentHeader(context: Context, originUrl: String): Boolean {
        val matchingVo = getTransparentHeaderMatchingVo(context)
        // A missing config or a null rule list means no transparent header.
        matchingVo?.data?.let {
            // URL throws MalformedURLException for an unparsable originUrl, and such a url
            // does not match.
            val url = try {
                URL(originUrl)
            } catch (e: MalformedURLException) {
                return false
            }
            var matchUrl = originUrl
            if (!TextUtils.isEmpty(url.query)) {
                //全url减去query参数
                matchUrl = originUrl.substring(0, originUrl.indexOf("?" + url.query))
            }
            LogUtils.d("CC_HEADER", "url = $originUrl, matchUrl = $matchUrl")
            for (rule in it) {
                val pattern = Pattern.compile(rule, java.util.regex.Pattern.CASE_INSENSITIVE)
                val sourceMatcher = pattern.matcher(matchUrl)
                if (sourceMatcher.find()) {
                    LogUtils.d("CC_HEADER", "$originUrl match regex $rule")
                    return true
                }
            }

        }
        return false
    }
}
