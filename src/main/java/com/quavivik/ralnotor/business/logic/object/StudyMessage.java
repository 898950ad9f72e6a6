/*
 * Gson model of a study message: text content, sender id, server message id, send time, a template
 * type and button text, each under its snake_case JSON key. Every field is exposed, so a Gson set
 * to require @Expose fills all six; absent keys leave numbers at 0 and strings null.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class StudyMessage {

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("from_id")
    private int fromId;

    /**
     * msg_id is read into a long, unlike the int serverMsgId in AckMessage and HandleAckInfo.
     */
    @Expose
    @SerializedName("msg_id")
    private long serverMsgId;

    @Expose
    @SerializedName("msg_time")
    private long msgTime;

    /**
     * tplType is a raw int, and nothing here limits which values it takes.
     */
    @Expose
    @SerializedName("tpl_type")
    private int tplType;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(long serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getTplType() {
        return tplType;
    }

    public void setTplType(int tplType) {
        this.tplType = tplType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
