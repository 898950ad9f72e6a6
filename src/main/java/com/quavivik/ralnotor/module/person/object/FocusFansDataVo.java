/*
 * One page of a following or fans list: the user entries, a lastTimeline marker used to ask for
 * the next page, and how many entries remain after it. userInfoList starts as an empty ArrayList,
 * so getUserInfoList returns non-null unless setUserInfoList was given null.
 */
package com.quavivik.ralnotor.module.person.object;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询关注/粉丝列表
 *
 */
public class FocusFansDataVo {
    
    /** 最后数据时戳，查询列表分页用的标识 **/
    private String lastTimeline;
    
    /** 剩余数据数量 **/
    private int remainCount;
    
    /** 用户数据 **/
    private List<FocusFansUserInfoVo> userInfoList = new ArrayList<FocusFansUserInfoVo>();

    public String getLastTimeline() {
        return lastTimeline;
    }

    public void setLastTimeline(String lastTimeline) {
        this.lastTimeline = lastTimeline;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public List<FocusFansUserInfoVo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<FocusFansUserInfoVo> userInfoList) {
        this.userInfoList = userInfoList;
    }
    
}
