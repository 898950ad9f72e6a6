/*
 * Detects hidden gestures within a fixed touch region: a run of quick taps, or a press held for a
 * set number of seconds. clickView must be fed each MotionEvent and keeps its tap count and last
 * tap time in static arrays shared by every caller in the process. longPressView installs its own
 * touch listener with a CountDownTimer that fires the listener unless the finger is lifted first.
 */
package com.quavivik.browser.util;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.common.util.LogUtils;

/**
 * 点击View次数工具类
 *
 */

public class ClickViewTimesUtil {

    /**
     * 点击次数
     */
    static final int[] clickCount = {0};
    /**
     * 上次点击的时间
     */
    static final long[] previousTimes = {0};

    /**
     * 连续点击次数
     *
     * @param requestTimes 点击多少次触发
     */
    public static void clickView(MotionEvent event, int requestTimes, OnClickTimesListener clickTimesListener) {
        LogUtils.i("rkk-touch" + event.getX() + event.getY());

        // The region is y in (0, 100) and x in (350, 750) in the event's view-relative pixels;
        // only ACTION_UP inside it counts as a tap.
        if (event.getY() > 0 && event.getY() < 100) {
            if (event.getX() > 350 && event.getX() < 750) {
                if (event.getAction() != MotionEvent.ACTION_UP) return;
                LogUtils.i("KKKkk-touch" + event.getX() + event.getY());
                //500毫秒内有效点击
                if ((System.currentTimeMillis() - previousTimes[0]) > 500L) {
                    LogUtils.d("KKK sys time: " + System.currentTimeMillis() + " pre time " + previousTimes[0]);
                    previousTimes[0] = 0;
                    clickCount[0] = 0;
                    previousTimes[0] = System.currentTimeMillis();
                    ++clickCount[0];
                    LogUtils.d("KKK -time out of 500ms");
                } else {
                    LogUtils.d("KKK -time in 500ms ");
                    if (previousTimes[0] > 0) {
                        ++clickCount[0];
                        LogUtils.d("KKK clickCount " + clickCount[0]);
                        previousTimes[0] = System.currentTimeMillis();
                        if (clickCount[0] == requestTimes) {
                            //过期时间重置，可以再次触发
                            if (null != clickTimesListener) {
                                clickTimesListener.onClickTimesComplete();
                                LogUtils.i("rkk-touch complete");
                            }
                            // Both values are cleared after firing, so a complete new run of taps
                            // is needed to fire again.
                            previousTimes[0] = 0;
                            clickCount[0] = 0;
                        }
                    } else {
                        LogUtils.d("KKK -previousTimes < 0 ");
                        previousTimes[0] = 0;
                        clickCount[0] = 0;
                    }
                }
            }
        }
    }

    /**
     * 长按计时
     */
    public static void longPressView(View view, int longPressSecond, OnClickTimesListener clickTimesListener) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {

            private CountDownTimer mCountDownTimer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every non-DOWN event passes, but a DOWN passes only inside the region, so the
                // timer starts only when pressed there, while an UP or CANCEL anywhere stops it.
                if (event.getAction() != MotionEvent.ACTION_DOWN || (event.getY() > 0 && event.getY() < 100 && event.getX() > 350 && event.getX() < 750)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Any earlier timer is cancelled so only one countdown runs per view.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                        // The total time is longPressSecond × 1000 ms, e.g. 3 gives 3000 ms; ticks
                        // are ignored and onFinish fires the listener only if no UP or CANCEL
                        // cancelled it first.
                        mCountDownTimer = new CountDownTimer(longPressSecond * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (null != clickTimesListener) {
                                    clickTimesListener.onClickTimesComplete();
                                }
                            }
                        };
                        mCountDownTimer.start();
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                    }
                }
                // Returns false so the touch is not consumed and the view still handles its normal
                // clicks.
                return false;
            }
        });
    }

    public interface OnClickTimesListener {

        /**
         * 次数之后响应
         */
        void onClickTimesComplete();
    }


}
