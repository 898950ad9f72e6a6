/*
 * Creates one random UUID per process and writes it, together with the current device ID, as two
 * lines to a file named UUID in the external app cache directory. read returns those lines so that
 * BICommonDataHelper.getUUID can reuse the stored UUID and its device ID.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BIUUIDHelper {
    public static final String UUID_STRING = "UUID";
    public static final String UTF_8 = "UTF-8";


    private static String sUUID;


    /**
     * 持久化UUID
     */
    public static void save(Context context) {
        String UUID = getUUID();
        String deviceId = BICommonDataHelper.getDeviceId(context);

        String UUIDPath = getUUIDPath(context);
        FileUtils.createFile(UUIDPath);

        List<String> uuidList = new ArrayList<String>();
        uuidList.add(UUID);
        uuidList.add(deviceId);

        FileUtils.writeFile(UUIDPath, uuidList);
    }

    /**
     * 读取持久化的UUID
     */
    public static List<String> read(Context context) {
        return FileUtils.readFileToList(getUUIDPath(context), UTF_8);
    }

    private static String getUUIDPath(Context context) {
        return HJStorageHelper.getExternalAppCachePath(context) + File.separator + UUID_STRING;
    }

    /**
     * Generated lazily and kept only in memory; this method never reads it back from the file.
     */
    public static String getUUID() {
        if (sUUID == null) {
            sUUID = UUID.randomUUID().toString();
        }

        return sUUID;
    }

}
