/*
 * Appends timestamped log entries to a per-app file at the SD card root, but only when the
 * permission, writable-storage and free-space checks all pass. The file name comes from the
 * package name with each dot replaced by an underscore; for example, com.a.b gives
 * BISDK_com_a_b.log. Each entry is a formatted time line followed by the info line.
 */
package com.quavivik.bisdk.analytics.report;

import android.Manifest;
import android.util.Log;

import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.model.LogInfo;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogWriter {
	/**
	 * A level of -1 adds a separator line after each entry.
	 */
	private final int level;
	private FileOutputStream fos;

	public LogWriter(int level) {
		this.level = level;
	}

	public boolean write(LogInfo logInfo) {
		Log.d("LogWriter", "write info:" + logInfo.getInfo());
		String path = null;
		// If any storage check fails, this returns false without touching the disk.
		if (PersistentDataCreator.instance().avaliable(
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& StorageUtils.isSdCardWrittenable()
				&& StorageUtils.checkAvailableStorage()) {
			path = StorageUtils.SDCARD_ROOT
					+ "BISDK_"
					+ PersistentDataCreator.instance().getPackageName()
							.replace(".", "_") + ".log";
		} else {
			return false;
		}
		if (path != null) {
			File file = new File(path);
			try {
				// Append mode keeps earlier entries. Any failure to open or write is printed and
				// turns the result into false.
				fos = new FileOutputStream(file, true);
				String time = AnalyticsBaseInfo.formatDateTime(logInfo.getTimestamp()) + ":";
				writeStringLine(fos, time);
				writeStringLine(fos, logInfo.getInfo());
				if(level == -1){
					writeStringLine(fos, "---   ---   ---   ---   ---   ---   ---");
				}
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}
	
	private void writeStringLine(FileOutputStream fos, String line) throws IOException{
		// Uses the platform default charset and a bare \n line ending.
		fos.write((line+"\n").getBytes());
	}
}
