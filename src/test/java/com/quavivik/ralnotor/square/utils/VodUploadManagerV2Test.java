package com.quavivik.ralnotor.square.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.bduploader.BDVideoInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A published video's upload as PublishRequestUtil runs it: VodUploadManagerV2 sends the file with
 * the STS token to the upload server (here on 127.0.0.1, set by the uploader's upload url setting)
 * and reports progress, then the video id or the server's refusal, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class VodUploadManagerV2Test {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private volatile byte[] received;
    private volatile int status = 200;
    private volatile String answer = "{\"vid\":\"v0123\"}";
    private File video;
    private VodUploadManagerV2 manager;

    /** What the manager's callback heard. */
    private final List<Integer> progress = new ArrayList<>();
    private BDVideoInfo success;
    private Integer failCode;
    private String failMessage;

    private final VodUploadManagerV2.UploadCallback callback = new VodUploadManagerV2.UploadCallback() {
        @Override public void onProgress(int p) { progress.add(p); }
        @Override public void onSuccess(BDVideoInfo info) { success = info; }
        @Override public void onFailed(int code, String message) { failCode = code; failMessage = message; }
        @Override public void onResumeError() { }
        @Override public void onUploadSpeed(long speed) { }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " template="
                    + exchange.getRequestHeaders().getFirst("X-Template-Id") + " params="
                    + exchange.getRequestHeaders().getFirst("X-Server-Parameter") + " token="
                    + exchange.getRequestHeaders().getFirst("X-Security-Token"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            received = body.toByteArray();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("bduploader.upload.url", "http://127.0.0.1:" + server.getAddress().getPort());
        video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        manager = VodUploadManagerV2.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.release();
        System.clearProperty("bduploader.upload.url");
        server.stop(0);
    }

    private void upload(String sessionToken) throws Exception {
        manager.createUploadTask(video.getPath(), new VodUploadManagerV2.StsToken("AK", "SK", sessionToken),
                "space-test", "tpl-1", "{\"mediaId\":\"9\"}", callback);
        manager.startUpload();
        long end = System.currentTimeMillis() + 10_000;
        while (success == null && failCode == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void videoIsSentWithItsTokenAndSettingsAndTheServersIdComesBack() throws Exception {
        upload("ST");

        assertEquals("v0123", success.mVideoId);
        assertNull(failCode);
        assertArrayEquals(Files.readAllBytes(video.toPath()), received);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).matches(
                "PUT /space-test/volc/[0-9a-f]{32}\\.mp4 template=tpl-1 params=\\{\"mediaId\":\"9\"\\} token=ST"));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.toString(), progress.size() > 1);

        // The finished task is closed: starting again needs a new task.
        manager.startUpload();
        assertEquals(-4, (int) failCode);
    }

    @Test
    public void refusalReachesTheCallbackWithTheServersStatusAndAnswer() throws Exception {
        status = 403;
        answer = "token expired";

        upload("ST");

        assertNull(success);
        assertEquals(403, (int) failCode);
        assertEquals("token expired", failMessage);
    }

    @Test
    public void incompleteTokenIsRefusedBeforeAnythingIsSent() throws Exception {
        upload(" ");

        assertEquals(-2, (int) failCode);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void aVideoWithoutExtensionInADottedFolderIsSentAsMp4() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.example.clips");
        folder.mkdirs();
        File bare = new File(folder, "clip");
        Files.copy(video.toPath(), bare.toPath());
        video = bare;

        upload("ST");

        assertEquals("v0123", success.mVideoId);
        assertTrue(requests.get(0), requests.get(0).startsWith("PUT /space-test/volc/")
                && requests.get(0).contains(".mp4 template="));
    }
}
