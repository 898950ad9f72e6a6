/*
 * Registers the danmu service implementation with the shared bridge service registry during
 * synchronous module startup and unregisters it on destroy. Other modules can look it up by the
 * CCDanmuService interface only between these two calls.
 */
package com.quavivik.ralnotor.danmu

import android.app.Application

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.BaseModuleBridge

class CCDanmuModuleBridge : BaseModuleBridge() {
	override fun getModuleName(): String {
		return "danmu"
	}

	override fun onSyncInit(application: Application?) {
		val startTime = System.currentTimeMillis()
		super.onSyncInit(application)
		BridgeServiceManager.getInstance().register(CCDanmuService::class.java, CCDanmuServiceIml())

		// The elapsed time is measured from before super.onSyncInit, so it covers the parent's
		// setup as well as the registration.
		biModuleSyncEvent(application, System.currentTimeMillis() - startTime)
		LogUtils.d("CCModuleBridge", "square initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime))
	}

	override fun onDestroy() {
		super.onDestroy()
		BridgeServiceManager.getInstance().unregister(CCDanmuService::class.java)
	}
}
