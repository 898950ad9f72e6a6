/*
 * Path and query-key constants that ContentSchemeDelegate uses to match incoming scheme links and
 * to read their parameters. The paths select a handler, and the query keys name the Uri values
 * that handler reads.
 */
package com.quavivik.ralnotor.content.scheme;

public class ContentSchemeConfig {

    public static final String PATH_PROGRAM = "program";

    public static final String QUERY_VIDEO_ID = "videoId";

    public static final String PATH_PROGRAMME = "programme";

    public static final String QUERY_PROGRAMME_ID = "programmeId";

    public static final String QUERY_TAB = "tab";

    public static final String PATH_MY_SUBCRIBE = "mycourse";

    public static final String PATH_MY_SUBCRIBE_FOR_WEIKE = "weike_scb_update";

    public static final String PATH_STUDY_RECORD = "study_record";

    public static final String QUERY_OPEN_TYPE = "open_type";

}
