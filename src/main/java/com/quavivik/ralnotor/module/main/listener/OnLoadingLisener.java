/*
 * Single-method callback invoked to signal that loading is happening.
 */
package com.quavivik.ralnotor.module.main.listener;

public interface OnLoadingLisener {

    void onLoading();
}
