/*
 * Serializable record of a user's progress in one lesson, kept inside OCSItemEntity as its saved
 * play data, holding answers, exit point, score, completion, story histories, study times and
 * correct rate. Every member is a plain getter or setter except setStoryHistories, which also
 * writes a timestamp into the last history entry. Nothing is validated or derived between fields;
 * callers set each value themselves.
 */
package com.quavivik.ocs.player.entity;

import com.quavivik.ocs.playv5.model.StoryHistory;

import java.io.Serializable;
import java.util.List;

public class OCSUserPlayDataDto implements Serializable {
    //用户在当前Lesson的答案
    private String mUserAnswer;
    //Story环节退出时间(ms)
    private int mExitTimeInMills;
    //客观题得分
    private int mUserScore;
    private int mCorrectQuestionCount;
    //退出时的PageNO
    private int mExitPageNO;
    // 是否完成学习
    private boolean mIsStudyCompleted;
    // story环节学习的历史记录
    private List<StoryHistory> mStoryHistories;
    // 本课总学习时间
    private int mTotalStudyTime;
    // 本课用户学习时间
    private int mUserStudyTime;
    private String mWidgetAnswer;
    // 正确率
    private int mCorrectRate;

    public String getUserAnswer() {
        return mUserAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.mUserAnswer = userAnswer;
    }

    public int getExitTimeInMills() {
        return mExitTimeInMills;
    }

    public void setExitTimeInMills(int exitTimeInMills) {
        this.mExitTimeInMills = exitTimeInMills;
    }

    public int getUserScore() {
        return mUserScore;
    }

    public void setUserScore(int userScore) {
        this.mUserScore = userScore;
    }

    public int getCorrectQuestionCount() {
        return mCorrectQuestionCount;
    }

    public void setCorrectQuestionCount(int correctQuestionCount) {
        this.mCorrectQuestionCount = correctQuestionCount;
    }

    public int getExitPageNO() {
        return mExitPageNO;
    }

    public void setExitPageNO(int exitPageNO) {
        this.mExitPageNO = exitPageNO;
    }

    public boolean isStudyCompleted() {
        return mIsStudyCompleted;
    }

    public void setIsStudyCompleted(boolean isStudyCompleted) {
        this.mIsStudyCompleted = isStudyCompleted;
    }

    public List<StoryHistory> getStoryHistories() {
        return mStoryHistories;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then stamps time on its last element, so
     * the caller's StoryHistory object is changed too; with three entries and time 5000, the entry
     * at index 2 gets time 5000. An empty list is stored with no stamping, and a null list is
     * assigned to the field before size() throws a NullPointerException.
     */
    public void setStoryHistories(List<StoryHistory> storyHistories, long time) {
        mStoryHistories = storyHistories;
        if (mStoryHistories.size() > 0) {
            storyHistories.get(mStoryHistories.size() - 1).time = time;
        }
    }

    public String getWidgetAnswer() {
        return mWidgetAnswer;
    }

    public void setWidgetAnswer(String widgetAnswer) {
        this.mWidgetAnswer = widgetAnswer;
    }

    public int getTotalStudyTime() {
        return mTotalStudyTime;
    }

    public void setTotalStudyTime(int totalStudyTime) {
        this.mTotalStudyTime = totalStudyTime;
    }

    public int getUserStudyTime() {
        return mUserStudyTime;
    }

    public void setUserStudyTime(int userStudyTime) {
        this.mUserStudyTime = userStudyTime;
    }

    public int getCorrectRate() {
        return mCorrectRate;
    }

    public void setCorrectRate(int correctRate) {
        this.mCorrectRate = correctRate;
    }

    /**
     * Prints the history list under the label mStoryHistory and guards it against null.
     */
    @Override
    public String toString() {
        return "OCSUserPlayDataDto{" +
                "mUserAnswer='" + mUserAnswer + '\'' +
                ", mExitTimeInMills=" + mExitTimeInMills +
                ", mUserScore=" + mUserScore +
                ", mCorrectQuestionCount=" + mCorrectQuestionCount +
                ", mExitPageNO=" + mExitPageNO +
                ", mIsStudyCompleted=" + mIsStudyCompleted +
                ", mStoryHistory=" + (mStoryHistories == null ? "null" : mStoryHistories.toString()) +
                ", mTotalStudyTime=" + mTotalStudyTime +
                ", mUserStudyTime=" + mUserStudyTime +
                ", mWidgetAnswer=" + mWidgetAnswer +
                ", mCorrectRate=" + mCorrectRate +
                '}';
    }
}
