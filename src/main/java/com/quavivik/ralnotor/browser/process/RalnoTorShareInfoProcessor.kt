/*
 * Bridges a JS call into a data-change notification. When a call arrives with both a context and
 * an invoke name, it looks up CCDataChangeObserveService through BridgeServiceManager. It then
 * sends a DataChangeModel carrying a fixed key, the context's hash code as a string, the invoke
 * name and an empty string.
 */
package com.quavivik.ralnotor.browser.process

import android.content.Context
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor

class RalnoTorShareInfoProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(context: Context?, baseJsModelData: D, invokeName: String?, callback: JSCallback) {
        // If either context or invokeName is null, the call does nothing.
        if (context != null && invokeName != null){
            // The safe call skips the notification when no such service is registered.
            BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)?.notifyDataChange(
                DataChangeModel(
                    "service_ralnotorShareInfo",
                    context.hashCode().toString(),
                    invokeName,
                    ""
                )
            )
        }

    }
}
