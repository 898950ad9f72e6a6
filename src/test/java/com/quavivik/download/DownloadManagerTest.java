package com.quavivik.download;

import static org.junit.Assert.assertEquals;

import com.quavivik.download.model.DownloadInfo;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A download added to the download manager is stored, fetched and moved to its final name. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void addedDownloadCompletesIntoItsFile() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        try (TestServer server = new TestServer().respond("/song.mp3", 200, "audio/mpeg", "0123456789".getBytes("UTF-8"))) {
            final AtomicReference<DownloadInfo> done = new AtomicReference<>();
            DownloadManager manager = DownloadManager.instance();
            manager.registerDownloadObserver(new DownloadObserver() {
                @Override
                public void onDownloadProgress(DownloadInfo[] data) {
                }

                @Override
                public void onUpdateDownloadStatus(DownloadInfo info) {
                    if (info.getStatus() == DownloadStatus.STATUS_COMPLETE || info.getStatus() == DownloadStatus.STATUS_FAILED) {
                        done.set(info);
                    }
                }
            });
            File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
            manager.add("tag", server.url("/song.mp3"), target.getPath(), "Song", "audio/mpeg", null);
            TestServer.await(() -> done.get() != null);

            assertEquals(DownloadStatus.STATUS_COMPLETE, done.get().getStatus());
            assertEquals(target.getPath(), done.get().getPath());
            assertEquals("0123456789", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        }
    }

    @Test
    public void aFileWithoutExtensionIsSavedBesideEarlierCopiesWithoutOverwritingThem() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        DownloadManager manager = DownloadManager.instance();
        Field deleteDuplicate = DownloadManager.class.getDeclaredField("mIsDeleteDuplicateFile");
        deleteDuplicate.setAccessible(true);
        boolean wasDeleting = deleteDuplicate.getBoolean(manager);
        deleteDuplicate.setBoolean(manager, false);
        try (TestServer server = new TestServer().respond("/notes", 200, "text/plain", "new notes".getBytes("UTF-8"))) {
            final AtomicReference<DownloadInfo> done = new AtomicReference<>();
            manager.registerDownloadObserver(new DownloadObserver() {
                @Override
                public void onDownloadProgress(DownloadInfo[] data) {
                }

                @Override
                public void onUpdateDownloadStatus(DownloadInfo info) {
                    if (info.getStatus() == DownloadStatus.STATUS_COMPLETE || info.getStatus() == DownloadStatus.STATUS_FAILED) {
                        done.set(info);
                    }
                }
            });
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            File target = new File(dir, "notes");
            Files.write(target.toPath(), "notes".getBytes("UTF-8"));
            File earlierCopy = new File(dir, "notes_1");
            Files.write(earlierCopy.toPath(), "notes copy".getBytes("UTF-8"));
            manager.add("tag", server.url("/notes"), target.getPath(), "Notes", "text/plain", null);
            TestServer.await(() -> done.get() != null);

            assertEquals(DownloadStatus.STATUS_COMPLETE, done.get().getStatus());
            assertEquals(new File(dir, "notes_2").getPath(), done.get().getPath());
            assertEquals("new notes", new String(Files.readAllBytes(new File(dir, "notes_2").toPath()), "UTF-8"));
            assertEquals("notes copy", new String(Files.readAllBytes(earlierCopy.toPath()), "UTF-8"));
        } finally {
            deleteDuplicate.setBoolean(manager, wasDeleting);
        }
    }

    @Test
    public void aDownloadAddedWithAFileNameKeepsItInItsStoredRow() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        try (TestServer server = new TestServer().respond("/lesson.mp3", 200, "audio/mpeg", "0123456789".getBytes("UTF-8"))) {
            final AtomicReference<DownloadInfo> done = new AtomicReference<>();
            DownloadManager manager = DownloadManager.instance();
            manager.registerDownloadObserver(new DownloadObserver() {
                @Override
                public void onDownloadProgress(DownloadInfo[] data) {
                }

                @Override
                public void onUpdateDownloadStatus(DownloadInfo info) {
                    if (info.getStatus() == DownloadStatus.STATUS_COMPLETE || info.getStatus() == DownloadStatus.STATUS_FAILED) {
                        done.set(info);
                    }
                }
            });
            DownloadInfo info = new DownloadInfo();
            info.setUrl(server.url("/lesson.mp3"));
            info.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp3").getPath());
            info.setFileName("lesson.mp3");
            manager.add((result, infos) -> false, info);
            TestServer.await(() -> done.get() != null);

            assertEquals("lesson.mp3", done.get().getFileName());
        }
    }
}
