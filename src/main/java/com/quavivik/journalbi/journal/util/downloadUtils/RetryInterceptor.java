package com.quavivik.journalbi.journal.util.downloadUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends a request again, up to maxRetry more times, while it fails or the answer is not
 * successful.
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException failure = null;
        for (int attempt = 0; attempt <= maxRetry; attempt++) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || attempt == maxRetry) {
                    return response;
                }
                response.body().close();
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
