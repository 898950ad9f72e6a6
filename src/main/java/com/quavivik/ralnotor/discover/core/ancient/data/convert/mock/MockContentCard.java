package com.quavivik.ralnotor.discover.core.ancient.data.convert.mock;

import java.util.List;

/** A content card (a flow of content cells). */
public class MockContentCard<T> extends BaseCard {
    public List<T> items;
}
