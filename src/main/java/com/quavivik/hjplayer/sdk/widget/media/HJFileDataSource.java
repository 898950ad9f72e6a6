/*
 * Serves a file to the ijk player as an IMediaDataSource whose byte 0 sits playOffset bytes into
 * the file, so the player reads only the part after that offset.
 */
package com.quavivik.hjplayer.sdk.widget.media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class HJFileDataSource implements IMediaDataSource {

	private final File mFile;
	private long mPlayOffset;
    private RandomAccessFile mRandomAccessFile;

	public HJFileDataSource(File file, long playOffset) throws FileNotFoundException {
		mFile = file;
		mPlayOffset = playOffset;
        mRandomAccessFile = new RandomAccessFile(mFile, "r");
	}

	@Override
	public int readAt(long position, byte[] buffer, int offset, int size)
			throws IOException {
        // Player positions are relative: offset 100 and position 20 read file byte 120, and the
        // seek is skipped when the file pointer is already there.
        long newPosition = position+mPlayOffset;
        if(mRandomAccessFile.getFilePointer() != newPosition){
            mRandomAccessFile.seek(newPosition);
        }
        if(size == 0)
            return 0;
        return mRandomAccessFile.read(buffer,offset,size);
	}

	@Override
	public long getSize() throws IOException {
		return mFile.length() - mPlayOffset;
	}

	@Override
	public void close() throws IOException {
        if(mRandomAccessFile != null){
            mRandomAccessFile.close();
            mRandomAccessFile = null;
        }
	}
}
