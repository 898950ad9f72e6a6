package com.quavivik.ralnotor.business.tgroup.ppt.object;

/**
 * A teacher let a user operate the courseware (opType 0) or took it back.
 */
public class PPTInteractSetVo {

    private int operatorId;
    private int userId;
    private int opType;

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public boolean isGrantedOperate() {
        return opType == 0;
    }
}
