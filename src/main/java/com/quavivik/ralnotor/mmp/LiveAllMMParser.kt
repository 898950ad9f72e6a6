/*
 * Reads one named config value from an assembled resource model as a raw string.
 */
package com.quavivik.ralnotor.mmp

import com.quavivik.ralnotor.mmpkit.CCMMPParse
import com.quavivik.doraemon.model.BaseAssembledResourceModel
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel

class LiveAllMMParser(val key: String) : CCMMPParse<String> {

    override fun parse(model: BaseAssembledResourceModel?): String {
        try {
            // A model of another type, a missing key or a thrown exception all yield "".
            return (model as? HJKitConfigAssembledResourceModel)?.getConfig(key) ?: ""
        } catch (e: Exception) {
            return ""
        }
    }
}
