/*
 * Page of groups returned by getMyGroupList, filled by Gson from the JSON keys named in
 * @SerializedName.
 */
package com.quavivik.ralnotor.course.common.remote.model.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupListVo implements Serializable {
    /**
     * Stays null if the reply lacks an items key; morePage and total then keep false and 0.
     */
    @SerializedName("items")
    private List<GroupListItemVo> items;

    @SerializedName("morePage")
    private boolean morePage;

    @SerializedName("total")
    private int total;

    public List<GroupListItemVo> getItems() {
        return items;
    }

    public void setItems(List<GroupListItemVo> items) {
        this.items = items;
    }

    public boolean isMorePage() {
        return morePage;
    }

    public void setMorePage(boolean morePage) {
        this.morePage = morePage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
