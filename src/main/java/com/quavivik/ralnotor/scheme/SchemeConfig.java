package com.quavivik.ralnotor.scheme;

/**
 * scheme参数
 *
 */
public class SchemeConfig {

    //scheme前缀
    public static final String RALNOTOR_SCHEME_PREFIX = "hujiangcctalk://app-host.example";

    //协议参数
    public static final String SCHEME = "hujiangcctalk";
    /**
     * RALNOTOR_SCHEME_PREFIX must equal SCHEME + HTTP_TAG + HOST. convertLink2Scheme passes links
     * with it through unchanged.
     */
    public static final String HOST = "app-host.example";

    public static final String HTTP_TAG = "://";
    public static final String HTTP_SEPARATOR = "/";

    public static final String HAS_STARTED_APP = "is_start_app";

    public static final String QUERY_ID = "id";
    public static final String QUERY_TITLE = "title";
    public static final String QUERY_URL= "url";

}
