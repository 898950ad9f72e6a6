package com.quavivik.medialibrary.mediaImpl.aliyun;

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
 * The Aliyun engine enters the channel named in the auth info and reports it under the configured
 * user, and leaving ends on the engine's event (over the SDK stand-in: a channel with only the
 * local user).
 */
@RunWith(RobolectricTestRunner.class)
public class AliyunMediaImplTest {

    @Test
    public void enterReportsTheChannelAndLeaveReturnsOnTheEnginesEvent() throws Exception {
        final CountDownLatch entered = new CountDownLatch(1);
        final int[] enteredUid = new int[1];
        AliyunMediaImpl media = new AliyunMediaImpl();
        media.setEventListener(new QuietMediaListener() {
            @Override
            public void onEnterChannel(String channel, int uid, int status) {
                if ("room-7".equals(channel)) {
                    enteredUid[0] = uid;
                    entered.countDown();
                }
            }
        });
        MediaConfig config = new MediaConfig();
        config.version = MediaConfig.VERSION_ALIYUN_RTC;
        config.user = 42;
        assertTrue(media.init(config, RuntimeEnvironment.getApplication()));

        AliMediaAuthInfo auth = new AliMediaAuthInfo();
        auth.setChannelId("room-7");
        auth.setUserId("someone-else");
        assertTrue(media.enterChannel(auth));
        assertTrue(entered.await(2, TimeUnit.SECONDS));
        assertEquals(42, enteredUid[0]);
        long start = System.currentTimeMillis();
        assertTrue(media.leaveChannel());
        assertTrue(System.currentTimeMillis() - start < 2000);
        media.release();
    }
}
