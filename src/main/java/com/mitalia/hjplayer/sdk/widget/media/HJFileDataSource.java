/*
 * Presents a file to the player as a random-access media source that starts mPlayOffset bytes in,
 * so position 0 reads the byte at that offset and getSize reports the length minus the offset. All
 * reads share one RandomAccessFile, opened in the constructor and released by close.
 */
package com.mitalia.hjplayer.sdk.widget.media;

import com.mitalia.media.player.misc.IMediaDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class HJFileDataSource implements IMediaDataSource {
    private final File mFile;
    private long mPlayOffset;

    private RandomAccessFile mRandomAccessFile;

    public HJFileDataSource(File file, long playOffset) throws FileNotFoundException {
        mFile = file;
        mPlayOffset = playOffset;
        mRandomAccessFile = new RandomAccessFile(file, "r");
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size)
            throws IOException {
        // mPlayOffset shifts every read position within the file
        position += mPlayOffset;
        // Seeks only when the file pointer is elsewhere, so back-to-back sequential reads skip the
        // seek; with an offset of 1024, readAt(0, …) starts at file byte 1024.
        if (mRandomAccessFile.getFilePointer() != position)
            mRandomAccessFile.seek(position);
        if (size == 0) return 0;
        // Returns the number of bytes read, or -1 at end of file, as RandomAccessFile.read does.
        return mRandomAccessFile.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return mFile.length() - mPlayOffset;
    }

    @Override
    public void close() throws IOException {
        if (mRandomAccessFile != null) {
            mRandomAccessFile.close();
            mRandomAccessFile = null;
        }
    }
}
