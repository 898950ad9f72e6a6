/*
 * Single callback handing over text once it has finished loading.
 */
package com.quavivik.ocs.playv5.listener;

public interface TextLoadedCallback {
	void onLoadComplete(CharSequence text);
}
