/*
 * Serializable category node that Gson fills from JSON, with an id, name, sort order, level,
 * parent id and a list of child categories. The SerializedName values equal the field names, so
 * JSON keys match the capitalised field names whether or not a field is annotated.
 */
package com.quavivik.ralnotor.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BasicCategoryItemVO implements Serializable {
    /**
     * Kept fixed so objects written with Java serialization can still be read back after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 5483940410160181705L;

    /**
     * Serializing this object also writes each child, which works because BasicCategoryItemVOChild
     * implements Serializable.
     */
    private ArrayList<BasicCategoryItemVOChild> ChildCateList;

    private int ParentID;

    private int CateLevel;
    
    @SerializedName(value = "NavCateID")
    private int NavCateID;
    
    @SerializedName(value = "NavCateName")
    private String NavCateName;
    
    @SerializedName(value = "SortOrder")
    private int SortOrder;

    public ArrayList<BasicCategoryItemVOChild> getChildCateList() {
        return ChildCateList;
    }

    public void setChildCateList(ArrayList<BasicCategoryItemVOChild> childCateList) {
        ChildCateList = childCateList;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public int getCateLevel() {
        return CateLevel;
    }

    public void setCateLevel(int cateLevel) {
        CateLevel = cateLevel;
    }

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

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

}
