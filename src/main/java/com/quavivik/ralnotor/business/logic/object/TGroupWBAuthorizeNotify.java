/*
 * Mutable notification of whiteboard permission being granted or removed: operatorId is the acting
 * user, userID is the target, identity holds the kind of change, and list holds the authorized
 * users.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

@DoNotStrip
public class TGroupWBAuthorizeNotify {
    public static final int AUTHORIZE = 1; // 授权
    public static final int DEAUTHORIZE = 2; // 去掉授权
    private int operatorId; // 操作的userId
    private int userID; // 被授权的userId
    /**
     * Compare against AUTHORIZE and DEAUTHORIZE; the default 0 matches neither.
     */
    private int identity; // 授权类型 1为授权 2为去掉授权

    /**
     * Starts empty; getList returns this list itself, so changes made by callers show here.
     */
    private List<TGroupUserInfo> list = new ArrayList<TGroupUserInfo>(); // 被授权人列表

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

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int auth) {
        this.identity = auth;
    }

    public List<TGroupUserInfo> getList() {
        return list;
    }

    public void setList(List<TGroupUserInfo> list) {
        this.list = list;
    }
}
