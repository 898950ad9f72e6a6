/*
 * Carries a whiteboard authorization notice: the operator id, one user id and a list of
 * TGroupUserInfo entries.
 */
package com.quavivik.ralnotor.logic.object;

import java.util.ArrayList;
import java.util.List;

public class TGroupWBAuthorizeNotify {

    /**
     * 操作者id
     */
    private int operatorId;

    /**
     * 被授权的用户
     */
    private int userID;

    /**
     * 被授权用户列表
     */
    private List<TGroupUserInfo> list = new ArrayList<TGroupUserInfo>();

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public List<TGroupUserInfo> getList() {
        return list;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null. After a null is set, getList
     * returns null instead of the empty list created at construction.
     */
    public void setList(List<TGroupUserInfo> list) {
        this.list = list;
    }

}
