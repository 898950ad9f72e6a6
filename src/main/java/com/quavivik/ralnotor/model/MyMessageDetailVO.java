/*
 * Message entry for a list screen, held in public mutable fields with no accessors; content and
 * userIcon start as empty strings, while headUrl, nickName and dateTime start null.
 */
package com.quavivik.ralnotor.model;

/**
 *  我的消息类
 * 
 */
public class MyMessageDetailVO {
    /**
     * 文件路径.
     */
    public String[] headUrl = null;

    /**
     * 内容.
     */
    public String content = "";

    /**
     * 用户图标.
     */
    public String userIcon = "";

    /**
     * 用户id.
     */
    public int userID;

    /**
     * 用户昵称.
     */
    public String nickName;

    /**
     * 消息id.
     */
    public int msgID = 0;

    /**
     * 日期时间.
     */
    public String dateTime;

    /**
     * 是否已过期
     */
    public int isTimeOut;

    public boolean showTime;

}
