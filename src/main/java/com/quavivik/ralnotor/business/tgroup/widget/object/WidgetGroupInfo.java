/*
 * Carries a group id and whether the group is live, read by Gson from the keys groupId and
 * isLiving.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 小组组件传递的对象
 */

@DoNotStrip
public class WidgetGroupInfo {
    @SerializedName("groupId")
    private long groupId;

    /**
     * Gson uses this name for the JSON key, so the setter being called setLiving does not affect
     * it.
     */
    @SerializedName("isLiving")
    private boolean isLiving;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isLiving() {
        return isLiving;
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }
}
