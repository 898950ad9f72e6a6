package com.quavivik.ralnotor.model.record;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The locally kept browse records, newest first, as they are stored in one JSON string.
 */
public class CourseBrowseListVo implements Serializable {

    private LinkedList<CourseBrowseVo> items;

    public CourseBrowseListVo() {
    }

    public CourseBrowseListVo(LinkedList<CourseBrowseVo> items) {
        this.items = items;
    }

    public LinkedList<CourseBrowseVo> getItems() {
        return items;
    }

    public void setItems(LinkedList<CourseBrowseVo> items) {
        this.items = items;
    }
}
