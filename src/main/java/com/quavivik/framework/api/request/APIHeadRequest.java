/*
 * A HEAD request with only the base URL, parameters, headers and token.
 */
package com.quavivik.framework.api.request;

@Deprecated
public class APIHeadRequest  extends BaseAPIRequest<APIHeadRequest> implements IHeadRequest {
    public APIHeadRequest(String hostName , String path){
        super(hostName , path);
    }
}
