/*
 * Single boolean query deciding whether a touch is to be dispatched.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

public interface TouchDispatchedListener
{
    boolean isDispatch();
}
