/*
 * A DELETE request that carries a body entity and a content type, both replaceable through
 * setters, on top of the URL, parameters and headers from BaseAPIRequest.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIDeleteEntityRequest extends BaseAPIRequest<APIDeleteEntityRequest> implements
    IDeleteRequest,
    IHttpEntityRequest {
    private HttpEntity mHttpEntity;

    private String mContentType;

    public APIDeleteEntityRequest(String hostName,String path,HttpEntity entity,String contentType){
        super(hostName,path);

        mHttpEntity = entity;
        mContentType = contentType;
    }

    @Override
    public HttpEntity getHttpEntity () {
        return mHttpEntity;
    }

    @Override
    public String getContentType(){
        return mContentType;
    }

    @Override
    public void setHttpEntity(HttpEntity entity) {
        this.mHttpEntity = entity;
    }

    @Override
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    @Override
    public int hashCode(){
        // Adds the entity and the content type to the base hash, with null counting as 0. Requests
        // that differ only in body therefore usually land on different keys in the token-failure
        // map.
        int result = super.hashCode();
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
