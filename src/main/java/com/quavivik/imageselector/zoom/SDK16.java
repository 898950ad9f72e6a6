/*
 * Forwards a runnable to View.postOnAnimation, with the NewApi lint check suppressed on that call.
 */
package com.quavivik.imageselector.zoom;

import android.annotation.SuppressLint;
import android.view.View;

public class SDK16 {
    @SuppressLint("NewApi")
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
