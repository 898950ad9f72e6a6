/*
 * Base for views that preview an emoticon; subclasses override setMovieResource to render it and
 * call super so the shared preview listener, if still alive, learns which emoticon is previewed.
 */
package com.quavivik.ralnotor.emoticon.core.widget.preview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.quavivik.ralnotor.emoticon.core.adapter.AdapterShared
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

abstract class BaseEmoticonPreviewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    open fun setMovieResource(emoticon: Emoticon) {
        AdapterShared.weakPreviewListener?.get()?.onEmoticonPreview(emoticon)
    }
}
