/*
 * Exposes the browser API as one process-wide instance that forwards every call to a CCBrowserApi
 * implementation supplied through inject. The instance is built the first time getInstance loads
 * the nested holder class, so JVM class initialization ensures it is constructed only once. inject
 * must run before any forwarding method is called, since each one calls the stored delegate
 * directly. A later inject call replaces the delegate for every caller.
 */
package com.quavivik.ralnotor.browser.hammer;

import android.content.Context;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.ralnotor.browser.OnBrowserDialogCallback;

/**
 * Description : Browser api hammer.
 */

public class CCBrowserHammer implements CCBrowserApi {
    /**
     * Delegate for all calls; it is null until inject runs, and then each forwarding method would
     * throw NullPointerException.
     */
    private CCBrowserApi browserApi;

    public static CCBrowserHammer getInstance() {
        return Holder.instance;
    }

    public void inject(CCBrowserApi browserApi) {
        this.browserApi = browserApi;
    }

    @Override
    public void initBrowser(Context context) {
        browserApi.initBrowser(context);
    }

    @Override
    public ActionBarOptions getActionBarOptions(Context context) {
        return browserApi.getActionBarOptions(context);
    }

    @Override
    public X5WebBrowserOptions.X5WebBrowserOptionsBuilder getWebBrowserOptionsBuilder(Context context) {
        return browserApi.getWebBrowserOptionsBuilder(context);
    }

    @Override
    public void showConfirmDialog(Context context, String title, String message, String buttonText,
                                  OnBrowserDialogCallback callback) {
        browserApi.showConfirmDialog(context, title, message, buttonText, callback);
    }

    @Override
    public void showAlertDialog(Context context, String title, String message, OnBrowserDialogCallback callback) {
        browserApi.showAlertDialog(context, title, message, callback);
    }

    @Override
    public void saveImage(Context context, String imageUrl) {
        browserApi.saveImage(context, imageUrl);
    }

    /**
     * The holder class is loaded only when getInstance first reads it, which gives lazy creation
     * without locking.
     */
    private static class Holder {
        public static final CCBrowserHammer instance = new CCBrowserHammer();
    }
}
