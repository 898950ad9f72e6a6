/*
 * Sends an HTTP request through the request builder and parses the body as JSON into an
 * HttpResponse, either blocking or on a background task. The async path wraps the blocking
 * sendRequest in an LMSTask and relays the outcome to an optional LMSCallback. Missing or
 * malformed bodies come back as an HttpResponse that carries either a negative HttpStatus code or
 * the transport status.
 */
package com.quavivik.ocs.bullethell.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.bullethell.task.LMSTask;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class LMSJsonHttpRequest {

    public static void sendRequestAsync(final String url, final Map<String, Object> params, final LMSCallback callback) {
        sendRequestAsync(url, params, callback, null);
    }

    /**
     * A null type makes sendRequest parse the body as HttpResponse<String>.
     */
    public static void sendRequestAsync(final String url, final Map<String, Object> params, final LMSCallback callback, final Type type) {
        sendRequestAsync(new LMSRequestBuilder().setUrl(url).setParams(params), callback, type);
    }

    public static void sendRequestAsync(final LMSRequestBuilder builder, final LMSCallback callback, final Type type) {
        // doInBackground runs the blocking call, and the overrides below forward its result to
        // callback, which may be null.
        LMSTask task = new LMSTask() {
            @Override
            public Object doInBackground() throws Exception {
                return LMSJsonHttpRequest.sendRequest(builder, type);
            }
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                if (httpResponse.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(httpResponse);
                    }
                } else {
                    // A parsed response that is not a success goes through this task's own
                    // onFailure, so the callback sees it as a failure carrying the response's
                    // status and message.
                    onFailure(httpResponse.status, httpResponse.message);
                }
            }
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                if (callback != null) {
                    callback.onFailure(statusCode, errorMsg);
                }
            }
        };
        task.execute();
    }

    public static HttpResponse sendRequest(String url, Map<String, Object> params) {
        return sendRequest(url, params, null);
    }

    public static HttpResponse sendRequest(String url, Map<String, Object> params, Type type) {
        return sendRequest(new LMSRequestBuilder().setUrl(url).setParams(params), type);
    }

    public static HttpResponse sendRequest(LMSRequestBuilder builder, Type type) {
        RestVolleyRequest request = builder.build();

        // 日志
        String url = request.getUrl();
        Map<String, Object> params = builder.getParams();
        Map<String, String> headers = builder.getHeaders();

        StringBuilder logB = new StringBuilder();
        logB.append("sendRequest[").append(builder.getMethodName()).append("]:");
        logB.append(url).append("\n");
        logB.append("[params: ").append(params == null ? "null]" : params.toString()).append("\n");
        logB.append("[headers: ").append(headers == null ? "null]" : headers.toString());
        LogUtils.d(logB.toString());

        RestVolleyResponse response = request.syncExecute();

        HttpResponse httpResponse = new HttpResponse();
        if (response != null) {
            String data = (String) response.data;
            LogUtils.d("httpResponse:" + data);
            if (data != null) {
                try {
                    // Without an explicit type, the body is parsed as a response whose payload
                    // type is String.
                    if (type == null) {
                        type = new TypeToken<HttpResponse<String>>() {
                        }.getType();
                    }
                    httpResponse = GsonUtils.getGson().fromJson(data, type);
                    // Gson returns null when the text holds no JSON value, such as an empty body,
                    // and that case becomes HTTP_RESPONSE_NULL_ERROR (-3).
                    if (httpResponse == null) {
                        httpResponse = new HttpResponse();
                        httpResponse.status = HttpStatus.HTTP_RESPONSE_NULL_ERROR;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    httpResponse.status = HttpStatus.HTTP_RESPONSE_PARSE_ERROR;
                    httpResponse.message = e.getMessage();
                }
            } else {
                // With no body at all, the transport status code and message are passed through
                // unchanged.
                httpResponse.status = response.statusCode;
                httpResponse.message = response.message;
            }
        } else {
            // With no response object, the result is HTTP_REQUEST_ERROR (-1) with no message.
            httpResponse.status = HttpStatus.HTTP_REQUEST_ERROR;
        }
        return httpResponse;
    }
}
