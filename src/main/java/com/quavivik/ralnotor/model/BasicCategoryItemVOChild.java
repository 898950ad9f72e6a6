/*
 * Child category entry held in BasicCategoryItemVO's ChildCateList, with its own id, name, parent
 * id, sort order, level and display flags. It has no annotations, so Gson maps JSON keys straight
 * onto these capitalised field names.
 */
package com.quavivik.ralnotor.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields makes earlier serialized forms unreadable.
 */
public class BasicCategoryItemVOChild implements Serializable {

    private int NavCateID;

    private String NavCateName;

    private int ParentID;

    private int SortOrder;

    /**
     * Gson reads IsShow as a boolean but IsLeaf and IsActive as ints, so the JSON must use those
     * types for each.
     */
    private boolean IsShow;

    private int IsLeaf;

    private int CateLevel;

    private int IsActive;

    public int getNavCateID() {
        return NavCateID;
    }

    public void setNavCateID(int navCateID) {
        NavCateID = navCateID;
    }

    public String getNavCateName() {
        return NavCateName;
    }

    public void setNavCateName(String navCateName) {
        NavCateName = navCateName;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public boolean getIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public int getIsLeaf() {
        return IsLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        IsLeaf = isLeaf;
    }

    public int getCateLevel() {
        return CateLevel;
    }

    public void setCateLevel(int cateLevel) {
        CateLevel = cateLevel;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

}
