/*
 * Static helpers that start, stop and query rating countdowns. Each EvaluateTimer is stored in
 * EvaluateStatusManager under a caller-chosen key, and the live and recorded start times are kept
 * there for elapsed-time checks.
 */
package com.quavivik.ralnotor.core.evaluate;

import com.quavivik.ralnotor.common.utils.LogUtils;

public class EvaluateUtil {
    public static void startTimeDown(int type, long timeCountThreshold, String key) {
        // The lookup removes the entry from the map, so a found timer must be stored again to stay
        // reachable by key.
        EvaluateTimer timer = EvaluateStatusManager.getInstance().getTimer(key);
        if (timer != null) {
            // already running: put it back untouched
            EvaluateStatusManager.getInstance().setTimer(key, timer);
            return;
        }
        timer = new EvaluateTimer(type, timeCountThreshold);
        timer.schedule();
        EvaluateStatusManager.getInstance().setTimer(key, timer);
        // For live content, clearLiveFlag first wipes the previous live state, including setting
        // the start time to zero, and then the new start time is recorded. A type other than 1 or
        // 2 still runs its timer but records no start time.
        if (type == 1) {
            clearLiveFlag();
            EvaluateStatusManager.getInstance().setLiveStartTime(System.currentTimeMillis());
        } else if (type == 2) {
            EvaluateStatusManager.getInstance().setRecordedStartTime(System.currentTimeMillis());
        } else {
            LogUtils.e("type error...");
        }

        LogUtils.d(
                "EvaluateTAG",
                (type == 1 ? "live"
                        : "record") + " time down start...");
        LogUtils.d(
                "EvaluateTAG",
                (type == 1 ? "live"
                        : "record") + " timeCountThreshold :: " + timeCountThreshold);
    }

    /**
     * Unlike startTimeDown, this always creates a new timer; setTimer cancels any timer already
     * stored under the key.
     */
    public static void startClassTimeDown(int type, String key, long timeCountThreshold, long groupId) {
        EvaluateTimer timer = new EvaluateTimer(type, timeCountThreshold, groupId);
        timer.schedule();
        EvaluateStatusManager.getInstance().setTimer(key, timer);
    }

    public static void endTimeDown(String key) {
        EvaluateTimer timer = EvaluateStatusManager.getInstance().getTimer(key);
        if (timer != null) {
            timer.cancel();
        }
        LogUtils.d("EvaluateTAG", key + " time down end...");
    }

    public static void clearTimeDown() {
        EvaluateStatusManager.getInstance().clearTimer();
    }

    /**
     * Measures elapsed time since the live start and compares it inclusively: a start of 1000 and
     * now of 61000 with a threshold of 60000 gives 60000 >= 60000, so true. A start time of zero
     * always gives false.
     */
    public static boolean isReachedTimeLimit(long timeCountThreshold) {
        if (EvaluateStatusManager.getInstance().getLiveStartTime() != 0
                && (System.currentTimeMillis() - EvaluateStatusManager.getInstance().getLiveStartTime()) >= timeCountThreshold) {
            return true;
        }
        return false;
    }

    public static boolean isReachedRecordedTimeLimit(long timeCountThreshold) {
        if (EvaluateStatusManager.getInstance().getRecordedStartTime() != 0
                && (System.currentTimeMillis() - EvaluateStatusManager.getInstance().getRecordedStartTime()) >= timeCountThreshold) {
            return true;
        }
        return false;
    }

    public static void clearLiveFlag() {
        LogUtils.d("EvaluateTAG", "clear live flag...");
        EvaluateStatusManager.getInstance().setEvaluatedInLive(false);
        EvaluateStatusManager.getInstance().setCurContentId("");
        EvaluateStatusManager.getInstance().setDisplayTip(false);
        EvaluateStatusManager.getInstance().setReachConditionInLive(false);
        EvaluateStatusManager.getInstance().setLiveStartTime(0);
        EvaluateStatusManager.getInstance().setManualHide(false);
        EvaluateStatusManager.getInstance().setManualFinish(false);
    }
}
