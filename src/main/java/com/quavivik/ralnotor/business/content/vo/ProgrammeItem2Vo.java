package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A programme (a series of lessons) with its cover, author, counts and whether the user
 * subscribed to it.
 */
@DoNotStrip
public class ProgrammeItem2Vo implements Serializable {

    private long seriesId;
    private String seriesName;
    private String seriesDesc;
    private String coverUrl;
    private String coverUrlWithBlur;
    private int groupId;
    private int createUserId;
    private UserBaseInfoVo createUserInfo;
    private int videoCount;
    private int subscribeCount;
    private boolean hasSubscribe;
    private boolean charge;
    private boolean enableCache;
    private int permissionSetting;
    private int effectiveType;
    private String effectiveEndTime;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        this.seriesDesc = seriesDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrlWithBlur() {
        return coverUrlWithBlur;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public UserBaseInfoVo getCreateUserInfo() {
        return createUserInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public boolean isHasSubscribe() {
        return hasSubscribe;
    }

    public void setHasSubscribe(boolean hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public int getEffectiveType() {
        return effectiveType;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    /** Only permission setting 4 is public. */
    public boolean isPublic() {
        return permissionSetting == ContentListItemVo.PERMISSION_SETTING_PUBLIC;
    }
}
