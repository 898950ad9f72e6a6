/*
 * Runs once when a rating countdown ends, marks the matching condition as reached, then tells the
 * UI: type 1 is live, 2 is recorded and 3 is a class group identified by mGroupId. Cancelling does
 * the reverse, clearing the reached flag and, for live and recorded, the start time, whatever the
 * task had already done.
 */
package com.quavivik.ralnotor.core.evaluate;

import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.TimerTask;

public class EvaluateTask extends TimerTask {

    private int mType;

    private long mGroupId;

    private OnEvaluateTaskListener mListener;

    public interface OnEvaluateTaskListener {

        void onRun(int type);

        void onCancel(int type);
    }

    public EvaluateTask(int type, long groupId) {
        this(type);
        this.mGroupId = groupId;
    }

    /**
     * Leaves mGroupId at 0, which only type 3 reads, so this form suits types 1 and 2.
     */
    public EvaluateTask(int type) {
        this.mType = type;
    }

    @Override
    public void run() {
        LogUtils.d("EvaluateTAG", (mType == 1 ? "live" : "record") + " time down end ...");

        // 1: live, 2: record, 3: class
        if (mType == 1) {
            EvaluateStatusManager.getInstance().setReachConditionInLive(true);
            ProxyFactory.getInstance().getUINotifyProxy()
                    .notifyEvaluate("live", "");
        } else if (mType == 2) {
            EvaluateStatusManager.getInstance().setReachConditionInRecorded(true);
            ProxyFactory.getInstance().getUINotifyProxy().getContentEvaluateStateChangeObservable().notifyObservers();
        } else if (mType == 3) {
            GroupStatusManager.getInstance().setCanEvaluate(true);
            GroupStatusManager.getInstance().setNeedShowEvaluateTip(true);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyShowEvaluate(mGroupId, true);
        } else {
            LogUtils.e("type error...");
        }

    }

    /**
     * Resets state before delegating to TimerTask.cancel, so the flags are cleared even when the
     * task has already run; a type other than 1, 2 or 3 only logs an error.
     */
    @Override
    public boolean cancel() {
        if (mType == 1) {
            EvaluateStatusManager.getInstance().setReachConditionInLive(false);
            EvaluateStatusManager.getInstance().setLiveStartTime(0);
        } else if (mType == 2) {
            EvaluateStatusManager.getInstance().setReachConditionInRecorded(false);
            EvaluateStatusManager.getInstance().setRecordedStartTime(0);
        } else if (mType == 3) {
            GroupStatusManager.getInstance().setCanEvaluate(false);
        } else {
            LogUtils.e("type error...");
        }
        return super.cancel();
    }

}
