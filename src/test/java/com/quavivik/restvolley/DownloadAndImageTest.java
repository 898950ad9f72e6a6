package com.quavivik.restvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.ImageLoadOption;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.squareup.okhttp.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** Downloads into files and image loads of the program's HTTP layer, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndImageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = new TestServer()
                .respond("/file.bin", 200, "application/octet-stream", "0123456789".getBytes("UTF-8"))
                .respond("/missing", 404, "text/plain", "gone".getBytes("UTF-8"))
                .respond("/pic.png", 200, "image/png", png.toByteArray());
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void downloadWritesTheFileAndReportsSuccess() throws Exception {
        final File target = new File(context.getCacheDir(), "dl/file.bin");
        final AtomicReference<String> result = new AtomicReference<>();
        RestVolleyDownload.download(context, server.url("/file.bin"), target.getPath(), new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String url, File file, int statusCode, Headers headers) {
                result.set("success " + statusCode);
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int statusCode, Headers headers) {
                result.set("failure " + statusCode);
            }
        });
        TestServer.await(() -> result.get() != null);

        assertEquals("success 200", result.get());
        assertEquals("0123456789", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void syncDownloadOfAnErrorStatusGivesNoFile() {
        RestVolleyDownload.DownloadResponse response = RestVolleyDownload.syncDownload(context, server.url("/missing"),
                new File(context.getCacheDir(), "missing").getPath());
        assertEquals(404, response.httpCode);
        assertNull(response.downloadFile);
    }

    @Test
    public void imageLoaderDeliversTheBitmapAndKeepsItInMemory() throws Exception {
        final String url = server.url("/pic.png");
        RestVolleyImageLoader loader = RestVolleyImageLoader.instance(context);
        assertFalse(loader.isCached(url));
        final AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        loader.loadImage(url, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                assertEquals(url, response.getRequestUri());
                bitmap.set(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        TestServer.await(() -> bitmap.get() != null);

        assertEquals(8, bitmap.get().getWidth());
        assertTrue(loader.isCached(url));
        assertEquals(4, loader.syncLoadImage(url, ImageLoadOption.create().maxWidth(4)).getWidth());
    }

    @Test
    public void aCancelledDownloadReportsNothingMore() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            final AtomicReference<String> result = new AtomicReference<>();
            RestVolleyDownload download = new RestVolleyDownload(context).url("http://127.0.0.1:" + silent.getLocalPort() + "/file.bin");
            download.download(new File(context.getCacheDir(), "cancelled.bin").getPath(), new RestVolleyDownload.OnDownloadListener() {
                @Override
                public void onDownloadFailure(String url, Exception e, int statusCode, Headers headers) {
                    result.set("failure " + statusCode);
                }
            });
            Thread.sleep(200);
            download.cancel();
            Thread.sleep(500);

            assertNull(result.get());
        }
    }
}
