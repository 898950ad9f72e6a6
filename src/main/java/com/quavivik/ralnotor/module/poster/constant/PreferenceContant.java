/*
 * Preference key names used by the poster module.
 */
package com.quavivik.ralnotor.module.poster.constant;

public class PreferenceContant {
    public static final String KEY_POSTER_GUIDE = "key_poster_guide";
    public static final String KEY_POSTER_HELP = "key_poster_help";
}
