/*
 * Requests group invitation data by invite code: getInviteInfo sends the code as a GET parameter,
 * while getInviteCodeGroupInfo posts it in a JSON body built by JSONUtils with an application/json
 * content type. Both append a fixed path to the base URL from RemoteContext, send the token under
 * access_token, and pass a String-typed callback to RemoteUtils.httpRequest. Callers share one
 * instance from getInstance.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.GroupInvitationCodeService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;

public class GroupInvitationCodeServiceImpl implements GroupInvitationCodeService {
    private static GroupInvitationCodeServiceImpl mInstance = null;
    private static final String PATH_INVITE_INFO = "im/v1.1/group/invite_info";
    private static final String PATH_INVITE_CODE = "im/v1.1/group/invite_code";
    private static final String PARAM_INVITE_CODE = "inviteCode";

    private GroupInvitationCodeServiceImpl() {
    }

    /**
     * The whole method is synchronized, so concurrent first calls cannot create two instances,
     * though every later call still takes the lock.
     */
    public static synchronized GroupInvitationCodeServiceImpl getInstance() {
        if (mInstance == null) {
            mInstance = new GroupInvitationCodeServiceImpl();
        }

        return mInstance;
    }


    @Override
    public void getInviteInfo(String token, String inviteCode, ServiceCallBack<String> callBack) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_INVITE_INFO;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", token);
        HashMap<String,Object> params = new HashMap<>();
        params.put(PARAM_INVITE_CODE, inviteCode);
        RemoteUtils.httpRequest(HttpRequestType.Get, url,"",headers,params,String.class,callBack);
    }

    @Override
    public void getInviteCodeGroupInfo(String token, String inviteCode, ServiceCallBack<String> callBack) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_INVITE_CODE;

        HashMap<String,Object> params = new HashMap<>();
        params.put(PARAM_INVITE_CODE, inviteCode);
        // Only the invite code goes into the body; params is passed as null below because the
        // entity already carries it.
        StringEntity httpEntity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", token);

        headers.put("Content-Type", "application/json");
        RemoteUtils.httpRequest(null,HttpRequestType.Post,url,"",headers,null,httpEntity,"application/json", String.class,callBack);
    }
}
