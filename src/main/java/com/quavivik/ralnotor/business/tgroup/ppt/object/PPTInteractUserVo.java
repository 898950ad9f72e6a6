/*
 * Bean holding a user id and a list of UserInfoItem objects, set by the constructor or setters.
 */
package com.quavivik.ralnotor.business.tgroup.ppt.object;

import com.quavivik.ralnotor.model.business.UserInfoItem;

import java.util.List;

public class PPTInteractUserVo {
    private int userId;
    /**
     * The list is stored and returned as the same reference, so changes made by a caller are seen
     * here.
     */
    private List<UserInfoItem> mUserInfoItems;

    public PPTInteractUserVo(int userId, List<UserInfoItem> mUserInfoItems) {
        this.userId = userId;
        this.mUserInfoItems = mUserInfoItems;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<UserInfoItem> getUserInfoItems() {
        return mUserInfoItems;
    }

    public void setUserInfoItems(List<UserInfoItem> userInfoItems) {
        mUserInfoItems = userInfoItems;
    }
}
