/*
 * Holds the tag field names; TAG_VALUES maps to the singular TagValue.
 */
package com.quavivik.ralnotor.db;

public final class CTTagConst {

    public static final String ID = "ID";

    public static final String TAG_NAME = "TagName";

    public static final String TAG_VALUES = "TagValue";
}
