package com.quavivik.ralnotor.module.poster.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A charge group in the poster list: the group and its poster (null when it has none). */
public class CourseItem implements Serializable {

    /** {@link #getIsCharge()} of a charge group. */
    public static final int GROUP_CHARGE = 1;

    @SerializedName("groupId")
    private Long groupId;
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("isCharge")
    private Integer isCharge;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("posterInfo")
    private PosterDetailInfo posterInfo;

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getIsCharge() {
        return isCharge;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public PosterDetailInfo getPosterInfo() {
        return posterInfo;
    }

    public void setPosterInfo(PosterDetailInfo posterInfo) {
        this.posterInfo = posterInfo;
    }
}
