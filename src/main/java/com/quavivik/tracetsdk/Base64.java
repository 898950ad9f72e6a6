package com.quavivik.tracetsdk;

import java.nio.charset.StandardCharsets;

/**
 * Base64 form of the tracet number as the servers take it: standard alphabet, no line breaks.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 gives "".
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
