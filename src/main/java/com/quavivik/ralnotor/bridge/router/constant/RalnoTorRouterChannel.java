/*
 * Main tab indexes 0 to 3, with -1 standing for no tab.
 */
package com.quavivik.ralnotor.bridge.router.constant;

public class RalnoTorRouterChannel {
    public static final int TAB_INDEX_NONE = -1;
    public static final int TAB_INDEX_RALNOTOR = 0;
    public static final int TAB_INDEX_DISCOVER = 1;
    public static final int TAB_INDEX_ADDRESSBOOK = 2;
    public static final int TAB_INDEX_ME = 3;
}
