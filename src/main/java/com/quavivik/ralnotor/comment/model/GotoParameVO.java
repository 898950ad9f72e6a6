package com.quavivik.ralnotor.comment.model;

import java.io.Serializable;

/**
 * Where a comment screen goes once its list has loaded: the kind of target (type), the row to move
 * to (index, with postion set), and the id of the comment or reply to open (object).
 */
public class GotoParameVO implements Serializable {

    private int type;
    private int index;
    private String object;
    private boolean postion;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public boolean isPostion() {
        return postion;
    }

    public void setPostion(boolean postion) {
        this.postion = postion;
    }
}
