/*
 * Names the cache table and its columns used by ApiCacheImpl's queries; filepath holds the MD5
 * file name, while lastmodify and expires hold epoch seconds.
 */
package com.quavivik.http.commonimpl.database;

import android.provider.BaseColumns;

public class ApiCacheTable implements BaseColumns
{
    public static final String APICACHE_TABLE_NAME = "ApiCache";

    public static final String COLUMN_NAME_CACHE_ID = "ID";

    public static final String COLUMN_NAME_URL = "url";

    public static final String COLUMN_NAME_FILEPATH = "filepath";

    public static final String COLUMN_NAME_LASTMODIFY = "lastmodify";

    public static final String COLUMN_NAME_EXPIRES = "expires";

    public static final String COLUMN_NAME_CONTENT_LENGTH = "contentlength";
}
