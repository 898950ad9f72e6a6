/*
 * Reads one named config value from an assembled resource model as a Boolean, falling back to
 * false.
 */
package com.quavivik.ralnotor.mmp

import com.quavivik.ralnotor.mmpkit.CCMMPParse
import com.quavivik.doraemon.model.BaseAssembledResourceModel
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel

class BooleanMMPParser(val jsonPropertyKey: String) : CCMMPParse<Boolean> {

    override fun parse(model: BaseAssembledResourceModel?): Boolean {
        try {
            val config = (model as? HJKitConfigAssembledResourceModel)?.getConfig(jsonPropertyKey)
            // String.toBoolean is true only for "true" in any letter case; "1", "yes" or a missing
            // key give false.
            return config?.toBoolean() ?: false
        } catch (e: Exception) {
            return false
        }
    }
}
