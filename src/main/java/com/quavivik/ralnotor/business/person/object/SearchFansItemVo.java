package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A follower found by a search, and whether the user is in the group.
 */
@DoNotStrip
public class SearchFansItemVo {

    private int userId;
    private String userName;
    private String nickName;
    private String avatar;
    private boolean groupMember;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isGroupMember() {
        return groupMember;
    }
}
