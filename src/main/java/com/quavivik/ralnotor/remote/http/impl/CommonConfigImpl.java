/*
 * Serves one lazily created shared instance that issues configuration and client-report requests.
 * getWhiteList sends an HTTP GET to the web base URL, with the caller's token in an access_token
 * header. getEvaluateTimeThreshold and reportFakeClientInfo forward protobuf MiscRequest packets
 * over TCP through RemoteUtils. Results arrive only through the supplied callbacks, and no method
 * returns or stores them.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.CommonConfigService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.pb.PacketBase;

import java.io.Serializable;
import java.util.HashMap;

public class CommonConfigImpl implements CommonConfigService {

    private static final String PARAME_SOURCE = "source";
    private static final String PARAME_ACTION = "func";
    private static final String PARAME_TOKEN = "token";
    private static final String PARAME_ACTION_VALUE = "GetCurrentTimeStamp";
    /**
     * The %s slot takes the user id, so user 42 yields "im/v1.1/users/42/is_whitelist".
     */
    public static final String PATH_WHITE_LIST_URL = "im/v1.1/users/%s/is_whitelist";

    /**
     * Zero-length array that serves only as the monitor for the locked section of getInstance.
     */
    private static byte[] lock = new byte[0];

    private final String URL_TYPES = "Types";

    private static CommonConfigImpl instance;

    /**
     * The unlocked check lets calls after creation skip synchronization. The recheck inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static CommonConfigImpl getInstance() {

        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CommonConfigImpl();
                }
                return instance;
            }
        }
        return instance;

    }

    private CommonConfigImpl() {

    }

    private <D extends Serializable> void sendHttpRequest(HttpRequestType requestType, String url, String URI,
                                                          HashMap<String, String> head, HashMap<String, Object> params, Class<D> clazz, final ServiceCallBack<D> callback) {
        RemoteUtils.httpRequest(requestType, url, URI, head, params, clazz, callback);
    }

    @Override
    public void getEvaluateTimeThreshold(PacketBase.MiscRequest miscRequest, ServiceCallBack<PacketBase.MiscResponse> callback) {
        // Expects a MISC_RESPONSE body. The leading numbers 11 and 5 go straight to RemoteUtils,
        // and only the second one differs from reportFakeClientInfo.
        RemoteUtils.tcpRequest(11, 5, PacketBase.Packet.BodyCase.MISC_REQUEST, miscRequest, PacketBase.Packet.BodyCase.MISC_RESPONSE,
                callback);
    }

    @Override
    public void getWhiteList(String token, int userId, ServiceCallBack<String> callBack) {
        // The path is appended with no separator, so any slash between the two parts must come
        // from the base URL.
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_WHITE_LIST_URL, String.valueOf(userId));
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        sendHttpRequest(HttpRequestType.Get, url, "",
                head, null, String.class, callBack);
    }

    @Override
    public void reportFakeClientInfo(PacketBase.MiscRequest request, ServiceCallBack<PacketBase.MiscResponse> callBack) {
        RemoteUtils.tcpRequest(11, 13, PacketBase.Packet.BodyCase.MISC_REQUEST, request, PacketBase.Packet.BodyCase.MISC_RESPONSE, callBack);
    }
}
