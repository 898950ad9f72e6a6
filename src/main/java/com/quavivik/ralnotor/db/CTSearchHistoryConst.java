/*
 * Holds the keyword, date and pinyin field names. Implementing BaseColumns also brings in _ID and
 * _COUNT.
 */
package com.quavivik.ralnotor.db;

import android.provider.BaseColumns;

public class CTSearchHistoryConst implements BaseColumns
{
    public static final String KEYWORD = "keyword";

    public static final String DATE = "date";
    
    public static final String PINYN = "pinyin";

}
