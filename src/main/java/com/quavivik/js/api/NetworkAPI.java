/*
 * Turns a JS network request description into an HTTP call. The host is resolved against
 * HJAPIConfig for the current runtime environment, and the request class is chosen from the method
 * and body. Caller and device headers are attached through NetWorkRequestWrapper, and HttpHammer
 * executes the request with the supplied callback.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIDeleteRequest;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIHeadRequest;
import com.quavivik.interfaces.http.APIHttpEntityRequest;
import com.quavivik.interfaces.http.APIPostRequest;
import com.quavivik.interfaces.http.APIPutRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.js.model.NetworkRequestData;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * JS网络请求
 */
public class NetworkAPI {

    /**
     * 根据JS传入的数据发起网络请求
     */
    public static void request(NetworkRequestData networkRequestData,APICallbackWithRequest callback){
        String host = networkRequestData.getHost();
        String url = getUrl(HJAPIConfig.getAPI(host));
        // A host that names a registered API becomes that API's URL for the current environment;
        // an unregistered host gives an empty URL and is used as given.
        if(!TextUtils.isEmpty(url)){
            host = url;
        }
        String path = networkRequestData.getPath();
        String body = networkRequestData.getBody();
        HashMap<String,String> headers = networkRequestData.getHeaders();
        HashMap<String,String> params = networkRequestData.getParams();
        APIRequest apiRequest = null;
        if(TextUtils.isEmpty(body)){
            // Matching is case-insensitive through toUpperCase, so "post" selects APIPostRequest,
            // and any unrecognised method falls back to GET; the method must be non-null.
            if(TextUtils.equals(networkRequestData.getMethod().toUpperCase(),"GET")){
                apiRequest = new APIGetRequest(host,path);
            }else if(TextUtils.equals(networkRequestData.getMethod().toUpperCase(),"POST")){
                apiRequest = new APIPostRequest(host,path);
            }else if(TextUtils.equals(networkRequestData.getMethod().toUpperCase(),"PUT")){
                apiRequest = new APIPutRequest(host,path);
            }else if(TextUtils.equals(networkRequestData.getMethod().toUpperCase(),"DELETE")){
                apiRequest = new APIDeleteRequest(host,path);
            }else if(TextUtils.equals(networkRequestData.getMethod().toUpperCase(),"HEAD")){
                apiRequest = new APIHeadRequest(host,path);
            }else {
                apiRequest = new APIGetRequest(host,path);
            }
            // Params become query parameters only when the body is empty, and params must be
            // non-null.
            for(Map.Entry<String,String> entry : params.entrySet()){
                apiRequest.addQueryParam(entry.getKey(),entry.getValue());
            }
        }else {
            // A non-empty body always yields a JSON entity request whatever the method, and params
            // are not added in this branch.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(body.getBytes());
            byteArrayEntity.setContentEncoding(new BasicHeader("Content-Type","application/json"));
            apiRequest = new APIHttpEntityRequest(host,path,byteArrayEntity,"application/json");
        }

        // Set before the wrapper and execute, so the callback already holds the request when
        // HttpHammer runs it.
        callback.setRequest(apiRequest);

        NetWorkRequestWrapper wrapper = new NetWorkRequestWrapper(apiRequest,headers);
        HttpHammer.INSTANCE
                .execute(wrapper.getWrappedRequest(), callback, "", HttpConnectOptions.createSimple());

    }

    /**
     * 获取用于网络请求的URL地址
     *
     * @param hjapi 已注册的API配置
     * @return URL地址
     */
    public static String getUrl(HJAPI hjapi) {
        if (hjapi == null) {
            return "";
        }
        // Any environment other than alpha or beta resolves to the release URL.
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                return hjapi.getAlphaUrl();
            case ENV_BETA:
                return hjapi.getBetaUrl();
            case ENV_RELEASE:
                return hjapi.getReleaseUrl();
            default:
                return hjapi.getReleaseUrl();
        }
    }
}
