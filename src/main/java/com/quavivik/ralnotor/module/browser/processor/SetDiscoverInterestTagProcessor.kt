/*
 * Copies the interest tags sent by the discover page into new InterestTagVo objects. It wraps them
 * in an InterestTagsInfoVo and broadcasts that through CCDataChangeObserveService under
 * setDiscoverInterestTagData. A null or empty list ends the call right after logging, so observers
 * never get an empty tag list from this processor.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.content.Context
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.browser.vo.DiscoverInterestTagVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestTagVo
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestTagsInfoVo
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor
import java.util.ArrayList

/**
 * 发现页-兴趣-兴趣标签数据
 */
class SetDiscoverInterestTagProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        if (data == null || null == context || data !is DiscoverInterestTagVo) return
        val model: DiscoverInterestTagVo = data

        // Logging happens before the empty check, so requests with no tags still show up in the
        // log.
        LogUtils.d("FindClass", model.toString())

        if (model.myInterestTagList.isNullOrEmpty()) {
            //数据为空
            return
        }
        val interestTagList = ArrayList<InterestTagVo>()
        // Each incoming tag becomes one InterestTagVo with the same five fields, kept in the
        // incoming order. Any other fields keep the defaults of InterestTagVo.
        model.myInterestTagList!!.forEach {
            interestTagList.add(
                InterestTagVo().apply {
                    hotTag = it.hotTag
                    interestTagId = it.interestTagId
                    interestParentId = it.interestParentId
                    interestTagName = it.interestTagName
                    isSelected = it.isSelected
                }
            )
        }
        val interestTagsInfoVo = InterestTagsInfoVo().apply {
            myInterestTagList = interestTagList
        }
        // The key string is what observers match on. The payload is the wrapper object, and the
        // string argument is left empty.
        val dataChangeModel = DataChangeModel("setDiscoverInterestTagData", "", interestTagsInfoVo, "")
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            ?.notifyDataChange(dataChangeModel)

    }
}
