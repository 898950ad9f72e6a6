package com.quavivik.medialibrary.mediaImpl.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.QuietMediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Agora engine joins a channel and reports it to the media listener, and leaving ends as soon
 * as the engine reports it left (over the SDK stand-in: a channel with only the local user).
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraMediaImplTest {

    @Test
    public void enterReportsTheChannelAndLeaveReturnsOnTheEnginesEvent() throws Exception {
        final CountDownLatch entered = new CountDownLatch(1);
        AgoraMediaImpl media = new AgoraMediaImpl("app-id");
        media.setEventListener(new QuietMediaListener() {
            @Override
            public void onEnterChannel(String channel, int uid, int status) {
                assertEquals("room-1", channel);
                entered.countDown();
            }
        });
        MediaConfig config = new MediaConfig();
        config.user = 42;
        assertTrue(media.init(config, RuntimeEnvironment.getApplication()));

        assertTrue(media.enterChannel("token", "room-1", 42));
        assertTrue(entered.await(2, TimeUnit.SECONDS));
        long start = System.currentTimeMillis();
        assertTrue(media.leaveChannel());
        assertTrue(System.currentTimeMillis() - start < 2000);
        media.release();
    }
}
