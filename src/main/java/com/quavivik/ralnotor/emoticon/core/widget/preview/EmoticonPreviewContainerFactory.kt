/*
 * Maps an emoticon group type to the preview view that renders it and to that view's size in
 * pixels.
 */
package com.quavivik.ralnotor.emoticon.core.widget.preview

import android.content.Context
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroupType
import com.quavivik.ralnotor.emoticon.core.utils.DisplayUtils

class EmoticonPreviewContainerFactory {
    companion object {
        /**
         * Emoticon, sticker and emoticon-text types get their own containers; any other type falls
         * back to EmoticonPreviewContainer.
         */
        fun getPreviewContainer(
            context: Context,
            type: EmoticonGroupType
        ): BaseEmoticonPreviewContainer = when (type) {
            EmoticonGroupType.EMOTICON -> EmoticonPreviewContainer(context)
            EmoticonGroupType.STICKER -> EmoticonStickerPreviewContainer(context)
            EmoticonGroupType.EMOTICON_TEXT -> EmoticonTextPreviewContainer(context)
            else -> EmoticonPreviewContainer(context)
        }

        /**
         * Sticker and unlisted types use 90 dp, emoticon and emoticon-text 75 dp, converted to
         * pixels for the given context.
         */
        fun getPreviewSize(
            context: Context,
            type: EmoticonGroupType
        ): Int = when (type) {
            EmoticonGroupType.EMOTICON -> DisplayUtils.dp2px(context, 75f)
            EmoticonGroupType.STICKER -> DisplayUtils.dp2px(context, 90f)
            EmoticonGroupType.EMOTICON_TEXT -> DisplayUtils.dp2px(context, 75f)
            else -> DisplayUtils.dp2px(context, 90f)
        }
    }
}
