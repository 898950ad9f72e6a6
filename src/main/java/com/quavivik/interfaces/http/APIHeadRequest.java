package com.quavivik.interfaces.http;

/**
 * a type of api request used to fetch response's header only.
 */
public class APIHeadRequest extends APIRequest {

    /**
     * The type alone marks a header-only request; URL joining is done by APIRequest.
     */
    public APIHeadRequest(String baseUrl, String url) {
        super(baseUrl, url);
    }

}
