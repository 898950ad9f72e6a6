package com.quavivik.pay.api.model.sdk.req;

import java.io.Serializable;

/**
 * What a cashier screen is opened with (extra "extra_info"): an order to place, or an order placed.
 */
public interface BaseInfo extends Serializable {
}
