package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.api.model.resp.UploadAvatarResponse;
import com.quavivik.account.html5.SocialBindCallback;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Takes the avatar of a third-party sign-in as the account's avatar: the picture is downloaded and
 * uploaded to the account of the token (ImageAvatarAPI); the caller hears the new address, or why
 * not.
 */
public class UploadAvatarBindCallback implements SocialBindCallback {

    private final Context mContext;
    private final String mUserId;
    private final String mToken;

    public UploadAvatarBindCallback(Context context, String userId, String token) {
        mContext = context;
        mUserId = userId;
        mToken = token;
    }

    @Override
    public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
        if (socialLoginInfo == null || TextUtils.isEmpty(socialLoginInfo.avatar)) {
            onError("no avatar");
            return;
        }
        TaskScheduler.execute(new Task<String, String>(socialLoginInfo.avatar) {
            @Override
            protected String onDoInBackground(String url) {
                return download(url);
            }

            @Override
            protected void onPostExecuteForeground(String path) {
                if (path == null) {
                    onError("the avatar could not be loaded");
                    return;
                }
                AccountSDKAPI.imageAvatarAPIInstance().uploadAvatar(mContext, path, mToken,
                        new AccountSDKAPIRestVolleyCallback<UploadAvatarResponse>() {
                            @Override
                            public void doSuccess(UploadAvatarResponse data) {
                                onUploadSuccess(data.getData());
                            }

                            @Override
                            public boolean doFailed(int httpStatus, UploadAvatarResponse data) {
                                onError(data.getMessage());
                                return false;
                            }
                        });
            }
        });
    }

    /**
     * The picture into a file of the cache; null when it could not be had.
     */
    private String download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            File file = new File(mContext.getCacheDir(), "avatar_" + mUserId + ".jpg");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onSocialBindFail(String message) {
        onError(message);
    }

    @Override
    public void onSocialBindCancel() {
    }

    public void onUploadSuccess(String avatarUrl) {
    }

    public void onError(String error) {
    }
}
