/*
 * Reports buffer fill as a percentage, plus buffered time per store and in total.
 */
package com.quavivik.ocs.playv5.media;

public interface StreamBufferInfo {
	int getBufferPercentage();
	
	double getMediaPlayerAvailableBufferTime();
	double getRamBufferAvailableBufferTime();
	double getTotalAvailableBufferTime();
}
