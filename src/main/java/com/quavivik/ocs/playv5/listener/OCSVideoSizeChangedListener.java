/*
 * Single callback reporting a player's new width, height, sar_num and sar_den.
 */
package com.quavivik.ocs.playv5.listener;

import com.quavivik.ocs.playv5.media.IMediaPlayer;

public interface OCSVideoSizeChangedListener {
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
			int sar_num, int sar_den);
}
