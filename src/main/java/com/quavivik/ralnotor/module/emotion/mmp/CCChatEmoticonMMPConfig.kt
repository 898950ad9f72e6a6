/*
 * Reads the bilingual group switch from an MMP config resource stored under one fixed file name.
 * Building an instance clears that resource's cache, drops any parser registered for the name,
 * then registers a fresh EmoticonMMPConfigParser, so later reads go through that parser.
 */
package com.quavivik.ralnotor.module.emotion.mmp

import android.content.Context
import com.quavivik.ralnotor.mmpkit.CCMMPManager
import com.quavivik.ralnotor.mmpkit.CCMMPParseService
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType

class CCChatEmoticonMMPConfig {

    private val MMP_CONFIG_FILE = "chat_emoticon_config.json"

    /**
     * Reads the bilingual group switch from the MMP config; returns false on any error.
     */
    fun isBilingualGroupEnable(context: Context):Boolean {
        return try {
            // A null or non-Boolean result fails this cast and is caught below, so it also yields
            // false.
            CCMMPManager.getInstance().loadResource(context, MMP_CONFIG_FILE, CCMMPResourceType.CONFIG, Boolean::class.javaObjectType) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * After a direct call no parser stays registered, because only init registers one.
     */
    fun cleanIfNecessary() {
        clearMMPCache()
        unregisterParse()
    }

    /**
     * This block sits after the property, so the file name is already set when the cache is
     * cleared and the parser registered.
     */
    init {
        cleanIfNecessary()
        registerParse()
    }

    private fun clearMMPCache() {
        CCMMPManager.getInstance().clearCache(MMP_CONFIG_FILE)
    }

    private fun registerParse() {
        CCMMPParseService.getInstance().register(MMP_CONFIG_FILE, EmoticonMMPConfigParser())
    }

    private fun unregisterParse() {
        CCMMPParseService.getInstance().unregister(MMP_CONFIG_FILE)
    }

}
