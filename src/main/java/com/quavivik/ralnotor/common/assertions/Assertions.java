package com.quavivik.ralnotor.common.assertions;

import android.os.Looper;

/**
 * Checks of the app's own rules that fail fast when a caller breaks them.
 */
public class Assertions {

    private Assertions() {
    }

    /**
     * Throws when the calling thread is not the main (UI) thread.
     */
    public static void assertIsMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to run on the main thread, but ran on "
                    + Thread.currentThread().getName());
        }
    }
}
