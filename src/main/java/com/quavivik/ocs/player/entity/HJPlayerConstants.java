/*
 * Names the shared preferences file that HJCacheInfoStorageHelper reads and writes, and the keys
 * used in it for the current lesson and user.
 */
package com.quavivik.ocs.player.entity;

public class HJPlayerConstants {
    public static final String PREFERENCE_NAME = "hjplayer";
    public static final String PREFERENCE_KEY_CURRENT_LESSON_PATH = "current_lesson_path";
    public static final String PREFERENCE_KEY_CURRENT_USER_ID = "current_user_id";
    public static final String PREFERENCE_KEY_CURRENT_USER_NAME = "current_user_name";
    public static final String PREFERENCE_KEY_CURRENT_LESSON_ID = "current_lesson_id";
}
