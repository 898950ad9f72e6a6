package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A course category of the category picker, with its second-level categories; isSelect is the
 * picker's own mark.
 */
public class CategoryVo implements Serializable {
    private long categoryId;
    private String categoryName;
    private List<CategoryVo> children;
    public boolean isSelect;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryVo> getChildren() {
        return children;
    }
}
