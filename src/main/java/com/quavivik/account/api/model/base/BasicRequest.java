package com.quavivik.account.api.model.base;

/**
 * Marker of the request models that AccountSDKAPI sends.
 */
public interface BasicRequest {
}
