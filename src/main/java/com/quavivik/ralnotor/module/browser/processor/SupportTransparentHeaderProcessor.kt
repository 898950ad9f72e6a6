/*
 * Tells a page whether a given URL should use a transparent header. It asks TransparentHeaderUtils
 * about the URL and calls the page back with status 0 and supportTransparentHeader set to the
 * answer. A missing context, the wrong data type, or a null or empty URL returns with no callback,
 * so in those cases the page gets no reply.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.content.Context
import com.quavivik.ralnotor.browser.vo.SupportTransparentHeaderVo
import com.quavivik.ralnotor.core.transparent.header.TransparentHeaderUtils
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

class SupportTransparentHeaderProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        if (context == null || data == null || data !is SupportTransparentHeaderVo) return
        val url = data.getUrl()
        if (url.isNullOrEmpty()) {
            return
        }
        val result = TransparentHeaderUtils.isShowTransparentHeader(context, url)
        val json = JSONUtil.getInstance()
            .addStatus(0)
        json.addExtraData("supportTransparentHeader", result)
        // The result is delivered to the page through the callback named in callbackString.
        JSEvent.callJSMethod(jsCallback, callbackString, json.build())
    }
}
