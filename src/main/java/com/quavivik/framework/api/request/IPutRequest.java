package com.quavivik.framework.api.request;

/** A PUT request. */
public interface IPutRequest extends IHttpEntityRequest {
}
