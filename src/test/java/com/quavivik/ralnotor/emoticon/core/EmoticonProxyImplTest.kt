package com.quavivik.ralnotor.emoticon.core

import android.os.Looper
import com.quavivik.ralnotor.emoticon.core.data.EmoticonDataProxy
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EmoticonProxyImplTest {

    /** The favorites synced from the server stay, though the local load started first. */
    @Test
    fun theServersFavoritesLandAfterTheLocalOnes() {
        val written = CountDownLatch(1)
        val local = object : EmoticonDataProxy {
            override fun getFavoriteEmoticons() = listOf(Emoticon("[old]", "assets://old.png"))
            override fun updateFavoriteEmoticons(emoticons: List<Emoticon>) = true
            override fun getRecentEmoticons() = emptyList<Emoticon>()
            override fun addRecentEmoticon(emoticon: Emoticon): Boolean {
                written.countDown()
                return true
            }
            override fun addFavoriteEmoticon(emoticon: Emoticon) = true
            override fun deleteFavoriteEmoticons(emoticonIds: List<Int>) = true
        }
        val server = object : EmoticonService {
            override fun addFavoriteEmoticon(emoticon: Emoticon, requestCallback: (resultCode: Int) -> Unit) {}
            override fun deleteFavoriteEmoticons(emoticons: List<Emoticon>, requestCallback: (Boolean) -> Unit) {}
            override fun syncFavoriteEmoticons(requestCallback: (EmoticonServiceSync, List<Emoticon>?) -> Unit) {
                requestCallback(EmoticonServiceSync.CHANGE, listOf(Emoticon("[new]", "assets://new.png")))
            }
        }
        EmoticonProxyImpl.restEmoticonProxyImpl()
        val proxy = EmoticonProxyImpl.getSharedEmoticonProxyImpl()
        proxy.setupProxy(RuntimeEnvironment.getApplication(), local, server)
        proxy.reload(EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_AND_SYNC_SERVER)
        // a database write queued behind the loads tells when they have run
        proxy.addRecentEmoticon(Emoticon("[x]", "assets://x.png"))
        assertTrue(written.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("[new]"), proxy.getFavoriteEmoticons().map { it.code })
    }
}
