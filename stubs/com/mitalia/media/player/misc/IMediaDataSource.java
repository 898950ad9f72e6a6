/*
 * Stand-in for the media data source of the maker's IJK player engine (com.mitalia.media.player,
 * a build of ijkplayer with native decoders that no registry serves). See AbstractMediaPlayer.
 */
package com.mitalia.media.player.misc;

import java.io.IOException;

/**
 * Bytes of a stream that the engine reads from the app instead of from a URL.
 */
public interface IMediaDataSource {

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
