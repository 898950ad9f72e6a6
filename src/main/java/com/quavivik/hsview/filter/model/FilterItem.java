package com.quavivik.hsview.filter.model;

import java.io.Serializable;
import java.util.List;

/**
 * One choice of a filter. key names the filter it belongs to, parentID the choice of the level
 * above that it refines ("0" for any), and list the choices of the level below.
 */
public class FilterItem implements Serializable {
    private String key;
    private String id;
    private String title;
    private String parentID;
    private List<FilterItem> list;

    public FilterItem() {
    }

    public FilterItem(String key, String id, String title) {
        this.key = key;
        this.id = id;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public List<FilterItem> getList() {
        return list;
    }

    public void setList(List<FilterItem> list) {
        this.list = list;
    }
}
