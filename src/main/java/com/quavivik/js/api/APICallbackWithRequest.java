package com.quavivik.js.api;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.IAPICallback;

/**
 * A request callback that keeps the request it is given (NetworkAPI sets it before executing), so
 * its handlers can read the request's response.
 */
public abstract class APICallbackWithRequest implements IAPICallback {

    private APIRequest mRequest;

    public APIRequest getRequest() {
        return mRequest;
    }

    public void setRequest(APIRequest request) {
        mRequest = request;
    }
}
