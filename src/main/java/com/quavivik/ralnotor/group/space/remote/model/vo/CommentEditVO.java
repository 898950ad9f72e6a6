package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * A comment as it is edited: its id and text.
 */
public class CommentEditVO implements Serializable {

    private long id;
    private String content;
    private String simpleContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }
}
