/*
 * Holds one group chat message and, through toString, renders it into the same M markup layout as
 * FriendMsgVO, with acc and nk taken from userName and nickName. Empty or null msgContent yields
 * the empty string.
 */
package com.quavivik.ralnotor.model;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.PullParserUtils;

/**
 * 群对话消息
 */
public class GroupMsgVO {
    /** 消息ID */
    public int      msgID;
    
    /** 群ID */
    public int      groupID;
    
    /** 用户ID */
    public int      userID;
    
    /** 用户名 */
    public String   userName;

    /** 用户群组名称 */
    public String nickName;

    /** 消息正文 */
    public String   msgContent      = "";
    
    /** 消息类型 */
    public int      msgType;
    
    /** 群类型 */
    public int      groupType;
    
    /** 发送状态,成功与否 */
    public int sendStatus;
    
    public int      showTime;
    
    public long     dateTime;
    
    public String[] headUrl         = null;
    
    @Override
    public String toString() {
        if (!TextUtils.isEmpty(msgContent)) {
            String string4RecentContacts = msgContent;
            
            // ST carries at most the first 20 characters and T the whole text, each escaped by
            // PullParserUtils before it is inserted.
            if (string4RecentContacts.length() > 20) {
                string4RecentContacts = string4RecentContacts.substring(0, 20); 
            }

            final String M_TAG = "<M ftname=\"微软雅黑\" ftsize=\"10\" ftcolor=\"0\" ftStyle=\"0\" ver=\"1\" "
                    + "D=\"" + DateTimeUtils.formatCurrentTime(dateTime) + "\" ";
            // A null userName or nickName becomes the literal text null through String.valueOf.
            final String ACC_TAG = "acc=\"" + PullParserUtils.convertCharacterAnd2EscapeCharacter(String.valueOf(userName)) + "\" ";
            final String NK_TAG ="nk=\"" + PullParserUtils.convertCharacterAnd2EscapeCharacter(String.valueOf(nickName)) + "\">";
            final String ST_TAG = "<ST>" + PullParserUtils.convertCharacterAnd2EscapeCharacter(string4RecentContacts) + "</ST>";
            
            final String T_TAG =  "<T>" + PullParserUtils.convertCharacterAnd2EscapeCharacter(msgContent) + "</T></M>";
            
            // The attribute order puts a space after acc and > after nk, the delimiters
            // ChatMessageVO.parseChatMsg searches for.
            return M_TAG + ACC_TAG + NK_TAG + ST_TAG + T_TAG;
        }

        return "";
    }
}
