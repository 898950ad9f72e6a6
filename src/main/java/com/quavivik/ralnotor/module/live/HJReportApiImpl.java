/*
 * Initialises analytics and BI reporting. initReport starts the OAID helper and analytics agent,
 * printing and ignoring anything they throw, then installs BI handlers and initialises BISDK with
 * the app channel. initEvaluateReport injects a further handler into BIHammer.
 */
package com.quavivik.ralnotor.module.live;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.report.BIReport;
import com.quavivik.ralnotor.core.report.HJReportApi;
import com.quavivik.ralnotor.report.BIHandlerImpl;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.hsinterface.bi.BIHammer;
import com.quavivik.journalbi.BI;
import com.quavivik.journalbi.journal.oaid.MiitHelper;

public class HJReportApiImpl implements HJReportApi {
    @Override
    public void initReport(Context context) {
        try{
            MiitHelper.getInstance().init("com.quavivik.ralnotor.cert.pem");
            AnalyticsAgent.init(context.getApplicationContext());
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Two separate handler instances are created, one for BIReport and one for BIIntruder,
        // both using the same debug flag.
        BIReport.INSTANCE.inject(new BIHandlerImpl(isDebug(context)));
        BIHandlerImpl biHandler = new BIHandlerImpl(isDebug(context));
        BIIntruder.instance().setHandler(biHandler);
        BISDK.init(new BI(RunTimeManager.instance().getApplication(), DoraemonSDK.getInstance()), SystemContext.getInstance().getChannel());
    }

    @Override
    public void initEvaluateReport(Context context) {
        BIHandlerImpl biHandler = new BIHandlerImpl(isDebug(context));
        BIHammer.INSTANCE.inject(biHandler);
    }

    /**
     * True only for a non-null context whose application info has FLAG_DEBUGGABLE set; a null
     * context or null info counts as not debug.
     */
    private boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
