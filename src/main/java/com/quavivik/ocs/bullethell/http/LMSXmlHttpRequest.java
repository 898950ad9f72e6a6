/*
 * Sends an HTTP request and hands back the response body as unparsed text inside an HttpResponse,
 * either blocking or on a background task. The async path mirrors the JSON sender: an LMSTask runs
 * the blocking sendRequest and forwards success or failure to an optional callback.
 */
package com.quavivik.ocs.bullethell.http;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.bullethell.task.LMSTask;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

public class LMSXmlHttpRequest {

    /**
     * Unlike the JSON sender, this entry point also takes request headers.
     */
    public static void sendRequestAsync(final String url, final Map<String, Object> params, final Map<String, String> headers, final LMSCallback callback) {
        sendRequestAsync(new LMSRequestBuilder().setUrl(url).setParams(params).setHeaders(headers), callback);
    }

    public static void sendRequestAsync(final LMSRequestBuilder builder, final LMSCallback callback) {
        LMSTask task = new LMSTask() {

            @Override
            public Object doInBackground() throws Exception {
                return LMSXmlHttpRequest.sendRequest(builder);
            }
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                if (httpResponse.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(httpResponse);
                    }
                } else {
                    // A response that is not a success goes through this task's own onFailure and
                    // reaches the callback as a status and message.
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

    /**
     * Http请求调用
     * 以同步方式请求
     * @param url 请求url
     * @param params 请求参数
     * @return HttpResponse<T>
     */
    @SuppressWarnings("rawtypes")
    public static HttpResponse sendRequest(String url, Map<String, Object> params) {
        return sendRequest(new LMSRequestBuilder().setUrl(url).setParams(params));
    }

    @SuppressWarnings("rawtypes")
    public static HttpResponse sendRequest(LMSRequestBuilder builder) {
        // Building comes before logging because the logged URL is read from the built request
        // rather than from the builder.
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
            // && binds before ||, so a 2xx code or a not-modified response counts as success. For
            // example, a 204, or a 304 with notModified set, stores the raw body as data and
            // leaves status untouched.
            if (response.statusCode >= 200 && response.statusCode < 300 || response.notModified) {
                httpResponse.data = data;
            } else {
                // Any other code, such as 404, is copied into status along with the transport
                // message, and data is not filled.
                httpResponse.status = response.statusCode;
                httpResponse.message = response.message;
            }
        } else {
            // With no response object, the result is HTTP_REQUEST_ERROR (-1).
            httpResponse.status = HttpStatus.HTTP_REQUEST_ERROR;
        }
        return httpResponse;
    }
}
