package com.ralnotor.module;

/** 讨论组模块的通知: discussions opened, closed, created, changed and deleted, their users, mic, video and messages **/
public abstract class DiscussCoreModuleObserver {
    public abstract void onOpenDiscuss(int userId, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onCloseDiscuss(int userId, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUserLeaveChannel(int userId, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUserJoinChannel(int userId, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onCreateDiscuss(com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onDeleteDiscuss(com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onModifyDiscuss(com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onModifyDiscussBaseInfo(com.ralnotor.module.discuss.DiscussBaseInfo baseInfo, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onModifyDiscussActiveInfo(com.ralnotor.module.discuss.DiscussActiveInfo activeInfo, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onModifyDiscussPower(com.ralnotor.module.discuss.DiscussPower power, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onModifyDiscussUserList(java.util.ArrayList<com.ralnotor.module.discuss.DiscussUser> userList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onModifyDiscussMediaList(com.ralnotor.module.discuss.DiscussMediaList mediaList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUpdateUserCount(int count, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onReceiveDiscussMessage(com.ralnotor.module.discuss.DiscussMessage newMessage, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUserAddMic(int userId, java.util.ArrayList<Integer> micList, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUserDeleteMic(int userId, java.util.ArrayList<Integer> micList, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUserAddVideo(int userId, java.util.ArrayList<Integer> videoList, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

    public abstract void onUserDeleteVideo(int userId, int operatorId, java.util.ArrayList<Integer> videoList, java.util.ArrayList<com.ralnotor.module.discuss.DiscussUserInfo> userInfoList, com.ralnotor.module.discuss.Discuss discuss);

}
