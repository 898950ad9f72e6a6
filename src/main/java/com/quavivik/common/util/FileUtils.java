package com.quavivik.common.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the SDK layers. Paths are plain file paths; a folder is deleted or measured
 * with all it holds. Reads give null when the file can't be read; writes give false when the
 * file can't be written, and create the missing folders first.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The folder that holds the file, without a separator at the end. */
    public static String getFilePathDir(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : path.substring(0, index);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** The extension without its dot; "" when the name has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The file name less its extension. */
    public static String getFileShortName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The name of the file a path or URL ends in, less its extension and any query. */
    public static String getFileNameWithoutExtension(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return getFileShortName(path.substring(path.lastIndexOf('/') + 1));
    }

    public static File createFolder(String path) {
        return createFolder(new File(path));
    }

    public static File createFolder(File folder) {
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.w(TAG, "mkdirs failed: " + folder);
        }
        return folder;
    }

    /** Creates the file (and its folders) when it is not there yet. */
    public static File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                createFolder(parent);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.w(TAG, "create failed: " + path + " " + e);
            }
        }
        return file;
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static long fileLength(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static boolean writeFile(String path, String content) {
        createFile(path);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, false), StandardCharsets.UTF_8)) {
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "write failed: " + path + " " + e);
            return false;
        }
    }

    /** Writes the lines, one a line. */
    public static boolean writeFile(String path, List<String> lines) {
        StringBuilder builder = new StringBuilder();
        if (lines != null) {
            for (String line : lines) {
                builder.append(line).append('\n');
            }
        }
        return writeFile(path, builder.toString());
    }

    public static boolean store(String content, String path) {
        return writeFile(path, content);
    }

    /** The file's lines joined with line breaks; null when it can't be read. */
    public static StringBuilder readFile(String path, String charsetName) {
        List<String> lines = readFileToList(path, charsetName);
        if (lines == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(lines.get(i));
        }
        return builder;
    }

    public static List<String> readFileToList(String path, String charsetName) {
        if (!exists(path) || new File(path).isDirectory()) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetName))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            LogUtils.e(TAG, "read failed: " + path + " " + e);
            return null;
        }
    }
}
