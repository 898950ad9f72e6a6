package com.ralnotor.module.group;

/** A pending invitation (to the video or the mic): the inviter's id and info **/
public final class GroupSelfInfoMvInvite {

    /*package*/ final int inviteId;

    /*package*/ final UserInfo user;

    public GroupSelfInfoMvInvite(
            int inviteId,
            UserInfo user) {
        this.inviteId = inviteId;
        this.user = user;
    }

    public int getInviteId() {
        return inviteId;
    }

    public UserInfo getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "GroupSelfInfoMvInvite{" + "inviteId=" + inviteId + "," + "user=" + user + "}";
    }
}
