/*
 * Writes one log message at a given level through a LogWriter, but only while
 * AnalyticDataHandler.DEBUG is set. create is the entry point from outside the package: its
 * Builder stamps the message with the current time, and the feature makes a writer for the given
 * level.
 */
package com.quavivik.bisdk.feature.impl;

import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticDataHandler;
import com.quavivik.bisdk.analytics.report.LogWriter;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.model.LogInfo;

public class LogsFeature implements Feature {
    private final LogInfo info;
    private final int level;
    private final LogWriter writer;

    private LogsFeature(Builder builder) {
        this.info = builder.info;
        this.level = builder.level;
        // The writer is made once per feature, with the level fixed at construction.
        this.writer = new LogWriter(level);
    }

    @Override
    public boolean execute() {
        if (AnalyticDataHandler.DEBUG) {
            Log.i("LogsFeature", "Feature:" + this.getClass().getName());
            if (writer != null) {
                writer.write(info);
            }
        }
        // Reports success even when debug is off and nothing is written.
        return true;
    }

    @Override
    public FeatureType getType() {
        return FeatureType.LOGS;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }

    public static LogsFeature create(int level, String info) {
        return new LogsFeature.Builder(info)
                .setLevel(level)
                .build();
    }

    static class Builder {
        private LogInfo info;
        private int level;

        public Builder(String info) {
            this.info = new LogInfo();
            this.info.setInfo(info);
            // The timestamp is taken when the builder is created, not when execute runs, so a
            // feature run later keeps its creation time.
            this.info.setTimestamp(System.currentTimeMillis());
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public LogsFeature build() {
            return new LogsFeature(this);
        }
    }
}
