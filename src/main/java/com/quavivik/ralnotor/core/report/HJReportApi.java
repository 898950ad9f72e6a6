/*
 * Declares two initialization calls, each needing an Android Context.
 */
package com.quavivik.ralnotor.core.report;

import android.content.Context;

public interface HJReportApi {

    public void initReport(Context context);

    public void initEvaluateReport(Context context);
}
