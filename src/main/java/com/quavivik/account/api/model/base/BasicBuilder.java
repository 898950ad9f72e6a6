package com.quavivik.account.api.model.base;

/**
 * The builder of an account request: its constructor takes the required values, build() makes the
 * request.
 */
public interface BasicBuilder<T extends BasicRequest> {

    T build();
}
