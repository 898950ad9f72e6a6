/*
 * Gives every dialog action an empty default, so callers override only the buttons they handle.
 */
package com.quavivik.ralnotor.browser;

public abstract class OnBrowserDialogCallback {
    public void onPositiveAction() {

    }

    public void onNegativeAction() {

    }

    public void onNeutralAction() {

    }
}
