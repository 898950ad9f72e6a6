/*
 * Checks data against an expected MD5 hex string and reports a boolean match. The check overloads
 * share one path: the File overload opens a stream for the InputStream overload, and the String
 * overload hands its bytes to the byte-array overload. Each path digests the input with a fresh
 * MD5 MessageDigest, turns the digest into hex through the abstract makeMD5String, and compares
 * both strings in lowercase. getDefault supplies a private subclass whose hex formatting comes
 * from SecurityUtils.MD5.to32HexString. Empty or null input and any caught exception all give
 * false, never an exception.
 */
package com.quavivik.ocs.slice.download;

import android.text.TextUtils;

import com.quavivik.common.util.SecurityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class MD5Checksum extends com.quavivik.common.util.MD5Checksum {

    private static final int BUFFER = 1024;

    /**
     * Each call builds a new DefaultMD5Checksum instance.
     */
    public static MD5Checksum getDefault() {
        return new DefaultMD5Checksum();
    }

    /**
     * Reads the stream to its end in BUFFER-sized chunks and feeds only the numRead bytes of each
     * chunk to the digest. Once the null and empty checks pass, the stream is closed in finally on
     * a match, a mismatch or an I/O error, so callers must not use it afterwards. An empty md5 or
     * a null stream returns false before anything is read or closed.
     */
    @Override
    public boolean check(String md5, InputStream is) {
        if (TextUtils.isEmpty(md5) || is == null) {
            return false;
        }

        try {
            byte[] buffer = new byte[BUFFER];
            MessageDigest digest = messageDigest();
            int numRead = 0;
            while ((numRead = is.read(buffer)) != -1) {
                digest.update(buffer, 0, numRead);
            }

            // Both sides are lowercased, so an expected digest in upper or mixed case still
            // matches.
            md5 = md5.toLowerCase();
            String calculatedDigest = makeMD5String(digest.digest());
            calculatedDigest = calculatedDigest.toLowerCase();
            return md5.equals(calculatedDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * The opened FileInputStream is closed by the stream overload. A missing file is caught here
     * and gives false.
     */
    @Override
    public boolean check(String md5, File file) {
        if (TextUtils.isEmpty(md5) || file == null) {
            return false;
        }

        try {
            return check(md5, new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty text returns false without hashing. getBytes() uses the platform default charset, so
     * the digest depends on that encoding.
     */
    @Override
    public boolean check(String md5, String text) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(text)) {
            return false;
        }
        return check(md5, text.getBytes());
    }

    @Override
    public boolean check(String md5, byte[] bytes) {
        if (TextUtils.isEmpty(md5) || bytes == null) {
            return false;
        }

        try {
            MessageDigest digest = messageDigest();
            digest.update(bytes);

            md5 = md5.toLowerCase();
            String calculatedDigest = makeMD5String(digest.digest());
            calculatedDigest = calculatedDigest.toLowerCase();
            return md5.equals(calculatedDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns a new digest on each call, so no digest state carries from one check to the next.
     */
    private MessageDigest messageDigest() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5");
    }

    /**
     * Subclasses turn the raw digest bytes into hex. Case does not matter because the caller
     * lowercases the result.
     */
    @Override
    abstract protected String makeMD5String(byte md5[]);

    private static class DefaultMD5Checksum extends MD5Checksum {
        @Override
        protected String makeMD5String(byte[] md5) {
            return SecurityUtils.MD5.to32HexString(md5);
        }
    }
}
