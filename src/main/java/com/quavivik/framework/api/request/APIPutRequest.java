/*
 * A PUT request whose body entity and content type stay null when it is built from only a host and
 * a path.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIPutRequest extends BaseAPIRequest<APIPutRequest> implements IPutRequest,IHttpEntityRequest {
    public APIPutRequest(String hostName, String path) {
        super(hostName, path);
    }

    private HttpEntity mHttpEntity;

    private String mContentType;

    public APIPutRequest(String hostName, String path, HttpEntity entity, String contentType) {
        super(hostName, path);
        this.mHttpEntity = entity;
        this.mContentType = contentType;
    }

    @Override
    public HttpEntity getHttpEntity () {
        return this.mHttpEntity;
    }

    @Override
    public String getContentType () {
        return mContentType;
    }

    @Override
    public void setHttpEntity (HttpEntity entity) {
        this.mHttpEntity = entity;
    }

    @Override
    public void setContentType (String contentType) {
        this.mContentType = contentType;
    }

    @Override
    public int hashCode () {
        int result = super.hashCode();
        // Mixes in the content type before the entity. The order matters: 31*(31*b+c)+e generally
        // differs from 31*(31*b+e)+c, so swapping these lines changes the hash values.
        result = 31 * result + (null != mContentType ? mContentType.hashCode() : 0);
        result = 31 * result + (null != this.mHttpEntity ? this.mHttpEntity.hashCode() : 0);
        return result;
    }
}
