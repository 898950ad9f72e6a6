/*
 * Supplies the native modules for the discover bundle to the Lamar runtime. Each call to
 * lamarNativeModules builds a new list of seven modules: report, share, environment, account,
 * action sheet, scheme and discover. Each module is created on the given LamarContext and given a
 * fresh adapter before it is added. The view manager and JS module hooks return null rather than
 * lists. DiscoverUtils passes a new instance of this processor both when it registers the bundle
 * and each time it builds a configure.
 */
package com.quavivik.ralnotor.module.discover.content;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.uimanager.ViewManager;
import com.quavivik.ralnotor.lamar.AccountAdapter;
import com.quavivik.ralnotor.lamar.ActionSheetAdapter;
import com.quavivik.ralnotor.lamar.EnvironmentAdapter;
import com.quavivik.ralnotor.lamar.ReportAdapter;
import com.quavivik.ralnotor.lamar.SchemeAdapter;
import com.quavivik.ralnotor.lamar.ShareAdapter;
import com.quavivik.ralnotor.module.discovery.DiscoverModule;
import com.quavivik.lamar.account.AccountModule;
import com.quavivik.lamar.actionsheet.ActionSheetModule;
import com.quavivik.lamar.core.module.LamarPackage;
import com.quavivik.lamar.environment.EnvironmentModule;
import com.quavivik.lamar.report.ReportModule;
import com.quavivik.lamar.scheme.SchemeModule;
import com.quavivik.lamar.share.ShareModule;

import java.util.ArrayList;
import java.util.List;

import o.LamarContext;
import o.LamarNativeModule;

public class DiscoverProcessor extends LamarPackage.Processor {
    @Override
    public List<LamarNativeModule> lamarNativeModules(LamarContext lamarContext) {
        List<LamarNativeModule> lamarNativeModuleList = new ArrayList<LamarNativeModule>();

        ReportModule reportModule = new ReportModule(lamarContext);
        reportModule.setReportAdapter(new ReportAdapter());
        // ReportModule is the only module here that is given a name, taken from the processor's
        // getBundleName().
        reportModule.setModuleName(getBundleName());
        lamarNativeModuleList.add(reportModule);

        ShareModule shareModule = new ShareModule(lamarContext);
        shareModule.setShareAdapter(new ShareAdapter());
        lamarNativeModuleList.add(shareModule);

        EnvironmentModule environmentModule = new EnvironmentModule(lamarContext);
        environmentModule.setEnvironmentAdapter(new EnvironmentAdapter());
        lamarNativeModuleList.add(environmentModule);

        AccountModule accountModule = new AccountModule(lamarContext);
        accountModule.setAccountAdapter(new AccountAdapter());
        lamarNativeModuleList.add(accountModule);

        ActionSheetModule actionSheetModule = new ActionSheetModule(lamarContext);
        actionSheetModule.setActionSheetAdapter(new ActionSheetAdapter());
        lamarNativeModuleList.add(actionSheetModule);

        SchemeModule schemeModule = new SchemeModule(lamarContext);
        schemeModule.setSchemeAdapter(new SchemeAdapter());
        lamarNativeModuleList.add(schemeModule);

        // 发现页面模块的本地Modules
        DiscoverModule discoverModule = new DiscoverModule(lamarContext);
        // DiscoverModule sends its navigation calls to DiscoverAdapter, which forwards them to the
        // app's own screens.
        discoverModule.setDiscoverAdapter(new DiscoverAdapter());
        lamarNativeModuleList.add(discoverModule);

        return lamarNativeModuleList;
    }

    @Override
    public List<ViewManager> lamarViewManagers(LamarContext lamarContext) {
        // Null here means this bundle contributes no view managers.
        return null;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> lamarJSModules() {
        // Null here means this bundle declares no JavaScript modules.
        return null;
    }
}
