package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model;

import java.io.Serializable;

/** One floor of a channel's floor index (floors load three at a time, by id). */
public class FloorIndexListEntity implements Serializable {
    public int id;
}
