package com.quavivik.ralnotor.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A download through the progress interceptor (as the audio download uses it) reports the bytes
 * read against the body's length while the body is read, and done once at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressInterceptorTest {

    @Test
    public void theListenerFollowsTheBodyToItsEnd() throws Exception {
        final byte[] body = new byte[100 * 1024];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/audio.mp3", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final List<long[]> updates = new ArrayList<>();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ProgressInterceptor((bytesRead, contentLength, done) ->
                            updates.add(new long[]{bytesRead, contentLength, done ? 1 : 0})))
                    .build();
            Request request = new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/audio.mp3").build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals(body.length, response.body().bytes().length);
            }
        } finally {
            server.stop(0);
        }

        assertTrue(updates.size() > 1);
        long[] last = updates.get(updates.size() - 1);
        assertEquals(body.length, last[0]);
        assertEquals(body.length, last[1]);
        assertEquals(1, last[2]);
        long previous = 0;
        for (int i = 0; i < updates.size() - 1; i++) {
            assertFalse(updates.get(i)[2] == 1);
            assertTrue(updates.get(i)[0] >= previous);
            previous = updates.get(i)[0];
        }
    }
}
