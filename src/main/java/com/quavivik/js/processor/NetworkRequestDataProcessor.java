/*
 * Runs an HTTP request described by the page and relays the outcome to the page's success, fail
 * and complete callbacks. Before anything is sent, process rejects an empty host and a device
 * without a network, in each case calling only the fail callback with status -1. Otherwise request
 * hands the data to NetworkAPI together with a callback that reports start, finish, success and
 * failure to the shared JSNetworkRequestManager. callbackName is never answered by this class.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.APICallbackWithRequest;
import com.quavivik.js.api.NetworkAPI;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.util.JSNetworkRequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestDataProcessor implements BaseDataProcessor {

    public static final String ACTION_ON_REQUEST_START = "com.quavivik.js.on_request_start";
    public static final String ACTION_ON_REQUEST_SUCCESS = "com.quavivik.js.on_request_success";
    public static final String ACTION_ON_REQUEST_ERROR = "com.quavivik.js.on_request_error";

    public static final String INTENT_CODE_KEY = "http_code";
    public static final String INTENT_MESSAGE_KEY = "http_message";
    public static final String INTENT_URL_KEY = "url";


    public static final String KEY_JS_NETWORK_ERROR = "js_sdk_network_request_error";
    public static final String URL = "url";
    public static final String HOST = "host";
    public static final String PATH = "path";
    public static final String BODY = "body";
    public static final String NETWORK_STATUS = "network_status";
    public static final String ERROR_CODE = "error_code";

    public static final String ERROR_MESSAGE = "error_message";
    public static final String METHOD = "method";
    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    private static final int ERROR_MODULE_CODE = 109;

    private static final String LOGIN_KEY = "login";
    private static final String ACTION_KEY ="action";


    @Override
    public void process(final Context ctx, BaseJSModelData data, String callbackName, final JSCallback jsCallback) {
        final NetworkRequestData networkRequestData = (NetworkRequestData) data;

        final String successCallback = networkRequestData.getSuccessCallback();
        final String failCallback = networkRequestData.getFailCallback();
        final String completeCallback = networkRequestData.getCompleteCallback();

        // TextUtils.isEmpty treats null and "" alike, so both kinds of host end here.
        if (TextUtils.isEmpty(networkRequestData.getHost())) {
            final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage("host cannot be null.").build();
            JSEvent.callJSMethod(jsCallback, failCallback, failJSON);
            return;
        }

        // The reply carries the localized no-network string from the resources, with status -1,
        // and no request is made.
        if (!NetworkUtils.isNetWorkAvailable(ctx)) {
            final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage(ctx.getString(R.string.js_sdk_no_network)).build();
            JSEvent.callJSMethod(jsCallback, failCallback, failJSON);
            return;
        }

        LogUtils.i(networkRequestData.toString());


        request(ctx, jsCallback, networkRequestData, successCallback, failCallback, completeCallback);


    }


    /**
     * All arguments are final because the anonymous callback reads them after this method has
     * returned, when the response arrives.
     */
    private void request(final Context ctx, final JSCallback jsCallback, final NetworkRequestData networkRequestData, final String successCallback, final String failCallback, final String completeCallback) {

        // Each event is passed to JSNetworkRequestManager with the same networkRequestData object,
        // so start, finish and outcome refer to one request.
        NetworkAPI.request(networkRequestData, new APICallbackWithRequest() {

            @Override
            public void onRequestStart() {

                JSNetworkRequestManager.getInstance().onStart(networkRequestData);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".start time:" + System.currentTimeMillis());


            }

            @Override
            public void onRequestFinish() {
                JSNetworkRequestManager.getInstance().onFinish(networkRequestData);

            }

            @Override
            public void onRequestSuccess(int httpStatus, String content) {
                LogUtils.i(content + ",code:" + httpStatus);
                // The response body goes to the page unchanged, and the success and complete
                // callbacks both receive the same content.
                JSEvent.callJSMethod(jsCallback, successCallback, content);
                JSEvent.callJSMethod(jsCallback, completeCallback, content);
                // getRequest() comes from APICallbackWithRequest; the response it exposes is
                // handed to the manager together with the body and the HTTP status.
                APIResponse<String> response = getRequest().getResponse();
                JSNetworkRequestManager.getInstance().onSuccess(networkRequestData, content, httpStatus, response);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".success time:" + System.currentTimeMillis());


            }

            @Override
            public void onRequestFail(int httpStatus, String content, Throwable throwable) {
                LogUtils.i(content + ",code:" + httpStatus);


                // msg starts empty, so any parse failure leaves it empty and the localized
                // fallback below takes over.
                String msg = "";
                // Reads a "message" field from the error body. A body that is not a JSON object,
                // or that lacks the key, raises JSONException, which is logged and otherwise
                // ignored.
                try {
                    JSONObject jo = new JSONObject(content);
                    msg = jo.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("parsing message from failure request:" + e.getMessage());
                }
                // If ctx is null, no fallback text can be loaded and the page receives an empty
                // message.
                if (TextUtils.isEmpty(msg) && ctx != null) {
                    msg = ctx.getString(R.string.js_sdk_request_fail);
                }
                // Unlike the early checks, the status here is the HTTP code. For example, 404 with
                // body {"message":"not found"} gives status 404 and message "not found".
                final String failJSON = JSONUtil.getInstance().addStatus(httpStatus).addMessage(msg).build();
                JSEvent.callJSMethod(jsCallback, failCallback, failJSON);
                // The complete callback receives the raw error body, not failJSON, the same way it
                // receives raw content on success.
                JSEvent.callJSMethod(jsCallback, completeCallback, content);
                APIResponse<String> response = getRequest().getResponse();
                JSNetworkRequestManager.getInstance().onFail(networkRequestData, content, httpStatus, response);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".fail time:" + System.currentTimeMillis());


            }


        });
    }


    private void uploadFailBI(String errorMessage, int errorCode, NetworkRequestData networkRequestData, Context ctx) {
        try {
            if (networkRequestData == null) {
                return;
            }
            HashMap<String, String> props = new HashMap<>();
            props.put(HOST, networkRequestData.getHost());
            props.put(PATH, networkRequestData.getPath());
            props.put(METHOD, networkRequestData.getMethod());
            props.put(ERROR_CODE, String.valueOf(errorCode));
            props.put(ERROR_MESSAGE, errorMessage);
            if (networkRequestData.getParams() != null) {
                props.putAll(networkRequestData.getParams());
            }
            if (networkRequestData.getHeaders() != null) {
                props.putAll(networkRequestData.getHeaders());
            }

            props.put(BODY, networkRequestData.getBody());
            BIIntruder.instance().onEvent(ctx, KEY_JS_NETWORK_ERROR, props);

            if(LOGIN_KEY.equalsIgnoreCase(networkRequestData.getParams().get(ACTION_KEY))) {
                BIIntruder.instance().onError(ctx.getClass().getName(), ERROR_MODULE_CODE, ERROR_MODULE,props);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
