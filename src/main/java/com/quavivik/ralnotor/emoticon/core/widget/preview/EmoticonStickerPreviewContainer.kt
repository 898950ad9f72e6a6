/*
 * Previews sticker emoticons: init inflates the sticker layout into this view, and
 * setMovieResource reports the emoticon to the shared preview listener before showing it in the
 * layout's image view.
 */
package com.quavivik.ralnotor.emoticon.core.widget.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.quavivik.ralnotor.emoticon.core.R
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.utils.bind
import com.quavivik.ralnotor.emoticon.core.utils.displayEmoticon

class EmoticonStickerPreviewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseEmoticonPreviewContainer(context, attrs, defStyleAttr) {
    /**
     * Names the image view in the layout that init inflates.
     */
    private val mGifView: ImageView by bind(R.id.cc_emoticon_preview_container_gifview)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.cc_emoticon_preview_sticker_container, this)
    }

    override fun setMovieResource(emoticon: Emoticon) {
        // Calling super first keeps the preview listener notified even though this override adds
        // its own display step.
        super.setMovieResource(emoticon)
        mGifView.displayEmoticon(emoticon, true)
    }
}
