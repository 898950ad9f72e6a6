/*
 * Constants for the personal module's scheme paths and the query key that carries a user id.
 */
package com.quavivik.ralnotor.personal.scheme;

import com.quavivik.ralnotor.scheme.SchemeConfig;

/**
 * scheme配置
 */
public class CCPersonalSchemeConfig extends SchemeConfig {

    public static final String PATH_CARD = "card";
    public static final String PATH_PAGE = "page";
    public static final String PATH_USER_MORE = "user_more_info";

    public static final String QUERY_USER_ID = "userId";

}
