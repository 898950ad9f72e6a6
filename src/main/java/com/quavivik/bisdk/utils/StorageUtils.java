package com.quavivik.bisdk.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * External storage of the analytics SDK: its log file and the saved UUID, which outlives a
 * reinstall.
 */
public class StorageUtils {
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    private static final String UUID_FILE = ".bisdk_uuid";
    private static final long MIN_AVAILABLE_BYTES = 1024 * 1024;

    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when at least 1 MB is free on external storage.
     */
    public static boolean checkAvailableStorage() {
        try {
            StatFs stat = new StatFs(SDCARD_ROOT);
            return stat.getAvailableBytes() >= MIN_AVAILABLE_BYTES;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * @return the saved UUID and the device id it was saved with, or null when none is saved
     */
    public static String[] readUUID() {
        File file = new File(SDCARD_ROOT + UUID_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String uuid = reader.readLine();
            if (uuid == null || uuid.isEmpty()) {
                return null;
            }
            String deviceId = reader.readLine();
            return new String[] {uuid, deviceId == null ? "" : deviceId};
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeUUID(String uuid, String deviceId) {
        if (!isSdCardWrittenable()) {
            return;
        }
        try (FileWriter writer = new FileWriter(SDCARD_ROOT + UUID_FILE)) {
            writer.write(uuid + "\n" + (deviceId == null ? "" : deviceId) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
