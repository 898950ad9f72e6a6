package com.quavivik.ralnotor.personal.vo;

import java.io.Serializable;

/**
 * Whom a share is sent to: a friend (type 1) or a group (type 2), by id, with the name and avatar
 * shown.
 */
public class SendVO implements Serializable {

    private int type;
    private String id;
    private String name;
    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
