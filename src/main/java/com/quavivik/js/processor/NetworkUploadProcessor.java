/*
 * Uploads a local file named by the page as a multipart POST to host plus path, sending the page's
 * headers, through a RestVolleyUpload built on the application context. process returns without an
 * answer when the data is null, and answers early when the file does not exist. Otherwise the
 * outcome goes back as plain text rather than JSON, through the request's success callback in both
 * the success and the fail branch. callbackName is not used.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.util.Map;

public class NetworkUploadProcessor implements BaseDataProcessor {

    public static final String FILE = "file";

    @Override
    public void process(final Context ctx, BaseJSModelData data, String callbackName, final JSCallback jsCallback) {
        final NetworkUploadData networkUploadData = (NetworkUploadData) data;
        // A null data object ends the call without any answer to the page.
        if (networkUploadData == null) return;

        File postFile = new File(networkUploadData.getFilePath());
        if (!postFile.exists()) {
            JSEvent.callJSMethod(jsCallback, networkUploadData.getSuccessCallback(), "file is empty.");
            return;
        }

        RestVolleyUpload restVolleyUpload = new RestVolleyUpload(RunTimeManager.instance().getApplicationContext());
        // The URL is host and path joined as strings with nothing in between, so any separating
        // slash must come from one of them.
        restVolleyUpload.url(networkUploadData.getHost() + networkUploadData.getPath())
                .addHeaders(networkUploadData.getHeaders())
                .addParams(FILE, postFile)
                .paramsToMultipartEntity()
                .execute(String.class, new RestVolleyCallback<String>() {
                    @Override
                    public void onSuccess(int httpCode, String result, Map<String, String> header, boolean parseState, long requestTime, String requestUrl) {
                        // String.valueOf turns a null result into the text "null", so the callback
                        // never receives null.
                        JSEvent.callJSMethod(jsCallback, networkUploadData.getSuccessCallback(), String.valueOf(result));
                    }

                    @Override
                    public void onFail(int httpCode, String errorMessage, Map<String, String> header, boolean parseState, long requestTime, String requestUrl) {
                        if (errorMessage != null) {
                            JSEvent.callJSMethod(jsCallback, networkUploadData.getSuccessCallback(), String.valueOf(errorMessage));
                        } else {
                            // No answer came back: the last argument holds why the request failed.
                            JSEvent.callJSMethod(jsCallback, networkUploadData.getSuccessCallback(), String.valueOf(requestUrl));
                        }
                    }

                });
    }

}
