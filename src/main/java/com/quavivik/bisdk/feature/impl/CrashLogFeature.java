/*
 * Sends one crash log by handing a CrashLogInfo and the application context to a CrashLogReport
 * with the POST method. The Builder must be given a context, which newBuilder does, and either a
 * ready CrashLogInfo or a file path from which one is created.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.Context;

import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.analytics.report.CrashLogReport;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;

public class CrashLogFeature implements Feature {
    private final CrashLogInfo crashLogInfo;
    private final Context context;
    private CrashLogReport report;

    public CrashLogFeature(Builder builder) {
        crashLogInfo = builder.crashLogInfo;
        context = builder.context;
        // A fresh report object is created for each feature, so features share no reporter state.
        this.report = new CrashLogReport();
    }

    public static Builder newBuilder(Context context) {
        return new Builder().bindContext(context);
    }

    @Override
    public boolean execute() {
        // The report call's result is returned as the feature's success flag.
        return report.excute(context, "POST", crashLogInfo);
    }

    @Override
    public FeatureType getType() {
        return FeatureType.CRASH_LOG;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }

    public static class Builder {
        private CrashLogInfo crashLogInfo;
        private Context context;

        public Builder() {
        }

        /**
         * 必须调用
         */
        public Builder bindContext(Context context) {
            // Storing the application context means the feature never holds an Activity; a null
            // argument throws NullPointerException.
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder setCrashLogInfo(CrashLogInfo info) {
            this.crashLogInfo = info;
            return this;
        }

        public Builder setCrashLogInfo(String file) {
            // The creator builds the info from the file path, and the path is then set on it as
            // well.
            crashLogInfo = ReportInfoCreator.instance().createCrashLogInfo(file);
            crashLogInfo.setFile(file);
            return this;
        }

        public CrashLogFeature build() {
            return new CrashLogFeature(this);
        }
    }
}
