/*
 * Plays one stored URI through an OCSIJKMediaPlayer, draws its video on a TextureRenderView, and
 * forwards player events to an optional AudioVideoView listener. Callers call setAudioContent and
 * then startAudio; the first startAudio only prepares asynchronously, and the onPrepared callback
 * calls startAudio again to begin playback. The isPrepared, isPreparing, isCompleted and mIsSeek
 * flags are shared between the player callbacks and the public methods. releaseAudio drops both
 * the player and the view, and a later startAudio rebuilds them through initPlayer.
 */
package com.quavivik.ocs.playv5.media;

import android.content.Context;
import android.view.SurfaceView;

import com.quavivik.ocs.player.media.MediaProxy;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.observer.SimplePlayerObserver;
import com.quavivik.ocs.playv5.ui.ele.AudioVideoView;

public class SimpleVideoProxy extends MediaProxy {

	private boolean   isPrepared  = false;
	private AudioVideoView.AudioVideoListener mListener;

	private String 			mUri;
	private Context         mContext = null;
	private TextureRenderView mRenderView = null;
	private OCSIJKMediaPlayer mPlayer = null;
	private boolean isPreparing = false;
	private boolean isCompleted = false;
	private boolean mIsSeek = false;

	public SimpleVideoProxy(Context context) {
		init(context);
	}

	@Override
	  public SurfaceView getSurfaceView() {
	    return null;
	  }

	  public TextureRenderView getRenderView() {
			return this.mRenderView;
		}

		private void init(Context context) {
			this.mContext = context;

			initPlayer();
		}

		/**
		 * Resets isPrepared because a fresh player has no source. The render view's surface
		 * callback binds this player once a surface exists.
		 */
		private void initPlayer() {
			OCSPlayerConfig config = new OCSPlayerConfig();
			config.setShortMedia(true);
			mPlayer = new OCSIJKMediaPlayer(config,true);
			isPrepared = false;

			mPlayer.setOCSPlayerListener(new SimplePlayerObserver() {
				@Override
				public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				}

				@Override
				public void onConnecting(IMediaPlayer mp) {
				}

				@Override
				public void onInfo(IMediaPlayer mp, int what, int extra) {
				}

				@Override
				public void onPrepared(IMediaPlayer mp) {
					// Calling startAudio here sees isPrepared true and starts playback, so one
					// client startAudio both prepares and plays.
					isPrepared = true;
					isPreparing = false;
					startAudio();
					if(mListener != null){
						mListener.onPrepared();	
					}
				}

				@Override
				public boolean onError(OCSPlayerErrors error) {
					// With isPrepared cleared, the next startAudio calls setDataSource and
					// prepareAsync again.
					isPrepared = false;
					isCompleted = false;
					isPreparing = false;
					if(mListener != null){
						mListener.onError(error.toString());
					}
					return false;
				}

				@Override
				public void onPause() {
					if(mListener != null){
						mListener.onStop();
					}
				}

				@Override
				public void onSeekStart(IMediaPlayer mp, int percent) {
				}

				@Override
				public void onSeekComplete(IMediaPlayer mp, int percent) {
					// Marks a seek so that a startAudio after completion keeps the sought position
					// instead of rewinding to 0; completion clears it.
					mIsSeek = true;
					if(mListener != null){
						mListener.onSeekComplete();	
					}
					
				}

				@Override
				public void onCompletion() {
		      isCompleted = true;
		      mIsSeek = false;

					if(mListener != null){
						mListener.onCompletion();	
					}
				}
			});

			mRenderView = new TextureRenderView(this.mContext);
			mRenderView.setAspectRatio(0);
			mRenderView.addRenderCallback(mSHCallback);
		}

		@Override
		public void pauseAudio() {
			if(this.isPlaying()) {
				this.mPlayer.pause();
			}
		}


		public void resetAudio() {
			releaseAudio();
		}

		@Override
		public void releaseAudio() {
			isPrepared = false;
			isCompleted = false;
			mIsSeek = false;

			// The callback is removed before the view is dropped, so surface events from the old
			// view no longer reach this proxy.
			if(mRenderView != null) {
				mRenderView.removeRenderCallback(mSHCallback);
				mRenderView = null;
			}

			if(mPlayer != null) {
				mPlayer.setDisplay(null);
				mPlayer.release();
				mPlayer = null;
			}
		}

	  public void setCompleted(boolean isCompleted) {
	    this.isCompleted = isCompleted;
	  }

		@Override
		public void seekTo(int msec) {
			int duration = getDuration();
			int seekMSec = msec;
			// Seeking at or past the end is pulled back 2 seconds, e.g. duration 60000 and msec
			// 61000 give 59000. Before preparation the duration is 0, so no clamping happens.
			if(duration > 0 && msec >= duration){
				seekMSec = msec - 2000;
			}
			this.mPlayer.seekTo(seekMSec);
		}

		@Override
		public void setAudioContent(String uri) {
			this.mUri = uri;
		}

		@Override
		public int getCurrentPosition() {
			if(this.mPlayer != null){
				return this.mPlayer.getCurrentPosition();
			}else{
				return 0;
			}
		}
		
		@Override
		public int getDuration() {
			// The duration is reported as 0 until onPrepared has run.
			if(this.isPrepared && this.mPlayer != null){
				return this.mPlayer.getDuration();
			}else{
				return 0;
			}
		}

		@Override
		public boolean isCompleted() {
			return this.isCompleted;
		}

		@Override
		public boolean isPlaying() {
			try {
				// A player in a state that throws IllegalStateException is reported as not
				// playing.
				if (this.mPlayer != null && this.mPlayer.isPlaying()) {
					return true;
				}
			} catch (IllegalStateException e) {
			}

			return false;
		}

	  public boolean isPreparing() {
	    return isPreparing;
	  }

		@Override
		public void startAudio() {
			// After completion, playback restarts from the beginning unless a seek happened after
			// that completion.
			if (isCompleted && !mIsSeek) {
				// replay from the beginning after completion
				mPlayer.seekTo(0);
			}

			isCompleted = false;

			if(this.isPrepared){
					this.mPlayer.start();
					if(mListener != null){
						mListener.onStart();						
					}
			}else{
				try {
					// A null player here means releaseAudio ran, so the player and render view are
					// built again.
					if (this.mPlayer == null) {
						this.initPlayer();
					}
					isPreparing = true;
					this.mPlayer.setDataSource(this.mUri);
					this.mPlayer.prepareAsync();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public void setAudioVideoListener(AudioVideoView.AudioVideoListener listener) {
			this.mListener = listener;
		}

		/**
		 * Each method ignores holders from any view other than the current mRenderView, such as
		 * one already released.
		 */
		IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {

			@Override
			public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format,
										 int w, int h) {
				if(holder.getRenderView() != mRenderView) {
					return;
				}
			}

			@Override
			public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
				if(holder.getRenderView() != mRenderView) {
					return;
				}
				IRenderView renderView = holder.getRenderView();
				if (renderView != null && mPlayer != null) {
					// Binds the player to the new surface and sizes the view from the video's
					// width and height.
					mRenderView.getSurfaceHolder().bindToMediaPlayer(mPlayer);
					renderView.setVideoSize(mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
					renderView.setAspectRatio(0);
				}
			}

			@Override
			public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
				if(holder.getRenderView() != mRenderView) {
					return;
				}

				if(mPlayer != null) {
					// Only the display is detached when the surface goes away; the player itself
					// keeps its state.
					mPlayer.setDisplay(null);
				}
			}
		};
}
