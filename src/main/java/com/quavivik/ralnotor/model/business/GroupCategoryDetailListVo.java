/*
 * Serializable wrapper that Gson fills from a JSON object holding a categoryList array of category
 * detail items.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

@DoNotStrip
public class GroupCategoryDetailListVo implements Serializable {
    private static final long serialVersionUID = -8306000535089287724L;
    /**
     * Stays null, not empty, when the JSON has no categoryList key, so readers must check for
     * null.
     */
    @SerializedName("categoryList")
    private List<GroupCategoryDetailVo> categoryDetailVoList;//分类信息

    public List<GroupCategoryDetailVo> getCategoryDetailVoList() {
        return categoryDetailVoList;
    }

    public void setCategoryDetailVoList(List<GroupCategoryDetailVo> categoryDetailVoList) {
        this.categoryDetailVoList = categoryDetailVoList;
    }
}
