package com.quavivik.ralnotor.model;

/**
 * 好友分组对象
 */
public class FriendGroupVO {
    /** 分组ID */
    public int      groupID;
    /** 分组名称 */
    public String   groupName;
}
