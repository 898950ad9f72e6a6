/*
 * Holds the field-name strings sid, owerid and type for a shield entry.
 */
package com.quavivik.ralnotor.db;

public class CTShieldConst
{

    public static final String SHIELD_ID = "sid";

    public static final String OWER_ID = "owerid";

    public static final String TYPE = "type";

}
