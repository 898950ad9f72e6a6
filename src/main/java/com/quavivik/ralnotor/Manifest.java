/*
 * Holds three custom permission names as string constants in a nested permission class. Each value
 * is the full permission string that other code can pass where a permission name is expected.
 */
package com.quavivik.ralnotor;

public final class Manifest {
    /**
     * Lower-case class name so references read as Manifest.permission.NAME.
     */
    public static final class permission {
        /**
         * getui.permission.GetuiService.com.quavivik.ralnotor
         */
        public static final String ralnotor = "getui.permission.GetuiService.com.quavivik.ralnotor";
        /**
         * com.quavivik.ralnotor.permission.JPUSH_MESSAGE
         */
        public static final String JPUSH_MESSAGE = "com.quavivik.ralnotor.permission.JPUSH_MESSAGE";
        /**
         * com.quavivik.ralnotor.permission.MIPUSH_RECEIVE
         */
        public static final String MIPUSH_RECEIVE = "com.quavivik.ralnotor.permission.MIPUSH_RECEIVE";
    }
}
