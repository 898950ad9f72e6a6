/*
 * Holds one emoticon's data as a Serializable bean that Gson can fill from JSON, with the icon
 * location read from the "resId" key. Equality rests on the type field: CODE emoticons compare by
 * code, and all others compare by icon location.
 */
package com.quavivik.ralnotor.emoticon.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Emoticon implements Serializable {

    private int id;
    private String code;
    private String hint;
    /**
     * Gson reads and writes this field under the JSON key "resId" instead of its Java name.
     */
    @SerializedName("resId")
    private String iconUri;
    private String iconThumbUri;
    /**
     * Chooses the field that equals compares: code when this is CODE, iconUri for any other value,
     * null included.
     */
    private EmoticonType type;
    private int lastUpdateTime;
    private String groupId;
    private int accessVersion;
    private String access;
    //原始大小
    private int originalWidth;
    private int originalHeight;
    //调整之后的宽高
    private int logicWidth;
    private int logicHeight;

    public Emoticon() {
    }

    /**
     * Builds a CODE-type emoticon, so its equality rests on the code alone; the other fields keep
     * their defaults of 0 or null.
     */
    public Emoticon(String code, String iconUri) {
        this.code = code;
        this.iconUri = iconUri;
        this.type = EmoticonType.CODE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public EmoticonType getType() {
        return type;
    }

    public void setType(EmoticonType type) {
        this.type = type;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIconThumbUri() {
        return iconThumbUri;
    }

    public void setIconThumbUri(String iconThumbUri) {
        this.iconThumbUri = iconThumbUri;
    }

    public int getAccessVersion() {
        return accessVersion;
    }

    public void setAccessVersion(int accessVersion) {
        this.accessVersion = accessVersion;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public int getLogicWidth() {
        return logicWidth;
    }

    public void setLogicWidth(int logicWidth) {
        this.logicWidth = logicWidth;
    }

    public int getLogicHeight() {
        return logicHeight;
    }

    public void setLogicHeight(int logicHeight) {
        this.logicHeight = logicHeight;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            if (obj == null || !(obj instanceof Emoticon)) {
                return false;
            }
            Emoticon another = (Emoticon) obj;
            // A type mismatch returns false before any field is read, so a CODE and a non-CODE
            // emoticon never match, even with the same code.
            if (this.type != another.type) {
                return false;
            }
            if (this.type == EmoticonType.CODE) {
                // Example: two CODE emoticons with code ":)" are equal even when their iconUri
                // values differ.
                return this.code.equals(another.code);
            }
            return this.iconUri.equals(another.iconUri);
        } catch (Exception e) {
            // Reached when this object's compared field (code or iconUri) is null; the trace is
            // printed and control falls through to return false, while a null on the other object
            // simply yields false.
            e.printStackTrace();
        }
        return false;
    }
}
