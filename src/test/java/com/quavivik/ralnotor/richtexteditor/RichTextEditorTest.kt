package com.quavivik.ralnotor.richtexteditor

import android.app.Activity
import android.view.KeyEvent
import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.richtexteditor.listener.IToolbarClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.ITextFormat

/** The editor of a screen: its toolbar formats the visual editor, which reads and writes HTML. */
@RunWith(RobolectricTestRunner::class)
class RichTextEditorTest {
    private lateinit var visual: RichTextVisualEditor
    private lateinit var toolbar: RichTextEditorToolbar
    private val clickedStyles = ArrayList<ITextFormat>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        visual = RichTextVisualEditor(activity)
        toolbar = RichTextEditorToolbar(activity)
        RichTextEditor.with(visual, null, toolbar, object : IToolbarClickListener {
            override fun onToolbarClickStyle(textFormat: ITextFormat) {
                clickedStyles.add(textFormat)
            }

            override fun onToolbarClickPopoverSettings(popoverItem: IPopoverItem) {}
            override fun onToolbarClickImage() {}
            override fun onToolbarClickAudio() {}
        }).setHistoryListener(toolbar)
        activity.setContentView(visual)
    }

    @Test
    fun theToolbarFormatsTheSelectionAndUndoesIt() {
        visual.fromHtml("<p>hello world</p>")
        visual.setSelection(0, 5)
        visual.toggleFormatting(AztecTextFormat.FORMAT_BOLD)
        assertEquals("<p><b>hello</b> world</p>", visual.toPlainHtml(false))
        // the selection's styles check the text pop-over's items
        assertTrue(toolbar.mPopoverText.BOLD.checked)
        assertFalse(toolbar.mPopoverText.STRIKETHROUGH.checked)

        val ctrlAlt2 = KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2, 0, KeyEvent.META_CTRL_ON or KeyEvent.META_ALT_ON)
        assertTrue(toolbar.onKeyUp(KeyEvent.KEYCODE_2, ctrlAlt2))
        assertEquals(listOf<ITextFormat>(AztecTextFormat.FORMAT_HEADING_2), clickedStyles)
        assertEquals("<h2><b>hello</b> world</h2>", visual.toPlainHtml(false))

        toolbar.performItemClickAction(toolbar, RichTextToolbarButton.UNDO)
        toolbar.performItemClickAction(toolbar, RichTextToolbarButton.UNDO)
        assertEquals("<p>hello world</p>", visual.toPlainHtml(false))
        toolbar.performItemClickAction(toolbar, RichTextToolbarButton.REDO)
        assertEquals("<p><b>hello</b> world</p>", visual.toPlainHtml(false))
    }

    @Test
    fun ctrlBAsksTheListenerForBold() {
        val ctrlB = KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B, 0, KeyEvent.META_CTRL_ON)
        assertTrue(toolbar.onKeyUp(KeyEvent.KEYCODE_B, ctrlB))
        assertEquals(listOf<ITextFormat>(AztecTextFormat.FORMAT_BOLD), clickedStyles)
    }

    @Test
    fun imagesAreListedInTextOrderAndAudioKeepsOnlyItsSharedAttributes() {
        visual.fromHtml("<p>a</p><p><img src=\"https://img.example/2.png\" width=\"200\"></p>" +
                "<p><audio src=\"https://cdn.example/a.mp3\" duration=\"125\"></audio></p>")
        val attributes = AztecAttributes()
        attributes.setValue("src", "/sdcard/1.png")
        visual.setSelection(0)
        visual.insertImage("/sdcard/1.png", attributes) {}

        assertEquals(listOf("/sdcard/1.png", "https://img.example/2.png"), visual.getAllImageUrl())
        val html = visual.toPlainHtml(false)
        assertTrue(html, html.contains("<audio src=\"https://cdn.example/a.mp3\" duration=\"125\" ></audio>"))
        assertTrue(html, html.contains("<img src=\"https://img.example/2.png\" width=\"200\">"))
    }

    @Test
    fun displayedHtmlIsCountedUpToTenTimes() {
        val counts = ArrayList<Int>()
        visual.subscribeDisplayHtmlCompletedEvent { counts.add(it) }
        repeat(12) { visual.fromHtml("<p>$it</p>") }
        assertEquals((0..9).toList(), counts)
    }
}
