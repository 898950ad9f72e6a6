/*
 * Stand-in for Facebook's infer annotations (com.facebook.infer.annotation, a dependency of React
 * Native): the one check that Lamar calls.
 */
package com.facebook.infer.annotation;

public class Assertions {

    /**
     * The value, or an AssertionError with the message when it is null.
     */
    public static <T> T assertNotNull(T value, String message) {
        if (value == null) {
            throw new AssertionError(message);
        }
        return value;
    }
}
