package com.quavivik.ocs.playv5.playerbox.model;

/**
 * How the player box shows the lesson: the courseware alone, or the courseware beside the video.
 */
public enum OCSPlayerShowMode {
    MODE_DEFAULT,
    MODE_ONE_COMPARE_ONE
}
