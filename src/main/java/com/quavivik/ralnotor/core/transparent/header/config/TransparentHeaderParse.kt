/*
 * Turns an assembled config resource into a TransparentHeaderMatchingVo. It reads the JSON stored
 * under one fixed config key and deserializes it.
 */
package com.quavivik.ralnotor.core.transparent.header.config

import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.mmpkit.CCMMPParse
import com.quavivik.ralnotor.model.business.TransparentHeaderMatchingVo
import com.quavivik.doraemon.model.BaseAssembledResourceModel
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel

class TransparentHeaderParse : CCMMPParse<TransparentHeaderMatchingVo> {
    override fun parse(assembledResource: BaseAssembledResourceModel?): TransparentHeaderMatchingVo? {
        // A null argument also fails this type check, so both null and any other model type give
        // null.
        return if (assembledResource !is HJKitConfigAssembledResourceModel) {
            null
        } else {
            // This key has no ".json" suffix, unlike the asset file name used by
            // TransparentHeaderConfigManager.
            val jsonString = assembledResource.getConfig(MMP_TRANSPARENT_HEADER_CONFIG_KEY)
            LogUtils.d("jsonString: $jsonString")
            JSONUtils.fromJsonString(jsonString, TransparentHeaderMatchingVo::class.java)
        }
    }

    companion object {
        /**
         * The constant MMP_TRANSPARENT_HEADER_CONFIG_KEY.
         */
        private const val MMP_TRANSPARENT_HEADER_CONFIG_KEY = "transparent_header_matching"
    }
}
