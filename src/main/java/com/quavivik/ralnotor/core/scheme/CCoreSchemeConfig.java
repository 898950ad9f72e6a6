/*
 * Holds the path names and the query key read by the core link handlers.
 */
package com.quavivik.ralnotor.core.scheme;

import com.quavivik.ralnotor.scheme.SchemeConfig;

public class CCoreSchemeConfig extends SchemeConfig {
    public static final String PATH_WEBV = "webv";
    public static final String PATH_ACTION = "action";
    public static final String QUERY_SCHEME = "scheme";
}
