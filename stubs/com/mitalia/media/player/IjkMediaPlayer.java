/*
 * Stand-in for the maker's IJK player (com.mitalia.media.player, native, not served): the state and
 * clock of AbstractMediaPlayer, no decoding.
 */
package com.mitalia.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    /**
     * The native log level; there is no native code here to log.
     */
    public static void native_setLogLevel(int level) {
    }
}
