package com.quavivik.pay.base.model;

import java.io.Serializable;

/**
 * An order of one payment method, made by its builder; it travels in the pay result broadcast.
 */
public abstract class OrderInfoAdapter<B extends OrderInfoBuilder> implements Serializable {

    protected OrderInfoAdapter(B builder) {
    }
}
