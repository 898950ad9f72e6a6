/*
 * Event names and parameter keys for group file reports; extending the shared report constants
 * keeps their inherited values reachable through this class.
 */
package com.quavivik.ralnotor.groupfile.constant;

import com.quavivik.ralnotor.common.report.BIConstant;

public class GroupFileBIParameterConst extends BIConstant {
    // 文件列表事件
    public static final String EVENT_GROUP_ZONE_FILELIST = "group_zone_filelist";
    public static final String EVENT_GROUP_ZONE_FILE_DOWN = "group_zone_filedown";

    public static final String KEY_FILE_ID = "fileid";
    public static final String KEY_GROUP_ID = "groupid";
    public static final String KEY_TITLE = "title";
}
