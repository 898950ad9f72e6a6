package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * An assignment draft of the library that can be imported.
 */
public class AssignmentDraftSearchV0 implements Serializable {

    private long id;
    private int type;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
