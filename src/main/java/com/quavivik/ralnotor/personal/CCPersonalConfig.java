/*
 * Holds a format string with one %s slot for building a personal homepage path.
 */
package com.quavivik.ralnotor.personal;

public class CCPersonalConfig {
    public static final String PERSONAL_HOMEPAGE_PATH_FORMAT    = "u/%s";
}
