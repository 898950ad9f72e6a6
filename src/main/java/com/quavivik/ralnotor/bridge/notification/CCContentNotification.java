/*
 * Contract for posting a download notification under an int id, optionally ongoing.
 */
package com.quavivik.ralnotor.bridge.notification;

import android.content.Context;

public interface CCContentNotification {
    void sendDownloadNotification(Context context, Class<?> receiver, int id, String contentTitle, String contentText, boolean ongoing);
}
