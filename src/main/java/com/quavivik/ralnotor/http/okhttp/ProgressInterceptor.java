package com.quavivik.ralnotor.http.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A network interceptor that wraps each response body in a {@link ProgressResponseBody}, so the
 * listener follows the download as the caller reads the body.
 */
public class ProgressInterceptor implements Interceptor {

    private final ProgressResponseBody.ProgressListener listener;

    public ProgressInterceptor(ProgressResponseBody.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}
