/*
 * Pairs one EvaluateTask with its own java.util.Timer, so a single countdown fires after
 * mTimeCountThreshold milliseconds and can be cancelled as a unit.
 */
package com.quavivik.ralnotor.core.evaluate;

import java.util.Timer;

public class EvaluateTimer {
    private EvaluateTask mTask;
    private Timer       mTimer;
    private long        mTimeCountThreshold;

    public EvaluateTimer(int type, long timeCountThreshold) {
        mTimer = new Timer();
        mTask = new EvaluateTask(type);
        mTimeCountThreshold = timeCountThreshold;
    }


    public EvaluateTimer(int type, long timeCountThreshold, long groupId) {
        mTimer = new Timer();
        mTask = new EvaluateTask(type, groupId);
        mTimeCountThreshold = timeCountThreshold;
    }

    public void schedule() {
        if (mTimer != null) {
            mTimer.schedule(mTask, mTimeCountThreshold);
        }
    }

    /**
     * Nulls both fields after cancelling, so a repeated cancel does nothing and a later schedule
     * does nothing either.
     */
    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }
}
