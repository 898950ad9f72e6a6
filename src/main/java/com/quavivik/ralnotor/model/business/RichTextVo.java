package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class RichTextVo implements Serializable {

    private java.util.List<Object> contentList;

    public java.util.List<Object> getContentList() {
        return contentList;
    }

    public void setContentList(java.util.List<Object> contentList) {
        this.contentList = contentList;
    }
}
