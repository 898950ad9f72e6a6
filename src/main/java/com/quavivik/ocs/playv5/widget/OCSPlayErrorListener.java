package com.quavivik.ocs.playv5.widget;

import android.view.View;

/**
 * Callbacks for the play error view.
 */
public interface OCSPlayErrorListener {

    /**
     * Each callback receives the view that was clicked.
     */
    public void onBackClick(View v);
    public void onRefreshClick(View v);
}
