/*
 * Supplies the native modules for the user homepage bundle. lamarNativeModules creates each module
 * with the React context, gives it its adapter and returns a fresh list on every call. The last
 * module is UserHomepageModule with a HomepageAdapter, which is how calls from the JavaScript page
 * reach the app's navigation. HomepageUtils creates a processor both when registering the bundle
 * and when building its launch configuration.
 */
package com.quavivik.ralnotor.module.person.homepage;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavivik.ralnotor.lamar.AccountAdapter;
import com.quavivik.ralnotor.lamar.ActionSheetAdapter;
import com.quavivik.ralnotor.lamar.EnvironmentAdapter;
import com.quavivik.ralnotor.lamar.ReportAdapter;
import com.quavivik.ralnotor.lamar.ShareAdapter;
import com.quavivik.lamar.account.AccountModule;
import com.quavivik.lamar.actionsheet.ActionSheetModule;
import com.quavivik.lamar.core.module.LamarPackage;
import com.quavivik.lamar.environment.EnvironmentModule;
import com.quavivik.lamar.report.ReportModule;
import com.quavivik.lamar.share.ShareModule;

import java.util.ArrayList;
import java.util.List;

public class HomepageProcessor extends LamarPackage.Processor {
    @Override
    public List<NativeModule> lamarNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();
        ReportModule reportModule = new ReportModule(reactApplicationContext);
        reportModule.setReportAdapter(new ReportAdapter());
        // Only the report module is told the bundle name, which comes from the inherited
        // getBundleName.
        reportModule.setModuleName(getBundleName());
        modules.add(reportModule);
        ShareModule shareModule = new ShareModule(reactApplicationContext);
        shareModule.setShareAdapter(new ShareAdapter());
        modules.add(shareModule);
        EnvironmentModule environmentModule = new EnvironmentModule(reactApplicationContext);
        environmentModule.setEnvironmentAdapter(new EnvironmentAdapter());
        modules.add(environmentModule);
        AccountModule accountModule = new AccountModule(reactApplicationContext);
        accountModule.setAccountAdapter(new AccountAdapter());
        modules.add(accountModule);
        ActionSheetModule actionSheetModule = new ActionSheetModule(reactApplicationContext);
        actionSheetModule.setActionSheetAdapter(new ActionSheetAdapter());
        modules.add(actionSheetModule);
        // The homepage module needs its adapter set here; without one, each of its methods returns
        // without doing anything.
        UserHomepageModule homepageModule = new UserHomepageModule(reactApplicationContext);
        homepageModule.setHomepageAdapter(new HomepageAdapter());
        modules.add(homepageModule);
        return modules;
    }

    /**
     * No JavaScript modules or view managers are supplied; both of these methods return null.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> lamarJSModules() {
        return null;
    }

    @Override
    public List<ViewManager> lamarViewManagers(ReactApplicationContext reactApplicationContext) {
        return null;
    }
}
