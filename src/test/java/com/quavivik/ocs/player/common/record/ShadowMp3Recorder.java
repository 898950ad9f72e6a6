package com.quavivik.ocs.player.common.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The player's native MP3 encoder (libocsmp3lame) is not in the project: in its place the class
 * loads no library, so the player that made its recorder can be released.
 */
@Implements(Mp3Recorder.class)
public class ShadowMp3Recorder {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
