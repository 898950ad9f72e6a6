/*
 * Reports whether drawing is in progress and handles the cancel and selector actions.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

public interface OnWBOperationListener
{
    boolean isDrawing();

    void onCancel();

    void onSelector();
}
