/*
 * Constants for tagging shared links with a channel-source parameter and for naming share metadata
 * keys.
 */
package com.quavivik.hsibusiness.share;

public class HSShareConstants {
    /**
     * The same parameter appears in three forms: with '?' to start a query, with '&' to append to
     * an existing one, and bare with no separator.
     */
    public static final String SHARE_URL_TAG = "?ch_source=fa_quavivik_platform";
    public static final String SHARE_URL_TAG_PAR = "&ch_source=fa_quavivik_platform";
    public static final String SHARE_URL_TAG_SOURCE = "ch_source=fa_quavivik_platform";
    public static final String SHARE_META_KEY_ID = "id";
    public static final String SHARE_META_KEY_CATEGORY = "category";
}
