/*
 * Receives a screenshot bitmap, which is null when capture fails.
 */
package com.quavivik.ocs.player.common.screenshot;

import android.graphics.Bitmap;

/** OCS 截图监听器 */
public interface OCSScreenshotListener {
	public void onScreenshot(Bitmap bmp);
}
