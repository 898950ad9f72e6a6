package com.quavivik.ralnotor.uikit.utils;

import java.util.Locale;

/**
 * Sizes of files as people read them ("12.5 MB").
 */
public class SizeConverter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The size in the largest unit that keeps it at 1 or more, with one decimal (none for bytes);
     * {@code withSpace} puts a space between the number and the unit. Negative sizes read 0 B.
     */
    public static String convertBytes(long bytes, boolean withSpace) {
        double size = Math.max(0, bytes);
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) size) : String.format(Locale.US, "%.1f", size);
        return number + (withSpace ? " " : "") + UNITS[unit];
    }
}
