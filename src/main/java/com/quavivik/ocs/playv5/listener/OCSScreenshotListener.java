/*
 * Screenshot callback taking a Bitmap, extending the common player screenshot listener.
 */
package com.quavivik.ocs.playv5.listener;

import android.graphics.Bitmap;

/**
 * Screenshot listener
 *
 */
public interface OCSScreenshotListener extends com.quavivik.ocs.player.common.screenshot.OCSScreenshotListener {
    public void onScreenshot(Bitmap bitmap);
}
