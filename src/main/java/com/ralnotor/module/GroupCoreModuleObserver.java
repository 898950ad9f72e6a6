/*
 * Declares the callback surface for group events: an app subclasses this abstract class,
 * implements every method and registers an instance through GroupCoreModule.addObserver, which
 * hands it to native code. Most callbacks carry the affected Group as the last argument. A few
 * carry no Group: onReceiveInvite, onUserSwitchActive, onUserRequestJoin, onStopUserActivity,
 * onOperationInfo, onModifyUserGroupNick and onOperationInfoRead. Because every method is
 * abstract, a subclass must implement all of them, even for events it ignores.
 */
package com.ralnotor.module;

import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.UserInfo;

/**
 * 群组逻辑代码
 */
public abstract class GroupCoreModuleObserver {

    public abstract void onCreateGroup(Group group);

    public abstract void onUserJoined(com.ralnotor.module.group.UserJoinInfo userJoinInfo, Group group);

    public abstract void onUserLeaved(com.ralnotor.module.group.UserLeaveInfo userLeaveInfo, Group group);

    public abstract void onDiscussNumNtf(int discussNum, Group group);

    public abstract void onDismissGroup(Group group);

    public abstract void onLiveStart(com.ralnotor.module.group.UserInfo activeUser, Group group);

    public abstract void onLiveStop(com.ralnotor.module.group.LiveStoppedInfo liveStoppedInfo, Group group);

    public abstract void onReceiveInvite(com.ralnotor.module.group.InviteInfo inviteInfo);

    public abstract void onAddMuteUser(com.ralnotor.module.group.UserInfo sender, com.ralnotor.module.group.UserInfo target, Group group);

    public abstract void onDelMuteUser(com.ralnotor.module.group.UserInfo sender, com.ralnotor.module.group.UserInfo target, Group group);

    public abstract void onUserSwitchActive(com.ralnotor.module.group.UserSwitchActiveInfo userSwitchActiveInfo);

    public abstract void onUserRequestJoin(com.ralnotor.module.group.UserRequestJoinInfo userRequestJoinInfo);

    public abstract void onUpdateGroupPower(Group group);

    public abstract void onReceiveInviteResult(com.ralnotor.module.group.InviteResultInfo inviteResultInfo, Group group);

    /**
     * isSwitch is typed int rather than boolean, so its meaning comes from the values the caller
     * sends, not from Java's true and false.
     */
    public abstract void onStopUserActivity(int activityId, int status, int isSwitch);

    /**
     * uid is a long here, while the user ids in onMuteListNtf and onRemindLiveTooLongNtf are ints;
     * active is an int, not a boolean.
     */
    public abstract void onUserIdentityChanged(int active, long uid, int roomId, Group group);

    public abstract void onForceStopRest(long uid, java.util.ArrayList<com.ralnotor.module.group.UserInfo>users, Group group);

    public abstract void onNewNotice(com.ralnotor.module.group.GroupNewNoticeInfo newNoticeInfo, Group group);

    public abstract void onUpdateGroupInfo(int studentsTotal, int studentsVisible, Group group);

    /**
     * The ids are boxed Integers, so reading them as int unboxes each element, and a null element
     * would throw NullPointerException.
     */
    public abstract void onMuteListNtf(java.util.ArrayList<Integer>userIds, Group group);

    public abstract void onModifyUserIdentity(com.ralnotor.module.group.ModifyUserIdentityInfo modifyUserIdentityInfo, Group group);

    public abstract void onUserAvatarFrameChangeNtf(long userId, int frameId, Group group);

    public abstract void onUserChatMedalChangeNtf(long userId, int medalId, Group group);

    public abstract void onOperationInfo(com.ralnotor.module.group.GroupOperationInfo groupOperationInfo);

    public abstract void onModifyUserGroupNick(com.ralnotor.module.group.ModifyUserGroupNickInfo modifyUserGroupNickInfo);

    public abstract void onOperationInfoRead(long operationInfoId);

    public abstract void onRemindRest(int callerId, int remainTime, int remainNum, int tongjiId, Group group);

    public abstract void onRemindStopLive(int callerId, long uid, long operatorId, Group group);

    public abstract void onRemindLiveTooLongNtf(int callerId, int roomId, int uid, Group group);

    public abstract void onTopToolNtf(int roomId, java.util.ArrayList<Integer>ids, Group group);

    public abstract void onSpecialNoticeNtf(String msg, Group group);

    public abstract void onVideoQueueNtf(int roomId, java.util.ArrayList<Integer>videoQueue, Group group);

    public abstract void onK12SwitchStatus(int camSwitchStatus, int micSwitchStatus, int isForce, Group group);

    public abstract void onCopyRightNtf(int status, com.ralnotor.module.group.GroupCopyRightInfo copyRightInfo, Group group);

    /**
     * roomId is a long here, while other room ids in this class are ints; setPrivate arrives as an
     * int rather than a boolean.
     */
    public abstract void onChatPrivateUserNtf(long roomId, int userId, int setPrivate, long reason, Group group);

    public abstract void onAgoraRtcSwitch(int support, Group group);

    public abstract void onAcceptUseWhiteboard(long wbId, java.util.ArrayList<com.ralnotor.module.group.UserInfo>inviters, Group group);

    public abstract void onAcceptUsePpt(long pptId, java.util.ArrayList<UserInfo>inviters, Group group);

    public abstract void onUpdateActivityInfo(int activityId, long uid, Group group);

    /**
     * The two lists differ in element type: TeacherIDList holds Long ids, while StudentIDList
     * holds full UserInfo objects despite its name.
     */
    public abstract void onMicInviteList(java.util.ArrayList<Long>TeacherIDList, java.util.ArrayList<UserInfo>StudentIDList, Group group);
}
