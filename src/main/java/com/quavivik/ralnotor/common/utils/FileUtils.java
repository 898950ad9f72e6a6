package com.quavivik.ralnotor.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's file helpers on storage paths (the editor's drafts and audio cache): write a text file,
 * delete one, rename one. The path helpers are in com.quavivik.common.util.FileUtils.
 */
public class FileUtils {

    /**
     * Writes content to the file at path, replacing it, and creates its folder when missing.
     */
    public static void writeSDFile(String path, String content) throws IOException {
        if (!com.quavivik.common.util.FileUtils.writeFile(path, content)) {
            throw new IOException("cannot write " + path);
        }
    }

    /**
     * Deletes the file at path; a missing file counts as deleted.
     */
    public static boolean delFile(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Renames (moves) the file at oldPath to newPath, replacing a file there and creating the
     * folder of newPath when missing.
     */
    public static boolean reFileName(Context context, String oldPath, String newPath) {
        File from = new File(oldPath);
        if (!from.exists()) {
            return false;
        }
        File to = new File(newPath);
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        if (to.exists()) {
            to.delete();
        }
        return from.renameTo(to);
    }
}
