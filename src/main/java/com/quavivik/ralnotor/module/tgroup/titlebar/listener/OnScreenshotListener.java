/*
 * Supplies the root view from which a screenshot is to be taken.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

import android.view.View;

public interface OnScreenshotListener
{
    View getScreenshotRootView();
}
