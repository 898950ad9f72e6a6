package com.quavivik.browser;

/**
 * A listener that a caller hands to the web page's activity when it starts it (the ad and splash
 * links do).
 */
public interface JSWebViewActivityListener {
}
