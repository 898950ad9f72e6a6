/*
 * Holds one friend-to-friend message and renders it with toString into the M markup that
 * ChatMessageVO.parseChatMsg reads back. The markup has fixed font attributes, a D date formatted
 * from dateTime, and acc and nk from the sender's user name and nickname. It also has an ST
 * element with the first 20 characters and a T element with the full text; empty content gives "".
 */
package com.quavivik.ralnotor.model;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.PullParserUtils;

/**
 * 好友对话消息对象
 */
public class FriendMsgVO {
    /** 发消息者ID */
    public int      fromID;

    /** 自己id */
    public int owerID ;

    /** 收消息者ID */
    public int      toID;

    /** 发消息人用户名 */
    public String   fromUserName;

    /** 发消息人昵称 */
    public String   fromNickName;

    /** 收消息人用户名 */
    public String   toUserName;

    /** 收消息人昵称 */
    public String   toNickName;

    /** 消息正文 */
    public String   msgContent      = "";

    /** 发送状态,成功与否 */
    public int sendStatus;

    /** 消息id,服务器返回 */
    public int      msgID           = 0;

    public int      showTime;

    public long     dateTime;

    public String[] headUrl         = null;

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(msgContent)) {
            String string4RecentContacts = msgContent;

            // A 25-character message puts characters 0 to 19 in ST and all 25 in T; a message of
            // 20 or fewer appears whole in both.
            if (string4RecentContacts.length() > 20) {
                string4RecentContacts = string4RecentContacts.substring(0, 20); 
            }

            final String M_TAG = "<M ftname=\"微软雅黑\" ftsize=\"10\" ftcolor=\"0\" ftStyle=\"0\" ver=\"1\" "
                    + "D=\"" + DateTimeUtils.formatCurrentTime(dateTime) + "\" ";
            // String.valueOf turns a null name into the text null rather than throwing.
            final String ACC_TAG = "acc=\"" + PullParserUtils.convertCharacterAnd2EscapeCharacter(String.valueOf(fromUserName)) + "\" ";
            final String NK_TAG ="nk=\"" + PullParserUtils.convertCharacterAnd2EscapeCharacter(String.valueOf(fromNickName)) + "\">";
            final String ST_TAG = "<ST>" + PullParserUtils.convertCharacterAnd2EscapeCharacter(string4RecentContacts) + "</ST>";
            
            final String T_TAG =  "<T>" + PullParserUtils.convertCharacterAnd2EscapeCharacter(msgContent) + "</T></M>";
            
            return M_TAG + ACC_TAG + NK_TAG + ST_TAG + T_TAG;
        } else {
            return "";
        }
    }
}
