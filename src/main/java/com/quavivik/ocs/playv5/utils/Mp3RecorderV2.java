package com.quavivik.ocs.playv5.utils;

import com.quavivik.ocs.player.common.record.Mp3Recorder;

/**
 * The recorder of the fifth-generation elements: the player's MP3 recorder, writing into the
 * given folder.
 */
public class Mp3RecorderV2 extends Mp3Recorder {

    public Mp3RecorderV2(String dir) {
        super(dir);
    }
}
