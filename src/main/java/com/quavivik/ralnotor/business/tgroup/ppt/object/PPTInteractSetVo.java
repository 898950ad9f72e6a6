package com.quavivik.ralnotor.business.tgroup.ppt.object;

import com.quavivik.ralnotor.model.business.UserInfoItem;

import java.util.List;

/**
 * A teacher let a user operate the courseware (opType 0) or took it back; the users who may
 * operate it now.
 */
public class PPTInteractSetVo {

    private int operatorId;
    private int userId;
    private int opType;
    private List<UserInfoItem> userInfoItems;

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

    public List<UserInfoItem> getUserInfoItems() {
        return userInfoItems;
    }

    public void setUserInfoItems(List<UserInfoItem> userInfoItems) {
        this.userInfoItems = userInfoItems;
    }
}
