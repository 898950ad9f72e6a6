/*
 * Receives the FontInfo and string passed to OCSFontObservable.notifyDownloadComplete.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.player.djinni.FontInfo;

public interface OCSFontObserver {

    void onDownloadComplete(FontInfo item, String para);
}
