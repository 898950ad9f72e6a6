/*
 * Follow relation to one user: the user id, a relation state and the follow time.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class FollowVo {
    /**
     * 无关注
     */
    public static final int RELATION_STATE_FOCUS_NONE = 0;

    /**
     * 仅关注
     */
    public static final int RELATION_STATE_FOCUS_ME = 1;

    /**
     * 相互关注
     */
    public static final int RELATION_STATE_FOCUS_MUTUAL = 1 << 1;

    /**
     * 相互为好友
     */
    public static final int RELATION_STATE_FOCUS_EACH_OTHER = 1 << 1 | RELATION_STATE_FOCUS_ME;

    private int userId;

    /**
     * The state constants are bits: EACH_OTHER is (1 << 1) | 1 = 3, so it contains both the ME bit
     * (1) and the MUTUAL bit (2), and a mask test such as (state & RELATION_STATE_FOCUS_ME) != 0
     * is true for both 1 and 3.
     */
    private int relationState;

    private long followTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRelationState() {
        return relationState;
    }

    public void setRelationState(int relationState) {
        this.relationState = relationState;
    }

    public long getFollowTime() {
        return followTime;
    }

    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }
}
