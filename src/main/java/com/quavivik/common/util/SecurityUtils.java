package com.quavivik.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests and the app's local ciphers: MD5 as hex text (32 characters, or the middle 16), AES
 * for values the app keeps on the device (Base64 text), TEA for identifiers that are sent on
 * (hex text).
 */
public class SecurityUtils {

    public static class MD5 {

        public static String get32MD5String(String text) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                return to32HexString(digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        public static String get16MD5String(String text) {
            return get32MD5String(text).substring(8, 24);
        }

        public static String to32HexString(byte[] bytes) {
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        }
    }

    public static class AES {

        private static final byte[] KEY = MD5.get32MD5String("com.quavivik.common.AES").substring(0, 16)
                .getBytes(StandardCharsets.UTF_8);

        public static String encrypt(String text) throws Exception {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }

        public static String decrypt(String encrypted) throws Exception {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        }

        private static Cipher cipher(int mode) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            return cipher;
        }
    }

    public static class TEA {

        private static final int DELTA = 0x9E3779B9;
        private static final int[] KEY = {0x51A7C0DE, 0x2F4B6D8E, 0x7C3E1A95, 0x13579BDF};

        /** The text's UTF-8 bytes, zero-padded to 8-byte blocks, each block TEA-enciphered. */
        public static String encrypt(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(bytes.length + 7) / 8 * 8];
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            for (int i = 0; i < padded.length; i += 8) {
                int v0 = readInt(padded, i);
                int v1 = readInt(padded, i + 4);
                int sum = 0;
                for (int round = 0; round < 32; round++) {
                    sum += DELTA;
                    v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
                    v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
                }
                writeInt(padded, i, v0);
                writeInt(padded, i + 4, v1);
            }
            return MD5.to32HexString(padded);
        }

        private static int readInt(byte[] b, int i) {
            return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
        }

        private static void writeInt(byte[] b, int i, int v) {
            b[i] = (byte) (v >>> 24);
            b[i + 1] = (byte) (v >>> 16);
            b[i + 2] = (byte) (v >>> 8);
            b[i + 3] = (byte) v;
        }
    }
}
