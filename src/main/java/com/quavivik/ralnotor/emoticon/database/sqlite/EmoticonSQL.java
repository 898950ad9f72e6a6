/*
 * Groups the table-creation statements by schema version. Each inner array of SQL_ALL holds one
 * version's statements in the order they run.
 */
package com.quavivik.ralnotor.emoticon.database.sqlite;

import com.quavivik.ralnotor.emoticon.database.constant.TBEmoticonFavoriteConstant;
import com.quavivik.ralnotor.emoticon.database.constant.TBEmoticonRecentConstant;

/**
 * @description: Emoticon DatabaseSQL.
 */
public class EmoticonSQL {

    // v1.
    public static final String[] SQL_ALL_V1 = {
            TBEmoticonRecentConstant.EMOTICON_RECENT_CREATE_SQL_V1,
            TBEmoticonFavoriteConstant.EMOTICON_FAVORITE_CREATE_SQL_V1,
    };


    /**
     * Index 0 holds version 1. A new version's group must be appended at the end, so that its
     * index equals the previous version number.
     */
    public static final String[][] SQL_ALL = {SQL_ALL_V1};
}
