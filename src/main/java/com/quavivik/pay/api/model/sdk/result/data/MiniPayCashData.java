package com.quavivik.pay.api.model.sdk.result.data;

/**
 * The mini cashier's data: the cashier's order, customer and channels.
 */
public class MiniPayCashData extends PayCashData {
}
