/*
 * Carries paper-based work details as the server sends them, such as answer links, timings,
 * question count, and correction and answer states. It adds two derived readings: the estimated
 * time rounded up to whole minutes, and a correction flag. Every other member is a plain getter or
 * setter with no checks, so absent numbers read 0 and absent strings read null.
 */
package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

public class PaperWorkExtendVO implements Serializable{
    private String answerUrlForMobile;
    private long estimatedTime;
    private int questionNum;
    private int correctStatus;
    private long dealTime;
    /**
     * rightAccuracy, startAt and endAt stay strings, and nothing here parses them.
     */
    private String rightAccuracy;
    private String answerResultUrlForMobile;
    private String paperId;
    private String startAt;
    private String endAt;
    private int recordNum;

    private int answerStatus;
    public long getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(long estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public String getAnswerUrlForMobile() {
        return answerUrlForMobile;
    }

    public void setAnswerUrlForMobile(String answerUrlForMobile) {
        this.answerUrlForMobile = answerUrlForMobile;
    }

    public int getCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public String getRightAccuracy() {
        return rightAccuracy;
    }

    public void setRightAccuracy(String rightAccuracy) {
        this.rightAccuracy = rightAccuracy;
    }

    public String getAnswerResultUrlForMobile() {
        return answerResultUrlForMobile;
    }

    public void setAnswerResultUrlForMobile(String answerResultUrlForMobile) {
        this.answerResultUrlForMobile = answerResultUrlForMobile;
    }

    /**
     * Treats estimatedTime as seconds, as the local names do, and rounds up to whole minutes: 125
     * gives 2 with remainder 5, so 3; 120 gives exactly 2; 0 gives 0. A negative value leaves a
     * remainder that is not positive, so it rounds toward zero, and -70 gives -1.
     */
    public long getShowEstimatedTime() {
        long minutes = estimatedTime / 60;
        long second = estimatedTime % 60;
        if (second > 0) {
            minutes += 1;
        }
        return minutes;
    }

    /**
     * True only when correctStatus is 0, which is also the default for an unset int, so a response
     * without that field reads as true.
     */
    public boolean isCorrectStatus() {
        return correctStatus == 0;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }
}
