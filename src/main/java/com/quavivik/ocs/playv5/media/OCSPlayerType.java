package com.quavivik.ocs.playv5.media;

/**
 * Which engine plays a lesson: the platform's MediaPlayer or the IJK engine.
 */
public enum OCSPlayerType {
    MEDIA_PLAYER,
    IJK_PLAYER
}
