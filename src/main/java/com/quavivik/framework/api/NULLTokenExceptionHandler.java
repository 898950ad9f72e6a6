package com.quavivik.framework.api;

/** The handler in place until the app sets one: it does nothing. */
public class NULLTokenExceptionHandler implements TokenExceptionHandler {

    @Override
    public void onProcessTokenException() {
    }

    @Override
    public void onRefreshToken() {
    }
}
