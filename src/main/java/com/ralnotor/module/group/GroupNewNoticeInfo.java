package com.ralnotor.module.group;

/** 群公告: a new notice of the group **/
public final class GroupNewNoticeInfo {

    /*package*/ final long noticeId;

    /*package*/ final long groupId;

    /*package*/ final int noticeType;

    /*package*/ final String noticeTitle;

    /*package*/ final String noticeContent;

    /*package*/ final long createUserId;

    /*package*/ final String createUserName;

    /*package*/ final String createUserAvatar;

    /*package*/ final boolean openRedirectCard;

    /*package*/ final boolean openRedirectUrl;

    /*package*/ final String redirectBtnText;

    /*package*/ final String redirectUrl;

    /*package*/ final String updateTime;

    public GroupNewNoticeInfo(
            long noticeId,
            long groupId,
            int noticeType,
            String noticeTitle,
            String noticeContent,
            long createUserId,
            String createUserName,
            String createUserAvatar,
            boolean openRedirectCard,
            boolean openRedirectUrl,
            String redirectBtnText,
            String redirectUrl,
            String updateTime) {
        this.noticeId = noticeId;
        this.groupId = groupId;
        this.noticeType = noticeType;
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.createUserAvatar = createUserAvatar;
        this.openRedirectCard = openRedirectCard;
        this.openRedirectUrl = openRedirectUrl;
        this.redirectBtnText = redirectBtnText;
        this.redirectUrl = redirectUrl;
        this.updateTime = updateTime;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateUserAvatar() {
        return createUserAvatar;
    }

    public boolean getOpenRedirectCard() {
        return openRedirectCard;
    }

    public boolean getOpenRedirectUrl() {
        return openRedirectUrl;
    }

    public String getRedirectBtnText() {
        return redirectBtnText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "GroupNewNoticeInfo{" + "noticeId=" + noticeId + "," + "groupId=" + groupId + "," + "noticeType=" + noticeType + "," + "noticeTitle=" + noticeTitle + "," + "noticeContent=" + noticeContent + "," + "createUserId=" + createUserId + "," + "createUserName=" + createUserName + "," + "createUserAvatar=" + createUserAvatar + "," + "openRedirectCard=" + openRedirectCard + "," + "openRedirectUrl=" + openRedirectUrl + "," + "redirectBtnText=" + redirectBtnText + "," + "redirectUrl=" + redirectUrl + "," + "updateTime=" + updateTime + "}";
    }
}
