/*
 * Shared mutable start and end timestamps, both zero until a caller sets them.
 */
package com.quavivik.ralnotor.utils;

public final class BIUtils {
	
	public static long startTime = 0;
    public static long endTime = 0;
	
}
