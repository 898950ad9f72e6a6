package com.quavivik.ralnotor.square.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The follow list's video player: a play asked before the video's surface exists waits for it; a source without a url is not played. */
@RunWith(RobolectricTestRunner.class)
public class SimpleVideoPlayerViewTest {

    @Test
    public void playBeforeTheSurfaceWaitsForIt() {
        SimpleVideoPlayerView player = new SimpleVideoPlayerView(RuntimeEnvironment.getApplication());
        player.setVideoSource("v1", "http://localhost/v1.mp4", null);
        player.play();
        assertTrue(player.hasPendingPlay());
    }

    @Test
    public void aSourceWithoutUrlIsNotPlayed() {
        SimpleVideoPlayerView player = new SimpleVideoPlayerView(RuntimeEnvironment.getApplication());
        player.setVideoSource("v1", "", null);
        player.play();
        assertFalse(player.hasPendingPlay());
    }
}
