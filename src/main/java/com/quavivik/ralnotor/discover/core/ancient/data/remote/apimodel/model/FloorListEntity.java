package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model;

import java.io.Serializable;
import java.util.List;

/** One floor of a channel: its id, name, whether it is an official floor, and its contents. */
public class FloorListEntity implements Serializable {
    public long id;
    public String name;
    private boolean isOffice;
    public List<ContentListEntity> contentList;

    public boolean isIsOffice() {
        return isOffice;
    }
}
