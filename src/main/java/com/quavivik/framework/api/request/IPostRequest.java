package com.quavivik.framework.api.request;

/** A POST request. */
public interface IPostRequest extends IHttpEntityRequest {
}
