package com.quavivik.bisdk.convert;

/**
 * A record that could not be converted to or from its stored form.
 */
public class ConvertException extends Exception {
    public ConvertException(String message) {
        super(message);
    }
}
