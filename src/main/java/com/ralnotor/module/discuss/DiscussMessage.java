package com.ralnotor.module.discuss;

/** A message of the discussion and its sender **/
public final class DiscussMessage {

    /*package*/ final int userId;

    /*package*/ final int messageType;

    /*package*/ final String message;

    /*package*/ final long messageId;

    /*package*/ final java.util.ArrayList<DiscussUserInfo> userInfos;

    public DiscussMessage(
            int userId,
            int messageType,
            String message,
            long messageId,
            java.util.ArrayList<DiscussUserInfo> userInfos) {
        this.userId = userId;
        this.messageType = messageType;
        this.message = message;
        this.messageId = messageId;
        this.userInfos = userInfos;
    }

    public int getUserId() {
        return userId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public long getMessageId() {
        return messageId;
    }

    public java.util.ArrayList<DiscussUserInfo> getUserInfos() {
        return userInfos;
    }

    @Override
    public String toString() {
        return "DiscussMessage{" + "userId=" + userId + "," + "messageType=" + messageType + "," + "message=" + message + "," + "messageId=" + messageId + "," + "userInfos=" + userInfos + "}";
    }
}
