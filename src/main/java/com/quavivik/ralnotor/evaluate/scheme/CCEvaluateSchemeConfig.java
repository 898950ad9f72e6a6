/*
 * Gathers the path and query-parameter names used to match and parse rating-detail scheme links.
 */
package com.quavivik.ralnotor.evaluate.scheme;

/**
 * <p>
 * 评论课程相关 scheme
 *
 */
public class CCEvaluateSchemeConfig {

    /**
     * 评论详情 scheme 配置
     */
    public static final String PATH_RATING_DETAIL = "ratingDetail";
    public static final String QUERY_RATING_USER_ID = "ratingUserId";
    public static final String QUERY_VIDEO_ID = "videoId";
}
