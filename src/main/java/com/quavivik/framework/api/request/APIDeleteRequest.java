/*
 * A DELETE request with an optional body. The two-argument constructor leaves the entity and
 * content type null, and the four-argument constructor sets both.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIDeleteRequest extends BaseAPIRequest<APIDeleteRequest> implements IDeleteRequest,IHttpEntityRequest {
    public APIDeleteRequest(String hostName , String path){
        super(hostName , path);
    }

    private HttpEntity mHttpEntity;

    private String mContentType;

    public APIDeleteRequest(String hostName,String path,HttpEntity entity,String contentType){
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
        // Folds in the entity and then the content type with multiplier 31. When both are null the
        // result is 961 times the base hash; for example, a base of 1 gives 961.
        int result = super.hashCode();
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
