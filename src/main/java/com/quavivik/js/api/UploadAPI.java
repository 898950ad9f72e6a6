/*
 * Uploads a single local file. uploadFile builds an APIUploadRequest to the given URL, or to the
 * default upload URL when none is given, and attaches the file under the "file" parameter. It adds
 * app-key, access-token and no-cache headers from UploadIntruder and lets HJHttpHammer parse the
 * response into UploadResult for the callback.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.APIUploadRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.js.api.UploadResult;
import com.quavivik.js.util.JSApiUtils;

import java.io.File;

public class UploadAPI {

    public static final String QUAVIVIK_APP_KEY = "quavivik-app-key";
    public static final String QUAVIVIK_ACCESS_TOKEN = "quavivik-access-token";
    public static final String CACHE_CONTROL = "cache-control";
    public static final String NO_CACHE = "no-cache";
    public static final String PARAM_FILE = "file";

    public static void uploadFile(final String filePath, String url, final HJAPICallback<UploadResult> callback) {

        // 未指定上传地址时使用默认地址
        APIUploadRequest motherRequest = new APIUploadRequest(TextUtils.isEmpty(url) ? JSApiUtils.getUploadUrl() : url, "");

        // The file goes in as a parameter named file, with filePath wrapped in a File as given.
        motherRequest.addQueryParam(PARAM_FILE, new File(filePath));
        addHeaders(motherRequest);

        HJHttpHammer.INSTANCE
                .execute(motherRequest, UploadResult.class, callback, "", HttpConnectOptions.createSimple());

    }

    private static void addHeaders(APIRequest apiRequest) {
        // Both credentials are read from UploadIntruder at call time, so each upload uses the
        // values current at that moment.
        apiRequest.addHeader(QUAVIVIK_APP_KEY, UploadIntruder.getInstance().getUploadAppKey());
        apiRequest.addHeader(QUAVIVIK_ACCESS_TOKEN, UploadIntruder.getInstance().getUserToken());
        apiRequest.addHeader(CACHE_CONTROL, NO_CACHE);
    }
}
