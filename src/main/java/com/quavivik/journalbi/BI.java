/*
 * Concrete BI entry point that only forwards the application and IDoraemon to AbstractBIApi's
 * constructor.
 */
package com.quavivik.journalbi;

import android.app.Application;

import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.journalbi.journal.impl.AbstractBIApi;

public class BI extends AbstractBIApi {
    public BI(Application application, IDoraemon doraemon) {
        super(application, doraemon);
    }
}
