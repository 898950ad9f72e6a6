/*
 * Public-field record of a group invite: group id, name and summary, invite time, inviting user,
 * owerID, and a member count that starts at 0.
 */
package com.quavivik.ralnotor.model;

public class InviteVO {
    public int    groupID;
    public String groupName;
    public String groupSummary;
    public long inviteDate;
    public int inviteUserID;
    public String  inviteUserName;
    public int     userCount = 0;
    public int owerID ;
}
