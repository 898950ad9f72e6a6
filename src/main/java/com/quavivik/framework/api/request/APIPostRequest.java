/*
 * A POST request with three constructors: URL only, URL plus content type, or URL plus entity and
 * content type. Any field not passed stays null until its setter is called.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIPostRequest extends BaseAPIRequest<APIPostRequest> implements IPostRequest, IHttpEntityRequest {

    public APIPostRequest(String hostName,String path){
        super(hostName,path);
    }

    /**
     * Only the content type is set here; the entity stays null until setHttpEntity is called.
     */
    public APIPostRequest(String hostName, String path, String contentType){
        super(hostName, path);

        mContentType = contentType;
    }

    public APIPostRequest(String hostName,String path,HttpEntity entity,String contentType){
        super(hostName,path);
        mHttpEntity = entity;
        mContentType = contentType;
    }

    private String mContentType;

    @Override
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    private HttpEntity mHttpEntity;

    @Override
    public HttpEntity getHttpEntity(){
        return mHttpEntity;
    }

    @Override
    public void setHttpEntity(HttpEntity entity) {
        this.mHttpEntity = entity;
    }

    @Override
    public int hashCode(){
        // Folds in the entity and then the content type. When both are null the result is 961
        // times the base hash.
        int result = super.hashCode();
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
