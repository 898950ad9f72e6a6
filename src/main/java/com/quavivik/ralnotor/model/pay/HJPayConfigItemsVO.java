/*
 * One payment method entry, read by Gson from payMethodName, icon, noticeUrl and a nested setting
 * object.
 */
package com.quavivik.ralnotor.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 云朵支付配置类
 *
 */
public class HJPayConfigItemsVO {
    @SerializedName(value = "payMethodName")
    private String PayMethodName;
    @SerializedName(value = "icon")
    private String Icon;
    /**
     * The JSON key is "noticeUrl", while the field and its accessors use the name NotifyUrl.
     */
    @SerializedName(value = "noticeUrl")
    private String NotifyUrl;
    /**
     * A single settings object, not a list, taken from the "setting" key; it starts as an empty
     * HJPayConfigItemVO, so the getter returns non-null unless it is set to null.
     */
    @SerializedName(value = "setting")
    private HJPayConfigItemVO listPayConfig = new HJPayConfigItemVO();

    public String getPayMethodName() {
        return PayMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        PayMethodName = payMethodName;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getNotifyUrl() {
        return NotifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        NotifyUrl = notifyUrl;
    }

    public HJPayConfigItemVO getListPayConfig() {
        return listPayConfig;
    }

    public void setListPayConfig(HJPayConfigItemVO listPayConfig) {
        this.listPayConfig = listPayConfig;
    }

}
