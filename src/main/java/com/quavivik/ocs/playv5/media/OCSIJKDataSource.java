/*
 * Serves a local file to the media player through IMediaDataSource while hiding a leading block of
 * bytes. Positions and the size are both shifted by OCSPlayerUtils.getPlayOffset for the video or
 * non-video case, so the player sees a file that starts after that offset.
 */
package com.quavivik.ocs.playv5.media;

import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.mitalia.media.player.misc.IMediaDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Media source to ensure play file from local file system.
 *
 */
public class OCSIJKDataSource implements IMediaDataSource {
	/**
	 * Target file.
	 */
	private final File mFile;

	/**
	 * If we will use it to read video.
	 */
	private boolean mIsVideo;

	/**
	 * Opens the file for reading.
	 */
	public OCSIJKDataSource(File file, boolean isVideo) throws FileNotFoundException {
		this.mFile = file;
		this.mIsVideo = isVideo;
		// The file is opened at construction, so a missing file fails here with
		// FileNotFoundException.
		this.mRandomAccessFile = new RandomAccessFile(mFile, "r");
	}

	/**
	 * RandomAccessFile
	 */
	private RandomAccessFile mRandomAccessFile;

	@Override
	public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
		// With an offset of 16, a read at position 0 starts at file byte 16.
		long offsetTmp = position + OCSPlayerUtils.getPlayOffset(mIsVideo);
		// Seeks only when the pointer is elsewhere, so back-to-back sequential reads skip the
		// seek.
		if (mRandomAccessFile.getFilePointer() != offsetTmp) {
			mRandomAccessFile.seek(offsetTmp);
		}
		if (size == 0) {
			return 0;
		}
		// Returns the count from RandomAccessFile.read, which is -1 at end of file.
		return mRandomAccessFile.read(buffer, 0, size);
	}

	@Override
	public long getSize() {
		// A 1000-byte file with an offset of 16 reports 984.
		return mFile.length() - OCSPlayerUtils.getPlayOffset(mIsVideo);
	}

	@Override
	public void close() throws IOException {
		if (mRandomAccessFile != null) {
			mRandomAccessFile.close();
			// Clearing the field makes a second close do nothing.
			mRandomAccessFile = null;
		}
	}
}
