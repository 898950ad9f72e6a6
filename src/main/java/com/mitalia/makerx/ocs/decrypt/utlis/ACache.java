package com.mitalia.makerx.ocs.decrypt.utlis;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache: one file per key in a folder. The decrypter reads and clears what older
 * versions left in the cache folder "ACache"; the player keeps its per-lesson flags in one
 * (OCSFileCache).
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    public static ACache get(File dir) {
        return new ACache(dir);
    }

    public void put(String key, String value) {
        mDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(mDir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Not kept: the next read finds nothing.
        }
    }

    /**
     * The text stored under the key, or null when there is none.
     */
    public String getAsString(String key) {
        File file = new File(mDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(mDir, String.valueOf(key.hashCode())).delete();
    }
}
