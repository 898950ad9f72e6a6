/*
 * Callback reporting a square event identified by an int type.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

public interface OnReportSquareEventListener
{
    void onReportSquareEvent(int type);
}
