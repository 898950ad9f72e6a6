package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * A promotion poster to edit: the product, its price and the promoter terms. Read from the page's JSON by the JS bridge.
 */
public class PromotionPosterVo implements BaseJSModelData {
    private String avatar;
    private String name;
    private String businessId;
    private String currentPrice;
    private String beginTime;
    private String endTime;
    private String ratio;
    private String promoteEarnPrice;
    private Integer promotePower;
    private Integer distributionType;
    private Integer productId;
    private Boolean needShowShare;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRatio() {
        return ratio;
    }

    public String getPromoteEarnPrice() {
        return promoteEarnPrice;
    }

    public Integer getPromotePower() {
        return promotePower;
    }

    public Integer getDistributionType() {
        return distributionType;
    }

    public Integer getProductId() {
        return productId;
    }

    public Boolean getNeedShowShare() {
        return needShowShare;
    }
}
