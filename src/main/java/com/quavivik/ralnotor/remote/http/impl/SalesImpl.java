package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.SalesService;

import org.apache.http.entity.StringEntity;

import java.util.HashMap;

/**
 * Singleton client for the live sale endpoints on the V6 web base URL, with the token in an
 * access_token header; answers are the server's JSON envelope as a String.
 */
public class SalesImpl implements SalesService {

    private static final String PATH_SALE_DETAIL = "trade/v1.1/live_sale/sale_detail";
    private static final String PATH_SALE_CLICK = "trade/v1.1/live_sale/click_notice";

    private static SalesImpl instance;

    private static byte[] lock = new byte[0];

    private SalesImpl() {

    }

    public static SalesImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SalesImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void querySalesDetail(String token, long saleIds, ServiceCallBack<String> callback) {
        HashMap<String, String> head = new HashMap<>();
        head.put(RemoteUtils.PARAM_TOKEN, token);
        HashMap<String, Object> params = new HashMap<>();
        params.put("saleId", saleIds);
        RemoteUtils.httpRequest(HttpRequestType.Get, RemoteContext.getInstance().getCTWebUrl_V6() + PATH_SALE_DETAIL,
                "", head, params, String.class, callback);
    }

    @Override
    public void saleClickNotice(String token, long saleId, long pageId, int moduleId, int times,
                                ServiceCallBack<String> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("saleId", saleId);
        body.put("pageId", pageId);
        body.put("moduleId", moduleId);
        body.put("times", times);
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(body), "utf-8");
        HashMap<String, String> head = new HashMap<>();
        head.put(RemoteUtils.PARAM_TOKEN, token);
        head.put("Content-Type", "application/json");
        RemoteUtils.httpRequest(null, HttpRequestType.Post, RemoteContext.getInstance().getCTWebUrl_V6() + PATH_SALE_CLICK,
                "", head, null, entity, "application/json", String.class, callback);
    }
}
