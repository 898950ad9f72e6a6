package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model;

import java.io.Serializable;
import java.util.List;

/**
 * One content of a channel (contentType 1 live, 2 replay, 3 person, 4 group, 5 subject), its
 * person (the teacher of a live or replay, or the person itself) and its sub contents, which the
 * cells read from the card JSON.
 */
public class ContentListEntity implements Serializable {
    public long contentId;
    public int contentType;
    public String title;
    public String coverUrl;
    public String link;
    public String schemeUrl;
    public String desc;
    public UserInfoEntity userInfo;
    public List<SubContentListEntity> subContentList;

    /** The content's person: name, avatar, counts and whether the user follows them. */
    public static class UserInfoEntity implements Serializable {
        public long userId;
        public String userName;
        public String nickName;
        public String avatar;
        public boolean followed;
        public long followedMeCount;
        public long videoCount;
    }

    /** A sub content: a lesson, live, person or group with what the cells show of it. */
    public static class SubContentListEntity implements Serializable {
        public String contentId;
        public int liveStatus;
        public int disCoverTypeId;
        public String linkUrl;
        public String link;
        public String schemeUrl;
        public String title;
        public String coverUrl;
        public String desc;
        public long videoId;
        public long videoCount;
        public long userId;
        public String userName;
        public String nickName;
        public String avatar;
        public long groupId;
        public String memberCount;
        public long reserveCount;
        public long followedMeCount;
        public long playCount;
        public long liveCount;
        public boolean isReserve;
        public boolean isCharge;
        public boolean isMember;
        public boolean isVip;
        public boolean isStick;
        public boolean isRecommend;
        public boolean followed;
        public double price;
        public String startDate;
        public String forecastStartDate;
        public String forecastEndDate;
        public String liveStartDate;
        public String liveEndDate;
    }
}
