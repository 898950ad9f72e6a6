/*
 * Groups three string transforms: AES with a built-in key and hex text, MD5 to hex, and an
 * AES/ECB/PKCS5Padding scheme with Base64 output whose key can be derived from a timestamp. Each
 * group is a static nested class with no shared state. The API group builds a 16-character key in
 * getEncryptKey and passes it to encrypt. Errors are caught and printed rather than thrown.
 */
package com.quavivik.journal.center.internal;

import android.text.TextUtils;
import android.util.Base64;

import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具, 包括AES, MD5
 */
public class EncryptionTools {
    /* ====== AES ====== */

    public static class AES {
        public final static String AES = "AES";

        private static final byte[] RAW_KEY = new byte[]{
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };

        /**
         * Encodes the string with the platform default charset, encrypts it under RAW_KEY, and
         * returns the ciphertext as hex.
         */
        public static String encrypt(String encryptStr) {
            byte[] encryptBytes = null;
            encryptBytes = encrypt(RAW_KEY, encryptStr.getBytes());
            return StringUtils.toHex(encryptBytes);
        }

        /**
         * Uses the provider's default transformation for "AES". Any checked cipher exception
         * leaves the result null.
         */
        private static byte[] encrypt(byte[] keyBytes, byte[] encryptBytes) {
            SecretKeySpec secreKeySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, AES);
            byte[] resultBytes = null;
            try {
                Cipher cipher = Cipher.getInstance(AES);
                cipher.init(Cipher.ENCRYPT_MODE, secreKeySpec);
                resultBytes = cipher.doFinal(encryptBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
            return resultBytes;
        }

        /**
         * Parses the hex text back to bytes and decrypts it. If parsing or decryption fails, the
         * input string is returned unchanged, so callers cannot tell plain text apart from a
         * failed decrypt.
         */
        public static String decrypt(String decryptStr) {
            byte[] btyeArr = null;
            try {
                byte[] decryptByteArr = StringUtils.toByte(decryptStr);
                btyeArr = decrypt(RAW_KEY, decryptByteArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return btyeArr != null ? new String(btyeArr) : decryptStr;
        }

        private static byte[] decrypt(byte[] keyBytes, byte[] decryptBytes) {
            SecretKeySpec secreKeySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, AES);
            byte[] resultBytes = null;
            try {
                Cipher cipher = Cipher.getInstance(AES);
                cipher.init(Cipher.DECRYPT_MODE, secreKeySpec);
                resultBytes = cipher.doFinal(decryptBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            return resultBytes;
        }
    }

    /* ====== MD5 ======  */

    public static class MD5 {
        final static String MD5 = "MD5";

        /**
         * Returns the MD5 digest of the default-charset bytes as hex, or an empty string if MD5 is
         * unavailable.
         */
        public static String encrypt(String content) {
            String md5Str = "";
            try {
                MessageDigest md = MessageDigest.getInstance(MD5);
                md.update(content.getBytes());
                md5Str = StringUtils.toHex(md.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return md5Str;
        }
    }

    /* ========= 接口加密相关的一些static method ========= */

    public static class API {
        final static String UTF_8 = "utf-8";
        final static String TRANSFORMATION = "AES/ECB/PKCS5Padding";
        final static int KEY_LENGTH = 16;

        public static String encrypt(String text, String key) {
            String resultStr = text;

            // Encryption only happens for a key of exactly 16 characters. Any other key, including
            // null or empty, returns the text unencrypted. A 16-character key with non-ASCII
            // characters encodes to more than 16 UTF-8 bytes, so it hits InvalidKeyException and
            // returns "".
            if (!TextUtils.isEmpty(key) && key.length() == KEY_LENGTH) {
                try {
                    final byte[] keyBytes = key.getBytes(UTF_8);
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, AES.AES);

                    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

                    byte[] result = cipher.doFinal(text.getBytes(UTF_8));

                    // Base64.DEFAULT wraps long output and ends it with a newline.
                    resultStr = Base64.encodeToString(result, Base64.DEFAULT);
                } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException
                        | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
                    // A crypto failure gives an empty string, not the plain text, so the two
                    // failure kinds can be told apart.
                    resultStr = "";
                    e.printStackTrace();
                }
            }

            return resultStr;
        }

        /**
         * Combines key derivation and encryption. If getEncryptKey returns "", the text comes back
         * unencrypted.
         */
        public static String encrypt(String text, long ts) {
            return encrypt(text, getEncryptKey(ts));
        }

        /**
         * Builds the key by picking characters from the 32-character MD5 hex of the timestamp
         * digits, using the last six digits as indexes.
         */
        public static String getEncryptKey(long ts) {
            final String timeStr = String.valueOf(ts);
            // Needs at least 7 digits, since the last 6 are taken and KEY_LENGTH - 10 is 6.
            if (timeStr.length() <= KEY_LENGTH - 10) {
                return "";
            }

            final String str6 = timeStr.substring(timeStr.length() - 6, timeStr.length());
            String key = "";

            String md5Str = SecurityUtils.MD5.get32MD5String(timeStr);

            if (!TextUtils.isEmpty(md5Str) && md5Str.length() == 32) {
                //根据奇偶，去md5的两端
                String sub = ts % 2 == 0 ? md5Str.substring(0, 32 - 2) : md5Str.substring(2, 32);

                // The even or odd trimmed 30-character MD5 string is split into three 10-character
                // chunks. Each digit of str6 (0 to 9) indexes into a chunk, so every chunk adds 6
                // characters, for 18 in all. For example, ts = 1234567 is odd, so the chunks come
                // from MD5 characters 2 to 31, and each chunk adds its characters at positions 2,
                // 3, 4, 5, 6 and 7.
                for (int i = 0; i < sub.length(); i += 10) {
                    String topassSubStr = sub.substring(i, i + 10);
                    //取出6位时间差字段
                    for (int j = 0; j < str6.length(); j++) {
                        String sub1 = topassSubStr.charAt(Integer.valueOf(String.valueOf(str6.charAt(j)))) + "";
                        key += sub1;
                    }
                }
            }

            // Cuts the 18 characters down to the first 16, the AES-128 key length that API.encrypt
            // checks for.
            final int curKeyLen = key.length();
            if (curKeyLen != KEY_LENGTH) {
                key = key.substring(0, KEY_LENGTH);   //key本身很长，所以一定可以获取下来
            }

            return key;
        }
    }
}
