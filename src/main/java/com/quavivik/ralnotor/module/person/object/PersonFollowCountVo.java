/*
 * A user's follow statistics: mMeFollowedCount is how many users they follow, and mFollowedMeCount
 * is how many follow them. FocusFansActivity puts one of the two in its title, depending on
 * whether it shows the following list or the fans list.
 */
package com.quavivik.ralnotor.module.person.object;

/**
 * user follow count的条数
 */
public class PersonFollowCountVo {
    
    /** user's id **/
    private int mUserId ;
    
    /** 关注数 **/
    private int mMeFollowedCount;
    
    /** 粉丝数 **/
    private int mFollowedMeCount;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public int getMeFollowedCount() {
        return mMeFollowedCount;
    }

    public void setMeFollowedCount(int meFollowedCount) {
        this.mMeFollowedCount = meFollowedCount;
    }

    public int getFollowedMeCount() {
        return mFollowedMeCount;
    }

    public void setFollowedMeCount(int followedMeCount) {
        this.mFollowedMeCount = followedMeCount;
    }

}
