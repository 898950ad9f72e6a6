package com.quavivik.restvolley;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/**
 * A small HTTP server on 127.0.0.1 for the net part's tests: each path answers with a fixed
 * status, content type and body, and records the last request it saw.
 */
public final class TestServer implements AutoCloseable {

    private final HttpServer mServer;

    public volatile String lastQuery;

    public volatile String lastBody;

    public volatile String lastContentType;

    public volatile String lastRange;

    public TestServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.start();
    }

    public TestServer respond(String path, final int status, final String contentType, final byte[] body) {
        mServer.createContext(path, exchange -> answer(exchange, status, contentType, body));
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        lastQuery = exchange.getRequestURI().getRawQuery();
        lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
        lastRange = exchange.getRequestHeaders().getFirst("Range");
        lastBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * Runs the main looper until done says true, for at most 10 s.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
