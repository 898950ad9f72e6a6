/*
 * Counts down a given number of seconds on a background java.util.Timer that ticks once a minute
 * and reports each tick to a TimerListener. start cancels any previous run and schedules a fresh
 * CountDownTimerTask. Each tick recomputes the remaining milliseconds into lastSecondsUtilFinish,
 * which getLastSecondsUtilFinish and getFormatUtilFinishTime read. stop and onDestroy cancel the
 * run and reset the remainder to zero, and onDestroy also drops both references.
 */
package com.quavivik.ralnotor.business.tgroup.live.timer;

import android.util.Log;
import android.util.Pair;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer {
    private final static String TAG = CountDownTimer.class.toString();

    public interface TimerListener {
        /**
         * 倒计时秒数
         *
         * @param second
         */
        void timeLeft(int second);

        /**
         * 倒计时完成回调
         */
        void onFinish();
    }

    /**
     * Listener callbacks run on the Timer's thread, not the caller's.
     */
    private TimerListener onCountDownListener;

    public void setCountDownListener(TimerListener countDownListener) {
        onCountDownListener = countDownListener;
    }

    /**
     * 一分钟的毫秒数，也是倒计时的回调间隔
     */
    private final static int MINUTE_UNIT = 60 * 1000;

    /**
     * 一秒钟的毫秒数
     */
    private final static int SECOND_UNIT = 1 * 1000;

    /**
     * 一小时的秒数
     */
    private final static int HOUR_UNIT = 60 * 60;

    private Timer                  timer;
    private CountDownTimerTask     mCountDownTimer;
    /**
     * Holds milliseconds left, written by the inner task.
     */
    private long                   lastSecondsUtilFinish = 0;

    /**
     * @param secondsInFuture 倒计时总时长，单位：秒
     */
    public void start(int secondsInFuture) {
        LogUtils.d(TAG, "start");
        // Cancelling both first keeps only one run alive when start is called again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        mCountDownTimer = new CountDownTimerTask(secondsInFuture * SECOND_UNIT, MINUTE_UNIT);
        timer = new Timer(true);
        // The first tick comes one full minute after start, not immediately.
        timer.schedule(mCountDownTimer, MINUTE_UNIT, MINUTE_UNIT);
    }

    /**
     * 获取倒计时的剩余时间，单位：秒
     *
     * @return
     */
    public int getLastSecondsUtilFinish() {
        // Converts stored milliseconds to whole seconds; for example, 150000 ms gives 150.
        return (int) lastSecondsUtilFinish / SECOND_UNIT;
    }

    /**
     * 获得倒计时直播剩余时间的格式化，前台可以差分为x小时x分钟
     *
     * @return
     */
    public Pair<Integer, Integer> getFormatUtilFinishTime() {
        int totalSeconds = getLastSecondsUtilFinish();
        // 计算倒计时的小时
        int hour = 0;
        // Hours and minutes round a partial unit up: 5400 s gives hour (5400+60)/3600 = 1, leaving
        // 1800 s for 30 minutes, while 125 s gives 0 hours and (125+60)/60 = 3 minutes.
        if ((totalSeconds % HOUR_UNIT) == 0) {
            hour = totalSeconds / HOUR_UNIT;
        } else {
            hour = (totalSeconds + MINUTE_UNIT / SECOND_UNIT) / HOUR_UNIT;
        }
        totalSeconds -= hour * HOUR_UNIT;
        int minute = 0;
        // 计算倒计时的分钟
        if (totalSeconds > 0) {
            if (totalSeconds % 60 == 0) {
                minute = totalSeconds / 60;
            } else {
                minute = (totalSeconds + 60) / 60;
            }

        } else {
            minute = 0;
        }
        // When nothing is left, it still reports one minute rather than zero.
        if (hour == 0 && minute == 0) {
            minute = 1;
        }
        Pair<Integer, Integer> times = new Pair<Integer, Integer>(hour, minute);
        return times;
    }

    public void stop() {
        LogUtils.d(TAG, "stop");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // References are kept, so start can be called again.
        lastSecondsUtilFinish = 0;
    }

    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        lastSecondsUtilFinish = 0;
    }

    /**
     * Inner and non-static, so each tick updates the outer remaining time and can call the outer
     * stop.
     */
    class CountDownTimerTask extends TimerTask {
        private long millisUntilFinished;
        private long countDownInterval;
        private int  recCount;

        public CountDownTimerTask(long millisInFuture, long countDownInterval) {
            this.countDownInterval = countDownInterval;
            this.millisUntilFinished = millisInFuture;
            lastSecondsUtilFinish = millisInFuture;
            this.recCount = 0;
        }

        @Override
        public void run() {
            // Remaining time comes from the tick count rather than the clock, so a delayed tick
            // still subtracts exactly one interval.
            recCount++;
            // 倒计时的时间，以interval为单位
            if (onCountDownListener != null) {
                // For 180 s, ticks give 120000, 60000, then 0. Zero or less calls onFinish.
                // A total that is not whole minutes finishes on the first tick that passes zero.
                long millisLeft = millisUntilFinished - (recCount * countDownInterval);
                // This sits inside the listener check, so without a listener ticks never update
                // the remainder.
                lastSecondsUtilFinish = millisLeft;
                if (millisLeft <= 0) {
                    onCountDownListener.onFinish();
                    // Stops the Timer from its own task thread and zeroes the remainder after
                    // onFinish has run.
                    stop();

                    Log.d(TAG, "onFinish");
                } else if (millisLeft > 0) {
                    // Casts to int before dividing, then passes whole seconds to timeLeft.
                    int utilFinishSeconds = (int) millisLeft / SECOND_UNIT;
                    onCountDownListener.timeLeft(utilFinishSeconds);

                    Log.d(TAG,
                            String.format("timeLeft:millisLeft:%s", String.valueOf(utilFinishSeconds)));
                }
            }
        }
    }
}
