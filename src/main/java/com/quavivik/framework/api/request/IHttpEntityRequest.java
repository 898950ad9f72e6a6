package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

/** A request that may carry a body: the entity and its content type. */
public interface IHttpEntityRequest {

    HttpEntity getHttpEntity();

    void setHttpEntity(HttpEntity entity);

    String getContentType();

    void setContentType(String contentType);
}
