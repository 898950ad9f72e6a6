package com.quavivik.ralnotor.discover.core.weike.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A short-lesson category with its sub categories; isSelect marks the one picked in the filter
 * (FilterSelectView).
 */
public class CategoryVo implements Serializable {

    private long categoryId;
    private String categoryName;
    private List<CategoryVo> children;
    public transient boolean isSelect;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoryVo> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryVo> children) {
        this.children = children;
    }
}
