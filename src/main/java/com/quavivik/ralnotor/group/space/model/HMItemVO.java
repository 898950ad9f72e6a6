package com.quavivik.ralnotor.group.space.model;

import java.io.Serializable;

/**
 * One row of a homework detail list: its item type and the data the row shows.
 */
public class HMItemVO implements Serializable {

    private int itemType;
    private Object data;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public HMItemVO() {
    }

    public HMItemVO(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }
}
