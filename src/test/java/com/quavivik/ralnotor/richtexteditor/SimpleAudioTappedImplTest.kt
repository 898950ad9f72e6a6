package com.quavivik.ralnotor.richtexteditor

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.quavivik.framework.app.RunTimeManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.spans.MediaUploadStatus
import java.io.File
import java.net.InetSocketAddress

/** A recorded audio is uploaded to the file server and its row takes the file's address. */
@RunWith(RobolectricTestRunner::class)
class SimpleAudioTappedImplTest {
    private lateinit var server: HttpServer
    private var answer = ""

    @Before
    fun startServer() {
        // the application's runtime, as the app sets it when it starts (the HTTP client reads it)
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/file/v1/audio") { exchange ->
            exchange.requestBody.readBytes()
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun upload(): Pair<RichTextVisualEditor, AztecAttributes> {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val visual = RichTextVisualEditor(activity)
        val tapped = SimpleAudioTappedImpl(visual)
        tapped.config = SimpleAudioTappedImpl.SimpleAudioTappedConfig("http://127.0.0.1:${server.address.port}/file/v1/audio?type=zone")
        val recorded = File.createTempFile("record", ".amr").apply { writeBytes(ByteArray(64)) }
        val id = visual.uploadIdListCache.createNewId()
        val attributes = AztecAttributes()
        attributes.setValue("src", recorded.path)
        attributes.setValue("id", id)
        attributes.setValue("duration", "3")
        visual.uploadIdListCache.addToCache(id, recorded.path)
        visual.insertAudio(attributes)
        tapped.uploadAudio(attributes)
        return Pair(visual, attributes)
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun statusOf(visual: RichTextVisualEditor, id: String) =
            visual.getAudioSpan(object : org.wordpress.aztec.AztecText.AttributePredicate {
                override fun matches(attrs: org.xml.sax.Attributes) = attrs.getValue("id") == id
            })!!.attributes

    @Test
    fun theUploadedAudioTakesTheServersAddress() {
        answer = "{\"data\":{\"info\":[{\"url\":\"https://cdn.example/a.mp3\"}]}}"
        val (visual, attributes) = upload()
        val id = attributes.getValue("id")
        waitFor { statusOf(visual, id).getValue("src") == "https://cdn.example/a.mp3" }

        val uploaded = statusOf(visual, id)
        assertEquals("https://cdn.example/a.mp3", uploaded.getValue("src"))
        assertFalse(uploaded.hasAttribute("status_upload"))
        assertEquals(MediaUploadStatus.UPLOADED, visual.uploadIdListCache.getUploadStatus(id)!!.uploadStatus)
        assertTrue(visual.toPlainHtml(false), visual.toPlainHtml(false).contains("<audio src=\"https://cdn.example/a.mp3\""))
    }

    @Test
    fun anAnswerWithoutAnAddressMarksTheUploadFailed() {
        answer = "{\"data\":{\"info\":[]}}"
        val (visual, attributes) = upload()
        val id = attributes.getValue("id")
        waitFor { statusOf(visual, id).getValue("status_upload") == MediaUploadStatus.UPLOAD_ERROR.name }
        assertEquals(MediaUploadStatus.UPLOAD_ERROR.name, statusOf(visual, id).getValue("status_upload"))
    }
}
