/*
 * Stand-in for ijkplayer-java's media data source (tv.danmaku.ijk.media.player, 0.8.8: no registry
 * serves it). The app's HJFileDataSource hands the player bytes of a local file through it.
 */
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
