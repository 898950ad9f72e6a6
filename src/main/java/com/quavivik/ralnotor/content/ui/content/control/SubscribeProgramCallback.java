/*
 * Callback that a subscribe click has happened.
 */
package com.quavivik.ralnotor.content.ui.content.control;

public interface SubscribeProgramCallback {

    void onSubscribeClick();


}
