/*
 * Wraps the list of category details that Gson reads from a JSON field named categoryList; it is
 * Serializable, so the whole list can be passed at once.
 */
package com.quavivik.ralnotor.vo;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GroupCategoryDetailListVo implements Serializable
{

    /**
     * <p>Field     serialVersionUID : long</p>
     */
    private static final long serialVersionUID = -8306000535089287724L;

    /**
     * Gson matches the JSON key given here, so the Java field can be renamed without affecting
     * parsing.
     */
    @SerializedName(value = "categoryList")
    private List<GroupCategoryDetailVo> categoryDetailVoList;

    public List<GroupCategoryDetailVo> getCategoryDetailVoList()
    {
        return categoryDetailVoList;
    }

    public void setCategoryDetailVoList(List<GroupCategoryDetailVo> categoryDetailVoList)
    {
        this.categoryDetailVoList = categoryDetailVoList;
    }

}
