/*
 * Holds the field-name strings for a recent entry, with name, counts, type, time, last message,
 * owner, sender and update mark.
 */
package com.quavivik.ralnotor.db;

public final class CTRecentConst
{
    public static final String ID="id";
    
    public static final String NAME="rname";
    
    public static final String TOTAL="total";
    
    public static final String ACC="acc";
    
    public static final String TYPE="type";
    
    public static final String GOV="gov";
    
    public static final String DATE="datetime";
    
    public static final String LAST_MSG="lastmsg";
    
    public static final String OWER_ID="owerid";
    
    public static final String FROM_ID="fromid";
    
    public static final String USERCOUNT="ucount";
    
    /**
     * mark is the same string as CTGroupConst.UPDATE_MARK, and datetime matches
     * CTInviteConst.INVITE_DATE.
     */
    public static final String UPDATE_MARK="mark";
}
