package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The user's relation to another user changed: relationState 1 follows, 0 does not.
 */
public class UserFollowRelationNotify {

    private int userId;
    private int relationState;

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
}
