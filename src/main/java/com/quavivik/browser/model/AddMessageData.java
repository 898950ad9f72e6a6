/*
 * Carries the fields of a message as JSON keys bound by Gson and turns them into a Message domain
 * object. Each private field is mapped to its JSON key by @SerializedName, the plain getters and
 * setters expose the fields, and toMessage copies them all across in one pass. Keys absent from
 * the JSON leave the Java default, which is 0 for numbers and null for strings.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;

public class AddMessageData implements BaseJSModelData {

    @SerializedName("typeId")
    private int mTypeID;

    @SerializedName("userId")
    private long mUserID;

    @SerializedName("msgId")
    private int mMsgId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("scheme")
    private String mScheme;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("content")
    private String mContent;

    /**
     * Read as milliseconds since the epoch when toMessage wraps it in a Timestamp.
     */
    @SerializedName("expiredTime")
    private long mExpiredTime;

    public Message toMessage() {
        // User ID and title go in through the constructor; every other field is copied by a
        // setter, so a null string field is passed on as null.
        Message msg = new Message(mUserID, mTitle);
        msg.setMsgId(mMsgId);
        msg.setTypeId(mTypeID);
        msg.setDescription(mDescription);
        msg.setScheme(mScheme);
        msg.setImageUrl(mImageUrl);
        msg.setContent(mContent);
        // Always builds a Timestamp, never null: a missing expiredTime of 0 becomes the epoch
        // instant itself, and 1500 becomes one and a half seconds after it.
        msg.setExpiredTime(new Timestamp(mExpiredTime));
        return msg;
    }

    public int getTypeID() {
        return mTypeID;
    }

    public void setTypeID(int value) {
        mTypeID = value;
    }

    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long value) {
        mUserID = value;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public void setMsgId(int value) {
        mMsgId = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public String getScheme() {
        return mScheme;
    }

    public void setScheme(String value) {
        mScheme = value;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String value) {
        mImageUrl = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public long getExpiredTime() {
        return mExpiredTime;
    }

    public void setExpiredTime(long value) {
        mExpiredTime = value;
    }

}
