/*
 * Drives progress callbacks while the player runs. start launches a ticker that polls
 * OCSPlayerManager until playback is active, then posts message 0 so the handler builds two
 * CountDownTimers over the track duration. The 50 ms timer reports positions through
 * PlayerObservable when that is enabled. The 1 s timer adds up play time into OCSPlayerBusiness
 * and reports progress. Message 1 cancels and drops both timers; stop sends it, and so does either
 * timer once the position leaves the track. The play-time totals are static and keep adding up
 * across stops until reset clears them.
 */
package com.quavivik.ocs.playv5.core;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.observer.PlayerObservable;

public class OCSPlayerTimer {
	private static OCSPlayerTimer instance;

	private Runnable mTicker = null;
	private TimerHandler mTimeHandler = new TimerHandler();
	public static final int MILLISECOND_INTERVAL = 50;
	private static int mRealPlayTime = 0;
	private static int mUserPlayTime = 0;
	private static boolean mMilliSecondIntervalEnable = true;

	private OCSPlayerTimer() {
	}

	public static OCSPlayerTimer getInstance() {
		if (instance == null) {
			instance = new OCSPlayerTimer();
		}
		return instance;
	}

	/**
	 * mTimeHandler is always set, so start always calls stop first; its message 1 cancels any
	 * running timers before a new message 0 can rebuild them.
	 */
	public void start() {
		if (mTimeHandler != null) {
			this.stop();
		}
		if (mTicker == null) {
			mTicker = new Runnable() {

				@Override
				public void run() {

					try {

						boolean isPlaying = OCSPlayerManager.getInstance().isPlaying();
						if (isPlaying) {
							Message message = mTimeHandler.obtainMessage();
							message.what = 0;
							// The 200 ms delay lets the message 1 that stop queued be handled
							// first, so this message finds both timers cleared and creates fresh
							// ones.
							mTimeHandler.sendMessageDelayed(message, 200);
						} else {
							long now = SystemClock.uptimeMillis();
							// Retries at the next whole second of uptime: with now at 12345, the
							// next poll runs at 13000.
							long next = now + (1000 - (now % 1000));
							mTimeHandler.postAtTime(mTicker, next);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		// Only the first poll runs on this new thread; later polls are posted to mTimeHandler and
		// run on its looper.
		new Thread(mTicker).start();
	}

	public void stop() {
		// Drops a queued start and idle poll so that stop wins over a pending message 0.
		mTimeHandler.removeMessages(0);
		mTimeHandler.removeCallbacks(mTicker);

		Message message = mTimeHandler.obtainMessage();
		message.what = 1;
		mTimeHandler.sendMessage(message);
	}

	/**
	 * This is the only place the totals are cleared; stop alone leaves them adding up across later
	 * start calls.
	 */
	public void reset() {
		LogUtils.d("study time:" + StringUtils.formatTimeBymmss(mRealPlayTime));
		stop();
		mRealPlayTime = 0;
		mUserPlayTime = 0;
	}

	public void setMilliSecondIntervalEnable(boolean enable) {
		mMilliSecondIntervalEnable = enable;
	}

	static class TimerHandler extends Handler {
		private CountDownTimer timer;
		private CountDownTimer playTimeTimer;

		public TimerHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int flag = msg.what;
			switch (flag) {
			case 0:
				if (timer == null) {
					int during = OCSPlayerManager.getInstance().getDuration();
					if (during > 0) {
						// Runs for the full duration, stretched below normal speed. A position
						// outside 0..during stops both timers through message 1.
						timer = new CountDownTimer((long) (during / Math.min(1, OCSPlayerManager.getInstance().getSpeed())), MILLISECOND_INTERVAL) {
							int counter = 0;
							@Override
							public void onTick(long millisUntilFinished) {
								int position = OCSPlayerManager.getInstance().getProgress();
								if (position >= 0 && position <= during && mMilliSecondIntervalEnable) {
									PlayerObservable.getInstance().notifyMilliSecondInterval(position, during);
								}
								if (position < 0 || position >= during) {
									getInstance().stop();
								}
							}

							@Override
							public void onFinish() {
								cancel();
								timer = null;
							}
						};
					}
				}
				if (timer != null) {
					timer.start();
				}
				if (playTimeTimer == null) {
					int during = OCSPlayerManager.getInstance().getDuration();
					if (during > 0) {
						// Same length as the fine timer: a 60000 ms track at speed 0.5 runs 120000
						// ms, and at speed 2 it stays 60000 ms because the divisor is capped at 1.
						playTimeTimer = new CountDownTimer((long) (during / Math.min(1, OCSPlayerManager.getInstance().getSpeed())), 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								int position = OCSPlayerManager.getInstance().getProgress();
								if (position >= 0 && position <= during) {
									// The compound assignment narrows the float product back to
									// int. At speed 1.5 each tick adds 1500 to the real time,
									// while the user time, counting wall-clock seconds, adds 1000.
									mRealPlayTime += 1000 * OCSPlayerManager.getInstance().getSpeed();
									mUserPlayTime += 1000;
									OCSPlayerBusiness.instance().setRealPlayTime(mRealPlayTime);
									OCSPlayerBusiness.instance().setUserPlayTime(mUserPlayTime);
									PlayerObservable.getInstance().notifyProgressChanged(position, during);
								}
								// An out-of-range position stops both timers through message 1.
								if (position < 0 || position >= during) {
									getInstance().stop();
								}
							}

							@Override
							public void onFinish() {
								cancel();
								playTimeTimer = null;
							}
						};
					}
				}
				if (playTimeTimer != null) {
					playTimeTimer.start();
				}
				break;
			case 1:
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (playTimeTimer != null) {
					playTimeTimer.cancel();
					playTimeTimer = null;
				}
				break;
			}
		}
	}
}
