/*
 * Plays one audio file through a MediaProxy interface, holding either an AudioDec or an Android
 * MediaPlayer and branching every call on whether mNDKPlayer is set. Both backends report
 * completion the same way: they set isCompleted and forward to mediaProxyListener. The caller
 * loads a file with setAudioContent, then starts, pauses or seeks, and ends with releaseAudio.
 */
package com.quavivik.ocs.player.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import com.quavivik.media.AudioDec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioProxy extends MediaProxy {
	/** 使用MediaPlayer还是NDK代码 */
	private MediaPlayer mMediaPlayer = null;
	private AudioDec mNDKPlayer = null;

	/** 音频是否完成 */
	private boolean isCompleted;

	/**
	 * A MediaPlayer is created and wired whenever mNDKPlayer is null after the library check;
	 * otherwise the AudioDec state listener is wired instead.
	 */
	public AudioProxy() {
		boolean bSuport = AudioDec.existNDKAudioLib();

		if (!bSuport) {
			mNDKPlayer = null;
		}

		if (mNDKPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Set before notifying the listener so a listener that calls isCompleted()
					// already sees true.
					isCompleted = true;
					if (mediaProxyListener != null) {
						mediaProxyListener.onCompletion();
					}
				}
			});

			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// Clears the completed flag once a new source has been prepared.
					isCompleted = false;
				}
			});
		} else {
			mNDKPlayer.setOnStateUpdateListener(new AudioDec.OnStateUpdateListener() {
				@Override
				public void onPlaying(AudioDec audioDec) {
					isCompleted = false;
				}

				@Override
				public void onStopped(AudioDec audioDec) {

				}

				@Override
				public void onComplete(AudioDec audioDec) {
					isCompleted = true;
					if (mediaProxyListener != null) {
						mediaProxyListener.onCompletion();
					}
				}

				@Override
				public void onPaused(AudioDec audioDec) {

				}
			});
		}
	}

	@Override
	public void setAudioContent(String audioPath) {
		try {
			if (mNDKPlayer != null) {
				// The AudioDec path swaps a ".dat" suffix for ".hjmp3" before opening the file.
				audioPath = audioPath.replace(".dat", ".hjmp3");
				mNDKPlayer.setDataSource(audioPath);
				mNDKPlayer.prepare();
			} else {
				File file = new File(audioPath);
				FileInputStream fis = new FileInputStream(file);
				// The stream is closed in finally whether or not setDataSource throws, and prepare
				// runs only after it is closed.
				try {
					mMediaPlayer.setDataSource(fis.getFD(), 2112001, file.length());
				} finally {
					fis.close();
				}
				mMediaPlayer.prepare();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AudioDec.DecodeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startAudio() {
		isCompleted = false;
		try {
			if (mNDKPlayer != null) {
				if (!mNDKPlayer.isPlaying()) {
					mNDKPlayer.start();
				}
			} else {
				if (!mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pauseAudio() {
		try {
			if (mNDKPlayer != null) {
				mNDKPlayer.pause();
			} else if (mMediaPlayer != null) {
				mMediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void seekTo(int time) {
		try {
			if (mNDKPlayer != null) {
				mNDKPlayer.seekTo(time);
			} else if (mMediaPlayer != null) {
				mMediaPlayer.seekTo(time);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void releaseAudio() {
		if (mNDKPlayer != null) {
			mNDKPlayer.release();
		} else if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	@Override
	public int getCurrentPosition() {
		if (mNDKPlayer != null) {
			return mNDKPlayer.getCurrentPosition();
		} else if (mMediaPlayer != null) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (mNDKPlayer != null) {
			return mNDKPlayer.getDuration();
		} else if (mMediaPlayer != null) {
			return mMediaPlayer.getDuration();
		}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		if (mNDKPlayer != null) {
			return mNDKPlayer.isPlaying();
		} else if (mMediaPlayer != null) {
			return mMediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public boolean isCompleted() {
		return this.isCompleted;
	}

	@Override
	public SurfaceView getSurfaceView() {
		return null;
	}

}
