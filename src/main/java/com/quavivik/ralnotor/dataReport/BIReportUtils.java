package com.quavivik.ralnotor.dataReport;

/**
 * The name under which the app's older screens report events: the same event, page resume and
 * page pause calls as com.quavivik.ralnotor.common.report.BIReportUtils, which does the work.
 */
public class BIReportUtils extends com.quavivik.ralnotor.common.report.BIReportUtils {
}
