package com.quavivik.ralnotor.richtexteditor

import com.quavivik.ralnotor.richtexteditor.listener.IToolbarClickListener

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.plugins.IAztecPlugin
import org.wordpress.aztec.plugins.IToolbarButton

/**
 * The editor of a screen: its visual editor, the optional HTML source view and the toolbar, joined
 * when it is made (RichTextEditor.Factory.with) and set up through its chained setters.
 */
class RichTextEditor private constructor(
    val visualEditor: RichTextVisualEditor,
    val sourceEditor: RichTextSourceViewEditText?,
    val toolbar: RichTextEditorToolbar,
    toolbarClickListener: IToolbarClickListener
) {

    companion object Factory {
        fun with(
            visualEditor: RichTextVisualEditor,
            sourceEditor: RichTextSourceViewEditText?,
            toolbar: RichTextEditorToolbar,
            toolbarClickListener: IToolbarClickListener
        ): RichTextEditor = RichTextEditor(visualEditor, sourceEditor, toolbar, toolbarClickListener)
    }

    init {
        toolbar.setEditor(visualEditor, sourceEditor)
        toolbar.setToolbarListener(toolbarClickListener)
        visualEditor.bindToolbar(toolbar)
    }

    fun setImageGetter(imageGetter: AztecText.ImageGetter): RichTextEditor {
        visualEditor.imageGetter = imageGetter
        return this
    }

    fun setVideoThumbnailGetter(videoThumbnailGetter: AztecText.ImageGetter): RichTextEditor {
        visualEditor.setVideoThumbnailGetter(videoThumbnailGetter)
        return this
    }

    fun setOnImeBackListener(listener: AztecText.OnImeBackListener): RichTextEditor {
        visualEditor.setOnImeBackListener(listener)
        return this
    }

    /** The toolbar hears when undo and redo become possible, in either editor. */
    fun setHistoryListener(listener: IHistoryListener): RichTextEditor {
        visualEditor.setHistoryListener(listener)
        sourceEditor?.setHistoryListener(listener)
        return this
    }

    fun setOnImageTappedListener(listener: AztecText.OnImageTappedListener): RichTextEditor {
        visualEditor.onImageTappedListener = listener
        return this
    }

    fun setOnMediaDeletedListener(listener: AztecText.OnMediaDeletedListener): RichTextEditor {
        visualEditor.onMediaDeletedListener = listener
        return this
    }

    fun setOnAudioTappedListener(listener: AztecText.OnAudioTappedListener): RichTextEditor {
        visualEditor.onAudioTappedListener = listener
        return this
    }

    fun addPlugin(plugin: IAztecPlugin): RichTextEditor {
        visualEditor.plugins.add(plugin)
        if (plugin is IToolbarButton) {
            toolbar.addButton(plugin)
        }
        return this
    }

    /** The source view undoes and redoes through the visual editor's history. */
    fun initSourceEditorHistory() {
        sourceEditor?.history = visualEditor.history
        toolbar.refreshToolbar()
    }
}
