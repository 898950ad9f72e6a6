/*
 * HTTP helpers built on RestVolley. GET, HEAD and POST all go through sendRequest, which picks the
 * request class from a method string, applies shared settings (retry policy, caching, a 10 s
 * timeout, UTF-8, the runtime user agent), adds params and an optional body, and returns the
 * result of syncExecute. The public wrappers hand back the body or headers only for status 200,
 * and null otherwise. download returns its response object unfiltered. upload reads the whole file
 * into memory and sends it as a PUT, reporting the outcome to a callback.
 */
package com.quavivik.ocs.playv5.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.HeadRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.PutRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class OCSRequest {

    // GET
    public static String doGet(String url, Map<String, String> params, Map<String, String> headers) {

        RestVolleyResponse<String> response = sendRequest(url, params, headers, "get", null);

        // Any other status, including other 2xx codes such as 204, returns null, the same as a
        // null response.
        if (response != null && response.statusCode == 200) {
            return response.data;
        }

        return null;
    }

    // HEAD 请求
    public static Map<String, String> doHead(String url, Map<String, String> params, Map<String, String> headers) {
        RestVolleyResponse<String> response = sendRequest(url, params, headers, "head", null);

        if (response != null && response.statusCode == 200) {
            // Returns only the response headers; the body is ignored.
            return response.headers;
        }

        return null;
    }

    // POST
    public static String doPost(String url, Map<String, String> params, Map<String, String> headers) {

        RestVolleyResponse<String> response = sendRequest(url, params, headers, "post", null);

        if (response != null && response.statusCode == 200) {
            return response.data;
        }

        return null;
    }

    private static RestVolleyResponse<String> sendRequest(String url, Map<String, String> params,
                                                          Map<String, String> headers, String method, String body) {
        Context context = RunTimeManager.instance().getApplicationContext();
        RestVolleyRequest request;
        // The method is compared case-insensitively. Anything not "post" or "head", including
        // "put" or null, becomes a GET.
        if ("post".equalsIgnoreCase(method)) {
            request = new PostRequest(context);
        } else if ("head".equalsIgnoreCase(method)) {
            request = new HeadRequest(context);
        } else {
            request = new GetRequest(context);
        }

        request.url(url).setRetryPolicy(new DefaultRetryPolicy())
                .setShouldCache(true)
                .setTimeout(10 * 1000)
                .setPriority(Request.Priority.NORMAL)
                .setCharset("UTF-8")
                .addHeaders(headers)
                .setUserAgent(RunTimeManager.instance().getUserAgent());

        // Null params are skipped. How params are placed in the request depends on the request
        // class.
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }

        // The body is applied only to POST requests and ignored for GET and HEAD.
        if (body != null && request instanceof PostRequest) {
            ((PostRequest) request).setBody(body);
        }

        return request.syncExecute();
    }

    /**
     * Download file.
     */
    public static RestVolleyDownload.DownloadResponse download(String url, Map<String, String> headers, String filePath) {
        // Headers are added one by one, skipping a null map. The 30 s timeout is three times the
        // one in sendRequest, and the DownloadResponse is returned without any status check.
        Context context = RunTimeManager.instance().getApplicationContext();

        RestVolleyDownload download = new RestVolleyDownload(context);
        if (headers != null) {
            for (String key : headers.keySet()) {
                download.addHeader(key, headers.get(key));
            }
        }

        RestVolleyDownload.DownloadResponse result = download
                .url(url).setTimeout(30 * 1000).setUserAgent(RunTimeManager.instance().getUserAgent())
                .syncDownload(filePath);

        return result;
    }

    /**
     * None of sendRequest's shared settings apply here: only url, headers, body and params are set
     * before execute hands the result to the callback.
     */
    public static void upload(String url, String filePath, Map<String, String> params, Map<String, String> headers, RestVolleyCallback<String> callback){
        Context context = RunTimeManager.instance().getApplicationContext();
        PutRequest request = new PutRequest(context);
        request.url(url);
        request.addHeaders(headers);
        request.setBody(File2byte(filePath));
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }

        request.execute(String.class, callback);
    }

    /**
     * Reads in 1024-byte chunks, e.g. a 2500-byte file is read as 1024, 1024 and 452 bytes, then
     * -1 ends the loop.
     */
    private static byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();

        } catch (FileNotFoundException e) {
            // On a missing file or a read error the buffer stays null, so upload sends a null
            // body.
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return buffer;
    }

    /**
     * POST 带 Body
     */
    public static String doPost(String url, Map<String, String> params, Map<String, String> headers, String body) {
        // Same as the three-argument doPost, except the body is attached to the POST.
        RestVolleyResponse<String> response = sendRequest(url, params, headers, "post", body);
        if (response != null && response.statusCode == 200) {
            return response.data;
        }
        return null;
    }

}
