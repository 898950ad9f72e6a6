/*
 * An order record with an id, a price and a phone number, built through the nested Builder. The
 * whole builder is passed to the OrderInfoAdapter base constructor, so the base reads its own
 * settings from the same object. Callers use newBuilder, then build(). The class has no setters.
 */
package com.quavivik.pay.base.model;

import java.math.BigDecimal;

public class OrderInfo extends OrderInfoAdapter<OrderInfo.Builder> {


    private String orderId;
    private BigDecimal price;
    private String cellphone;


    /**
     * Runs the base constructor first with the same builder, then copies the three values. Nothing
     * is checked, so a null id, price or phone passes straight through.
     */
    public OrderInfo(Builder builder) {
        super(builder);
        orderId = builder.orderId;
        price = builder.price;
        cellphone = builder.cellphone;
    }

    public static OrderInfo.Builder newBuilder(String orderId, BigDecimal price, String cellphone) {
        return new OrderInfo.Builder(orderId, price, cellphone);
    }

    public String getOrderId() {
        return orderId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCellphone() {
        return cellphone;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("OrderInfo{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", cellphone='").append(cellphone).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static class Builder
            extends OrderInfoBuilder<Builder, OrderInfo> {

        private String orderId;
        private BigDecimal price;
        private String cellphone;

        public Builder(String orderId, BigDecimal price, String cellphone) {
           this.orderId = orderId;
            this.price = price;
            this.cellphone = cellphone;
        }

        @Override
        public OrderInfo build() {

            return new OrderInfo(own());
        }

        /**
         * Supplies the self reference that the generic OrderInfoBuilder works with. build() passes
         * this same object to the OrderInfo constructor.
         */
        @Override
        protected Builder own() {
            return this;
        }
    }


}
