/*
 * Wraps the JSON "list" array of GroupRecentItem entries and can project it to a list of group
 * ids.
 */
package com.quavivik.ralnotor.logic.object;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupRecentListData {

    @Expose
    @SerializedName("list")
    private List<GroupRecentItem> groupRecentItemList = null;

    public List<GroupRecentItem> getGroupRecentItemList() {
        return groupRecentItemList;
    }
    public void setGroupRecentItemList(List<GroupRecentItem> mitems){
        this.groupRecentItemList = mitems;
    }
    /**
     * Returns null when no list was set, and otherwise a new list in the same order. For items
     * with ids 5 and 9 it gives [5, 9]; a null entry throws NullPointerException.
     */
    public List<Integer> getGroupIdList(){
        if(groupRecentItemList == null) return null;
        List<Integer> ret = new ArrayList<Integer>() ;
        for (GroupRecentItem item: groupRecentItemList) {
            ret.add(item.getGroupId());
        }
        return ret;
    }

}
