package com.bytedance.volc.vod.scenekit.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product (a course) that a video promotes: its id, name, cover, category and number of members.
 */
public class SpuList implements Serializable {

    @SerializedName("productId")
    private long productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("memberCount")
    private int memberCount;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
