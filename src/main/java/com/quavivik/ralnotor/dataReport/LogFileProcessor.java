/*
 * Prepares a crash log file for upload and hands its path to the analytics channel as a file
 * feature. report starts a new thread that runs run. run trims or renames the file through strip,
 * waits delay milliseconds, then puts the feature. Files of at most MAX_SIZE bytes are renamed
 * from .txt to .log. Larger ones have only their last MAX_SIZE bytes copied to the .log file, and
 * the original is deleted.
 */
package com.quavivik.ralnotor.dataReport;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.ralnotor.dataReport.bi.FileFeature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LogFileProcessor implements Runnable {

	/**
	 * Size cap in bytes; only the tail of a larger log is kept.
	 */
	private final static int MAX_SIZE = 50000;

	private final Context context;
	private String log;
	private long delay;

	public LogFileProcessor(Context context, String log, long delay) {
		this.context = context;
		this.log = log;
		this.delay = delay;
	}

	/**
	 * Each call starts a fresh thread, so calling it twice processes the same file twice.
	 */
	public void report() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(log)) {
			String newPath = strip(log);
			if (!TextUtils.isEmpty(newPath)) {
				try {
					// The wait happens after the file has been rewritten and before the channel
					// receives the path.
					Thread.sleep(delay);
					AnalyticsAgent.channel.putFeature(FileFeature.newBuilder(context)
							.setCrashLogInfo(newPath)
							.build());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


	private String strip(String path) {
		String newPath = null;
		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(path, "r");
			long length = raf.length();
			File file = new File(path);
			// The target name swaps the .txt suffix for .log.
			newPath = path.replace(".txt", ".log");
			File newFile = new File(newPath);

			if (length <= MAX_SIZE) {
				file.renameTo(newFile);
			} else {
				// The tail is kept: for a length of 80000, reading starts at offset 30000 and
				// takes 50000 bytes.
				raf.seek(length - MAX_SIZE);
				byte[] bytes = new byte[MAX_SIZE];
				raf.read(bytes);
				FileOutputStream out = new FileOutputStream(newFile);
				try {
					out.write(bytes);
					out.flush();
				} finally {
					out.close();
				}
				if (file.exists())
					file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			newPath = null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This is null when the file cannot be read or written, and then run() skips the report.
		return newPath;
	}
}
