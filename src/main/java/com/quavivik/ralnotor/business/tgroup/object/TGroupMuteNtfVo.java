package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A member of a group was muted or heard again (see TGroupAddMuteNtfVo, TGroupDelMuteNtfVo).
 */
@DoNotStrip
public class TGroupMuteNtfVo {

    @SerializedName("group_id")
    private long groupId;
    @SerializedName("user_id")
    private int userId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
