/*
 * A GET request that can also carry a body entity and content type, plus a cache flag that is set
 * fluently.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIGetRequest extends BaseAPIRequest<APIGetRequest> implements IGetRequest,IHttpEntityRequest {
    public APIGetRequest(String hostName, String path) {
        super(hostName, path);
    }

    private HttpEntity mHttpEntity;

    private String mContentType;

    public APIGetRequest(String hostName, String path, HttpEntity entity, String contentType) {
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
        // A null entity or content type contributes 0, matching the other entity-carrying
        // requests.
        result = 31 * result + (null != mHttpEntity ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (null != this.mContentType ? this.mContentType.hashCode() : 0);
        return result;
    }

    /**
     * The cache flag defaults to false and is not included in hashCode, so two requests that
     * differ only in this flag hash the same.
     */
    private boolean mIsCacheEnable;

    @Override
    public APIGetRequest setCacheEnable(boolean isCacheEnable) {
        mIsCacheEnable = isCacheEnable;
        return this;
    }

    @Override
    public boolean isCacheEnable() {
        return mIsCacheEnable;
    }
}
