package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.PropsService;

import java.util.HashMap;

/**
 * Singleton client for the gift (props) endpoints: GET calls on the V6 web base URL with the token
 * in an access_token header, answered with the server's JSON envelope as a String.
 */
public class PropsImpl implements PropsService {

    private static final String PATH_PROPS_LIST = "trade/v1.1/props/list";
    private static final String PATH_ORDER_PAY_PARAM = "trade/v1.1/props/order_pay_param";
    private static final String PATH_VIDEO_REWARD_INFO = "trade/v1.1/props/video/%s/reward_info";
    private static final String PATH_VIDEO_STATISTICS = "trade/v1.1/props/video/%s/statistics";
    private static final String PATH_REWARD_USER_LIST = "trade/v1.1/props/video/%s/reward_users";

    private static PropsImpl instance;

    private static byte[] lock = new byte[0];

    private PropsImpl() {

    }

    public static PropsImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PropsImpl();
                }
            }
        }
        return instance;
    }

    private static void get(String token, String path, HashMap<String, Object> params, ServiceCallBack<String> callBack) {
        HashMap<String, String> head = new HashMap<>();
        if (token != null) {
            head.put(RemoteUtils.PARAM_TOKEN, token);
        }
        RemoteUtils.httpRequest(HttpRequestType.Get, RemoteContext.getInstance().getCTWebUrl_V6() + path, "", head,
                params, String.class, callBack);
    }

    @Override
    public void getPropsList(ServiceCallBack<String> callBack) {
        get(null, PATH_PROPS_LIST, null, callBack);
    }

    @Override
    public void queryOrderPayParam(String token, String orderId, String params, ServiceCallBack<String> callBack) {
        HashMap<String, Object> query = new HashMap<>();
        query.put("orderId", orderId);
        query.put("params", params);
        get(token, PATH_ORDER_PAY_PARAM, query, callBack);
    }

    @Override
    public void getVideoRewardInfo(String token, String videoId, ServiceCallBack<String> callBack) {
        get(token, String.format(PATH_VIDEO_REWARD_INFO, videoId), null, callBack);
    }

    @Override
    public void getVideoStatistics(String token, String videoId, ServiceCallBack<String> callBack) {
        get(token, String.format(PATH_VIDEO_STATISTICS, videoId), null, callBack);
    }

    @Override
    public void getRewardUserList(String token, String videoId, ServiceCallBack<String> callBack) {
        get(token, String.format(PATH_REWARD_USER_LIST, videoId), null, callBack);
    }
}
