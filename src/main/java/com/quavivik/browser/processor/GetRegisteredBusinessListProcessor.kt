/*
 * Answers a page's JS bridge call with the registered business list held by HJWBJSEventManager.
 */
package com.quavivik.browser.processor

import android.content.Context
import com.quavivik.browser.HJWBJSEventManager
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

class GetRegisteredBusinessListProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(context: Context?, data: D, callback: String?, jsCallback: JSCallback?) {
        // joinToString uses its default ", " separator, so a list [a, b] becomes the message "a,
        // b". An empty list still sends status 0 with an empty message.
        val registeredBusinessListStr: String = HJWBJSEventManager.registeredBusinessList.joinToString()
        JSEvent.callJSMethod(jsCallback, callback,
                JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage(registeredBusinessListStr)
                        .build())
    }


}
