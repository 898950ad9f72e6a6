/*
 * Receives the button actions from the dialogs that DialogUtils builds.
 */
package com.quavivik.ralnotor.core.dialog;

public interface CommonDialogCallback {
    public void doPositiveAction();
    public void doNegativeAction();
}
