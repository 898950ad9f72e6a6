package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * What the pay page needs to pay an order.
 */
@DoNotStrip
public class PayOrderParamVo {

    private String orderParam;

    public String getOrderParam() {
        return orderParam;
    }
}
