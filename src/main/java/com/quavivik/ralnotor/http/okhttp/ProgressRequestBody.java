package com.quavivik.ralnotor.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * A request body that reports how much of it has been written (0 to 1) while it is sent.
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void transferred(float progress);
    }

    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink progressSink = Okio.buffer(Okio.sink(
                new ProgressOutputStream(sink.outputStream(), listener, contentLength())));
        body.writeTo(progressSink);
        progressSink.flush();
    }
}
