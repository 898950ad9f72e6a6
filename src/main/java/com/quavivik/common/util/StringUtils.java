package com.quavivik.common.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Joins the parts with the delimiter, with exactly one delimiter between two parts. */
    public static String join(String delimiter, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() == 0) {
                builder.append(part);
                continue;
            }
            boolean endsWith = builder.toString().endsWith(delimiter);
            boolean startsWith = part.startsWith(delimiter);
            if (endsWith && startsWith) {
                builder.append(part.substring(delimiter.length()));
            } else if (endsWith || startsWith) {
                builder.append(part);
            } else {
                builder.append(delimiter).append(part);
            }
        }
        return builder.toString();
    }

    /** Lower-case hex text of the bytes. */
    public static String toHex(byte[] bytes) {
        return SecurityUtils.MD5.to32HexString(bytes);
    }

    /** The bytes that hex text (as toHex gives) stands for. */
    public static byte[] toByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The last segment of the URL's path, without its query or fragment. */
    public static String getFileNameFromUrl(String url) {
        return UrlUtils.getFileName(url);
    }
}
