package com.quavivik.framework.api.request;

/** A HEAD request. */
public interface IHeadRequest {
}
