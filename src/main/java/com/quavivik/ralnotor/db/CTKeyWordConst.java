/*
 * Holds the two field-name strings key_id and key_word for keyword entries.
 */
package com.quavivik.ralnotor.db;

public final class CTKeyWordConst
{
    public static String KEY_ID ="key_id";
    
    public static String KEY_WORD="key_word";
}
