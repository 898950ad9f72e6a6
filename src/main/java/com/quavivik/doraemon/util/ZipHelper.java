/*
 * Extracts a zip archive into a target folder and measures an archive's uncompressed size with
 * commons-compress. unZip reads entries in stream order and creates each directory or writes each
 * file. Every target is first checked by resolveEntryFile so that it stays inside the folder.
 * unZip returns the first directory entry's name. getSizeFromZipFile adds up the file entries'
 * sizes and falls back to the archive's length on any error.
 */
package com.quavivik.doraemon.util;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

@SuppressWarnings("rawtypes")
public class ZipHelper {
    private final static int BUFFER_SIZE = 1024;

    public static String unZip(String zipFilePath, String path) throws Exception {

        ZipArchiveInputStream zipInputStream = null;
        ZipArchiveEntry zipEntry = null;
        String zipEntryName = "";
        String tmpName = "";
        File file = null;
        File tmpFile = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        // The stream is opened outside the try, so a missing archive throws straight to the caller
        // with nothing to close.
        zipInputStream = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));

        try {
            while (null != (zipEntry = zipInputStream.getNextZipEntry())) {
                zipEntryName = zipEntry.getName();
                LogUtils.i("unzip ing, name:" + zipEntryName);
                if (zipEntry.isDirectory()) {
                    // the first directory entry is reported as the result
                    if (TextUtils.isEmpty(tmpName)) {
                        tmpName = zipEntryName;
                    }
                    // Directory entry names end in "/", which is dropped, so "res/img/" becomes
                    // "res/img".
                    zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                    file = resolveEntryFile(path, zipEntryName);
                    file.mkdirs();
                    continue;
                }

                tmpFile = resolveEntryFile(path, zipEntryName);
                // Parents are created here because a file entry can come before its directory
                // entry, or the archive may have no directory entry at all.
                if (tmpFile.getParentFile() != null
                        && !tmpFile.exists()) {
                    tmpFile.getParentFile().mkdirs();
                }
                // An existing file is kept, and the FileOutputStream below truncates it, so its
                // contents are replaced.
                tmpFile.createNewFile();

                int readLen;
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((readLen = zipInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, readLen);
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zipInputStream.close();
        }

        return tmpName;
    }

    /**
     * Resolves an entry against the target folder by comparing canonical paths. With base
     * "/data/x", "../y" becomes "/data/y" and throws, while "a/../b" becomes "/data/x/b" and is
     * accepted.
     */
    private static File resolveEntryFile(String path, String entryName) throws IOException {
        File target = new File(path + File.separator + entryName);
        String basePath = new File(path + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/xy" from passing as inside
        // "/data/x".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        String targetPath = target.getCanonicalPath();
        // The second test lets an entry that resolves to the base folder itself pass.
        if (!targetPath.startsWith(basePath) && !(targetPath + File.separator).equals(basePath)) {
            throw new IOException("zip entry outside target folder: " + entryName);
        }
        return target;
    }

    @SuppressWarnings({ "unchecked" })
    public static long getSizeFromZipFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        long size = 0;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(filePath));
            Enumeration<ZipArchiveEntry> entry = zipFile.getEntries();
            while (entry.hasMoreElements()) {
                ZipEntry ze = entry.nextElement();
                if (!ze.isDirectory()) {
                    size += ze.getSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a file that is not a zip, falls back to the raw file length.
            // That is 0 for a missing file.
            size = new File(filePath).length();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }
}
