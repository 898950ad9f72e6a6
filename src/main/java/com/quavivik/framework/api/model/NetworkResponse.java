/*
 * Holds the parsed body, the HTTP status and the response headers together in public fields set by
 * the constructor.
 */
package com.quavivik.framework.api.model;

import org.apache.http.Header;

/**
 * 网络响应对象的封装
 * @param <T> 数据部分的类型
 */
@Deprecated
public class NetworkResponse<T> {
    public T mData;
    public int mHttpStatus;
    public Header[] mHeaders;

    public NetworkResponse(T data , int httpStatus , Header[] headers){
        mData = data;
        mHttpStatus = httpStatus;
        mHeaders = headers;
    }
}
