/*
 * Converts a filter condition sent by the discover page's interest tab into an
 * InterestFiltrateCondition. It then broadcasts that condition through CCDataChangeObserveService
 * under setDiscoverFiltrateTagData. The page sends numeric fields as strings, which are parsed
 * here. A field that is absent or fails to parse keeps the default value of
 * InterestFiltrateCondition.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.content.Context
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.browser.vo.DiscoverInterestFiltrateVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestFiltrateCondition
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor

/**
 * 发现页-兴趣-筛选标签数据
 */
class SetDiscoverFiltrateTagProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        if (data == null || null == context || data !is DiscoverInterestFiltrateVo) return
        val filtrateVo = data as DiscoverInterestFiltrateVo
        // Without a condition, nothing is logged and nothing is sent.
        if (filtrateVo.filtrateCondition == null) {
            return
        }
        LogUtils.d("FindClass", "JsEvent data=" + data)
        var filtrate = InterestFiltrateCondition().apply {
            if (filtrateVo.filtrateCondition != null) {
                // The two type fields are assigned as they arrive, without any parsing.
                activityTypes = filtrateVo.filtrateCondition!!.activityTypes
                groupContentTypes = filtrateVo.filtrateCondition!!.groupContentTypes
                // toIntOrNull gives null for "12.5" or "", which leaves bargainPrice at its
                // default; "30" sets it to 30.
                filtrateVo.filtrateCondition!!.bargainPrice?.toIntOrNull()?.let {
                    bargainPrice = it
                }
                // The price bounds and min/max values are parsed as floats, so "9.9" becomes 9.9f
                // while "abc" leaves that field unchanged.
                filtrateVo.filtrateCondition!!.gtPrice?.toFloatOrNull()?.let { gtPrice = it }
                filtrateVo.filtrateCondition!!.gtePrice?.toFloatOrNull()?.let { gtePrice = it }
                filtrateVo.filtrateCondition!!.ltPrice?.toFloatOrNull()?.let { ltPrice = it }
                filtrateVo.filtrateCondition!!.ltePrice?.toFloatOrNull()?.let { ltePrice = it }
                filtrateVo.filtrateCondition!!.maxValue?.toFloatOrNull()?.let { maxValue = it }
                filtrateVo.filtrateCondition!!.minValue?.toFloatOrNull()?.let { minValue = it }
                filtrateVo.filtrateCondition!!.priceFilter?.toIntOrNull()?.let {
                    priceFilter = it
                }
            }
        }


        LogUtils.d("FindClass", "process data=" + filtrate)
        // Observers match on the key string. The second argument is empty because the payload is
        // the condition object.
        val dataChangeModel = DataChangeModel("setDiscoverFiltrateTagData", "", filtrate, "")
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.notifyDataChange(dataChangeModel)
    }
}
