package com.quavivik.hsview.filter.model;

import java.io.Serializable;
import java.util.List;

/**
 * A filter: its key (sent with the chosen item), its title and its choices.
 */
public class FilterData implements Serializable {
    private String key;
    private String title;
    private List<FilterItem> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FilterItem> getList() {
        return list;
    }

    public void setList(List<FilterItem> list) {
        this.list = list;
    }
}
