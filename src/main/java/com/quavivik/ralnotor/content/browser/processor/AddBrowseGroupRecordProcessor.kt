/*
 * Handles a JS bridge request that records a course group being viewed: it builds a CourseBrowseVo
 * from the group id, the current time formatted with its time zone and the price, stores it
 * locally only for users who are not registered, notifies the UI proxy for every user, and answers
 * the JS callback with status 0 and "success".
 */
package com.quavivik.ralnotor.content.browser.processor

import android.content.Context
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.browser.vo.BrowseGroupRecord
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.content.ui.record.data.RecordSpHelper
import com.quavivik.ralnotor.model.record.CourseBrowseVo
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

/**
 * 公开课添加观看记录
 */
class AddBrowseGroupRecordProcessor : BaseDataProcessor {

    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        // Data of any other type is ignored and the JS callback is never invoked.
        if (data is BrowseGroupRecord) {
            val groupId: Long = data.groupId

            val timeStamp = DateTimeUtils.getCurrentTimeStamp()
            val currentTime = DateTimeUtils.formatTimeWithTimeZone(timeStamp)
            // A missing or unparsable price becomes 0, for example "19.9" gives 19.9f and "free"
            // gives 0f.
            val price: Float = data.price?.toFloatOrNull() ?: 0f
            val courseBrowseVo = CourseBrowseVo(groupId, currentTime, price)
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                RecordSpHelper.addCourseBrowseRecord(context, courseBrowseVo)
            }
            ProxyFactory.getInstance().getUINotifyProxy().notifyCourseBrowseRecordChange(courseBrowseVo)
            JSEvent.callJSMethod(jsCallback, callbackString, JSONUtil.getInstance().addStatus(0)
                .addMessage("success").build())
        }
    }

}
