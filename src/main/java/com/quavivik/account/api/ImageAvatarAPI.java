package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.api.model.resp.UploadAvatarResponse;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;

/**
 * Uploads an avatar (AccountSDKAPI.imageAvatarAPIInstance): the picture as the multipart part
 * "file", with the access token; the answer's data is the avatar's new address.
 */
public final class ImageAvatarAPI extends AbsRestVolleyRequest {

    ImageAvatarAPI() {
    }

    @Override
    protected String getMainUrl() {
        String serverUrl = AccountRunTime.instance().getServerUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_RELEASE:
                return "https://avatar.service.example/v1.1";
            case ENV_BETA:
                return "http://avatar-beta.service.example/v1.1";
            default:
                return "http://avatar-qa.service.example/v1.1";
        }
    }

    public void uploadAvatar(Context context, String filePath, String accessToken, RestVolleyCallback<UploadAvatarResponse> callback) {
        PostRequest request = new PostRequest(context);
        request.url(getMainUrl(), "/avatar");
        request.addParams("access_token", accessToken);
        request.addParams("file", new File(filePath));
        request.paramsToMultipartEntity();
        new AccountSDKAPIRequestWrapper(request, null).getAPIRequest().execute(UploadAvatarResponse.class, callback);
    }
}
