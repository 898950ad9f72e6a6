package com.quavivik.ralnotor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivik.ralnotor.download.observable.DownloadObserver;
import com.quavivik.ralnotor.download.vo.DownloadVo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    private static final int SIZE = 20000;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE]);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A group file is downloaded into the download folder; its observer sees it done. */
    @Test
    public void downloadsFileAndReportsDone() throws Exception {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        final List<Integer> statuses = new ArrayList<>();
        DownloadObserver observer = new DownloadObserver() {
            @Override
            public void onUpdateDownloadStatus(DownloadVo downloadVo) {
                statuses.add(downloadVo.getStatus());
            }
        };
        manager.registerDownloadObserver(observer);
        DownloadVo vo = new DownloadVo();
        vo.setName("notes.pdf");
        vo.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/files/notes.pdf");

        // The checks (network, storage space) only report; nothing here stops the download.
        manager.add((errorCode, data) -> false, vo);
        for (int i = 0; i < 200 && vo.getStatus() != 6; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        manager.unregisterDownloadObserver(observer);

        assertEquals(6, vo.getStatus());
        assertEquals(100, vo.getProgress());
        assertTrue(statuses.contains(6));
        assertEquals(SIZE, new File(vo.getFilePath()).length());
        List<DownloadVo> found = new ArrayList<>();
        manager.queryItem(vo.getUrl(), (status, list) -> found.addAll(list));
        assertEquals(6, found.get(0).getStatus());
    }
}
