/*
 * Fetches the schedule dot status for the user that the token identifies. The single instance,
 * from getInstance, joins the CT v6 base address with a fixed path. It then sends a token-only GET
 * through RemoteUtils and hands the raw String to the callback.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.LoginUserInfoService;

import java.util.HashMap;

public class LoginUserInfoServiceImpl implements LoginUserInfoService
{

    private static LoginUserInfoServiceImpl instance;

    private static byte[] lock = new byte[0];

    /**
     * An instance field, but constant in effect; it is only appended to the base URL.
     */
    private final String PATH_SCHEDULE_USER_DOT_STATUS = "find/v1.1/schedule/user_dot_status";

    private LoginUserInfoServiceImpl()
    {

    }

    /**
     * Double-checked creation on lock, as in the group service.
     */
    public static LoginUserInfoServiceImpl getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new LoginUserInfoServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
	public void getScheduleDotStatus(String token, ServiceCallBack<String> serviceCallBack) {

		String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_SCHEDULE_USER_DOT_STATUS;

		HashMap<String, String> headers = new HashMap<String, String>();
        // Uses the same "access_token" header key that GroupWebServiceImpl uses for its token.
        headers.put("access_token", token);
        
        String content = "";
        HashMap<String, Object> params = null;
        
        RemoteUtils.httpRequest(HttpRequestType.Get, url, content, headers, params, String.class, serviceCallBack);
	}

}
