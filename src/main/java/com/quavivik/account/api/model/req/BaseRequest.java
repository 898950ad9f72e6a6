package com.quavivik.account.api.model.req;

/**
 * Marker type shared by account request models.
 */
public interface BaseRequest {
}
