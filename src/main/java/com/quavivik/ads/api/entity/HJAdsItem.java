/*
 * Gson model of one ad entry inside an HJAdsEntity. Each field is filled from the JSON key named
 * in its @SerializedName, and the values are kept as plain strings or numbers with no checking.
 * AdsSliderManager turns each entry into a slide from its title and image URL and stores the whole
 * object in the slide's Bundle. BannerBI reports the entry's id, order index, action type and
 * action URL.
 */
package com.quavivik.ads.api.entity;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Must stay Serializable because AdsSliderManager puts each item into a slide's Bundle with
 * putSerializable and reads it back on click.
 */
public class HJAdsItem implements Serializable
{
    /**
     * 广告条目ID
     */
    @SerializedName(value = "ad_item_id")
    private long mAdsItemID;

    /**
     * 跳转类型
     */
    @SerializedName(value = "action_type")
    private int mActionType;

    /**
     * 开始显示时间
     */
    @SerializedName(value = "start_time")
    private String mStartTime;

    /**
     * 结束显示时间
     */
    @SerializedName(value = "end_time")
    private String mEndTime;

    /**
     * 排序
     */
    @SerializedName(value = "order_index")
    private int mOrderIndex;

    /**
     * 行动链接
     */
    @SerializedName(value = "action_url")
    private String mActionUrl;

    /**
     * 广告图片
     */
    @SerializedName(value = "image_url")
    private String mImageUrl;

    /**
     * 广告标题
     */
    @SerializedName(value = "title")
    private String mTitle;

    /**
     * 标题底色
     */
    @SerializedName(value = "fill_color")
    private String mFillColor;

    /**
     * 应用ID
     */
    @SerializedName(value = "app_identifier")
    private String mAppIdentifier;

    /**
     * 摘要
     */
    @SerializedName(value = "summary")
    private String mSummary;

    /**
     * 闪屏类型
     */
    @SerializedName(value = "splash_type")
    private int mSplashType;

    /**
     * 启动时间
     */
    @SerializedName(value = "splash_time")
    private int mSplashTime;

    /**
     * Filled from "splash_time". A missing key leaves it at 0, as with every int field here.
     */
    public int getSplashTime()
    {
        return mSplashTime;
    }

    public void setSplashTime(int splashTime)
    {
        this.mSplashTime = splashTime;
    }

    /**
     * Used as the slide's description text in AdsSliderManager.getSliderView.
     */
    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String adsTitle)
    {
        this.mTitle = adsTitle;
    }

    public String getSummary()
    {
        return mSummary;
    }

    public void setSummary(String adsSummary)
    {
        this.mSummary = adsSummary;
    }

    public int getActionType()
    {
        return mActionType;
    }

    public void setActionType(int adsLinkType)
    {
        this.mActionType = adsLinkType;
    }

    /**
     * BannerBI reports this through String.valueOf, so a null URL is sent as the text "null".
     */
    public String getActionUrl()
    {
        return mActionUrl;
    }

    public void setActionUrl(String adsLink)
    {
        this.mActionUrl = adsLink;
    }

    /**
     * Start and end times are raw strings from "start_time" and "end_time"; nothing in this class
     * parses or compares them.
     */
    public String getStartTime()
    {
        return mStartTime;
    }

    public void setStartTime(String startTime)
    {
        this.mStartTime = startTime;
    }

    public String getEndTime()
    {
        return mEndTime;
    }

    public void setEndTime(String endTime)
    {
        this.mEndTime = endTime;
    }

    /**
     * Loaded as the slide image by AdsSliderManager.getSliderView.
     */
    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setImageUrl(String image_url)
    {
        this.mImageUrl = image_url;
    }

    /**
     * Sent to analytics under the key "ad_priority" by BannerBI.
     */
    public int getOrderIndex()
    {
        return mOrderIndex;
    }

    public void setOrderIndex(int order_index)
    {
        this.mOrderIndex = order_index;
    }

    public String getFillColor()
    {
        return mFillColor;
    }

    public void setFillColor(String fillColor)
    {
        this.mFillColor = fillColor;
    }

    /**
     * The only long field here. BannerBI reports it as "ad_item_id".
     */
    public long getAdsItemID()
    {
        return mAdsItemID;
    }

    public void setAdsItemID(long ads_item_id)
    {
        this.mAdsItemID = ads_item_id;
    }

    public String getAppIdentifier()
    {
        return mAppIdentifier;
    }

    public void setAppIdentifier(String app_identification)
    {
        this.mAppIdentifier = app_identification;
    }

    public int getSplashType()
    {
        return mSplashType;
    }

    public void setSplashType(int mSplashType)
    {
        this.mSplashType = mSplashType;
    }

}
