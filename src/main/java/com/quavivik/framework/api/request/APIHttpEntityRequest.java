/*
 * A POST request built from an entity and a content type; its only constructor takes both, and the
 * setters can replace them later.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIHttpEntityRequest extends BaseAPIRequest<APIHttpEntityRequest> implements IPostRequest, IHttpEntityRequest {
    private HttpEntity mHttpEntity;
    private String mContentType;


    /**
     * 使用带HttpEntity的请求
     * @param entity HttpEntity
     * @param contentType
     */
    public APIHttpEntityRequest(String hostName, String path,HttpEntity entity,String contentType){
        super(hostName,path);
        mHttpEntity = entity;
        mContentType = contentType;
    }

    @Override
    public HttpEntity getHttpEntity(){
        return mHttpEntity;
    }

    @Override
    public String getContentType() {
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
        // Combines the base hash with the entity and the content type, each null counting as 0.
        // Requests with different bodies therefore usually hash apart in the token-failure map.
        int result = super.hashCode();
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
