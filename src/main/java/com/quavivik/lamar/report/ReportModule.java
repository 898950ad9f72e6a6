/*
 * Exposes a React Native module named LamarBI whose postEvent call forwards a script-side event to
 * a pluggable ReportAdapter, passing the name set through setModuleName as the page. Events are
 * dropped until an adapter is set and after destroy clears it.
 */
package com.quavivik.lamar.report;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quavivik.lamar.core.module.LamarModule;

import o.Logger;
import o.ModuleAdapter;

public class ReportModule extends LamarModule {

    /**
     * Sent as the page argument of every reportEvent call; it stays null until setModuleName is
     * called.
     */
    private String moduleName;

    ReportAdapter reportAdapter = null;

    public ReportModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void destroy() {
        // Release is skipped when no adapter was set, and the field is cleared either way so later
        // postEvent calls do nothing.
        if (reportAdapter != null) {
            reportAdapter.release();
        }
        reportAdapter = null;
    }

    public interface ReportAdapter extends ModuleAdapter {
        void reportPageView(String page);

        void reportLog(String message);

        void reportEvent(String page, String eventName, int eventCode, String actionStatus);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setReportAdapter(ReportAdapter reportAdapter) {
        this.reportAdapter = reportAdapter;
    }

    @Override
    public String getName() {
        return "LamarBI";
    }

    @ReactMethod
    public void postEvent(String eventName, int eventCode, String actionStatus) {
        Logger.debug("Lamar_Log", "postEvent ");
        if (reportAdapter != null) {
            reportAdapter.reportEvent(moduleName, eventName, eventCode, actionStatus);
        }
    }
}
