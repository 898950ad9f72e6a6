/*
 * Shows one video element of a page at its laid-out position and plays its media through a
 * SimpleVideoProxy, with gestures for play, pause and full screen. The constructor stores the
 * element, layout, effects and command notifier, then builds the views and the proxy before it
 * loads content and positions the view. A confirmed single tap flips between playing and paused,
 * using the play button's visibility as the state. A double tap switches between the element's own
 * rectangle and an aspect-fitted rectangle centred in the full area. pending() returns the view to
 * paused, normal size and its first animation state.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.VideoElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.media.SimpleVideoProxy;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.ui.animation.HJAnimationUtils;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.CapturePicUtils;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * A page video element that also runs the entrance and exit effects attached to it through IAnim.
 */
public class EleVideoView extends AudioVideoView implements GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener, EleBaseView.IAnim {

	// 执行动画管理类
	private HJAnimationUtils mAnimation = null;

	private VideoElementInfo mVideoElementInfo;
	private LayoutAttributes mLayoutAttributes = null;
	private List<EffectInfo> mEffectInfos = null;
	private OCSBaseView.INotifyCommand mINotifyCommand;
	private String mUrl = "";

	public EleVideoView(Context context, final VideoElementInfo elementInfo,
			final LayoutAttributes attrs, final List<EffectInfo> effectInfos,
			final OCSBaseView.INotifyCommand notifyCommand) {
		super(context);

		mVideoElementInfo = elementInfo;
		mLayoutAttributes = attrs;
		mEffectInfos = effectInfos;
		mINotifyCommand = notifyCommand;

		// initView must run before loadContent, because loadContent hands content to mVideoProxy,
		// which initView creates.
		this.initView();
		this.loadContent();

		// Kept so the tap handler can pass this view, not the anonymous listener, to
		// stopOtherMinAudio.
		this.curEleVideoView = this;
	}

	/**
	 * Layout values are floats and are cut to whole design units here. They are read once and
	 * reused each time the normal size is restored.
	 */
	private void getAttributes() {
		this.mX = (int) mLayoutAttributes.getX();
		this.mY = (int) mLayoutAttributes.getY();
		this.mWidth = (int) mLayoutAttributes.getWidth();
		this.mHeight = (int) mLayoutAttributes.getHeight();
	}

	public VideoView getVideoView() {
		return mVideoView;
	}

	private VideoView mVideoView;
	private ImageButton mPlayButton = null;

	private LinearLayout loadingLayout;

	private EleVideoView curEleVideoView;

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ocs_player_ele_video_layout,
				null);
		addView(view);
		mVideoView = (VideoView) view.findViewById(R.id.videoView);
		mPlayButton = (ImageButton) view.findViewById(R.id.btnPlay);
		// Taps are handled by the gesture detector, not by the button. The button only shows
		// whether the video is paused.
		mPlayButton.setClickable(false);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
		mVideoProxy = new SimpleVideoProxy(this);
		mVideoProxy.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion() {
				// When playback ends, notifies with argument 1, but only while the player business
				// reports its player state. Starting playback from a tap sends 0.
				if (OCSPlayerBusiness.instance().isPlayerState()) {
					mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_INSIDE_VIDEO, new int[] { 1 }, null);
				}
			}
		});

		mPlayButton.setVisibility(View.VISIBLE);
		// This view is the OnGestureListener. onDown returns true so the detector keeps getting
		// the rest of each touch sequence.
		mGestureDetector = new GestureDetector(this.getContext(), this);
		mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A visible button means paused, so this tap starts playback and hides the button.
				// Any other tap pauses and shows it again.
				if (mPlayButton.getVisibility() == View.VISIBLE) {
					if (mVideoProxy != null) {
						mVideoProxy.resume();
						mPlayButton.setVisibility(View.INVISIBLE);
						mInPlayAction = true;
						
						mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_INSIDE_VIDEO, 
								new int[] { 0 }, null);
						
						// Starting this video asks the page model to stop other small audio,
						// passing this view.
						OCSPlayerBusiness.instance().getPageViewModel().stopOtherMinAudio(curEleVideoView);
					}
				} else {
					mPlayButton.setVisibility(View.VISIBLE);
					if (mVideoProxy != null) {
						mVideoProxy.pause();
						mInPlayAction = false;
					}
				}
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				// A double tap sends several events. Acting only on ACTION_DOWN toggles full
				// screen once for each double tap.
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					if (mFullScreen) {
						mOnVideoDoubleTouchListener.onDoubleTouchToNormal();
						widgetLayout(mX, mY, mWidth, mHeight);
					} else {
						mOnVideoDoubleTouchListener.onDoubleTouchToFull();
						fullWidgetLayout();
					}
					mFullScreen = (!mFullScreen);
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

		});
	}

	private void loadContent() {
		getAttributes();
		this.mUrl = mVideoElementInfo.getUrl();
		// A blank URL returns before layout and animation setup, so the view keeps its default
		// layout and gets no effects.
		if (StringUtils.isBlank(this.mUrl)) {
			return;
		}
		widgetLayout(mX, mY, mWidth, mHeight);
		// The check is case-insensitive. A URL starting with http goes to asyncLoadContent, and
		// other values are treated as paths relative to the current item's media folder.
		if (this.mUrl.toLowerCase(Locale.getDefault()).startsWith("http")) {
			this.asyncLoadContent(this.mUrl);
		} else {
			OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
			String mediapath = itemEntity != null ? itemEntity.mMediaPath : "";
			// If there is no current item, the media path is empty and no content is set.
			if (!mediapath.equals("")) {
				mVideoProxy.setContent(mediapath + "/" + mUrl);
			}
		}

		// Animation is built only when effects exist. resetAnimation puts the view in its state
		// before the effects run.
		if (mEffectInfos != null && mEffectInfos.size() > 0) {
			mAnimation = new HJAnimationUtils(this, mEffectInfos);
			mAnimation.resetAnimation();
		}
	}

	/**
	 * Showing the button without pausing means the next single tap calls resume.
	 */
	public void setPlayButtonVisible() {
		this.mPlayButton.setVisibility(View.VISIBLE);
	}
	
	// Remote content is not loaded.
	private void asyncLoadContent(final String url) {
	}

	private SimpleVideoProxy mVideoProxy = null;
	private int mX = 0;
	private int mY = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private GestureDetector mGestureDetector = null;
	/**
	 * True after a tap starts playback, and false after a tap pause or after pending().
	 */
	private boolean mInPlayAction = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go to the detector once it exists, and its result decides whether the event
		// is consumed.
		if (mGestureDetector != null) {
			return mGestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX,
		float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
		
	}

	/**
	 * Tells which layout a double tap restores: true means the view now fills the full area.
	 */
	private boolean mFullScreen = false;

	public interface onVideoDoubleTouchListener {
		void onDoubleTouchToFull();

		void onDoubleTouchToNormal();
	}

	/**
	 * Called without a null check on double tap and in pending(), so it must be set before either
	 * can happen.
	 */
	private onVideoDoubleTouchListener mOnVideoDoubleTouchListener;

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX,
		float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return true;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, int progress,
		final boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		
	}

	/**
	 * Takes design coordinates and sizes, converts them to screen values through CoordinateUtils,
	 * and applies them as this view's layout params.
	 */
	private void widgetLayout(int left, int top, int width, int height) {
		LayoutParams params = BasePageView.getLayoutParams(
				CoordinateUtils.getInstance(getContext()).getConvertedX(left),
				CoordinateUtils.getInstance(getContext()).getConvertedY(top),
				CoordinateUtils.getInstance(getContext()).getScaledX(width),
				CoordinateUtils.getInstance(getContext()).getScaledY(height));
		this.setLayoutParams(params);
	}

	/**
	 * Fits the video inside the full area while keeping its aspect ratio. Example: area 1024x768
	 * and video 1920x1080 gives 1920*768 > 1024*1080, so tw=1024 and th=576, placed at left 0 and
	 * top 96. If the video size is not yet known (0), it fills the whole area.
	 */
	private void fullWidgetLayout() {
		if (mVideoProxy != null) {
			int w = CoordinateUtils.getInstance(getContext()).getOriginalFullWidth();
			int h = CoordinateUtils.getInstance(getContext()).getOriginalFullHeight();
			int vw = mVideoProxy.getWidth();
			int vh = mVideoProxy.getHeight();
			int tw = w;
			int th = h;
			if (vw > 0 && vh > 0) {
				if (vw * h > w * vh) {
					tw = w;
					th = w * vh / vw;
				} else if (vw * h < w * vh) {
					tw = h * vw / vh;
					th = h;
				} else {
					tw = w;
					th = h;
				}
			}
			widgetLayout((CoordinateUtils.getInstance(getContext()).getOriginalFullWidth() - tw) / 2, (CoordinateUtils
					.getInstance(getContext()).getOriginalFullHeight() - th) / 2, tw, th);
		}
	}

	@Override
	public void execAnimation(int command) {
		if (mAnimation != null) {
			mAnimation.execAnimation(command);
		}
	}

	@Override
	public void pending() {
		if (mVideoProxy != null) {
			mVideoProxy.pause();
		}
		if (mAnimation != null) {
			this.clearAnimation();
			mAnimation.resetAnimation();
		}
		mOnVideoDoubleTouchListener.onDoubleTouchToNormal();
		widgetLayout(mX, mY, mWidth, mHeight);
		mFullScreen = false;
		mPlayButton.setVisibility(View.VISIBLE);
		this.mInPlayAction = false;
	}
	
	@Override
	public void pause() {
		// Unlike pending(), this keeps the current size and leaves mInPlayAction unchanged.
		mVideoProxy.pause();
		mPlayButton.setVisibility(View.VISIBLE);
    }

	public void setOnVideoDoubleTouchListener(
			onVideoDoubleTouchListener onVideoDoubleTouchListener) {
		this.mOnVideoDoubleTouchListener = onVideoDoubleTouchListener;
	}
	
	/*---------------------------------------------------
	|     show and dismiss loading layout               |
	---------------------------------------------------*/
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void dismissLoading() {
		loadingLayout.setVisibility(View.GONE);
	}
	
	public Bitmap getCurBmp() {
		int width = this.getWidth();
		int height = this.getHeight();
		// Grabs the frame at the proxy's current playback position from mUrl, sized to this view's
		// current pixel size.
		final Bitmap cBitmap = CapturePicUtils.CaptureVideo(mUrl, 0L,
				mVideoProxy.getCurrentPosition(), width, height);
		return cBitmap;
	}
	
	private OnCompletionListener onCompletionListener = new OnCompletionListener() {
		
		@Override
		public void onCompletion() {
			if (onAudioViewListener != null) {
				onAudioViewListener.onCompletion();
			}
		}
	};
	
}
