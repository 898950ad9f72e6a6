package com.quavivik.bisdk.utils.crypto;

/**
 * A report address or payload that could not be worked out.
 */
public class AnalyticsCryptoException extends Exception {
    public AnalyticsCryptoException(String message) {
        super(message);
    }
}
