/*
 * Holds one chat message for display, with sender, room, type, font and timing fields set through
 * accessors. parseChatMsg reads back the markup that FriendMsgVO and GroupMsgVO produce in
 * toString: it finds each attribute from the first occurrence of its marker, strips the marker and
 * quotes at fixed offsets, and fills a new instance with account, nickname, date, colour and text.
 * It returns null when the input is empty or any marker is absent.
 */
package com.quavivik.ralnotor.model;

import android.text.TextUtils;

public class ChatMessageVO {
    private String  userName;
    private int     user_id;
    private int     room_id;
    private int     user_type;
    /**
     * content starts as the empty string and showTime as 0; every other field keeps its Java
     * default until set.
     */
    private  String content         = "";
    private int     isSendBySelf;
    private int     messageType;
    private String  datetime;
    private String  nickName;
    private int     owner_id;
    private int     id;
    private int    showTime           = 0;
    private int    fontStyle;
    private int    fontColor;
    private String[] headUrl = null;
    private String   soundUrl = null;
    
    public ChatMessageVO(){}
    
    /**
     * Sets only the sender flag, type, nickname and content; all other fields keep their defaults.
     */
    public ChatMessageVO(int isSendBySelf, int type, String nickName, String content){
        this.isSendBySelf = isSendBySelf;
        this.messageType = type;
        this.nickName = nickName;
        this.content = content;
    }
    
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
    
    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public int getIsSendBySelf() {
        return isSendBySelf;
    }

    public void setIsSendBySelf(int isSendBySelf) {
        this.isSendBySelf = isSendBySelf;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public  String getContent() {
        return content;
    }

    public void setContent( String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static ChatMessageVO parseChatMsg(String msg){
        
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        
        // 解析acc
        String accStrFind = "acc=";
        int firstIndex = msg.indexOf(accStrFind);
        if (firstIndex == -1) {
            return null;
        }
        
        String accStr = msg.substring(firstIndex);
        int endIndex = accStr.indexOf(" ");
        
        // Offset 5 skips acc= and the opening quote, and endIndex - 1 drops the closing quote
        // before the space: for acc="bob" the space is at 9, giving substring(5, 8) = bob. If no
        // space follows, endIndex is -1 and substring throws.
        String tempAcc = accStr.substring(accStrFind.length() + 1, endIndex - 1);
        
        // 解析ftcolor=xx 
        String findStr = "ftcolor=";
        int fontColorIndexBegin = msg.indexOf(findStr);
        
        if (fontColorIndexBegin == -1) {
            return null;
        }
        
        String fontColorStr = msg.substring(fontColorIndexBegin);
        int fontColorIndexEnd = fontColorStr.indexOf(" ");
        
        // Same offsets as acc: ftcolor="0" followed by a space gives substring(9, 10) = 0; a
        // non-numeric value makes parseInt throw NumberFormatException.
        int color = Integer.parseInt(fontColorStr.substring(findStr.length() + 1, fontColorIndexEnd -1));
        
        // 解析D
        String DStrFind = "D=";
        int DIndexBegin = msg.indexOf(DStrFind);
        
        if (DIndexBegin == -1) {
            return null;
        }
        
        // Takes the 19 characters at positions 3 to 21 after D=, skipping D= and its quote; a
        // shorter tail throws StringIndexOutOfBoundsException.
        String DStr = msg.substring(DIndexBegin).substring(DStrFind.length() + 1, 22);
        
        // 解析nk
        String nkStrFind = "nk=";
        int nkIndexBegin = msg.indexOf(nkStrFind);
        
        if (nkIndexBegin == -1) {
            return null;
        }
        
        String nkPart = msg.substring(nkIndexBegin);
        int nkIndexEnd = nkPart.indexOf(">");
        
        // The nickname ends at the first > rather than a space, because nk is the attribute that
        // closes the tag: nk="Al"> gives substring(4, 6) = Al.
        String nkStr = nkPart.substring(nkStrFind.length() + 1, nkIndexEnd - 1);
        
        // 解析T
        String TStrFind = "<T>";
        int TStrIndex = msg.indexOf(TStrFind);
        
        if (TStrIndex == -1) {
            return null;
        }
        
        int TStrIndexEnd = msg.indexOf("</T>");
        // The text between the first <T> and the first </T>, taken exactly as it appears; without
        // </T> the end index is -1 and substring throws.
        String TStr = msg.substring(TStrFind.length() + TStrIndex, TStrIndexEnd);
        
        ChatMessageVO chatMessage = new ChatMessageVO();
        chatMessage.setNickName(nkStr);
        chatMessage.setContent(TStr);
        chatMessage.setUserName(tempAcc);
        chatMessage.setDatetime(DStr);
        chatMessage.setFontColor(color);
        // user_id, room_id, messageType and the other fields are not in the parsed markup and keep
        // their defaults.
        chatMessage.setFontStyle(0);
        return chatMessage;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String[] getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String[] headUrl) {
        this.headUrl = headUrl;
    }
}
