/*
 * Deletes stale files under a path: an entry whose last-modified time is at least expiredDuration
 * milliseconds old goes to FileUtils.delete whole, while a younger directory is searched
 * recursively.
 */
package com.quavivik.http.commonimpl.util;

import com.quavivik.common.util.FileUtils;

import java.io.File;

public class HSFileUtils {

	public static void deleteExpiredFiles(File file, long expiredDuration) {
		if (file != null && file.exists()) {
			if (isExpiredFils(file, expiredDuration)) {
				FileUtils.delete(file);
				return;
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						deleteExpiredFiles(f, expiredDuration);
					}
				}
			}
		}
	}

	private static boolean isExpiredFils(File file, long expiredDuration) {
		if (file != null && file.exists()) {
			// For example, with expiredDuration 3600000 a file modified 7200000 ms ago is expired;
			// with 0, every existing file is expired.
			if (System.currentTimeMillis() - file.lastModified() >= expiredDuration) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
