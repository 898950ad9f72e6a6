/*
 * Constants for the live feature: a background stop delay, a velocity and tick pair, and relative
 * paths and query templates for web pages, rewards and image upload.
 */
package com.quavivik.ralnotor.live;

public class LiveConfig {
    public static final int BACKGROUND_STOP_LIVE_DELAY = 30000;
    public static final String CT_ORGANIZATION_PATH = "ct/inner/groupst?";
    public static final String LIVE_DETAIL_PATH = "m/statistics/live/%s";
    public static final int VALUE_SECURITY_VELOCITY = 400;
    public static final int VALUE_SECURITY_TICK = 30;
    public static final String PATH_CHECK_IN_INTRODUCER = "m/biz/verify/";
    /* 开通直播空间 */
    public static final String PATH_ADD_LIVE_SPACE = "biz/product?functionId=3";
    /* 延长直播时长 */
    public static final String PATH_ADD_LIVE_TIME = "biz/product?functionId=30";
    /* 身份认证H5页 */
    public static final String PATH_USER_IDENTIFY = "mbiz/identify";
    public static final int WIDTH_1080 = 1080;
    /**
     * With a width filled in by String.format, for example WIDTH_1080, it gives
     * ?imageMogr2/thumbnail/1080x/format/jpg/quality/50, a query to append to an image URL.
     */
    public static final String IMAGE_COMPRESS_THUMBNAIL_PARAMS_FORMAT = "?imageMogr2/thumbnail/%sx/format/jpg/quality/50";
    /* 直播礼物打赏 */
    public static final String REWARD_PATH = "app/pay/?videoId=%s&propsId=%d";
    // upload program avatar
    public static final String UPLOAD_PROGRAM_AVATAR_URL = "/file/v1/upload_image?type=video";
}
