package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * Why the user may not join a group: the entry of the group's black list, with its reason.
 */
@DoNotStrip
public class TGroupJoinRefuseVo {

    @SerializedName("group_black_info")
    private GroupBlackInfo groupBlackInfo;

    public GroupBlackInfo getGroupBlackInfo() {
        return groupBlackInfo;
    }

    @DoNotStrip
    public static class GroupBlackInfo {

        @SerializedName("reason")
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
