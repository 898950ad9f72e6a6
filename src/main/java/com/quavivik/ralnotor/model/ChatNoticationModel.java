package com.quavivik.ralnotor.model;

/**
 * 聊天通知消息对象
 */
public class ChatNoticationModel {
    /** 消息来自ID */
    public int      fromID; // 群组通知则为groupID，好友通知则为friendID
    
    /** 消息来自的用户名 */
    public String   fromName;
    
    /** 消息正文 */
    public String   chatMsg;
}
