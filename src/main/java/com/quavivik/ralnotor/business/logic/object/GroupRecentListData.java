/*
 * Wraps the "list" array of recent group entries parsed by Gson and can project it down to the
 * group ids alone, in list order.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

@DoNotStrip
public class GroupRecentListData {

    @Expose
    @SerializedName("list")
    private List<GroupRecentItem> groupRecentItemList = null;


    public List<GroupRecentItem> getGroupRecentItemList() {
        return groupRecentItemList;
    }

    public void setGroupRecentItemList(List<GroupRecentItem> groupRecentItemList) {
        this.groupRecentItemList = groupRecentItemList;
    }

    /**
     * Returns null rather than an empty list when no list was set or parsed; otherwise builds a
     * new list in iteration order, so entries with ids 5 then 9 give [5, 9], and edits to it leave
     * the entries untouched.
     */
    public List<Integer> getGroupIdList() {

        if (null == groupRecentItemList) return null;

        List<Integer> groupIdList = new ArrayList<Integer>();

        for (GroupRecentItem item : groupRecentItemList) {
            groupIdList.add(item.getGroupId());
        }

        return groupIdList;
    }
}
