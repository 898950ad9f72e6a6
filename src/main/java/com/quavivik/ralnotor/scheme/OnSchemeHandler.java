/*
 * Action for one route path; returning true stops the delegate chain and triggers the open-scheme
 * report.
 */
package com.quavivik.ralnotor.scheme;

import android.content.Context;
import android.net.Uri;

/**
 * path对应处理逻辑
 */
public interface OnSchemeHandler {

    boolean onHandleScheme(Context context,Uri uri,boolean hasStartedApp);
}
