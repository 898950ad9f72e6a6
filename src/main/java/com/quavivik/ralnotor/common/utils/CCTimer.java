/*
 * Wraps Android's CountDownTimer so a countdown can be paused and resumed. Each onTick saves the
 * milliseconds left; pausing cancels the timer, and restartTimer builds a fresh one for that
 * remaining time. resetTimer starts over with new values. Flags record whether the timer was
 * paused or finished, and the optional listener receives each tick and the finish.
 */
package com.quavivik.ralnotor.common.utils;

import android.os.CountDownTimer;

public class CCTimer{

    public static long DEFAULT_COUNTDOWNINTERVAL = 1 * 1000;

    private boolean isTimerPaused;
    private boolean isTimerFinish;

    private long mRemainingTime;
    /**
     * Set only by the constructor, so restartTimer keeps using it even after resetTimer was given
     * another interval.
     */
    private long mCountDownInterval;

    private CountDownTimer mCountDownTimer;

    private TimerListener mTimerListener;

    public CCTimer(long mRemainingTime, long mCountDownInterval) {
        this.mCountDownInterval = mCountDownInterval;
        configTimer(mRemainingTime, mCountDownInterval);
    }

    private void configTimer(long remainingTime, long countDownInterval) {
        this.mRemainingTime = remainingTime;
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        // Built but not started; startTimer, restartTimer or resetTimer starts it.
        this.mCountDownTimer = new CountDownTimer(remainingTime, countDownInterval) {

            @Override
            public void onTick(long l) {
                LogUtils.d("CCTimer onTick fire millisUntilFinished: " + l);
                // Saved so a later restartTimer resumes from here: a 10000 ms countdown paused
                // after a tick reporting 6000 resumes with a 6000 ms timer.
                mRemainingTime = l;
                if (mTimerListener != null) {
                    mTimerListener.onTick(l);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d("CCTimer onFinish fire");
                isTimerFinish = true;
                if (mTimerListener != null) {
                    mTimerListener.onFinish();
                }
            }
        };
    }

    public void startTimer() {
        // Needs a live timer. After pauseTimer or stopTimer the field is null, so resume with
        // restartTimer or resetTimer instead.
        this.mCountDownTimer.start();
    }

    public void pauseTimer() {
        // Keeps mRemainingTime, unlike a reset, so the countdown can resume where the last tick
        // left it.
        isTimerPaused = true;
        isTimerFinish = false;
        if (this.mCountDownTimer == null) {
            return;
        }
        this.mCountDownTimer.cancel();
        this.mCountDownTimer = null;
    }

    public void restartTimer() {
        isTimerPaused = false;
        isTimerFinish = false;
        configTimer(mRemainingTime, mCountDownInterval);
        startTimer();
    }

    public void resetTimer(long remainingTime, long countDownInterval) {
        isTimerPaused = false;
        isTimerFinish = false;
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        configTimer(remainingTime, countDownInterval);
        startTimer();
    }

    public void stopTimer() {
        // Same steps as pauseTimer, so isTimerPaused also reports true after a stop, and
        // restartTimer can still resume it.
        isTimerPaused = true;
        isTimerFinish = false;
        if (this.mCountDownTimer == null) {
            return;
        }
        this.mCountDownTimer.cancel();
        this.mCountDownTimer = null;
    }

    public boolean isTimerPaused() {
        return isTimerPaused;
    }

    public boolean isTimerFinish() {
        return isTimerFinish;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.mTimerListener = timerListener;
    }

    public interface TimerListener {
        void onTick(long getMillisUntilFinished);

        void onFinish();
    }
}
