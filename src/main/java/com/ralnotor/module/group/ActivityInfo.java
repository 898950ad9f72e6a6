package com.ralnotor.module.group;

/** 群活动信息: the live class's state, lecturer, live, chat and mic settings and the users on the boards **/
public final class ActivityInfo {

    /*package*/ final short activityState;

    /*package*/ final UserInfo lecturer;

    /*package*/ final ActivityInfoLiveInfo liveInfo;

    /*package*/ final ActivityInfoBannerInfo bannerInfo;

    /*package*/ final ActivityInfoCustomLogo customLogo;

    /*package*/ final ActivityInfoUserIds userIds;

    /*package*/ final boolean isInner;

    /*package*/ final boolean allowChat;

    /*package*/ final boolean allowChatInterval;

    /*package*/ final boolean allowVoice;

    /*package*/ final int chatInterval;

    /*package*/ final int chatIntervalMask;

    /*package*/ final short micMode;

    /*package*/ final long micTime;

    /*package*/ final ActivityInfoK12Info k12Info;

    public ActivityInfo(
            short activityState,
            UserInfo lecturer,
            ActivityInfoLiveInfo liveInfo,
            ActivityInfoBannerInfo bannerInfo,
            ActivityInfoCustomLogo customLogo,
            ActivityInfoUserIds userIds,
            boolean isInner,
            boolean allowChat,
            boolean allowChatInterval,
            boolean allowVoice,
            int chatInterval,
            int chatIntervalMask,
            short micMode,
            long micTime,
            ActivityInfoK12Info k12Info) {
        this.activityState = activityState;
        this.lecturer = lecturer;
        this.liveInfo = liveInfo;
        this.bannerInfo = bannerInfo;
        this.customLogo = customLogo;
        this.userIds = userIds;
        this.isInner = isInner;
        this.allowChat = allowChat;
        this.allowChatInterval = allowChatInterval;
        this.allowVoice = allowVoice;
        this.chatInterval = chatInterval;
        this.chatIntervalMask = chatIntervalMask;
        this.micMode = micMode;
        this.micTime = micTime;
        this.k12Info = k12Info;
    }

    public short getActivityState() {
        return activityState;
    }

    public UserInfo getLecturer() {
        return lecturer;
    }

    public ActivityInfoLiveInfo getLiveInfo() {
        return liveInfo;
    }

    public ActivityInfoBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public ActivityInfoCustomLogo getCustomLogo() {
        return customLogo;
    }

    public ActivityInfoUserIds getUserIds() {
        return userIds;
    }

    public boolean getIsInner() {
        return isInner;
    }

    public boolean getAllowChat() {
        return allowChat;
    }

    public boolean getAllowChatInterval() {
        return allowChatInterval;
    }

    public boolean getAllowVoice() {
        return allowVoice;
    }

    public int getChatInterval() {
        return chatInterval;
    }

    public int getChatIntervalMask() {
        return chatIntervalMask;
    }

    public short getMicMode() {
        return micMode;
    }

    public long getMicTime() {
        return micTime;
    }

    public ActivityInfoK12Info getK12Info() {
        return k12Info;
    }

    @Override
    public String toString() {
        return "ActivityInfo{" + "activityState=" + activityState + "," + "lecturer=" + lecturer + "," + "liveInfo=" + liveInfo + "," + "bannerInfo=" + bannerInfo + "," + "customLogo=" + customLogo + "," + "userIds=" + userIds + "," + "isInner=" + isInner + "," + "allowChat=" + allowChat + "," + "allowChatInterval=" + allowChatInterval + "," + "allowVoice=" + allowVoice + "," + "chatInterval=" + chatInterval + "," + "chatIntervalMask=" + chatIntervalMask + "," + "micMode=" + micMode + "," + "micTime=" + micTime + "," + "k12Info=" + k12Info + "}";
    }
}
