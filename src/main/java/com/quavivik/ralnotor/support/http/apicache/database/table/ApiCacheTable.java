/*
 * Names the ApiCache table and its columns for DatabaseOpenHelper's CREATE statement.
 */
package com.quavivik.ralnotor.support.http.apicache.database.table;

import android.provider.BaseColumns;

public class ApiCacheTable implements BaseColumns
{
	public static final String COLUMN_NAME_LASTMODIFY = "lastmodify";

	public static final String COLUMN_NAME_EXPIRES = "expires";

	public static final String COLUMN_NAME_URL = "url";

	public static final String COLUMN_NAME_FILEPATH = "filepath";

	/**
	 * Primary key column; it is named ID, separate from BaseColumns._ID.
	 */
	public static final String COLUMN_NAME_CACHE_ID = "ID";

	public static final String COLUMN_NAME_CONTENT_LENGTH = "contentlength";

	public static final String APICACHE_TABLE_NAME = "ApiCache";
}
