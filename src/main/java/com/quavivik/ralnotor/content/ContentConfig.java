/*
 * Declares static constants only: two ints, progress markers given both as percent strings and as
 * doubles, and relative path fragments.
 */
package com.quavivik.ralnotor.content;

public class ContentConfig {
    public static final int VALUE_SECURITY_TICK = 30;
    public static final int VALUE_SECURITY_VELOCITY = 400;

    /**
     * The string markers are percents from 80 to 100, while the two doubles are fractions summing
     * to 1.0.
     */
    public static final String PROGRESS_PROPORTTION_DOWNLOADED = "80";
    public static final double PROGRESS_PROPORTTION_DOWNLOAD     = 1.0;//当前下载的进度占整个下载过程的百分比
    public static final double PROGRESS_PROPORTTION_UNZIP = 0.0;
    public static final String PROGRESS_PROPORTTION_UNZIPED = "90";
    public static final String PROGRESS_PROPORTTION_DECODED = "100";


    public static final String COURSE_NOT_FOUND_HELP_PATH = "faq/100462";

    /**
     * These two end with a slash so a segment can follow directly, while the upload paths start
     * with a slash and differ only in the type query value.
     */
    public static final String               AGENCY_PATH                = "inst/";
    public static final String               SERIES_ARTICLE_PATH        = "art/";
    public static final String UPLOAD_PROGRAM_AVATAR_URL             = "/file/v1/upload_image?type=video";// 上传课程封面
    public static final String UPLOAD_PROGRAMME_AVATAR_URL           = "/file/v1/upload_image?type=programme"; // 上传专辑封面
}
