/*
 * Gson model of one ad slot: "ad_id", "ad_type" and "ad_item_list" become an id, a type code and
 * the HJAdsItem entries shown in that slot. Because it extends BaseAdsEntity, it also takes
 * status, message and a nested "data" list when those keys are present. The ADS_TYPE_* constants
 * are the values getAdsType() is compared against.
 */
package com.quavivik.ads.api.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HJAdsEntity extends BaseAdsEntity
{

    /**
     * 广告ID
     */
    @SerializedName(value = "ad_id")
    private int mAdsId;

    /**
     * 广告类型
     */
    @SerializedName(value = "ad_type")
    private int mAdsType;

    /**
     * 广告条目列表
     */
    @SerializedName(value = "ad_item_list")
    private List<HJAdsItem> mHJAdsItems;

    /** 启动闪屏广告 **/
    public static final int ADS_TYPE_SPLASH = 31;
    /** 轮播广告 **/
    public static final int ADS_TYPE_CAROUSEL = 32;
    /**
     * The type codes run from 30 to 35. AdsSliderManager checks only ADS_TYPE_BANNER (35), and it
     * shows the close icon just for that type.
     */
    public static final int ADS_TYPE_SMALL_BULB = 33;
    /** 绑定安装广告 **/
    public static final int ADS_TYPE_BIND_INSTALL = 34;
    /** 轮播广告(可关闭) **/
    public static final int ADS_TYPE_BANNER = 35;
    /** 内页广告 **/
    public static final int ADS_TYPE_INNER_PAGE = 30;

    public int getAdsType()
    {
        return mAdsType;
    }

    public void setAdsType(int ads_type_id)
    {
        this.mAdsType = ads_type_id;
    }

    public int getAdsId()
    {
        return mAdsId;
    }

    public void setAdsId(int ads_id)
    {
        this.mAdsId = ads_id;
    }

    public List<HJAdsItem> getHJAdsItems()
    {
        return mHJAdsItems;
    }

    public void setHJAdsItems(List<HJAdsItem> hJAdsItems)
    {
        this.mHJAdsItems = hJAdsItems;
    }

}
