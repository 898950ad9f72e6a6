package com.quavivik.restvolley.download;

import android.content.Context;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * Downloads one URL into a file through a request engine's OkHttp client: asynchronously with a
 * listener or an OkHttp callback, or on the calling thread. A status of 300 or more is a failure.
 */
public class RestVolleyDownload {

    private static final int BUFFER_SIZE = 8192;

    private final OkHttpClient mClient;

    private final Request.Builder mRequestBuilder = new Request.Builder();

    private String mUrl;

    private boolean mIsAppend;

    private Call mCall;

    public RestVolleyDownload(Context context) {
        this(RestVolley.getDefaultRequestEngine(context));
    }

    public RestVolleyDownload(RequestEngine engine) {
        mClient = engine.okHttpClient.clone();
    }

    public RestVolleyDownload url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * RestVolley.cancelAll with this tag cancels the download.
     */
    public RestVolleyDownload tag(Object tag) {
        mRequestBuilder.tag(tag);
        return this;
    }

    public RestVolleyDownload addHeader(String name, String value) {
        if (name != null && value != null) {
            mRequestBuilder.addHeader(name, value);
        }
        return this;
    }

    public RestVolleyDownload setUserAgent(String userAgent) {
        if (userAgent != null && !userAgent.isEmpty()) {
            mRequestBuilder.header("User-Agent", userAgent);
        }
        return this;
    }

    /**
     * Whether the body is added to the end of an existing file instead of replacing it.
     */
    public RestVolleyDownload setIsAppend(boolean isAppend) {
        mIsAppend = isAppend;
        return this;
    }

    public boolean isAppend() {
        return mIsAppend;
    }

    public RestVolleyDownload setProxy(String host, int port) {
        mClient.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
        return this;
    }

    /**
     * Connect, read and write timeout alike.
     */
    public RestVolleyDownload setTimeout(int timeoutMs) {
        return setConnectTimeout(timeoutMs).setReadTimeout(timeoutMs).setWriteTimeout(timeoutMs);
    }

    public RestVolleyDownload setConnectTimeout(int timeoutMs) {
        mClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        return this;
    }

    public RestVolleyDownload setReadTimeout(int timeoutMs) {
        mClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        return this;
    }

    public RestVolleyDownload setWriteTimeout(int timeoutMs) {
        mClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * Starts the download and hands the raw response to callback, which writes the file itself.
     */
    public void download(String filePath, Callback callback) {
        mCall = mClient.newCall(mRequestBuilder.url(mUrl).build());
        mCall.enqueue(callback);
    }

    /**
     * onDownloadStart runs now, on the caller's thread; progress, success and failure follow on
     * the download's thread.
     */
    public void download(final String filePath, final OnDownloadListener listener) {
        final String url = mUrl;
        listener.onDownloadStart(url);
        download(filePath, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (!mCall.isCanceled()) {
                    listener.onDownloadFailure(url, e, -1, null);
                }
            }

            @Override
            public void onResponse(Response response) {
                File file = new File(filePath);
                try {
                    if (response.code() >= 300) {
                        response.body().close();
                        listener.onDownloadFailure(url, new IOException("HTTP " + response.code()), response.code(), response.headers());
                        return;
                    }
                    save(response, file, url, listener);
                } catch (IOException e) {
                    if (!mCall.isCanceled()) {
                        listener.onDownloadFailure(url, e, response.code(), response.headers());
                    }
                    return;
                }
                listener.onDownloadSuccess(url, file, response.code(), response.headers());
            }
        });
    }

    /**
     * Downloads on the calling thread; never call it on the main thread. On failure downloadFile
     * is null, and httpCode is -1 when no response arrived.
     */
    public DownloadResponse syncDownload(String filePath) {
        mCall = mClient.newCall(mRequestBuilder.url(mUrl).build());
        Response response = null;
        try {
            response = mCall.execute();
            if (response.code() >= 300) {
                response.body().close();
                return new DownloadResponse(response.code(), response.headers(), null);
            }
            File file = new File(filePath);
            save(response, file, mUrl, null);
            return new DownloadResponse(response.code(), response.headers(), file);
        } catch (IOException e) {
            return new DownloadResponse(response != null ? response.code() : -1, response != null ? response.headers() : null, null);
        }
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private void save(Response response, File file, String url, OnDownloadListener listener) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = response.body().contentLength();
        long done = 0;
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file, mIsAppend)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    listener.onDownloadProgress(url, done, total, file, response.code(), response.headers());
                }
            }
        }
    }

    public static void download(Context context, String url, String filePath, OnDownloadListener listener) {
        new RestVolleyDownload(context).url(url).download(filePath, listener);
    }

    public static DownloadResponse syncDownload(Context context, String url, String filePath) {
        return new RestVolleyDownload(context).url(url).syncDownload(filePath);
    }

    /**
     * Events of one download; each does nothing unless overridden. totalBytes is -1 when the
     * server names no length.
     */
    public abstract static class OnDownloadListener {

        public void onDownloadStart(String url) {
        }

        public void onDownloadProgress(String url, long downloadedBytes, long totalBytes, File file, int statusCode, Headers headers) {
        }

        public void onDownloadSuccess(String url, File file, int statusCode, Headers headers) {
        }

        public void onDownloadFailure(String url, Exception e, int statusCode, Headers headers) {
        }
    }

    public static class DownloadResponse {

        public final int httpCode;

        public final Headers headers;

        public final File downloadFile;

        public DownloadResponse(int httpCode, Headers headers, File downloadFile) {
            this.httpCode = httpCode;
            this.headers = headers;
            this.downloadFile = downloadFile;
        }
    }
}
