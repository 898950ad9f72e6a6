package com.ralnotor.module.group;

/** 群资料: a group's base info as the group module hands it **/
public final class GroupInfo {

    /*package*/ final int groupId;

    /*package*/ final long showId;

    /*package*/ final String groupName;

    /*package*/ final long ownerId;

    /*package*/ final long createTime;

    /*package*/ final int type;

    /*package*/ final int memberCount;

    /*package*/ final int memberLimit;

    /*package*/ final String intro;

    /*package*/ final String avatar;

    /*package*/ final String tags;

    /*package*/ final String announcement;

    /*package*/ final long announcementTime;

    /*package*/ final int engineType;

    /*package*/ final String engineAgoraAppId;

    /*package*/ final String engineAppId;

    /*package*/ final int category;

    /*package*/ final int openType;

    /*package*/ final int verifyType;

    /*package*/ final int activityUserLimit;

    /*package*/ final int appBitMask;

    /*package*/ final boolean hasSt;

    /*package*/ final boolean liveLimited;

    /*package*/ final boolean userProtection;

    /*package*/ final boolean chatLimited;

    /*package*/ final int isCharge;

    /*package*/ final int otherBitMask;

    /*package*/ final int funcUseBitMask;

    /*package*/ final int chatBegin;

    /*package*/ final int chatEnd;

    /*package*/ final int liteVer;

    /*package*/ final int fullVer;

    /*package*/ final int modality;

    /*package*/ final int extraBitmask;

    /*package*/ final boolean chatRestricted;

    /*package*/ final int chatInterval;

    /*package*/ final int restrictTarget;

    /*package*/ final int consultant;

    /*package*/ final int effectiveType;

    /*package*/ final long effectiveEndtime;

    public GroupInfo(
            int groupId,
            long showId,
            String groupName,
            long ownerId,
            long createTime,
            int type,
            int memberCount,
            int memberLimit,
            String intro,
            String avatar,
            String tags,
            String announcement,
            long announcementTime,
            int engineType,
            String engineAgoraAppId,
            String engineAppId,
            int category,
            int openType,
            int verifyType,
            int activityUserLimit,
            int appBitMask,
            boolean hasSt,
            boolean liveLimited,
            boolean userProtection,
            boolean chatLimited,
            int isCharge,
            int otherBitMask,
            int funcUseBitMask,
            int chatBegin,
            int chatEnd,
            int liteVer,
            int fullVer,
            int modality,
            int extraBitmask,
            boolean chatRestricted,
            int chatInterval,
            int restrictTarget,
            int consultant,
            int effectiveType,
            long effectiveEndtime) {
        this.groupId = groupId;
        this.showId = showId;
        this.groupName = groupName;
        this.ownerId = ownerId;
        this.createTime = createTime;
        this.type = type;
        this.memberCount = memberCount;
        this.memberLimit = memberLimit;
        this.intro = intro;
        this.avatar = avatar;
        this.tags = tags;
        this.announcement = announcement;
        this.announcementTime = announcementTime;
        this.engineType = engineType;
        this.engineAgoraAppId = engineAgoraAppId;
        this.engineAppId = engineAppId;
        this.category = category;
        this.openType = openType;
        this.verifyType = verifyType;
        this.activityUserLimit = activityUserLimit;
        this.appBitMask = appBitMask;
        this.hasSt = hasSt;
        this.liveLimited = liveLimited;
        this.userProtection = userProtection;
        this.chatLimited = chatLimited;
        this.isCharge = isCharge;
        this.otherBitMask = otherBitMask;
        this.funcUseBitMask = funcUseBitMask;
        this.chatBegin = chatBegin;
        this.chatEnd = chatEnd;
        this.liteVer = liteVer;
        this.fullVer = fullVer;
        this.modality = modality;
        this.extraBitmask = extraBitmask;
        this.chatRestricted = chatRestricted;
        this.chatInterval = chatInterval;
        this.restrictTarget = restrictTarget;
        this.consultant = consultant;
        this.effectiveType = effectiveType;
        this.effectiveEndtime = effectiveEndtime;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getShowId() {
        return showId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTags() {
        return tags;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public long getAnnouncementTime() {
        return announcementTime;
    }

    public int getEngineType() {
        return engineType;
    }

    public String getEngineAgoraAppId() {
        return engineAgoraAppId;
    }

    public String getEngineAppId() {
        return engineAppId;
    }

    public int getCategory() {
        return category;
    }

    public int getOpenType() {
        return openType;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public int getActivityUserLimit() {
        return activityUserLimit;
    }

    public int getAppBitMask() {
        return appBitMask;
    }

    public boolean getHasSt() {
        return hasSt;
    }

    public boolean getLiveLimited() {
        return liveLimited;
    }

    public boolean getUserProtection() {
        return userProtection;
    }

    public boolean getChatLimited() {
        return chatLimited;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getOtherBitMask() {
        return otherBitMask;
    }

    public int getFuncUseBitMask() {
        return funcUseBitMask;
    }

    public int getChatBegin() {
        return chatBegin;
    }

    public int getChatEnd() {
        return chatEnd;
    }

    public int getLiteVer() {
        return liteVer;
    }

    public int getFullVer() {
        return fullVer;
    }

    public int getModality() {
        return modality;
    }

    public int getExtraBitmask() {
        return extraBitmask;
    }

    public boolean getChatRestricted() {
        return chatRestricted;
    }

    public int getChatInterval() {
        return chatInterval;
    }

    public int getRestrictTarget() {
        return restrictTarget;
    }

    public int getConsultant() {
        return consultant;
    }

    public int getEffectiveType() {
        return effectiveType;
    }

    public long getEffectiveEndtime() {
        return effectiveEndtime;
    }

    @Override
    public String toString() {
        return "GroupInfo{" + "groupId=" + groupId + "," + "showId=" + showId + "," + "groupName=" + groupName + "," + "ownerId=" + ownerId + "," + "createTime=" + createTime + "," + "type=" + type + "," + "memberCount=" + memberCount + "," + "memberLimit=" + memberLimit + "," + "intro=" + intro + "," + "avatar=" + avatar + "," + "tags=" + tags + "," + "announcement=" + announcement + "," + "announcementTime=" + announcementTime + "," + "engineType=" + engineType + "," + "engineAgoraAppId=" + engineAgoraAppId + "," + "engineAppId=" + engineAppId + "," + "category=" + category + "," + "openType=" + openType + "," + "verifyType=" + verifyType + "," + "activityUserLimit=" + activityUserLimit + "," + "appBitMask=" + appBitMask + "," + "hasSt=" + hasSt + "," + "liveLimited=" + liveLimited + "," + "userProtection=" + userProtection + "," + "chatLimited=" + chatLimited + "," + "isCharge=" + isCharge + "," + "otherBitMask=" + otherBitMask + "," + "funcUseBitMask=" + funcUseBitMask + "," + "chatBegin=" + chatBegin + "," + "chatEnd=" + chatEnd + "," + "liteVer=" + liteVer + "," + "fullVer=" + fullVer + "," + "modality=" + modality + "," + "extraBitmask=" + extraBitmask + "," + "chatRestricted=" + chatRestricted + "," + "chatInterval=" + chatInterval + "," + "restrictTarget=" + restrictTarget + "," + "consultant=" + consultant + "," + "effectiveType=" + effectiveType + "," + "effectiveEndtime=" + effectiveEndtime + "}";
    }
}
