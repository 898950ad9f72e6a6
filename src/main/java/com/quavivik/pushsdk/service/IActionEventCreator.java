package com.quavivik.pushsdk.service;

import android.app.PendingIntent;
import android.content.Context;

/**
 * The app's own intents for a push notification's tap and swipe away, named by the push
 * properties (globe.pushsdk.custom.eventcreator.class).
 */
public interface IActionEventCreator {

    PendingIntent createActionEvent(Context context, String url, String webUrl);

    PendingIntent createDeleteActionEvent(Context context);
}
