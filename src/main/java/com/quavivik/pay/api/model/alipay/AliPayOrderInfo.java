/*
 * Wraps a single order string in an immutable order-info object built through a self-typed
 * builder. newInstance passes the string to Builder, whose build hands itself to the private
 * constructor, and the adapter superclass receives that same builder before orderStr is copied out
 * of it.
 */
package com.quavivik.pay.api.model.alipay;

import com.quavivik.pay.base.model.OrderInfoAdapter;
import com.quavivik.pay.base.model.OrderInfoBuilder;

public class AliPayOrderInfo extends OrderInfoAdapter<AliPayOrderInfo.Builder> {

    private final String orderStr;

    private AliPayOrderInfo(Builder builder) {
        super(builder);
        orderStr = builder.orderStr;
    }

    public static AliPayOrderInfo newInstance(String orderStr) {
        return new Builder(orderStr).build();
    }

    public String getOrderStr() {
        return orderStr;
    }

    @Override
    public String toString() {
        return "AliPayOrderInfo{" +
                "orderStr='" + orderStr + '\'' +
                '}';
    }

    public static class Builder extends OrderInfoBuilder<Builder, AliPayOrderInfo> {

        private final String orderStr;

        public Builder(String orderStr) {
            this.orderStr = orderStr;
        }

        @Override
        public AliPayOrderInfo build() {
            return new AliPayOrderInfo(own());
        }

        /**
         * Returns this typed as Builder, the type parameter the base builder declares.
         */
        @Override
        protected Builder own() {
            return this;
        }
    }
}
