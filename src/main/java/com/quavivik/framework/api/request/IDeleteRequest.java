package com.quavivik.framework.api.request;

/** A DELETE request. */
public interface IDeleteRequest extends IHttpEntityRequest {
}
