/*
 * Packages one crash-log upload as a bisdk Feature. A Builder collects an application Context and
 * a CrashLogInfo, and build() copies both into the feature. execute() then passes them, with the
 * method "POST", to the feature's own FileReport and returns that report's boolean result. The
 * type is always CRASH_LOG, and the conditions are null.
 */
package com.quavivik.ralnotor.dataReport.bi;

import android.content.Context;

import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;

public class FileFeature implements Feature {
  private final CrashLogInfo crashLogInfo;
  private final Context context;
  private FileReport report;

  public FileFeature(Builder builder) {
    this.crashLogInfo = builder.crashLogInfo;
    this.context = builder.context;
    this.report = new FileReport();
  }

  public static Builder newBuilder(Context context) {
    return new Builder().bindContext(context);
  }

  @Override
  public boolean execute() {
    return report.excute(context, "POST", crashLogInfo);
  }

  @Override public FeatureType getType() {
    return FeatureType.CRASH_LOG;
  }

  @Override public Conditions getConditions() {
    return null;
  }



  public static class Builder {
    private Context context;
    private CrashLogInfo crashLogInfo;

    public Builder bindContext(Context context) {
      // Keeps the application context rather than the one passed in, so a feature held for a later
      // upload does not keep an Activity alive.
      this.context = context.getApplicationContext();
      return this;
    }

    public Builder setCrashLogInfo(CrashLogInfo crashLogInfo) {
      this.crashLogInfo = crashLogInfo;
      return this;
    }

    public Builder setCrashLogInfo(String info) {
      // The same string also becomes the file path that FileReport opens and gzips, so it must
      // name a readable log file.
      crashLogInfo = ReportInfoCreator.instance().createCrashLogInfo(info);
      crashLogInfo.setFile(info);
      return this;
    }

    public FileFeature build() {
      return new FileFeature(this);
    }
  }
}
