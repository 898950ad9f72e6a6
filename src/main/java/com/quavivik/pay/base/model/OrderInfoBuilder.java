package com.quavivik.pay.base.model;

/**
 * Builds an order of one payment method; own() is the concrete builder, for chaining.
 *
 * @param <B> the concrete builder
 * @param <T> the order it builds
 */
public abstract class OrderInfoBuilder<B extends OrderInfoBuilder<B, T>, T extends OrderInfoAdapter> {

    public abstract T build();

    protected abstract B own();
}
