package com.quavivik.common.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks downloaded data against its expected MD5 (hex, either case). Subclasses choose how a
 * digest is written as text; getDefault writes lower-case hex. Empty expectations, missing files
 * and unreadable data do not match.
 */
public abstract class MD5Checksum {

    public static MD5Checksum getDefault() {
        return new MD5Checksum() {
            @Override
            protected String makeMD5String(byte[] md5) {
                return SecurityUtils.MD5.to32HexString(md5);
            }
        };
    }

    public boolean check(String md5, InputStream is) {
        if (md5 == null || md5.length() == 0 || is == null) {
            return false;
        }
        try (InputStream in = is) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return md5.equalsIgnoreCase(makeMD5String(digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    public boolean check(String md5, File file) {
        if (md5 == null || md5.length() == 0 || file == null || !file.isFile()) {
            return false;
        }
        try {
            return check(md5, new FileInputStream(file));
        } catch (IOException e) {
            return false;
        }
    }

    public boolean check(String md5, String text) {
        return text != null && text.length() > 0 && check(md5, text.getBytes(StandardCharsets.UTF_8));
    }

    public boolean check(String md5, byte[] bytes) {
        return bytes != null && check(md5, new ByteArrayInputStream(bytes));
    }

    protected abstract String makeMD5String(byte[] md5);
}
