package com.quavivik.framework.api;

/** Handles an expired or invalid token: process the failure, or refresh the token. */
public interface TokenExceptionHandler {

    void onProcessTokenException();

    void onRefreshToken();
}
