package com.quavivik.pushsdk.service;

/**
 * What the push service does with a message: shows it, and makes what its tap and its swipe away
 * send.
 */
public interface IPushSdkService extends INotifyCreator, IActionEventCreator {
}
