package com.quavivik.download;

import static org.junit.Assert.assertEquals;

import com.quavivik.download.model.DownloadTask;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The download engine resumes a task from the bytes already on disk and appends the rest. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    @Test
    public void taskResumesFromItsOffsetAndAppendsToTheFile() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        try (TestServer server = new TestServer().respond("/f.bin", 206, "application/octet-stream", "456789".getBytes("UTF-8"))) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.bin.dl");
            Files.write(file.toPath(), "0123".getBytes("UTF-8"));
            final List<String> events = new ArrayList<>();
            new DownloadEngine(RuntimeEnvironment.getApplication()).addTask(5, server.url("/f.bin"), file.getPath(), 4,
                    new DownloadTask.DownloadTaskListener() {
                        @Override
                        public void onStart(long taskId, long writeBytes, long totalBytes) {
                            events.add("start " + taskId + " " + writeBytes + "/" + totalBytes);
                        }

                        @Override
                        public void onCanceled(long taskId, long writeBytes, long totalBytes) {
                            events.add("canceled");
                        }

                        @Override
                        public void onFinished(long taskId, long writeBytes, long totalBytes) {
                            events.add("finished " + writeBytes + "/" + totalBytes);
                        }

                        @Override
                        public void onDisconnected(long taskId) {
                        }

                        @Override
                        public void onConnectStart(long taskId) {
                            events.add("connect");
                        }

                        @Override
                        public void onError(long taskId, int code, int reason, String msg) {
                            events.add("error " + code + " " + reason);
                        }

                        @Override
                        public void onProgress(long taskId, long downloadBytes, long totalBytes) {
                        }
                    });
            TestServer.await(() -> events.stream().anyMatch(e -> e.startsWith("finished") || e.startsWith("error")));

            assertEquals("[connect, start 5 4/10, finished 10/10]", events.toString());
            assertEquals("bytes=4-", server.lastRange);
            assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }

    @Test
    public void aServerThatSendsTheWholeFileInsteadOfTheRestRewritesIt() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        try (TestServer server = new TestServer().respond("/g.bin", 200, "application/octet-stream", "0123456789".getBytes("UTF-8"))) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "g.bin.dl");
            Files.write(file.toPath(), "0123".getBytes("UTF-8"));
            final List<String> events = new ArrayList<>();
            new DownloadEngine(RuntimeEnvironment.getApplication()).addTask(6, server.url("/g.bin"), file.getPath(), 4,
                    new DownloadTask.DownloadTaskListener() {
                        @Override
                        public void onStart(long taskId, long writeBytes, long totalBytes) {
                        }

                        @Override
                        public void onCanceled(long taskId, long writeBytes, long totalBytes) {
                        }

                        @Override
                        public void onFinished(long taskId, long writeBytes, long totalBytes) {
                            events.add("finished " + writeBytes + "/" + totalBytes);
                        }

                        @Override
                        public void onDisconnected(long taskId) {
                        }

                        @Override
                        public void onConnectStart(long taskId) {
                        }

                        @Override
                        public void onError(long taskId, int code, int reason, String msg) {
                            events.add("error " + code + " " + reason);
                        }

                        @Override
                        public void onProgress(long taskId, long downloadBytes, long totalBytes) {
                        }
                    });
            TestServer.await(() -> events.stream().anyMatch(e -> e.startsWith("finished") || e.startsWith("error")));

            assertEquals("[finished 10/10]", events.toString());
            assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }
}
