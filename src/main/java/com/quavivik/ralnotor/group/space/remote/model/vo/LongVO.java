package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * An answer that is one number (the id of what was made).
 */
public class LongVO implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
