/*
 * Base for every request type here. The constructor fixes the URL by joining the base and the
 * path, and fluent methods add query parameters, headers and a token, returning the subclass type
 * through the self-referential generic. Each query parameter is written both into RequestParams
 * for sending and into a plain map that callers can read or edit; edits made through that map do
 * not reach RequestParams. The user agent is read from RunTimeManager when the object is built.
 * hashCode combines all of this state and serves as the key when the token process parks failed
 * requests.
 */
package com.quavivik.framework.api.request;

import android.text.TextUtils;

import com.quavivik.common.util.StringUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseAPIRequest是HTTP 请求的基类,其支持设置URL，路径，请求参数，请求头和Token。
 *
 */
@Deprecated
public class BaseAPIRequest<T extends BaseAPIRequest> implements Serializable {

    public static final String URL_DELIMITER = "/";

    public static final String CONTENT_TYPE_JSON = "application/json";

    private static final String TAG = "APIRequest";

    /**
     * 请求参数
     */
    private HashMap<String,Object> RequestParamsMap = new HashMap<String, Object>();

    private RequestParams mRequestParams = new RequestParams();

    private HashMap<String,String> mHeaders = new HashMap<String, String>();

    /**
     * 请求的URL路径
     */
    private String mUrl;

    private String mTokenKey;

    private String mAccessToken;

    /**
     * Read once when the object is built, so a later change of user agent in RunTimeManager does
     * not affect requests already built.
     */
    private String mUserAgent = RunTimeManager.instance().getUserAgent();

    /**
     * 通过父类URL和路径来构造Request，当父类URL为null时会抛出运行时异常
     * @param url 父类URL
     * @param path 路径
     */
    public BaseAPIRequest(String url,String path){
        // A null base URL throws. A null or empty path leaves the URL equal to the base.
        if(url == null){
            throw new IllegalArgumentException("url should not be null");
        }

        mUrl = url;
        if(!TextUtils.isEmpty(path)) {
            mUrl = StringUtils.join(URL_DELIMITER,mUrl,path);
        }
    }

    /**
     * 返回Url
     * @return Url
     */
    public String getUrl(){
        return mUrl;
    }

    /**
     * 封装完后的请求参数
     * @return RequestParams
     */
    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    /**
     * 返回内部参数Map，可以直接对参数进行修改
     * @return 内部的参数Map
     */
    public HashMap<String, Object> getRequestParamsMap() {
        return RequestParamsMap;
    }


    /**
     * 添加请求参数，当请求参数Key值冲突时，会用后者覆盖前者
     * @param key 参数的Key值
     * @param value 参数的值
     * @return 返回BaseAPIRequest对象
     */
    public T addQueryParam(String key, Object value){
        // A repeated key overwrites the old value in both stores.
        mRequestParams.put(key, value);
        RequestParamsMap.put(key,value);
        // The unchecked cast is correct only when T is the concrete subclass, as in APIGetRequest
        // extends BaseAPIRequest<APIGetRequest>.
        return (T)this;
    }

    /**
     * 添加请求头
     * @param name 请求头名称
     * @param value 请求头的值
     * @return 返回泛型类的实例
     */
    public T addHeader(String name,String value) {
        mHeaders.put(name, value);
        return (T)this;
    }

    /**
     * 添加请求头
     * @param headerMap 包含请求头的Map列表
     * @return 返回泛型的类
     */
    public T addHeader(Map<String,String> headerMap){
        // Merges the given map, and any header name already present takes the new value.
        mHeaders.putAll(headerMap);
        return (T) this;
    }

    public HashMap<String,String> getHeaders(){
        return mHeaders;
    }

    public T setToken(String tokenKey , String token){
        mTokenKey = tokenKey;
        mAccessToken = token;
        // The token is also stored as a query parameter under tokenKey. Calling again with the
        // same key overwrites it, which the token refresh path relies on when it replays parked
        // requests.
        addQueryParam(tokenKey , token);
        return (T)this;
    }

    public void setUserAgent(String userAgent){
        this.mUserAgent = userAgent;
    }

    public String getUserAgent(){
        return this.mUserAgent;
    }

    public String getTokenKey(){
        return mTokenKey;
    }

    public String getAccessToken(){
        return mAccessToken;
    }

    @Override
    public int hashCode(){
        // The hash covers the mutable maps and the token, so adding a parameter, a header or a
        // token changes the result.
        int result = (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (RequestParamsMap != null ? RequestParamsMap.hashCode() : 0);
        result = 31 * result + (mHeaders != null ? mHeaders.hashCode() : 0);
        result = 31 * result + (mTokenKey != null ? mTokenKey.hashCode() : 0);
        result = 31 * result + (mAccessToken != null ? mAccessToken.hashCode() : 0);
        result = 31 * result + (mUserAgent != null ? mUserAgent.hashCode() : 0);
        // RequestParams is hashed through its toString text rather than its own hashCode.
        result = 31 * result + (mRequestParams != null ? mRequestParams.toString().hashCode() : 0);
        return result;
    }
}
