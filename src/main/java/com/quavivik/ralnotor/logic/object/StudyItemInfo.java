/*
 * Gson maps a JSON course entry with keys "id", "last_msg_id", "name", "read_msg_id" and "type" to
 * plain fields. The class also implements Serializable for Java serialization.
 */
package com.quavivik.ralnotor.logic.object;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declares no serialVersionUID, so the derived version id changes whenever the fields change.
 */
public class StudyItemInfo  implements Serializable {

    /**
     * 课程id
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * 最新消息索引
     */
    @Expose
    @SerializedName("last_msg_id")
    private int lastMsgIdIndex;

    /**
     * 课程名称
     */
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * 已读消息索引
     */
    @Expose
    @SerializedName("read_msg_id")
    private int readMsgIdIndex;

    /**
     * 课程类型
     */
    @Expose
    @SerializedName("type")
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastMsgIdIndex() {
        return lastMsgIdIndex;
    }

    public void setLastMsgIdIndex(int lastMsgIdIndex) {
        this.lastMsgIdIndex = lastMsgIdIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReadMsgIdIndex() {
        return readMsgIdIndex;
    }

    public void setReadMsgIdIndex(int readMsgIdIndex) {
        this.readMsgIdIndex = readMsgIdIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
