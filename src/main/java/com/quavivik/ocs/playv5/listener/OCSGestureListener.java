package com.quavivik.ocs.playv5.listener;

import android.view.View;

/**
 * Touch gesture related to listener.
 *
 */
public interface OCSGestureListener {
    /**
     * It will called when clicked.
     */
    void onClick(View view);

    /**
     * It will called when double clicked.
     */
    void onDoubleClick(View view);

    /**
     * Swipe right.
     */
    void onSwipeRight(View view);

    /**
     * Swipe left.
     */
    void onSwipeLeft(View view);

    /**
     * The method will called when view start change position.
     */
    void onStartTrackingTouch(long mediaPosition, long position);

    /**
     * The method will called when view stopped change position.
     */
    void onStopTrackingTouch(long mediaPosition, long position);
}
