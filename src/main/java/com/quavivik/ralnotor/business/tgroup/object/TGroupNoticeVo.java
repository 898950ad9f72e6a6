package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A notice of a group operation (a request to join, an invitation) and how it was answered
 * (operateState 0 open, 1 agreed, 2 refused).
 */
@DoNotStrip
public class TGroupNoticeVo {

    private long operationId;
    private long operatorId;
    private String operatorName;
    private String operatorAccount;
    private long groupId;
    private String groupName;
    private long responderId;
    private String responderName;
    private String responderAccount;
    private int operateState;
    private long operateTime;
    private int operateType;
    private String remark;
    private String groupAvatar;
    private int groupOpenType;

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorAccount() {
        return operatorAccount;
    }

    public void setOperatorAccount(String operatorAccount) {
        this.operatorAccount = operatorAccount;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getResponderId() {
        return responderId;
    }

    public void setResponderId(long responderId) {
        this.responderId = responderId;
    }

    public String getResponderName() {
        return responderName;
    }

    public void setResponderName(String responderName) {
        this.responderName = responderName;
    }

    public String getResponderAccount() {
        return responderAccount;
    }

    public void setResponderAccount(String responderAccount) {
        this.responderAccount = responderAccount;
    }

    public int getOperateState() {
        return operateState;
    }

    public void setOperateState(int operateState) {
        this.operateState = operateState;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public int getGroupOpenType() {
        return groupOpenType;
    }

    public void setGroupOpenType(int groupOpenType) {
        this.groupOpenType = groupOpenType;
    }
}
