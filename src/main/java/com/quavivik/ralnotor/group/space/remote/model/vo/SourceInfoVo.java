/*
 * Holds a video name, a forecast start and end date as strings, and a live status code, and
 * declares Serializable. Its only logic, isValidForecast, checks that both dates are present and
 * then hands the end date, together with a current time from SPDefaultContext, to DateTimeUtils
 * for comparison.
 */
package com.quavivik.ralnotor.group.space.remote.model.vo;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.io.Serializable;

public class SourceInfoVo implements Serializable {
    private String videoName;
    private String forecastEndDate;
    private String forecastStartDate;
    private int liveStatus; // 状态 1 go, 3 回放 未知的status 按照没有视频处理

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getForecastEndDate() {
        return forecastEndDate;
    }

    public void setForecastEndDate(String forecastEndDate) {
        this.forecastEndDate = forecastEndDate;
    }

    public String getForecastStartDate() {
        return forecastStartDate;
    }

    public void setForecastStartDate(String forecastStartDate) {
        this.forecastStartDate = forecastStartDate;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }


    /**
     * The && chain short-circuits, so DateTimeUtils is called only when both dates are non-empty;
     * either one null or "" returns false at once. The start date is only tested for presence and
     * is never compared. The final result is whatever compareDateWithCurrentTime returns for
     * SPDefaultContext's getCurrentTimeWithRemoteOffset() value and the end date, in that argument
     * order.
     */
    public boolean isValidForecast() {
        return !TextUtils.isEmpty(getForecastStartDate()) &&
                !TextUtils.isEmpty(getForecastEndDate()) &&
                DateTimeUtils.compareDateWithCurrentTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), getForecastEndDate());

    }

}
