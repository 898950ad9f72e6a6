/*
 * Page element that plays one audio file from the current item's media folder. It has two layouts:
 * a long one with a play button, a seek bar and a time label, and a short one with an animated
 * icon. The constructor must run initAttributes before initView, because the mode and proxy it
 * sets decide the layout that is inflated and the listeners that are wired. For long audio,
 * startAudio begins a handler loop that refreshes progress once a second. pause, completion and
 * release set isAudioStopping or clear messages, and they restore the controls. execAnimation and
 * pending forward the page's visibility effects to HJAnimationUtils.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.media.SimpleAudioProxy;
import com.quavivik.ocs.player.ui.animation.HJAnimationUtils;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 音频组件View
 * 
 */
public class EleAudioView extends AudioVideoView implements SeekBar.OnSeekBarChangeListener,
		WeakReferenceHandler.OnHandleMessage, EleBaseView.IAnim {
	/**
	 * TAG
	 */
	private static final String TAG = "EleAudioView";
	/**
	 * 音频代理
	 */
	private SimpleAudioProxy mAudioProxy;
	/**
	 * 时间Formater
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
	/**
	 * 主线程Handler
	 */
	private WeakReferenceHandler mHandler;
	/**
	 * 长音频时间Seekbar
	 */
	private SeekBar mSeekBar;
	/**
	 * 长音频时间标签
	 */
	private TextView mTimeView;
	/**
	 * 是否为长音频
	 */
	private boolean isLongAudio;
	/**
	 * 是否已停止音频播放
	 */
	private boolean isAudioStopping;
	/**
	 * 播放按钮
	 * 
	 */
	private ImageView ivPlayController;

	/**
	 * 当前View
	 */
	private View curView;
	/**
	 * 动画Util
	 */
	private HJAnimationUtils mAnimation;
	/**
	 * 效果列表
	 */
	private List<EffectInfo> mEffectInfo1s;
	/**
	 * 音频元素信息
	 */
	private AudioElementInfo mAudioElementInfo;
	/**
	 * 布局属性
	 */
	private LayoutAttributes mLayoutAttributes;
	/**
	 * 短音频动画
	 */
	private AnimationDrawable audioAnimation;

	/**
	 * onAudioViewListener
	 */
	private OnAudioViewListener onAudioViewListener;

	/**
	 * 构造方法
	 * @param context
	 * @param element
	 * @param layoutAttributes
	 * @param effectList
	 */
	public EleAudioView(Context context, AudioElementInfo element, LayoutAttributes layoutAttributes, List<EffectInfo> effectList) {
		super(context);
		this.mAudioElementInfo = element;
		this.mLayoutAttributes = layoutAttributes;
		this.mEffectInfo1s = effectList;
		// With GMT, a position in milliseconds formats as elapsed time; for example, 75000 becomes
		// "01:15" with no local offset.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		initAttributes();
		resizeLayout();
		initView();
	}

	/**
	 * 初始化参数
	 */
	private void initAttributes() {
		try {
			if (null != mAudioElementInfo) {
				String audioName = mAudioElementInfo.getUrl();
				// Without a media path, no proxy is created, and the click handler then returns
				// early.
				String basePath = OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaPath;
				if (!TextUtils.isEmpty(basePath)) {
					mAudioProxy = new SimpleAudioProxy(basePath + "/" + audioName);
				}
				AudioType audioType = mAudioElementInfo.getMode();
				// Any other mode leaves isLongAudio false, so the short layout is used.
				if (audioType == AudioType.EXPAND) {
					isLongAudio = true;
				} else if (audioType == AudioType.MIN) {
					isLongAudio = false;
				}
			}
		} catch (Exception e) {
			// An exception here is only logged, and the view is still built, possibly without a
			// proxy.
			LogUtils.e(TAG, e.toString());
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		if (isLongAudio) {
			LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			curView = mInflater.inflate(R.layout.ocs_player_ele_audio_layout, null);
			ivPlayController = (ImageView) curView.findViewById(R.id.btn_audioview_play);
			mTimeView = (TextView) curView.findViewById(R.id.tv_audioview_time);
			mSeekBar = (SeekBar) curView.findViewById(R.id.sb_audioview_progress);
			mSeekBar.setOnSeekBarChangeListener(this);
			mSeekBar.setFocusable(false);
			if (mAudioProxy != null) {
				// The maximum is set again on every tick, because the duration read here may
				// change once playback runs.
				mSeekBar.setMax(mAudioProxy.getDuration());
			}
		} else {
			LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			curView = mInflater.inflate(R.layout.ocs_player_ele_short_audio_layout, null);
			ivPlayController = (ImageView) curView.findViewById(R.id.ivAudioController);
		}
		addView(curView);
		// The handler delivers the delayed message 1 back to onHandleMessage, which drives the
		// progress loop.
		mHandler = new WeakReferenceHandler(this);
		ivPlayController.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mAudioProxy == null) {
					return;
				}
				// Long audio toggles between pause and resume. Short audio starts from the
				// beginning when idle, and when playing it pauses and resets the icon.
				if (isLongAudio) {
					if (mAudioProxy.isPlaying()) {
						pause();
					} else {
						startAudio();
					}
				} else {
					if (!mAudioProxy.isPlaying()) {
						startAudio();
					} else {
						pause();
						stopAnimWhenStopAudio();
						ivPlayController.setImageResource(R.drawable.ocs_btn_ele_audio_play_mini);
					}
				}
			}
		});
		if (mAudioProxy != null) {
			mAudioProxy.setOnCompletionListener(onCompletionListener);
		}
		// The effect helper exists only when the list is non-empty, and resetAnimation gives the
		// view its starting alpha right away.
		if (null != mEffectInfo1s && mEffectInfo1s.size() > 0) {
			mAnimation = new HJAnimationUtils(this, mEffectInfo1s);
			mAnimation.resetAnimation();
		}
	}

	/**
	 * 计算位置
	 */
	private void resizeLayout() {
		try {
			if (null != mLayoutAttributes) {
				// Page coordinates are converted to screen coordinates by CoordinateUtils. With
				// null attributes, no layout parameters are set.
				widgetLayout((int) mLayoutAttributes.getX(), (int) mLayoutAttributes.getY());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置位置
	 * @param x
	 * @param y
	 */
	private void widgetLayout(int x, int y) {
		this.setLayoutParams(BasePageView.getLayoutParams(CoordinateUtils.getInstance(getContext()).getConvertedX(x), CoordinateUtils
				.getInstance(getContext()).getConvertedY(y), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 播放动画
	 */
	private void playAnimWhenPlayAudio() {
		ivPlayController.setImageResource(R.drawable.ocs_short_audio_controller_anim);
		// The cast relies on the resource being an animation-list drawable.
		audioAnimation = (AnimationDrawable) ivPlayController.getDrawable();
		audioAnimation.start();
	}

	/**
	 * 停止动画
	 */
	private void stopAnimWhenStopAudio() {
		if (null != audioAnimation) {
			audioAnimation.stop();
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		// Each tick reads the position and duration from the proxy and shows them only in the long
		// layout.
		int current = mAudioProxy.getCurrentPosition();
		int total = mAudioProxy.getDuration();
		if (isLongAudio) {
			mSeekBar.setMax(total);
			mSeekBar.setProgress(current);
			mTimeView.setText(timeFormat.format(new Date(current)));
		}

		// The tick reschedules itself every 1000 ms until isAudioStopping is set, and that ends
		// the loop.
		if (isAudioStopping) {
			mHandler.removeMessages(1);
		} else {
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek. setProgress calls from the tick pass fromUser as false, so
		// they cause no seek.
		if (fromUser && mAudioProxy != null) {
			mAudioProxy.seekTo(progress);
			// Seeking while paused also starts playback.
			if (!mAudioProxy.isPlaying()) {
				startAudio();
			}
		}
	}

	/**
	 * @param onAudioViewListener the onAudioViewListener to set
	 */
	public void setOnAudioViewListener(OnAudioViewListener onAudioViewListener) {
		this.onAudioViewListener = onAudioViewListener;
	}

	/**
	 * 释放
	 */
	public void release() {
		// Pending ticks are dropped first, so none run against the released proxy.
		mHandler.removeCallbacksAndMessages(null);
		if (null != mAudioProxy) {
			mAudioProxy.release();
		}
		if (isLongAudio) {
			ivPlayController.setSelected(false);
			mSeekBar.setProgress(0);
			mTimeView.setText("00:00");
		} else {
			stopAnimWhenStopAudio();
			ivPlayController.setImageResource(R.drawable.ocs_btn_ele_audio_play_mini);
		}
	}

	@Override
	public void pause() {
		// The flag is set before pausing, so the next tick stops the loop.
		isAudioStopping = true;
		if (mAudioProxy != null) {
			mAudioProxy.pauseAudio();
		}
		if (isLongAudio) {
			ivPlayController.setSelected(false);
		} else {
			stopAnimWhenStopAudio();
			ivPlayController.setImageResource(R.drawable.ocs_btn_ele_audio_play_mini);
		}
		if (null != onAudioViewListener) {
			onAudioViewListener.onPause();
		}
	}

	/**
	 * 开始播放音频
	 */
	private void startAudio() {
		// The page view model is asked to stop other mini audio, with this view passed in, before
		// this one starts.
		OCSPlayerBusiness.instance().getPageViewModel().stopOtherMinAudio(this);
		isAudioStopping = false;
		if (isLongAudio) {
			// Removing before sending keeps a single tick chain when start is pressed again.
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessageDelayed(1, 1000);
			ivPlayController.setSelected(true);
			mAudioProxy.startAudio();
		} else {
			playAnimWhenPlayAudio();
			mAudioProxy.restartAudio();
		}
		if (null != onAudioViewListener) {
			onAudioViewListener.onStart();
		}
	}

	@Override
	public void execAnimation(int millSec) {
		// Calls do nothing when the element had no effect entries.
		if (mAnimation != null) {
			mAnimation.execAnimation(millSec);
		}
	}

	@Override
	public void pending() {
		if (mAnimation != null) {
			// The view returns to its starting alpha from the first effect entry.
			clearAnimation();
			mAnimation.resetAnimation();
		}
	}

	/**
	 * 播放完毕回调
	 */
	private OnCompletionListener onCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion() {
			// Setting the flag ends the tick loop, and the long seek bar is pinned to the full
			// duration.
			isAudioStopping = true;
			if (isLongAudio) {
				mSeekBar.setProgress(mAudioProxy.getDuration());
				ivPlayController.setSelected(false);
			} else {
				stopAnimWhenStopAudio();
				ivPlayController.setImageResource(R.drawable.ocs_btn_ele_audio_play_mini);
			}
			if (null != onAudioViewListener) {
				onAudioViewListener.onCompletion();
			}
		}
	};

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
