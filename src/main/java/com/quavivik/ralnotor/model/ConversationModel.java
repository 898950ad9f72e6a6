package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ConversationModel implements Serializable {

    @com.google.gson.annotations.SerializedName("new")
    private int newValue;
    private String conversationKey;
    private int id;
    private com.quavivik.ralnotor.model.business.MessageVo.CATEGORY category;
    private long subjectId;
    private com.quavivik.ralnotor.model.business.MessageVo.DOMAIN subjectDomain;
    private long updateTime;
    private long lastLocalIdIndex;
    private long lastMsgIdIndex;
    private long readMsgIdIndex;
    private int unreadMessageCount;
    private long lastServerMsgId;
    private int atMsgType;
    private int topMessageFlag;
    private long operateTime;
    private int conversationStatus;
    private com.quavivik.ralnotor.model.business.MessageVo messageVo;
    private boolean needUpdateTopMessageFlag;
    private boolean needUpdateNew;
    private String hasAtMsg;

    /** 1 for a conversation the user has not opened yet (the IS_NEW column), 0 otherwise. */
    public int isNew() {
        return newValue;
    }

    public void setNew(int newValue) {
        this.newValue = newValue;
    }

    /**
     * The conversation's key in the caches, packed as the business ConversationVo packs it.
     */
    public static long getConversationKey(ConversationModel model) {
        return getConversationKey(model.getCategory().getValue(), model.getSubjectDomain().getValue(), model.getSubjectId());
    }

    public static long getConversationKey(int category, int domain, long subject) {
        return com.quavivik.ralnotor.model.business.ConversationVo.getConversationKey(category, domain, subject);
    }

    public String getConversationKey() {
        return conversationKey;
    }

    public void setConversationKey(String conversationKey) {
        this.conversationKey = conversationKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public com.quavivik.ralnotor.model.business.MessageVo.CATEGORY getCategory() {
        return category;
    }

    public void setCategory(com.quavivik.ralnotor.model.business.MessageVo.CATEGORY category) {
        this.category = category;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public com.quavivik.ralnotor.model.business.MessageVo.DOMAIN getSubjectDomain() {
        return subjectDomain;
    }

    public void setSubjectDomain(com.quavivik.ralnotor.model.business.MessageVo.DOMAIN subjectDomain) {
        this.subjectDomain = subjectDomain;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getLastLocalIdIndex() {
        return lastLocalIdIndex;
    }

    public void setLastLocalIdIndex(long lastLocalIdIndex) {
        this.lastLocalIdIndex = lastLocalIdIndex;
    }

    public long getLastMsgIdIndex() {
        return lastMsgIdIndex;
    }

    public void setLastMsgIdIndex(long lastMsgIdIndex) {
        this.lastMsgIdIndex = lastMsgIdIndex;
    }

    public long getReadMsgIdIndex() {
        return readMsgIdIndex;
    }

    public void setReadMsgIdIndex(long readMsgIdIndex) {
        this.readMsgIdIndex = readMsgIdIndex;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getLastServerMsgId() {
        return lastServerMsgId;
    }

    public void setLastServerMsgId(long lastServerMsgId) {
        this.lastServerMsgId = lastServerMsgId;
    }

    public int getAtMsgType() {
        return atMsgType;
    }

    public void setAtMsgType(int atMsgType) {
        this.atMsgType = atMsgType;
    }

    public int getTopMessageFlag() {
        return topMessageFlag;
    }

    public void setTopMessageFlag(int topMessageFlag) {
        this.topMessageFlag = topMessageFlag;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public com.quavivik.ralnotor.model.business.MessageVo getMessageVo() {
        return messageVo;
    }

    public void setMessageVo(com.quavivik.ralnotor.model.business.MessageVo messageVo) {
        this.messageVo = messageVo;
    }

    public boolean needUpdateTopMessageFlag() {
        return needUpdateTopMessageFlag;
    }

    public void setNeedUpdateTopMessageFlag(boolean needUpdateTopMessageFlag) {
        this.needUpdateTopMessageFlag = needUpdateTopMessageFlag;
    }

    public boolean needUpdateNew() {
        return needUpdateNew;
    }

    public void setNeedUpdateNew(boolean needUpdateNew) {
        this.needUpdateNew = needUpdateNew;
    }

    public String getHasAtMsg() {
        return hasAtMsg;
    }

    public void setHasAtMsg(String hasAtMsg) {
        this.hasAtMsg = hasAtMsg;
    }
}
