package com.quavivik.ralnotor.api.im.notice.model;

import java.io.Serializable;

/** A notice of a group (the web API's and the group module's): its title, content, type, author, times, readers and redirect card or link (1 when open). */
public class NoticeVO implements Serializable {

    private long noticeId;
    private long groupId;
    private int noticeType;
    private int noticeTypeExtend;
    private String noticeTitle;
    private String noticeContent;
    private String simpleContent;
    private String textContent;
    private long createUserId;
    private String createUserName;
    private String createUserAvatar;
    private String createTime;
    private String updatedTime;
    private long readUserCount;
    private int openRedirectCard;
    private int openRedirectUrl;
    private String redirectBtnText;
    private String redirectUrl;
    private boolean inBoard;
    // 1 for the list's local "create a notice" entry, which the server never sends
    private transient int mode;
    // the brief of simpleContent, parsed once by the list that shows it
    private transient Object briefTopicVO;

    /** Whether the notice is pinned to the group's board **/
    public boolean isInBoard() {
        return inBoard;
    }

    public void setInBoard(boolean inBoard) {
        this.inBoard = inBoard;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeTypeExtend() {
        return noticeTypeExtend;
    }

    public void setNoticeTypeExtend(int noticeTypeExtend) {
        this.noticeTypeExtend = noticeTypeExtend;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserAvatar() {
        return createUserAvatar;
    }

    public void setCreateUserAvatar(String createUserAvatar) {
        this.createUserAvatar = createUserAvatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public long getReadUserCount() {
        return readUserCount;
    }

    public void setReadUserCount(long readUserCount) {
        this.readUserCount = readUserCount;
    }

    public int getOpenRedirectCard() {
        return openRedirectCard;
    }

    public void setOpenRedirectCard(int openRedirectCard) {
        this.openRedirectCard = openRedirectCard;
    }

    public int getOpenRedirectUrl() {
        return openRedirectUrl;
    }

    public void setOpenRedirectUrl(int openRedirectUrl) {
        this.openRedirectUrl = openRedirectUrl;
    }

    public String getRedirectBtnText() {
        return redirectBtnText;
    }

    public void setRedirectBtnText(String redirectBtnText) {
        this.redirectBtnText = redirectBtnText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Object getBriefTopicVO() {
        return briefTopicVO;
    }

    public void setBriefTopicVO(Object briefTopicVO) {
        this.briefTopicVO = briefTopicVO;
    }
}
