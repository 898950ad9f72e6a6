/*
 * Plugs the rich-text module into the app's module bridge. Synchronous init registers
 * RichTextEditorMediaServiceImpl under IMediaService with BridgeServiceManager, and onDestroy
 * unregisters it, so other modules find the media service by its interface. Init time is measured,
 * reported and logged.
 */
package com.quavivik.ralnotor.richtext.business.base

import android.app.Application

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.BaseModuleBridge
import com.quavivik.ralnotor.richtext.business.base.service.IMediaService
import com.quavivik.ralnotor.richtext.business.base.service.RichTextEditorMediaServiceImpl

class CCRichtextBusinessBaseModuleBridge : BaseModuleBridge() {

    override fun onSyncInit(application: Application) {
        val startTime = System.currentTimeMillis()
        super.onSyncInit(application)

        BridgeServiceManager.getInstance().register(IMediaService::class.java, RichTextEditorMediaServiceImpl())

        // The log line reads the clock again, so its figure can slightly exceed the reported one.
        biModuleSyncEvent(application, System.currentTimeMillis() - startTime)
        LogUtils.d("CCModuleBridge", "RichText initTask.onSyncTask use time:${System.currentTimeMillis() - startTime}")
    }

    override fun onDestroy() {
        super.onDestroy()
        BridgeServiceManager.getInstance().unregister(IMediaService::class.java)
    }

    override fun getModuleName(): String = "richtext"
}
