package com.quavivik.ralnotor.group.space.model;

import java.io.Serializable;

/**
 * Where an article detail page goes after it loads: scroll to a position (index), or, by type,
 * open the reply whose id is in object.
 */
public class GotoParameVO implements Serializable {

    private boolean postion;
    private int index;
    private int type;
    private String object;

    public boolean isPostion() {
        return postion;
    }

    public void setPostion(boolean postion) {
        this.postion = postion;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
