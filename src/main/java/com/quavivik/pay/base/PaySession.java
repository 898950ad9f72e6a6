package com.quavivik.pay.base;

import java.io.Serializable;

/**
 * The order of the payment under way, which the pay result is reported for.
 */
public class PaySession<T> implements Serializable {

    private final T mOrderInfo;

    public PaySession(T orderInfo) {
        mOrderInfo = orderInfo;
    }

    public T getOrderInfo() {
        return mOrderInfo;
    }
}
