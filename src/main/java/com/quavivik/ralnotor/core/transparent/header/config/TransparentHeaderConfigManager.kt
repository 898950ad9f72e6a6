/*
 * Loads the transparent header matching config through CCMMPManager as a nullable
 * TransparentHeaderMatchingVo. The same asset file name keys all four calls. registerParse hands
 * the parse service a TransparentHeaderParse under that name, unregisterParse removes it, and
 * clearMMPCache drops the manager's cached copy.
 */
package com.quavivik.ralnotor.core.transparent.header.config

import android.content.Context

import com.quavivik.ralnotor.mmpkit.CCMMPManager
import com.quavivik.ralnotor.mmpkit.CCMMPParseService
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType
import com.quavivik.ralnotor.model.business.TransparentHeaderMatchingVo

object TransparentHeaderConfigManager {
    /**
     * The single key shared by loading, cache clearing and parser registration, so all of them
     * must use this same value.
     */
    private const val MMP_ASSETS_FILE = "transparent_header_matching.json"

    /**
     * 获得透明header配置信息
     */
    fun getTransparentHeaderConfig(context: Context): TransparentHeaderMatchingVo? {
        return CCMMPManager.getInstance().loadResource(
            context,
            MMP_ASSETS_FILE,
            CCMMPResourceType.CONFIG,
            TransparentHeaderMatchingVo::class.java
        )
    }

    /**
     * 清除MMP缓存
     */
    fun clearMMPCache() {
        CCMMPManager.getInstance().clearCache(MMP_ASSETS_FILE)
    }

    /**
     * 注册解析器
     */
    fun registerParse() {
        CCMMPParseService.getInstance().register(MMP_ASSETS_FILE, TransparentHeaderParse())
    }

    /**
     * 反注册解析器
     */
    fun unregisterParse() {
        CCMMPParseService.getInstance()
            .unregister(MMP_ASSETS_FILE)
    }
}
