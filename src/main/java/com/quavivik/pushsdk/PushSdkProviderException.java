package com.quavivik.pushsdk;

/**
 * A push SDK call made with an argument it cannot use (an empty alias).
 */
public class PushSdkProviderException extends RuntimeException {

    public PushSdkProviderException(String message) {
        super(message);
    }
}
