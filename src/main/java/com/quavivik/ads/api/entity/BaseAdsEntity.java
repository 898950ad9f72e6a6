/*
 * Gson model of an ads API response: the "status", "message" and "data" keys become a code, a
 * message and a list of HJAdsEntity slots, and a status of zero counts as success.
 */
package com.quavivik.ads.api.entity;

import java.util.List;

import o.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class BaseAdsEntity extends BaseEntity
{
    private static final long serialVersionUID = -1006154896002967388L;

    /**
     * 返回状态
     */
    @SerializedName(value = "status")
    private int mCode;

    /**
     * 返回信息
     */
    @SerializedName(value = "message")
    private String mMessage;

    /**
     * 包含的广告
     */
    @SerializedName(value = "data")
    private List<HJAdsEntity> mHJAdsEntitys;

    @Override
    public int getCode()
    {
        return mCode;
    }

    @Override
    public void setCode(int code)
    {
        this.mCode = code;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public void setMessage(String message)
    {
        this.mMessage = message;
    }

    public List<HJAdsEntity> getHJAdsEntitys()
    {
        return mHJAdsEntitys;
    }

    public void setHJAdsEntitys(List<HJAdsEntity> hJAdsEntitys)
    {
        this.mHJAdsEntitys = hJAdsEntitys;
    }

    /**
     * Checks only the argument, not the stored mCode: isSuccessCode(0) is true and
     * isSuccessCode(1) is false, so callers pass getCode() themselves.
     */
    @Override
    public boolean isSuccessCode(int code)
    {
        // status=0为正确
        return code == 0;
    }

}
