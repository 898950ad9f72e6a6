package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;
import java.util.List;

/**
 * A category of groups with its sub-categories ("categoryList"); select marks the one picked in
 * the category screen.
 */
@DoNotStrip
public class GroupCategoryDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int categoryId;
    private String categoryName;
    private int biCategoryId;
    @SerializedName("categoryList")
    private List<GroupCategoryDetailVo> categoryDetailVoList;
    private transient boolean select;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getBiCategoryId() {
        return biCategoryId;
    }

    public void setBiCategoryId(int biCategoryId) {
        this.biCategoryId = biCategoryId;
    }

    public List<GroupCategoryDetailVo> getCategoryDetailVoList() {
        return categoryDetailVoList;
    }

    public void setCategoryDetailVoList(List<GroupCategoryDetailVo> categoryDetailVoList) {
        this.categoryDetailVoList = categoryDetailVoList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
