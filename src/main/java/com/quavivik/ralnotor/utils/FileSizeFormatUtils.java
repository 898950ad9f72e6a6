/*
 * Formats a byte count with one decimal in KB, MB, GB or TB, picking the first unit whose
 * truncated integer value is below 1000.
 */
package com.quavivik.ralnotor.utils;

import java.text.DecimalFormat;

public class FileSizeFormatUtils {
	public static String formatFileSize(long size) {
		
		// For 1,500,000 bytes, 1464 KB is too big, so MB is used and 1464/1024.0 prints as 1.4MB;
		// 500 bytes prints as 0.5KB.
		if ( size / 1024 < 1000) {
			return keepOneDecimals(Double.valueOf(size / 1024d)) + "KB";
		} else if (size / 1024 / 1024 < 1000) {
			return keepOneDecimals(Double.valueOf(size / 1024 / 1024d)) + "MB";
		} else if ( size / 1024 / 1024 / 1024 < 1000) {
			return keepOneDecimals(Double.valueOf(size / 1024 / 1024 / 1024d)) + "GB";
		} else {
			return keepOneDecimals(Double.valueOf(size / 1024 / 1024 / 1024 / 1024d)) + "TB";
		}
	}
	
	private static String keepOneDecimals(Object value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		return decimalFormat.format(value);
	}
}
