package com.quavivik.ralnotor.richtext

import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What an editor screen keeps for its caller: the output outlives the screen until it is cleaned. */
class RichTextEditorMemoryTest {

    private fun option(id: String, category: RichTextEditorIntentCategory) =
            RichTextEditorIntentOption.Builder().setUniqueDataId(id).setIntentCategory(category).build()

    @Test
    fun aTopicOutputsItsServerIdAndAGroupIntroItsHtml() {
        val topic = option("topic-1", RichTextEditorIntentCategory.EDIT_TOPIC)
        RichTextEditorMemory.keepDataToEditorInnerMemory(topic, RichTextEditorContent(42L, "title", "<p>body</p>", "brief", "", ""))
        RichTextEditorMemory.saveEditorOutputData(topic)
        RichTextEditorMemory.destroyEditorCache(topic)

        assertNull(RichTextEditorMemory.getDataFromEditorInnerMemory(topic))
        val output = RichTextEditorMemory.getEditorOutputData("topic-1")!!
        assertEquals("brief", output.simpleContent)
        assertEquals(42L, (output.extendData as RichTextOutputServerExtendData).serverResultId)

        val intro = option("intro-1", RichTextEditorIntentCategory.EDIT_GROUP_INTRO)
        RichTextEditorMemory.keepDataToEditorInnerMemory(intro, RichTextEditorContent(7L, "", "<p>intro</p>", "", "", ""))
        RichTextEditorMemory.saveEditorOutputData(intro)
        assertEquals("<p>intro</p>", RichTextEditorMemory.getEditorOutputData("intro-1")!!.extendData)

        RichTextEditorMemory.cleanEditorCachesBy("topic-1")
        assertNull(RichTextEditorMemory.getEditorOutputData("topic-1"))
    }
}
