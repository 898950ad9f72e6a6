package com.quavivik.pushsdk.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quavivik.pushsdk.model.QuavivikPushMessage;

/**
 * The app's own way to show a push message, named by the push properties
 * (globe.pushsdk.custom.notifycreator.class); it returns the notification's id, or -1 to let the
 * service show it.
 */
public interface INotifyCreator {

    int createShowNotify(Context context, QuavivikPushMessage extra) throws PackageManager.NameNotFoundException;
}
