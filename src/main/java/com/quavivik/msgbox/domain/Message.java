package com.quavivik.msgbox.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.sql.Timestamp;

/**
 * One message of the message box, stored in HJ_MESSAGE_BOX. A new message is created now, unread,
 * and has no row id (0) until it is stored and read back.
 */
public class Message implements Parcelable {

    private int id;

    private int typeId;

    private long userId;

    private int msgId;

    private String title;

    private String description;

    private String scheme;

    private String imageUrl;

    private String content;

    private Timestamp createTime;

    private Timestamp expiredTime;

    private boolean read;

    private boolean delete;

    public Message(long userId, String title) {
        this.userId = userId;
        this.title = title;
        this.createTime = new Timestamp(System.currentTimeMillis());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getUserId() {
        return userId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Timestamp expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(typeId);
        out.writeLong(userId);
        out.writeInt(msgId);
        out.writeString(title);
        out.writeString(description);
        out.writeString(scheme);
        out.writeString(imageUrl);
        out.writeString(content);
        out.writeLong(createTime == null ? -1 : createTime.getTime());
        out.writeLong(expiredTime == null ? -1 : expiredTime.getTime());
        out.writeInt(read ? 1 : 0);
        out.writeInt(delete ? 1 : 0);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message message = new Message(0, null);
            message.id = in.readInt();
            message.typeId = in.readInt();
            message.userId = in.readLong();
            message.msgId = in.readInt();
            message.title = in.readString();
            message.description = in.readString();
            message.scheme = in.readString();
            message.imageUrl = in.readString();
            message.content = in.readString();
            long created = in.readLong();
            message.createTime = created < 0 ? null : new Timestamp(created);
            long expires = in.readLong();
            message.expiredTime = expires < 0 ? null : new Timestamp(expires);
            message.read = in.readInt() == 1;
            message.delete = in.readInt() == 1;
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
