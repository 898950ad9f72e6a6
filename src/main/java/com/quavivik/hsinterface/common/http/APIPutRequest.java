/*
 * Marks a request as PUT; URL joining and token storage are inherited from APIRequest.
 */
package com.quavivik.hsinterface.common.http;

public class APIPutRequest extends APIRequest {

    public APIPutRequest(String url, String pathUrl, String token) {
        super(url, pathUrl , token);
    }

}
