package com.quavivik.ralnotor.discover.core.ancient.data.convert.mock;

import java.io.Serializable;

/** One cell of a banner or icon card: its cell type, the server's entity and the channel. */
public class MockBannerItem<T> implements Serializable {
    public int type;
    public T data;
    public String channelId;
}
