/*
 * Builds the player's bottom control pane with play and pause buttons, a seek bar, time labels and
 * page info, and fades it in and out together with the Activity's top bar. User actions are not
 * applied to the player here: they are sent as numeric codes through notifyMsg, and the pane only
 * reads state, position and duration from mPlayer to redraw itself. Showing the pane schedules a
 * delayed MESSAGE_FADE_OUT on a WeakReferenceHandler, and onHandleMessage turns that message into
 * hide. The isAniming flag makes show and hide do nothing while a fade-out is running.
 */
package com.quavivik.ocs.player.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;

import common.utils.observer.impl.CommonSubject;

import o.sb;
import o.sr;

public class PlayerControlPane extends LinearLayout implements View.OnClickListener, WeakReferenceHandler.if_ {

	private static final int MESSAGE_FADE_OUT = 1;

	private static final int sDefaultTimeout = 3000;

	/**
	 * Set true when a fade-out starts and false when it ends; show and hide return early while it
	 * is true.
	 */
	private boolean isAniming;
	/**
	 * 正在播放暂停按钮
	 */
	private Button mBtnPlay, mBtnPause;
	/**
	 * 播放器接口
	 */
	sb mPlayer = null;
	/**
	 * 进度条
	 */
	private SeekBar mSeekBar = null;
	private TextView mCurrentTime, mEndTime, mPageInfo;
	private Button mNextButton, mPreButton;
	private Context mContext;
	private View mRoot;
	private LinearLayout mTopbarLayout = null;

	private WeakReferenceHandler mHandler = null;

	public PlayerControlPane(Context context, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		super(context);
		mContext = context;

		// Created before the views are built, so the fade-out timer is ready as soon as show runs.
		mHandler = new WeakReferenceHandler(this);

		this.removeAllViews();

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		View v = makeControlPane();
		this.addView(v, lp);

		initControlPane(v, onSeekBarChangeListener);
	}

	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_FADE_OUT:
			hide();
			break;
		default:
			break;
		}
	}

	/**
	 * initControlPane:(初始化控制面板).
	 */
	private void initControlPane(View v, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		mBtnPlay = (Button) v.findViewById(R.id.control_play);
		mBtnPlay.setOnClickListener(this);
		mBtnPause = (Button) v.findViewById(R.id.control_pause);
		mBtnPause.setOnClickListener(this);

		mEndTime = (TextView) v.findViewById(R.id.time);
		mCurrentTime = (TextView) v.findViewById(R.id.time_current);
		mPageInfo = (TextView) v.findViewById(R.id.page);

		mSeekBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress1);
		mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mSeekBar.setFocusable(false);
		// The seek bar works in thousandths of the duration; updateProgress and
		// updateProgress(int) both use this 0 to 1000 scale.
		mSeekBar.setMax(1000);

		// The top bar and the rew and fwd buttons are looked up in the host Activity, so the
		// context must be an Activity. Only rew and fwd are null-checked, while show and hide use
		// mTopbarLayout directly, so the Activity's layout must contain the top bar.
		mTopbarLayout = (LinearLayout) ((Activity) mContext).findViewById(R.id.topbar);

		mPreButton = (Button) ((Activity) mContext).findViewById(R.id.rew);
		if (mPreButton != null) {
			mPreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyMsg(14, 0);
				}
			});
		}

		mNextButton = (Button) ((Activity) mContext).findViewById(R.id.fwd);
		if (mNextButton != null) {
			mNextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyMsg(13, 0);
				}
			});
		}

	}

	private View makeControlPane() {
		LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = inflate.inflate(R.layout.hjplayer_controller, null);
		mRoot.setOnClickListener(this);

		return mRoot;
	}

	/**
	 * onClick:(播放|暂停按钮响应).
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.control_play) {
			doPauseResume();
		} else if (id == R.id.control_pause) {
			doPauseResume();
		} else if (id == R.id.media_control_root) {
			// 点击空白处重新显示面板并重置定时隐藏
			show(sDefaultTimeout);
		}
	}

	/**
	 * togglePane:(切换控制面板的显示与隐藏).
	 */
	public void togglePane() {
		if (this.getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show(sDefaultTimeout);
		}
	}

	/**
	 * doPauseResume:(播放 / 暂停 点击处理).
	 */
	public void doPauseResume() {
		if (mPlayer != null) {
			if (mPlayer.getState() == 3) {
				notifyMsg(11, 0);
			} else {
				notifyMsg(12, 0);
			}
		}

		updatePausePlay();
	}

	/**
	 * updatePausePlay:(显示控制面板播放或暂停按钮).
	 */
	private void updatePausePlay() {
		// Returns before the views are built or before setPlayer has been called.
		if (mRoot == null || mPlayer == null) {
			return;
		}

		// State 3 shows the pause button, and any other state shows the play button.
		if (mPlayer.getState() == 3) {
			mBtnPlay.setVisibility(View.GONE);
			mBtnPause.setVisibility(View.VISIBLE);
		} else {
			mBtnPause.setVisibility(View.GONE);
			mBtnPlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setPlayer:(设置播放器接口引用).
	 */
	public void setPlayer(sb player) {
		mPlayer = player;
	}

	/**
	 * updatePageInfo:(更新页码信息).
	 */
	public void updatePageInfo(int pageNr, int totalPage) {
		if (mPageInfo != null) {
			// For example, page 3 of 10 is shown as 第3/10页.
			mPageInfo.setText("第" + pageNr + "/" + totalPage + "页");
		}
	}

	/**
	 * updateProgress:(更新控制面板进度).
	 */
	public void updateProgress() {
		updatePausePlay();

		if (mPlayer == null) {
			return;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// Returning on a duration of zero or less avoids dividing by zero below.
		if (duration <= 0) {
			return;
		}

		if (mEndTime != null) {
			// Durations of 3,600,000 ms or more use HH:mm:ss; shorter ones use mm:ss.
			String format = duration >= (60 * 60 * 1000) ? "HH:mm:ss" : "mm:ss";
			mEndTime.setText(sr.ˊ(duration, format));
		}

		// Multiplying as long avoids int overflow once the position passes about 2,147,483 ms. For
		// example, position 90000 with duration 360000 gives 1000 × 90000 / 360000 = 250.
		long pos = 1000L * position / duration;
		if (mSeekBar != null) {
			mSeekBar.setProgress((int) pos);
			int percent = 1000;
			mSeekBar.setSecondaryProgress(percent);
		}

		internalUpdateProgress(position);
	}

	/**
	 * percent uses the seek bar's 0 to 1000 scale. For example, 500 with a duration of 360000
	 * gives a label of 180000 ms. Only the current-time label and end-time label change, not the
	 * seek bar.
	 */
	public void updateProgress(int percent) {
		if (mPlayer == null) {
			return;
		}
		int state = mPlayer.getState();
		int duration = mPlayer.getDuration();
		if (mEndTime != null) {
			String format = duration >= (60 * 60 * 1000) ? "HH:mm:ss" : "mm:ss";
			mEndTime.setText(sr.ˊ(duration, format));
		}
		int newposition = (int) ((long) duration * percent / 1000L);

		// In state 6, a position within 1000 ms of the end snaps to the full duration.
		if ((state == 6) && ((duration - newposition) <= 1000)) {
			newposition = duration;
		}
		internalUpdateProgress(newposition);
	}

	private void internalUpdateProgress(int position) {
		if (mCurrentTime != null) {
			String format = position >= (60 * 60 * 1000) ? "HH:mm:ss" : "mm:ss";
			String time = sr.ˊ(position, format);
			mCurrentTime.setText(time);
		}
	}

	private void notifyMsg(int msg, int data) {
		CommonSubject.ˊ().ˋ(msg, data);
	}

	public void show() {
		show(sDefaultTimeout);
	}

	private void show(int timeout) {
		if (isAniming) {
			return;
		}

		// Clearing running animations first lets a fade-in replace a half-finished one. Only views
		// that are GONE get faded in, and the hide timer is then restarted.
		mTopbarLayout.clearAnimation();
		this.clearAnimation();

		if (mTopbarLayout.getVisibility() == View.GONE) {
			mTopbarLayout.setVisibility(View.VISIBLE);
			mTopbarLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.hjplayer_fade_in));
		}

		if (this.getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
			this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.hjplayer_fade_in));
		}

		setFadingOutAnima(timeout);
	}

	private void hide() {
		if (isAniming) {
			return;
		}

		mTopbarLayout.clearAnimation();
		this.clearAnimation();

		// Each visible view fades out and becomes GONE only when its animation ends. The rew and
		// fwd buttons below are hidden at once, and show does not make them visible again.
		if (mTopbarLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.hjplayer_fade_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					DebugInfo.logd("Animation: onAnimationStart");
					isAniming = true;
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					DebugInfo.logd("Animation: onAnimationEnd");
					mTopbarLayout.setVisibility(View.GONE);
					isAniming = false;
				}
			});
			mTopbarLayout.startAnimation(animation);
		}

		if (this.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.hjplayer_fade_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					DebugInfo.logd("Animation: onAnimationStart");
					isAniming = true;
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					DebugInfo.logd("Animation: onAnimationEnd");
					PlayerControlPane.this.setVisibility(View.GONE);
					isAniming = false;
				}
			});

			this.startAnimation(animation);
		}

		if (mPreButton != null && mPreButton.getVisibility() == View.VISIBLE) {
			mPreButton.setVisibility(View.GONE);
		}
		if (mNextButton != null && mNextButton.getVisibility() == View.VISIBLE) {
			mNextButton.setVisibility(View.GONE);
		}
	}

	public void release() {
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_FADE_OUT);
		}

		// With the handler null, setFadingOutAnima and pauseFadingOutAnima do nothing, so the pane
		// stays visible until hide or togglePane runs.
		mHandler = null;
	}

	/**
	 * pauseFadingOutAnima:(移除定时隐藏).
	 */
	public void pauseFadingOutAnima() {
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_FADE_OUT);
		}
	}

	/**
	 * startFadingOutAnima:(恢复定时隐藏).
	 */
	public void startFadingOutAnima() {
		setFadingOutAnima(sDefaultTimeout);
	}

	private void setFadingOutAnima(int timeout) {
		if (mHandler == null) {
			return;
		}

		// A timeout of zero or less schedules nothing. Pending fade-out messages are removed
		// before sending, so only one is queued; the message obtained above is not yet queued, so
		// removeMessages leaves it alone.
		if (timeout > 0) {
			Message msg = mHandler.obtainMessage(MESSAGE_FADE_OUT);
			mHandler.removeMessages(MESSAGE_FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}
}
