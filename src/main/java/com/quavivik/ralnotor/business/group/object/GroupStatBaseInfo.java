package com.quavivik.ralnotor.business.group.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * A group as a lesson page shows it: its counts, price, state and some members.
 */
@DoNotStrip
public class GroupStatBaseInfo implements Serializable {

    private long groupId;
    private String groupName;
    private String avatar;
    private String newIntro;
    private int memberCount;
    private int videoCount;
    private int articleCount;
    private double price;
    private boolean charge;
    private boolean frozen;
    private boolean full;
    private List<GroupUserInfo> topMemberList;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNewIntro() {
        return newIntro;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public double getPrice() {
        return price;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isFull() {
        return full;
    }

    public List<GroupUserInfo> getTopMemberList() {
        return topMemberList;
    }

    @DoNotStrip
    public static class GroupUserInfo implements Serializable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
