/*
 * Single no-argument callback announcing that the OCSPlayer was opened.
 */
package com.quavivik.ralnotor.bridge.service.content.listener;

public interface ContentOCSPlayerListener {

    public void onOpenOCSPlayer();
}
