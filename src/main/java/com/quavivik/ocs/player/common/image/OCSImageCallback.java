/*
 * Receives the result of an asynchronous bitmap load: either the bitmap or a failure message.
 */
package com.quavivik.ocs.player.common.image;

import android.graphics.Bitmap;

public interface OCSImageCallback {

	public void onSuccess(Bitmap bitmap);
	
	public void onFailed(String msg);
}
