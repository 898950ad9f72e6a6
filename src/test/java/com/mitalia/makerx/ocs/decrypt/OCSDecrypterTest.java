package com.mitalia.makerx.ocs.decrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitalia.makerx.hjdecrypt.sdk.HJDecrypt;
import com.mitalia.makerx.ocs.decrypt.host.OCSDecryptHost;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptData;
import com.quavivik.framework.app.RunTimeManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The decrypter loads a courseware from the content server on this machine: slice by slice, then
 * the playlists its description names; it serves it again from its cache while the server's copy
 * is unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class OCSDecrypterTest {

    private static final long COURSEWARE = 42L;

    private HttpServer mServer;
    private String mHost;
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private volatile String mLastModified = "Mon, 01 Jun 2026 08:00:00 GMT";
    private volatile boolean mEncrypted;

    @Before
    public void setUp() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHost = "http://127.0.0.1:" + mServer.getAddress().getPort();
        String description = "{\"coursewareId\":42,\"coursewareName\":\"Lesson one\",\"content\":\"<lesson/>\","
                + "\"m3u8s\":[{\"url\":\"" + mHost + "/media/a.m3u8\",\"resourceId\":\"r1\"}]}";
        final String[] slices = {description.substring(0, 40), description.substring(40)};
        mServer.createContext("/v5.5/courseware_contents/" + COURSEWARE, exchange -> {
            String query = exchange.getRequestURI().getQuery();
            mRequests.add(exchange.getRequestMethod() + " " + (query == null ? "" : query)
                    + " sign=" + exchange.getRequestHeaders().getFirst("X-User-Sign"));
            exchange.getResponseHeaders().add("Last-Modified", mLastModified);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            int part = query != null && query.contains("part=2") ? 2 : 1;
            exchange.getResponseHeaders().add("encrypted", String.valueOf(mEncrypted));
            exchange.getResponseHeaders().add("currentPage", String.valueOf(part));
            exchange.getResponseHeaders().add("totalNumber", "2");
            exchange.getResponseHeaders().add("isEnd", String.valueOf(part == 2));
            String slice = slices[part - 1].replace("\\", "\\\\").replace("\"", "\\\"");
            send(exchange, "{\"status\":0,\"data\":\"" + slice + "\"}");
        });
        mServer.createContext("/media/a.m3u8", exchange -> {
            mRequests.add("GET playlist");
            send(exchange, "#EXTM3U\n#EXTINF:10,\nseg0.ts\n");
        });
        mServer.start();
        OCSDecryptHost.setHost(mHost);
    }

    private static void send(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void aCoursewareIsLoadedSliceBySliceWithItsPlaylists() {
        OCSDecryptData data = OCSDecrypter.getInstance()
                .getCoursewareInfoByOnline("user1", COURSEWARE, "sign1", "tenant1", "app");

        assertEquals(0, data.status);
        assertEquals("Lesson one", data.data.coursewareName);
        assertEquals("<lesson/>", data.data.content);
        assertEquals("#EXTM3U\n#EXTINF:10,\nseg0.ts\n", data.data.m3u8s.get(0).content);
        assertTrue(mRequests.toString(), mRequests.get(0).startsWith("GET ") && mRequests.get(0).contains("part=1")
                && mRequests.get(0).endsWith("sign=sign1"));
        assertTrue(mRequests.toString(), mRequests.get(1).contains("part=2"));
    }

    @Test
    public void anUnchangedCoursewareComesFromTheCacheAndAChangedOneFromTheServer() {
        OCSDecrypter decrypter = OCSDecrypter.getInstance();
        decrypter.getCoursewareInfoByOnline("user2", COURSEWARE, "sign1", "tenant1", "app");
        mRequests.clear();

        OCSDecryptData cached = decrypter.getCoursewareInfoByOnline("user2", COURSEWARE, "sign1", "tenant1", "app");
        assertEquals(0, cached.status);
        assertEquals("Lesson one", cached.data.coursewareName);
        // Only the check whether the server's copy changed, and the playlist.
        assertEquals(mRequests.toString(), 0, countSlices());

        mLastModified = "Tue, 02 Jun 2026 08:00:00 GMT";
        mRequests.clear();
        OCSDecryptData fresh = decrypter.getCoursewareInfoByOnline("user2", COURSEWARE, "sign1", "tenant1", "app");
        assertEquals(0, fresh.status);
        assertEquals(mRequests.toString(), 2, countSlices());
    }

    @Test
    public void anEncryptedSliceThatCannotBeDecryptedStopsTheLoad() {
        mEncrypted = true;

        OCSDecryptData data = OCSDecrypter.getInstance()
                .getCoursewareInfoByOnline("user3", COURSEWARE, "sign1", "tenant1", "app");

        assertEquals(HJDecrypt.DECRYPT_UNAVAILABLE, data.status);
        assertEquals(null, data.data);
        assertEquals(mRequests.toString(), 1, countSlices());
    }

    private int countSlices() {
        int n = 0;
        for (String request : mRequests) {
            if (request.startsWith("GET ") && request.contains("part=")) {
                n++;
            }
        }
        return n;
    }
}
