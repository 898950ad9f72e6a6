/*
 * Passes the page's reward content on to observers through CCDataChangeObserveService under the
 * key RewardData. Only the content string is sent, and the page gets no callback.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.content.Context
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.browser.vo.RewardDataVo
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor

/**
 * 数据打赏功能
 */
class RewardDataProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        //确保数据不为空的
        if (data == null || data !is RewardDataVo) {
            return
        }
        if (context == null) return

        // Null content is sent as an empty string, so the model always carries a non-null string.
        val content = data.content ?: ""
        val dataChangeModel = DataChangeModel("RewardData", content, false, "")
        // If no observe service is registered, the notification is skipped without any error.
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.notifyDataChange(dataChangeModel)
    }
}
