package com.quavivik.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes of a download (the error_code column), with the names the journal reports them by.
 */
public class DownloadError {

    public static final int ERROR_NONE = 0;

    /** The server named no size for the file. */
    public static final int ERROR_UNKNOWN_SIZE = 1;

    /** No network, or the connection failed. */
    public static final int ERROR_NETWORK = 2;

    /** Reading the response or writing the file failed. */
    public static final int ERROR_IO = 3;

    public static final int ERROR_SDCARD_UNWRITABLE = 8;

    public static final int ERROR_NO_SPACE = 9;

    public static final int ERROR_URL = 10;

    public static final int ERROR_VERIFY = 12;

    /** The file's MD5 differs from the expected one. */
    public static final int ERROR_MD5 = 14;

    public static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        NAMES.put(ERROR_NONE, "ERROR_NONE");
        NAMES.put(ERROR_UNKNOWN_SIZE, "ERROR_UNKNOWN_SIZE");
        NAMES.put(ERROR_NETWORK, "ERROR_NETWORK");
        NAMES.put(ERROR_IO, "ERROR_IO");
        NAMES.put(ERROR_SDCARD_UNWRITABLE, "ERROR_SDCARD_UNWRITABLE");
        NAMES.put(ERROR_NO_SPACE, "ERROR_NO_SPACE");
        NAMES.put(ERROR_URL, "ERROR_URL");
        NAMES.put(ERROR_VERIFY, "ERROR_VERIFY");
        NAMES.put(ERROR_MD5, "ERROR_MD5");
    }
}
