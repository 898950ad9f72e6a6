package com.quavivik.ralnotor.model;

/**
 * 好友对象
 */
public class FriendVO {
    /** 好友ID，对方用户ID */
    public int      friendID;
    /** 好友用户名，对方的用户名 */
    public String   friendUserName;
    
    /** 好友昵称 */
    public String   friendNickName;
    
    /** 所属分组ID */
    public int      groupID;
    
    /** 所属分组名称 */
    public String   groupName;
    
    /** 关系状态 */
    public int      status; // 0:通过对方验证，正常好友,  1: 等待对方通过, 2:等待我通过，验证信息是对方发的, 默认正常好友
    
    /** 关系更新时间 */
    public long     updateTime;
    
    /** 第一条好友消息内容 */
    public String   lastMessage;
    
    /** 好友头像地址 */
    public String   icon;

    /**
     * sortKey starts as null and online starts at 0 until they are set.
     */
    public String sortKey;

    public int online;
}
