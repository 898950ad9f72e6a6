/*
 * One recent-contact row kept in public mutable fields; notifications default to on (isNotify
 * true), and isGovGroup defaults to false.
 */
package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class RecentContactsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String icon;
    
    public String acc;
    
    public String name;
    
    public String msgContent;
    
    public String updateDateTime;
    
    /**
     * Starts at 0 and is never clamped here, so callers decide how to show large or negative
     * counts.
     */
    public int msgCount;

    public int msgType;

    public int contactID;

    /**
     * 班级课程对应类型uid
     */
    public int owerID;

    public int userCount;
    
    public boolean isGovGroup = false;
    
    public boolean isNotify = true;
}
