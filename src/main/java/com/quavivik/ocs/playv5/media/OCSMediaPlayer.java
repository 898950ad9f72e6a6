/*
 * Wraps the Android MediaPlayer behind IMediaPlayer, so callers drive playback through one
 * interface and platform callbacks arrive as OCSPlayerListener events. The constructor builds and
 * configures the platform player once, and most methods then delegate straight to it. One inner
 * listener receives every platform callback and forwards it to whatever OCSPlayerListener is set
 * at that moment, passing this wrapper as the source where the listener expects one. Platform
 * error codes are mapped to OCSPlayerErrors values before they are forwarded.
 */
package com.quavivik.ocs.playv5.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.listener.OCSPlayerListener;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.mitalia.media.player.HJMSUrlItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class OCSMediaPlayer implements IMediaPlayer {
	
	/**
	 * Created in the constructor and set to null by release; after release every method except
	 * setDataSource dereferences it and throws NullPointerException.
	 */
	private MediaPlayer mPlayer = null;
	private OCSPlayerListener mOCSPlayerListener = null;
	/**
	 * Passed to OCSPlayerUtils.getPlayOffset when a local file is opened, so audio and video files
	 * can start reading at different byte offsets.
	 */
	private boolean mIsVideo = false;
	
	public OCSMediaPlayer(Context context, boolean isVideo){
		mIsVideo = isVideo;
		init(context);
	}

	private void init(Context context) {
		createMediaPlayer();
	}
	
	@Override
	public void setHost(String host) {
	}
	
	/**
	 * A single MediaPlayerListener serves all six callbacks and reads mOCSPlayerListener on each
	 * event, so setOCSPlayerListener may be called before or after construction; events that
	 * arrive while no listener is set are dropped.
	 */
	protected void createMediaPlayer() {
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setLooping(false);
		MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();
		mPlayer.setOnInfoListener(mediaPlayerListener);
		mPlayer.setOnCompletionListener(mediaPlayerListener);
		mPlayer.setOnErrorListener(mediaPlayerListener);;
		mPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
		mPlayer.setOnPreparedListener(mediaPlayerListener);
		mPlayer.setOnSeekCompleteListener(mediaPlayerListener);
	}

	@Override
	public void pause() {
		mPlayer.pause();
	}

	@Override
	public void reset() {
		mPlayer.reset();
	}

	@Override
	public void prepare() {
		try {
			mPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	@Override
	public void release() {
		mPlayer.release();
        mPlayer = null;
	}

	@Override
	public void seekTo(int msec) {
		mPlayer.seekTo(msec);
	}

	@Override
	public void setDataSource(String path) {
        if (mPlayer != null) {
        	FileInputStream fis = null;
            try {
                // Network addresses are opened by URI with the application context from
                // OCSRunTime; anything else is treated as a file path and opened through its
                // descriptor, with reading starting getPlayOffset bytes into the file.
                if (NetWorkUtils.isNetworkAddress(path)) {
                    Uri url = Uri.parse(path);
                    mPlayer.setDataSource(OCSRunTime.instance().getContext(), url);
                } else {
                    File file = new File(path);
                    fis = new FileInputStream(file);
                    long offset = OCSPlayerUtils.getPlayOffset(mIsVideo);
                    mPlayer.setDataSource(fis.getFD(), offset, file.length());
                }
            } catch (Exception e) {
                // Any failure, such as a missing file or a rejected URI, is reported once as
                // DATA_SOURCE_ERROR; when the player is null, nothing is opened and nothing is
                // reported.
                e.printStackTrace();
                if (mOCSPlayerListener != null) {
                    mOCSPlayerListener.onError(OCSPlayerErrors.DATA_SOURCE_ERROR);
                }
            } finally {
            	// Once setDataSource returns, the platform player no longer needs the caller's
            	// descriptor, so closing the stream here does not stop playback.
            	if (fis != null) {
            		try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
            	}
            }
        }
	}

	@Override
	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	@Override
	public void setSurface(Surface surface) {
		mPlayer.setSurface(surface);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mPlayer.setDisplay(sh);
	}

	@Override
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public void start() {
		mPlayer.start();
	}

	@Override
	public void stop() {
		mPlayer.stop();
	}

	@Override
	public int getVideoSarDen() {
		// Always 0 for this player, as is getVideoSarNum.
		return 0;
	}

	@Override
	public int getVideoSarNum() {
		return 0;
	}

	class MediaPlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, 
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener{
		
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (mOCSPlayerListener != null) {
				mOCSPlayerListener.onBufferingUpdate(OCSMediaPlayer.this, percent);
			}
		}
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mOCSPlayerListener != null) {
				mOCSPlayerListener.onPrepared(OCSMediaPlayer.this);
			}
		}
		
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogUtils.d("OCSPlayer onInfo. What=" + what + ", Extra=" + extra);
			if (mOCSPlayerListener != null) {
				mOCSPlayerListener.onInfo(OCSMediaPlayer.this, what, extra);
			}
			return false;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mOCSPlayerListener != null) {
				mOCSPlayerListener.onCompletion();
			}
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			OCSPlayerErrors errorType = OCSPlayerErrors.PLAYER_ERROR;
			// When what is -10000, the switch tests what and yields UNEXPECTED_ERROR; otherwise it
			// tests extra. For example, what=MEDIA_ERROR_UNKNOWN with extra=MEDIA_ERROR_TIMED_OUT
			// gives CONNECTING_TIMEOUT_ERROR, and an extra that matches no case keeps
			// PLAYER_ERROR.
			switch (what == -10000 ? what : extra) {
			case -10000:
				errorType = OCSPlayerErrors.UNEXPECTED_ERROR;
				break;
			case MediaPlayer.MEDIA_ERROR_IO:
				errorType = OCSPlayerErrors.DATA_SOURCE_ERROR;
				break;				
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				errorType = OCSPlayerErrors.CONNECTING_TIMEOUT_ERROR;
				break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            	errorType = OCSPlayerErrors.UNSUPPORTED_ERROR;
				break;
            default:
				break;
			}
			
			if (mOCSPlayerListener != null) {
				mOCSPlayerListener.onError(errorType);
			}
			// Returning false tells the platform the error was not handled, so it then calls
			// onCompletion, and the listener receives onCompletion right after onError.
			return false;
		}
		
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mOCSPlayerListener != null) {
				// The position is read after the seek finishes, so it may differ from the msec
				// given to seekTo.
				mOCSPlayerListener.onSeekComplete(OCSMediaPlayer.this, mp.getCurrentPosition());
			}
		}
	}

	@Override
	public void setOCSPlayerListener(OCSPlayerListener ocsPlayerListener) {
		// Null is allowed; it silences all forwarded events, including data source errors.
		mOCSPlayerListener = ocsPlayerListener;
	}

	@Override
	public void speedPlay(float speed) {
	}

	@Override
	public void setDataSource(List<HJMSUrlItem> dataList,long offset) {
	}
}
