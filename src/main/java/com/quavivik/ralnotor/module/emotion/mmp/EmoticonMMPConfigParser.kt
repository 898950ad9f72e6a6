/*
 * Turns an assembled MMP resource into the bilingual group flag. Only a
 * HJKitConfigAssembledResourceModel with a non-empty chat emoticon config entry is read. Every
 * other case, a null model included, gives false.
 */
package com.quavivik.ralnotor.module.emotion.mmp

import android.text.TextUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.mmpkit.CCMMPParse
import com.quavivik.doraemon.model.BaseAssembledResourceModel
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel

class EmoticonMMPConfigParser : CCMMPParse<Boolean> {

    private val MMP_CHAT_EMOTICON_CONFIG_KEY = "chat_emoticon_config"
    private val MMP_ASSETS_BILINGUAL_GROUP_ENABLE = "bilingual_group_enable"


    override fun parse(model: BaseAssembledResourceModel?): Boolean {
        if (model is HJKitConfigAssembledResourceModel) {
            val config = model.getConfig(MMP_CHAT_EMOTICON_CONFIG_KEY)
            if (!TextUtils.isEmpty(config)) {
                // The third argument, false, is the fallback passed for the bilingual field.
                return JSONUtils.getBoolean(
                    config,
                    MMP_ASSETS_BILINGUAL_GROUP_ENABLE, false
                )
            }
        }
        return false
    }
}
