/*
 * Holds short field names: uid for the user id, acc for USER_NAME and nk for USER_NICK.
 */
package com.quavivik.ralnotor.db;

public class CTUserInfoConst
{

    public static final String USER_ID = "uid";
    
    public static final String USER_NAME="acc";
    
    public static final String USER_NICK = "nk";
    
    
}
