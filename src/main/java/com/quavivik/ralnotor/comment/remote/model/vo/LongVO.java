package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

/**
 * The id that an add request answers with.
 */
public class LongVO implements Serializable {

    private long id;

    public long getId() {
        return id;
    }
}
