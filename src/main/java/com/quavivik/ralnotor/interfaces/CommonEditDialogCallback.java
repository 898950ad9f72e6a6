/*
 * Dialog callback whose positive action receives the text the user entered.
 */
package com.quavivik.ralnotor.interfaces;

public interface CommonEditDialogCallback {
    void doPositiveAction(String text);
    void doNegativeAction();
}
