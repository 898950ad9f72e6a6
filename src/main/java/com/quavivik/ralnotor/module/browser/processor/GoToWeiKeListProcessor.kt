/*
 * Opens the user's own weike list through the CCWeikeRouter from the bridge service manager, then
 * records a My_WeikeMake report event. If no router is registered, the navigation is skipped but
 * the event is still committed. Nothing is sent back to the page.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.content.Context
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter
import com.quavivik.ralnotor.browser.vo.GoToWeikeListVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor

/**
 * 查看我的微课列表业务
 */
class GoToWeiKeListProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        //确保数据不为空的
        if (data == null || data !is GoToWeikeListVo) {
            return
        }
        if (context == null) return
        BridgeServiceManager.getInstance().getService(CCWeikeRouter::class.java)
            ?.gotoMyWeikeListActivity(context)

        BIReportHammer.create().buildEvent(context, "My_WeikeMake").commit()
    }
}
