package com.quavivik.ralnotor.business.logic.object;

/**
 * One entry of the user's recent list on the server: an id and its type (3 a study account).
 */
public class RecentListItemVo {

    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
