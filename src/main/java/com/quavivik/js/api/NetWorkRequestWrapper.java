/*
 * Adds headers to an APIRequest before it is sent: the constructor immediately adds the caller's
 * headers plus device, user-agent and tracking headers to the passed request, and
 * getWrappedRequest hands back that same request, now modified.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.tracetsdk.TracetSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求实用包装类
 * 对设备号和其他信息做额外处理
 */
public class NetWorkRequestWrapper {

    private static final String PARAM_DEVICE_ID = "hj_deviceId";

    /**
     * 请求
     */
    private APIRequest mAPIRequest;

    /**
     * 包装后的请求
     *
     * @param request 待包装
     * @param headers 头部信息
     */
    public NetWorkRequestWrapper(APIRequest request, HashMap<String,String> headers) {
        mAPIRequest = request;
        // Headers are added during construction, so the request is complete once the constructor
        // returns; headers must be non-null because the loop iterates over it.
        buildAccountAPIRequestHeaders(request, headers);
    }

    /**
     * 添加一些头部信息
     *
     * @param request API请求
     * @param headers 头部信息
     */
    public void buildAccountAPIRequestHeaders(APIRequest request, HashMap<String,String> headers) {

        //添加自定义头部
        for(Map.Entry<String,String> entry:headers.entrySet()){
            // Caller headers are added first, before the fixed headers below.
            request.addHeader(entry.getKey(),entry.getValue());
        }

        request.addHeader(PARAM_DEVICE_ID, DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()));
        String userAgent = RunTimeManager.instance().getUserAgent();
        request.addHeader("User-Agent", userAgent);
        // The same device id is sent under two header names, hj_deviceId and Device-Id.
        request.addHeader("Device-Id",DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()));


        String tracetEncodeID = TracetSDK.getTracetEncrypted(RunTimeManager.instance().getApplicationContext());
        String newTracetEncodeID = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().getApplicationContext());
        request.addHeader("NewTracetNo", newTracetEncodeID);
        // TracetNo is sent only when the older encoded id is non-empty and differs from
        // NewTracetNo, so identical values produce just the NewTracetNo header.
        if (!TextUtils.isEmpty(tracetEncodeID) && !tracetEncodeID.equals(newTracetEncodeID)) {
            request.addHeader("TracetNo", tracetEncodeID);
        }

    }


    /**
     * 返回给封装完成后的请求
     *
     * @return 封装完成后的请求
     */
    public APIRequest getWrappedRequest() {
        return mAPIRequest;
    }
}
