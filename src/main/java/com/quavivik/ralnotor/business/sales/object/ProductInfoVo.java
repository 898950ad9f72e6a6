package com.quavivik.ralnotor.business.sales.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A product on the sale shelf of a live: its prices, whether it is on an activity or selling
 * fast, and the business it opens.
 */
@DoNotStrip
public class ProductInfoVo implements Serializable {

    private long productId;
    private String title;
    private String img;
    private String price;
    private String oldPrice;
    private String activityPrice;
    private boolean activity;
    private boolean fireSale;
    private int saleCount;
    private long businessId;
    private int businessType;
    private String urlParams;

    public long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public boolean isActivity() {
        return activity;
    }

    public boolean isFireSale() {
        return fireSale;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public long getBusinessId() {
        return businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getUrlParams() {
        return urlParams;
    }
}
