/*
 * Plain holder for one user id and two follow counts, one named for the users this user follows
 * and one for the users following this user. Values are stored as given; no check ties them
 * together.
 */
package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class PersonFollowCountVo {

    private int mUserId;
    private int mMeFollowedCount;
    private int mFollowedMeCount;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getMeFollowedCount() {
        return mMeFollowedCount;
    }

    public void setMeFollowedCount(int meFollowedCount) {
        mMeFollowedCount = meFollowedCount;
    }

    public int getFollowedMeCount() {
        return mFollowedMeCount;
    }

    public void setFollowedMeCount(int followedMeCount) {
        mFollowedMeCount = followedMeCount;
    }
}
