package com.quavivik.supermenu.client;

/**
 * Answer of a dictionary look-up: the body as text, or why it failed ("neterror", "dataerror",
 * "toolong" or the class name of the network error).
 */
public interface HttpCallback {

    void onSuccess(String body);

    void onFail(String status);
}
