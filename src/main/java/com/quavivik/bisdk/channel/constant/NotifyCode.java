package com.quavivik.bisdk.channel.constant;

/**
 * Outcome of a feature, told to the channel's observers.
 */
public enum NotifyCode {
    SUCCESS, ERROR_
}
