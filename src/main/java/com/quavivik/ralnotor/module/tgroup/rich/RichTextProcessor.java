/*
 * Builds the native modules that the rich text bundle runs with. Each call creates a new instance
 * of every module and gives it its adapter. Editor events then reach the app through
 * RichTextAdapter. This processor declares no JS modules and no view managers.
 */
package com.quavivik.ralnotor.module.tgroup.rich;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.uimanager.ViewManager;
import com.quavivik.browse.widgets.alert.HJDialogModule;
import com.quavivik.ralnotor.lamar.AccountAdapter;
import com.quavivik.ralnotor.lamar.ActionSheetAdapter;
import com.quavivik.ralnotor.lamar.CameraAdapter;
import com.quavivik.ralnotor.lamar.EnvironmentAdapter;
import com.quavivik.ralnotor.lamar.PhotoBrowserAdapter;
import com.quavivik.ralnotor.lamar.ReportAdapter;
import com.quavivik.ralnotor.module.tgroup.richtext.RichTextModule;
import com.quavivik.lamar.account.AccountModule;
import com.quavivik.lamar.actionsheet.ActionSheetModule;
import com.quavivik.lamar.core.module.LamarPackage;
import com.quavivik.lamar.environment.EnvironmentModule;
import com.quavivik.lamar.imageselector.CameraModule;
import com.quavivik.lamar.imageselector.PhotoBrowserModule;
import com.quavivik.lamar.report.ReportModule;

import java.util.ArrayList;
import java.util.List;

import o.u1542;
import o.u15ad;

public class RichTextProcessor extends LamarPackage.Processor {

    @Override
    public List<u1542> lamarNativeModules(u15ad reactContext) {
        // Modules are added in a fixed order: report, environment, action sheet, account, camera,
        // photo browser, rich text and dialog. Eight modules are returned in all.
        List<u1542> modules = new ArrayList<u1542>();

        //report
        ReportModule reportModule = new ReportModule(reactContext);
        // The report module is tagged with the inherited bundle name, so the reports it sends
        // carry this bundle's name.
        reportModule.setModuleName(getBundleName());
        reportModule.setReportAdapter(new ReportAdapter());
        modules.add(reportModule);

        //env
        EnvironmentModule envModule = new EnvironmentModule(reactContext);
        envModule.setEnvironmentAdapter(new EnvironmentAdapter());
        modules.add(envModule);

        //action sheet
        ActionSheetModule actionSheetModule = new ActionSheetModule(reactContext);
        actionSheetModule.setActionSheetAdapter(new ActionSheetAdapter());
        modules.add(actionSheetModule);

        //account
        AccountModule accountModule = new AccountModule(reactContext);
        accountModule.setAccountAdapter(new AccountAdapter());
        modules.add(accountModule);

        CameraModule cameraModule = new CameraModule(reactContext);
        cameraModule.setCameraAdapter(new CameraAdapter());
        modules.add(cameraModule);

        PhotoBrowserModule photoBrowserModule = new PhotoBrowserModule(reactContext);
        photoBrowserModule.setPhotoBrowserAdapter(new PhotoBrowserAdapter());
        modules.add(photoBrowserModule);
        
        RichTextModule richTextModule = new RichTextModule(reactContext);
        // This adapter is how the editor's edit-finished, layout-changed and jump-edit events
        // leave the module and reach the notify proxy.
        richTextModule.setHostAdapter(new RichTextAdapter());
        modules.add(richTextModule);
        
        // The dialog module is added without any adapter.
        modules.add(new HJDialogModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> lamarJSModules() {
        // Returns null rather than an empty list, because this processor adds no JS modules.
        return null;
    }

    @Override
    public List<ViewManager> lamarViewManagers(u15ad reactContext) {
        // Returns null, because this processor adds no custom view managers.
        return null;
    }
}
