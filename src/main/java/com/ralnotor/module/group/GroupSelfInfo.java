package com.ralnotor.module.group;

/** 我在群里的信息: the user as a member, the open discussion, the membership's term, the mute and the pending invitations **/
public final class GroupSelfInfo {

    /*package*/ final UserInfo user;

    /*package*/ final GroupDiscussInfo discussInfo;

    /*package*/ final GroupSelfInfoEffective effectiveInfo;

    /*package*/ final GroupSelfInfoMute muteInfo;

    /*package*/ final GroupSelfInfoMvInvite mvInviteInfo;

    /*package*/ final GroupSelfInfoMvInvite micInviteInfo;

    public GroupSelfInfo(
            UserInfo user,
            GroupDiscussInfo discussInfo,
            GroupSelfInfoEffective effectiveInfo,
            GroupSelfInfoMute muteInfo,
            GroupSelfInfoMvInvite mvInviteInfo,
            GroupSelfInfoMvInvite micInviteInfo) {
        this.user = user;
        this.discussInfo = discussInfo;
        this.effectiveInfo = effectiveInfo;
        this.muteInfo = muteInfo;
        this.mvInviteInfo = mvInviteInfo;
        this.micInviteInfo = micInviteInfo;
    }

    public UserInfo getUser() {
        return user;
    }

    public GroupDiscussInfo getDiscussInfo() {
        return discussInfo;
    }

    public GroupSelfInfoEffective getEffectiveInfo() {
        return effectiveInfo;
    }

    public GroupSelfInfoMute getMuteInfo() {
        return muteInfo;
    }

    public GroupSelfInfoMvInvite getMvInviteInfo() {
        return mvInviteInfo;
    }

    public GroupSelfInfoMvInvite getMicInviteInfo() {
        return micInviteInfo;
    }

    @Override
    public String toString() {
        return "GroupSelfInfo{" + "user=" + user + "," + "discussInfo=" + discussInfo + "," + "effectiveInfo=" + effectiveInfo + "," + "muteInfo=" + muteInfo + "," + "mvInviteInfo=" + mvInviteInfo + "," + "micInviteInfo=" + micInviteInfo + "}";
    }
}
