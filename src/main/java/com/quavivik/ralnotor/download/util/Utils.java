package com.quavivik.ralnotor.download.util;

import java.util.Locale;

/**
 * What a download shows of its progress.
 */
public class Utils {

    /**
     * The size downloaded of the whole, e.g. "1.5M/3.0M" (K below a megabyte); the whole alone is
     * left out while unknown (a negative total).
     */
    public static String getDownloadPerSize(long finished, long total) {
        return total < 0 ? size(finished) : size(finished) + "/" + size(total);
    }

    private static String size(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }
}
