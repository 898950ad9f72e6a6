/*
 * A GET request whose URL is joined by the shared APIRequest constructor.
 */
package com.quavivik.interfaces.http;

/**
 * the get request
 */
public class APIGetRequest extends APIRequest {

    public APIGetRequest(String baseUrl, String url) {
        super(baseUrl, url);
    }
}
