/*
 * Plays a local media file through a MediaPlayer and a SurfaceView that this class creates, and
 * reports progress to a message callback. The constructor builds the surface and a fresh player;
 * resume() starts loading, prepareAsync() completes in onPrepared, and onPrepared starts playback,
 * attaches the surface if it exists and seeks back to the saved position after an error. mState
 * follows the class comment, and every change is sent as message what 3 with the new state in
 * arg1. Message what 4 goes out with 0 on start, 1 on pause, release, completion or error, and 2
 * after a seek. onError resets the player and may schedule one delayed reload on the UI thread.
 */
package com.quavivik.ocs.player.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * State values: 0 idle, 1 loading, 2 prepared, 3 playing, 4 paused, 6 completed.
 */
public class MainVideoProxy implements MediaProxy, SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private MediaPlayer mPlayer = null;
	private String mUrl = null;
	private int mState = 0;
	private FileInputStream mFileInputStream = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mHolder = null;
	private WeakReferenceHandler.MessageCallback mHandlerCallback = null;
	private Context mContext = null;
	/**
	 * Cached duration in ms; -1 means not yet read, and getDuration queries the player only while
	 * this is not positive.
	 */
	private int mDuration = -1;
	/**
	 * Last position read while no error was pending; after an error it keeps the pre-error value
	 * so onPrepared can seek back to it.
	 */
	private int mPosition = -1;
	/**
	 * Starts true; onPrepared attaches the display only once surfaceCreated has cleared it.
	 */
	private boolean mSurfaceDestroyed = true;
	/**
	 * The "what" of the last error, nonzero from onError until the next onPrepared clears it.
	 */
	private int mErrorCode = 0;
	private int mTryCount = 0;
	private boolean mRecovering = false;

	/**
	 * @param url
	 *            媒体资源路径或url
	 */
	public MainVideoProxy(Context activity, WeakReferenceHandler.MessageCallback handlerCallback, String url) {
		mHandlerCallback = handlerCallback;
		mContext = activity;
		mUrl = url;
		createVideoView(mContext);
		reInitMediaPlayer();
	}

	/**
	 * Does nothing without a player, and needs one that is new or reset, since a data source is
	 * set here. If the file cannot be opened, no source is set, no prepare runs and the state
	 * stays at 1.
	 */
	private void loadData(String path) {
		if (mPlayer != null) {
			mState = 1;
			notifyMsg(3, mState);
			File file = new File(path);
			if (mFileInputStream != null) {
				try {
					mFileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mFileInputStream = null;
			}
			try {
				mFileInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (mFileInputStream != null) {
				try {
					// media data starts after a 2012-byte header
					mPlayer.setDataSource(mFileInputStream.getFD(), 2012,
							file.length());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when setDataSource threw; any exception from it is only logged.
				try {
					mPlayer.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void reInitMediaPlayer() {
		// Passes false so the callback survives and a recovery reload can still report; this also
		// resets mState to 0 and closes the stream.
		release(false);
		mPlayer = new MediaPlayer();

		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
	}

	private void notifyMsg(int type, int value) {
		// Delivers the message synchronously on the caller's thread; what holds the kind and arg1
		// the value.
		Message msg = Message.obtain();
		msg.what = type;
		msg.arg1 = value;
		mHandlerCallback.onHandleMessage(msg);
	}

	private void createVideoView(Context context) {
		mSurfaceView = new SurfaceView(context);
		mHolder = mSurfaceView.getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.addCallback(this);
	}

	private void start() {
		// Ignored unless the state is prepared (2), paused (4) or completed (6).
		if (mPlayer != null
				&& (mState == 2 || mState == 4 || mState == 6)) {
			mPlayer.start();
			mState = 3;
			notifyMsg(3, mState);
			notifyMsg(4, 0);
		}
	}

	@Override
	public void resume() {
		// Any other state, such as loading (1), drops the pending player and loads again from
		// scratch.
		if (mState == 0) {
			loadData(mUrl);
		} else if (mState == 3) {
		} else if (mState == 4 || mState == 2
				|| mState == 6) {
			start();
		} else {
			reInitMediaPlayer();
			loadData(mUrl);
		}
	}

	@Override
	public void pause() {
		if (mPlayer != null && mState == 3) {
			try {
				mPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mState = 4;
			notifyMsg(4, 1);
			notifyMsg(3, mState);
		}
	}

	@Override
	public void release() {
		release(true);
	}

	/**
	 * The state reset, both notifications and the callback clearing happen only when a player
	 * existed and mState was not 0; the stream is closed either way.
	 */
	private void release(boolean clearCallback) {
		if (mPlayer != null) {
			try {
				mPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPlayer = null;
			if (mState != 0) {
				mState = 0;
				notifyMsg(3, mState);
				notifyMsg(4, 1);
				if (clearCallback) {
					mHandlerCallback = null;
				}
			}
		}
		if (mFileInputStream != null) {
			try {
				mFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mFileInputStream = null;
		}
	}

	@Override
	public void seekTo(int msec) {
		boolean isPlay = mPlayer.isPlaying();
		if (isPlay) {
			mPlayer.pause();
		}

		// Clamps past-the-end targets: with a duration of 60000 and msec 70000, the seek goes to
		// 59500.
		int time = getDuration();
		if (time < msec) {
			msec = time - 500;
		}
		try {
			if (mPlayer != null) {
				mPlayer.seekTo(msec);
				if (mErrorCode == 0) {
					mPosition = msec;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isPlay) {
			mPlayer.start();
		}

		// Sent after every seek, even when the seek threw.
		notifyMsg(4, 2);
	}

	@Override
	public int getCurrentPosition() {
		int rt = 0;
		try {
			if (mPlayer != null) {
				rt = mPlayer.getCurrentPosition();
				if (mErrorCode == 0) {
					mPosition = rt;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}

	@Override
	public int getDuration() {
		// Once positive, the value is kept for the rest of this object's life, across reloads too.
		if (mDuration <= 0) {
			try {
				if (mPlayer != null) {
					mDuration = mPlayer.getDuration();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDuration;
	}

	@Override
	public int getState() {
		return mState;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, int extra) {
		mErrorCode = what;
		DebugInfo.loge("error what:" + what);
		notifyMsg(4, 1);
		// Puts the player back in the idle state so loadData can set a source again; returning
		// true marks the error as handled.
		mPlayer.reset();
		errorRecover();
		return true;
	}

	/**
	 * Retries alternate: the first error (count 0) schedules a reload after 1 s and sets count 1,
	 * the next error only resets count to 0, and the error after that retries again. mContext must
	 * be an Activity for the cast.
	 */
	private void errorRecover() {
		if (mTryCount < 1 && !mRecovering) {
			mRecovering = true;
			new Thread() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mHandlerCallback == null) {
								return;
							}
							reInitMediaPlayer();
							loadData(mUrl);
						}
					});
					mRecovering = false;
				}

			}.start();

			mTryCount++;
		} else {
			mTryCount = 0;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// start() right after moves the state on to 3, so callers see 2 only briefly.
		mState = 2;
		notifyMsg(3, mState);
		DebugInfo.loge("");
		start();
		if (!mSurfaceDestroyed) {
			// When the surface does not exist yet, surfaceCreated attaches it later.
			mPlayer.setDisplay(mHolder);
		}
		if (mErrorCode != 0) {
			mPlayer.seekTo(mPosition);
			mErrorCode = 0;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugInfo.logd("Player_Complete, onCompletion");
		mState = 6;
		notifyMsg(3, mState);
		notifyMsg(4, 1);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceDestroyed = false;
		DebugInfo.loge("");
		try {
			if (mPlayer != null) {
				mPlayer.setDisplay(mHolder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		DebugInfo.loge("");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceDestroyed = true;
		DebugInfo.loge("");
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				mPlayer.setDisplay(null);
				mPlayer.start();
			} else {
				mPlayer.setDisplay(null);
			}
		}
	}

	@Override
	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	@Override
	public boolean isCompleted() {
		return mState == 6;
	}

	@Override
	public boolean isPlaying() {
		boolean result = false;
		try {
			if (mPlayer != null) {
				result = mPlayer.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
