package com.quavivik.ralnotor.discover.core.ancient.data.convert.mock;

import java.io.Serializable;

/** One content cell: its cell type, the server's entity, and the channel, floor and BI category. */
public class MockContentItem<T> implements Serializable {
    public int type;
    public T data;
    public String channelId;
    public String floorId;
    public String category;

    public MockContentItem(T data) {
        this.data = data;
    }
}
