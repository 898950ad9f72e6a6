package com.quavivik.ralnotor.common.utils;

import java.util.Locale;

/**
 * Log output of the app. The one-message and tag-and-message forms are those of the SDK's
 * {@link com.quavivik.common.util.LogUtils} (one switch, its init, turns debug, info and warning
 * lines on and off); the forms with arguments format the message with them, e.g.
 * d(TAG, "downloadFail:%s", name). A message without a format specifier gets its arguments
 * appended, as callers that hand the message over in pieces expect.
 */
public class LogUtils extends com.quavivik.common.util.LogUtils {

    public static void d(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, format(format, args));
    }

    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        if (format.indexOf('%') >= 0) {
            try {
                return String.format(Locale.getDefault(), format, args);
            } catch (RuntimeException e) {
                // a message that is not a valid format: keep it and its arguments as they are
            }
        }
        StringBuilder line = new StringBuilder(format);
        for (Object arg : args) {
            line.append(arg);
        }
        return line.toString();
    }
}
