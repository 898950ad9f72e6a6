/*
 * Bit flags for font style; bold_it combines both into 3.
 */
package com.quavivik.ralnotor.utils;

public class FontStyleUtils {

	public static final int none = 0x0;
	public static final int bold = 0x1;
	public static final int it = 0x2;
	public static final int bold_it = bold | it;
	
}
