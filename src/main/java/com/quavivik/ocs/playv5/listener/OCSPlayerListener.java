/*
 * Callbacks for media player events: preparation, completion, buffering, errors, info, video size
 * changes, seek start and end, pause and connecting. Most pass the IMediaPlayer that raised the
 * event; onError instead gets an OCSPlayerErrors value and returns a boolean.
 */
package com.quavivik.ocs.playv5.listener;

import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.media.IMediaPlayer;

public interface OCSPlayerListener {
	public void onPrepared(IMediaPlayer mp);

	public void onCompletion();

	public void onBufferingUpdate(IMediaPlayer mp, int percent);

	public boolean onError(OCSPlayerErrors errors);

	public void onInfo(IMediaPlayer mp, int type, int code);
	
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);

	public void onSeekStart(IMediaPlayer mp, int timeS);

	public void onSeekComplete(IMediaPlayer mp, int timeS);

    public void onPause();

    public void onConnecting(IMediaPlayer mp);
}
