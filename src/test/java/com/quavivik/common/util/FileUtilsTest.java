package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void filesAreWrittenUnderNewFoldersReadBackMeasuredAndDeleted() {
        String dir = temp.getRoot().getPath() + "/cache/api";
        String path = dir + "/uuid.txt";

        assertTrue(FileUtils.writeFile(path, Arrays.asList("id-1", "device-2")));
        assertEquals(Arrays.asList("id-1", "device-2"), FileUtils.readFileToList(path, "UTF-8"));
        assertTrue(FileUtils.store("{\"a\":1}", dir + "/a.json"));
        assertEquals("{\"a\":1}", FileUtils.readFile(dir + "/a.json", "UTF-8").toString());
        assertEquals(14 + 7, FileUtils.getFileSize(temp.getRoot().getPath() + "/cache"));

        assertTrue(FileUtils.delete(temp.getRoot().getPath() + "/cache"));
        assertFalse(FileUtils.exists(path));
        assertNull(FileUtils.readFile(path, "UTF-8"));
    }

    @Test
    public void pathsSplitIntoFolderNameAndExtension() {
        String path = "/sdcard/a/song.mp3";
        assertEquals("/sdcard/a", FileUtils.getFilePathDir(path));
        assertEquals("song", FileUtils.getFileShortName(path));
        assertEquals("mp3", FileUtils.getFileExtension(path));
        assertEquals("", FileUtils.getFileExtension("/sdcard/a/README"));
        assertEquals("index", FileUtils.getFileNameWithoutExtension("https://cdn.example/l/index.hjmp3?x=1"));
        assertEquals(new File(path).getName(), FileUtils.getFileName(path));
    }
}
