/*
 * Callback pair a dialog calls for its positive or negative choice.
 */
package com.quavivik.ralnotor.interfaces;

public interface CommonDialogCallback {
    void doPositiveAction();
    void doNegativeAction();
}
