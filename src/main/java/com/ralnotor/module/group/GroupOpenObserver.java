package com.ralnotor.module.group;

/** The steps of opening a group, each with its status **/
public abstract class GroupOpenObserver {
    public abstract void onOpen(int status, GroupOpenInfo groupOpenInfo);

    public abstract void onMemberIdentityInfos(int errNo, java.util.ArrayList<GroupMemberIdentityInfo> groupMemberIdentityInfos);

    public abstract void onBaseInfo(int status, GroupInfo groupInfo);

    public abstract void onMyselfInfo(int status, GroupSelfInfo groupSelfInfo);

    public abstract void onActivitySimpleInfo(int status, ActivitySimpleInfo activitySimpleInfo);

    public abstract void onDiscussCount(int status, int count);

    public abstract void onPowerUpdate(int status);

}
