/*
 * Holds process-wide rating state for live, recorded and class content as a lazily created
 * singleton, mostly plain flags and values that other classes write and read. Besides the flags it
 * owns a map of countdown timers by key: getTimer takes a timer out of the map, setTimer stores
 * one and cancels whatever it replaces, and clearTimer cancels and drops every timer. EvaluateTask
 * sets the reached flags when a countdown fires and resets them on cancel, while EvaluateUtil
 * records the start times and clears the live flags.
 */
package com.quavivik.ralnotor.core.evaluate;

import com.quavivik.ralnotor.model.business.RatingTagInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateStatusManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EvaluateStatusManager instance;

    /**
     * 直播中是否已达成评论触发条件
     */
    private boolean isReachConditionInLive;

    /**
     * 直播开始时间
     */
    private long liveStartTime;

    /**
     * 回播中是否已达成评论触发条件
     */
    private boolean isReachConditionInRecorded;

    /**
     * 回播开始时间
     */
    private long recordedStartTime;

    /**
     * 按 key 保存的评论计时器
     */
    private Map<String, EvaluateTimer> timerMap = new HashMap<String, EvaluateTimer>();

    /**
     * 是否已经手动关闭评论弹窗
     */
    private boolean isManualFinish;
    /**
     * 是否已经手动隐藏评论图标
     */
    private boolean isManualHide;

    /**
     * 是否手动关闭回播评论提示
     */
    private boolean isManualRecordedFinish;

    /**
     * 在当前直播过程 中是否评论过
     */
    private boolean isEvaluatedInLive;

    /**
     * 当前直播评论，分数
     */
    private int score;

    /**
     * 当前评论对应的contentId
     */
    private String curContentId;

    /**
     * 来源
     */
    private int from;

    /**
     * 评论对话框是否已经展示
     */
    private boolean isEvaluateDialogDisplayed;

    /**
     * 内容时长
     */
    private int duration;

    /**
     * 是否显示评论提示
     */
    private boolean isDisplayTip;

    /**
     * 是否已评论
     */
    private boolean isEvaluatedInRecorded;

    /**
     * 评论标签集合
     */
    private List<RatingTagInfo> evaluateTags;

    /**
     * 直播过程中用户是否手动拉起评分对话框
     */
    private boolean isManualStartEvaluateDialog;

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private EvaluateStatusManager() {
    }

    /**
     * Checks instance twice, outside and inside the class lock, so that threads racing on the
     * first call create only one object and later calls skip the lock.
     */
    public static EvaluateStatusManager getInstance() {
        if (instance == null) {
            synchronized (EvaluateStatusManager.class) {
                if (instance == null) {
                    instance = new EvaluateStatusManager();
                }
            }
        }
        return instance;
    }

    public boolean isReachConditionInLive() {
        return isReachConditionInLive;
    }

    public void setReachConditionInLive(boolean isReachConditionInLive) {
        this.isReachConditionInLive = isReachConditionInLive;
    }

    /**
     * Zero means no live countdown is running; EvaluateUtil.isReachedTimeLimit returns false in
     * that case, and EvaluateTask.cancel and clearLiveFlag set it back to zero.
     */
    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public boolean isReachConditionInRecorded() {
        return isReachConditionInRecorded;
    }

    public void setReachConditionInRecorded(boolean isReachConditionInRecorded) {
        this.isReachConditionInRecorded = isReachConditionInRecorded;
    }

    /**
     * Follows the same zero-means-not-started rule as the live start time;
     * isReachedRecordedTimeLimit checks it and EvaluateTask.cancel resets it.
     */
    public long getRecordedStartTime() {
        return recordedStartTime;
    }

    public void setRecordedStartTime(long recordedStartTime) {
        this.recordedStartTime = recordedStartTime;
    }

    /**
     * Removes the timer from the map as it returns it, so the caller then owns it; a caller that
     * only wants to look must put it back with setTimer, as startTimeDown does. Returns null for
     * an unknown key.
     */
    public EvaluateTimer getTimer(String key) {
        if (timerMap == null) {
            timerMap = new HashMap<String, EvaluateTimer>();
        }
        if (timerMap.containsKey(key)) {
            return timerMap.remove(key);
        }
        return null;
    }

    /**
     * A key holds at most one timer. An existing one is removed and cancelled first, which also
     * resets the flags its task tracks, before the new one is stored. Passing a timer back after
     * getTimer cancels nothing, because getTimer already removed the entry.
     */
    public void setTimer(String key, EvaluateTimer timer) {
        if (timerMap == null) {
            timerMap = new HashMap<String, EvaluateTimer>();
        }
        if (timerMap.containsKey(key)) {
            timerMap.remove(key).cancel();
        }
        timerMap.put(key, timer);
    }

    /**
     * Cancels every stored timer, which stops its Timer thread and resets its flags, then empties
     * the map; null values are skipped.
     */
    public void clearTimer() {
        if (timerMap != null) {
            for (Map.Entry<String, EvaluateTimer> map : timerMap.entrySet()) {
                if (map != null && map.getValue() != null) {
                    map.getValue().cancel();
                }
            }
            timerMap.clear();
        }
    }

    public boolean isManualFinish() {
        return isManualFinish;
    }

    public void setManualFinish(boolean isManualFinish) {
        this.isManualFinish = isManualFinish;
    }

    public boolean isManualHide() {
        return isManualHide;
    }

    public void setManualHide(boolean isManualHide) {
        this.isManualHide = isManualHide;
    }

    public boolean isManualRecordedFinish() {
        return isManualRecordedFinish;
    }

    public void setManualRecordedFinish(boolean isManualRecordedFinish) {
        this.isManualRecordedFinish = isManualRecordedFinish;
    }

    public boolean isEvaluatedInRecorded() {
        return isEvaluatedInRecorded;
    }

    public void setEvaluatedInRecorded(boolean isEvaluatedInRecorded) {
        this.isEvaluatedInRecorded = isEvaluatedInRecorded;
    }

    public boolean isEvaluatedInLive() {
        return isEvaluatedInLive;
    }

    public void setEvaluatedInLive(boolean isEvaluatedInLive) {
        this.isEvaluatedInLive = isEvaluatedInLive;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCurContentId() {
        return curContentId;
    }

    public void setCurContentId(String curContentId) {
        this.curContentId = curContentId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isEvaluateDialogDisplayed() {
        return isEvaluateDialogDisplayed;
    }

    public void setEvaluateDialogDisplayed(boolean isEvaluateDialogDisplayed) {
        this.isEvaluateDialogDisplayed = isEvaluateDialogDisplayed;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isDisplayTip() {
        return isDisplayTip;
    }

    public void setDisplayTip(boolean isDisplayTip) {
        this.isDisplayTip = isDisplayTip;
    }

    public List<RatingTagInfo> getEvaluateTags() {
        return evaluateTags;
    }

    public void setEvaluateTags(List<RatingTagInfo> evaluateTags) {
        this.evaluateTags = evaluateTags;
    }

    public boolean isManualStartEvaluateDialog() {
        return isManualStartEvaluateDialog;
    }

    public void setManualStartEvaluateDialog(boolean isManualStartEvaluateDialog) {
        this.isManualStartEvaluateDialog = isManualStartEvaluateDialog;
    }

}
