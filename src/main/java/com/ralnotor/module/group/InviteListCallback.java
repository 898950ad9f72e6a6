package com.ralnotor.module.group;

/** The mic invitations of the activity: the teachers' ids and the invited students **/
public abstract class InviteListCallback {
    public abstract void invoke(int result, long groupId, java.util.ArrayList<Long> inviteIds, java.util.ArrayList<UserInfo> inviteUserInfos);

}
