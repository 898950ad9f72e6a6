/*
 * Holds at most one RichTextEditorContent per instance, in memory only. Saving replaces the
 * previous value, even with null, cleaning clears it, and getLastDraft returns the last value
 * saved.
 */
package com.quavivik.ralnotor.richtext.business.base.ui

import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent

/**
 * 中间草稿
 */
class EditorDraft {

    private var mRichTextEditorContent: RichTextEditorContent? = null

    fun saveDraft(richTextEditorContent: RichTextEditorContent?) {
        mRichTextEditorContent = richTextEditorContent
    }

    fun cleanDraft() {
        mRichTextEditorContent = null
    }

    fun getLastDraft(): RichTextEditorContent? {
        return mRichTextEditorContent
    }
}
