package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

import com.google.gson.annotations.SerializedName;

/**
 * 回复 h5 ppt 页面的运行环境：课件、群、当前用户的角色（2 有操作权限，0 没有）与当前页（从 1 开始）
 */
public class H5PPTEnvironmentVo {
    @SerializedName(value = "ppt")
    private H5PPTInfoVo ppt;
    @SerializedName(value = "groupId")
    private int groupId;
    @SerializedName(value = "role")
    private int role;
    @SerializedName(value = "userId")
    private int userId;
    @SerializedName(value = "currentPageNo")
    private int currentPageNo;

    public H5PPTInfoVo getPpt() {
        return ppt;
    }

    public void setPpt(H5PPTInfoVo ppt) {
        this.ppt = ppt;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCurrentPageNo() {
        return currentPageNo;
    }

    public void setCurrentPageNo(int currentPageNo) {
        this.currentPageNo = currentPageNo;
    }
}
