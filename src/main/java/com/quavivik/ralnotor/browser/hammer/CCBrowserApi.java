package com.quavivik.ralnotor.browser.hammer;

import android.content.Context;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.ralnotor.browser.OnBrowserDialogCallback;

/**
 * What the app gives the browser: its set-up, the action bar and web options of its pages, its
 * dialogs and image saving. CCBrowserHammer hands the calls to the injected implementation.
 */
public interface CCBrowserApi {
    void initBrowser(Context context);

    ActionBarOptions getActionBarOptions(Context context);

    X5WebBrowserOptions.X5WebBrowserOptionsBuilder getWebBrowserOptionsBuilder(Context context);

    void showConfirmDialog(Context context, String title, String message, String buttonText,
                           OnBrowserDialogCallback callback);

    void showAlertDialog(Context context, String title, String message, OnBrowserDialogCallback callback);

    void saveImage(Context context, String imageUrl);
}
