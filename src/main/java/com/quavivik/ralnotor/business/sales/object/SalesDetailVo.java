/*
 * Serializable value object that Gson fills from the JSON keys liveSaleId, liveSaleType,
 * productList and activityItem, exposing them through plain getters and setters.
 */
package com.quavivik.ralnotor.business.sales.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.ArrayList;

@DoNotStrip
public class SalesDetailVo implements Serializable {


    /**
     * 直播带货类型：0 默认 无带货信息
     */
    public static final int LIVE_SALE_TYPE_DEFAULT = 0;

    /**
     * 直播带货类型：(单个）商品
     */
    public static final int LIVE_SALE_TYPE_PRODUCT = 1;

    /**
     * 直播带货类型：组合（活动）
     */
    public static final int LIVE_SALE_TYPE_ACTIVITY = 2;


    /**
     * 直播ID
     **/
    @SerializedName("liveSaleId")
    private int liveSaleId;

    /**
     * 直播带货类型：0 默认 无带货信息； 1、(单个）商品；2、组合（活动）
     * **/
    @SerializedName("liveSaleType")
    private int liveSaleType;

    /**
     * 商品的详细信息
     */
    @SerializedName("productList")
    private ArrayList<ProductInfoVo> productInfoVoList;

    /**
     * 活动详情
     */
    @SerializedName("activityItem")
    private ActivityInfoVo activityInfo;

    /**
     * Null when the source JSON has no activityItem key.
     */
    public ActivityInfoVo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoVo activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Gson leaves 0 when liveSaleId is missing.
     */
    public int getLiveSaleId() {
        return liveSaleId;
    }

    public void setLiveSaleId(int liveSaleId) {
        this.liveSaleId = liveSaleId;
    }

    /**
     * The LIVE_SALE_TYPE constants give the expected values; Gson leaves 0
     * (LIVE_SALE_TYPE_DEFAULT) when the key is missing.
     */
    public int getLiveSaleType() {
        return liveSaleType;
    }

    public void setLiveSaleType(int liveSaleType) {
        this.liveSaleType = liveSaleType;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object; null if
     * productList was absent.
     */
    public ArrayList<ProductInfoVo> getProductInfoVoList() {
        return productInfoVoList;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setProductInfoVoList(ArrayList<ProductInfoVo> productInfoVoList) {
        this.productInfoVoList = productInfoVoList;
    }
}
