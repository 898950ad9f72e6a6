package com.quavivik.ralnotor.core.imageloader.download;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Downloads images over http(s) as the signed-in user: each request carries the app's general
 * headers (access token, device id, user agent), so that pictures the server keeps for members
 * (chat pictures, avatars) load.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        RunTimeManager runtime = RunTimeManager.instance();
        Map<String, String> headers = runtime.buildGeneralHttpHeaders(runtime.getToken(),
                DeviceUtils.getDeviceID(context), runtime.getUserAgent());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!TextUtils.isEmpty(header.getValue())) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }
}
