package com.quavivik.hsrating.model;

import com.quavivik.hsrating.legacy.api.apimodel.BaseRequestData;

/**
 * Response envelope carrying the rated object.
 */
public class RatingContentResult<T extends IRatingContent> extends BaseRequestData {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
