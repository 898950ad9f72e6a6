package com.ralnotor.module.group;

/** 群通知: one operation notice (a join request, an invitation) and its state **/
public final class GroupOperationInfo {

    /*package*/ final long operationId;

    /*package*/ final long operatorId;

    /*package*/ final String operatorName;

    /*package*/ final String operatorAccount;

    /*package*/ final long groupId;

    /*package*/ final String groupName;

    /*package*/ final long responderId;

    /*package*/ final String responderName;

    /*package*/ final String responderAccount;

    /*package*/ final int operateState;

    /*package*/ final long operateTime;

    /*package*/ final int operateType;

    /*package*/ final String remark;

    /*package*/ final String groupAvatar;

    /*package*/ final int groupOpenType;

    public GroupOperationInfo(
            long operationId,
            long operatorId,
            String operatorName,
            String operatorAccount,
            long groupId,
            String groupName,
            long responderId,
            String responderName,
            String responderAccount,
            int operateState,
            long operateTime,
            int operateType,
            String remark,
            String groupAvatar,
            int groupOpenType) {
        this.operationId = operationId;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.operatorAccount = operatorAccount;
        this.groupId = groupId;
        this.groupName = groupName;
        this.responderId = responderId;
        this.responderName = responderName;
        this.responderAccount = responderAccount;
        this.operateState = operateState;
        this.operateTime = operateTime;
        this.operateType = operateType;
        this.remark = remark;
        this.groupAvatar = groupAvatar;
        this.groupOpenType = groupOpenType;
    }

    public long getOperationId() {
        return operationId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorAccount() {
        return operatorAccount;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getResponderId() {
        return responderId;
    }

    public String getResponderName() {
        return responderName;
    }

    public String getResponderAccount() {
        return responderAccount;
    }

    public int getOperateState() {
        return operateState;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getRemark() {
        return remark;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public int getGroupOpenType() {
        return groupOpenType;
    }

    @Override
    public String toString() {
        return "GroupOperationInfo{" + "operationId=" + operationId + "," + "operatorId=" + operatorId + "," + "operatorName=" + operatorName + "," + "operatorAccount=" + operatorAccount + "," + "groupId=" + groupId + "," + "groupName=" + groupName + "," + "responderId=" + responderId + "," + "responderName=" + responderName + "," + "responderAccount=" + responderAccount + "," + "operateState=" + operateState + "," + "operateTime=" + operateTime + "," + "operateType=" + operateType + "," + "remark=" + remark + "," + "groupAvatar=" + groupAvatar + "," + "groupOpenType=" + groupOpenType + "}";
    }
}
