package com.quavivik.js;

/**
 * What runs script in a page: the web views implement it, and the processors answer the page
 * through it.
 */
public interface JSCallback {

    /**
     * Runs the given "javascript:" url in the page.
     */
    void onCallJS(String url);
}
