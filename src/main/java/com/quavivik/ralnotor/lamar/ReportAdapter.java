/*
 * Forwards Lamar analytics events and page resume and pause calls to BIReportUtils, logging each
 * one.
 */
package com.quavivik.ralnotor.lamar;

import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.lamar.report.ReportModule;

/**
 * Lamar 提供报告适配器
 */
public class ReportAdapter implements ReportModule.if_ {

    private static final String TAG = ReportAdapter.class.getSimpleName();

    @Override
    public void postEvent(String page, String type, int version, String params) {
        // The log labels version as eventType and type as eventId.
        LogUtils.d(TAG, "eventType = " + version + ", eventId = " + type + ", info = " + params);
        // The arguments go in the order page, version as a string, type, params; for version 3,
        // the second argument is "3".
        BIReportUtils.onEvent(page, version + "", type, params);
    }

    @Override
    public void onResume(String activityName) {
        // Unlike the CCLamarUitls lifecycle hook, this makes no MobclickAgent page call.
        BIReportUtils.onResume(activityName);
        LogUtils.d(TAG, "activityName = " + activityName);
    }

    @Override
    public void onPause(String activityName) {
        BIReportUtils.onPause(activityName);
        LogUtils.d(TAG, "activityName = " + activityName);
    }
}
