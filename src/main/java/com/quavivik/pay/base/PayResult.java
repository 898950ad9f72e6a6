package com.quavivik.pay.base;

/**
 * 支付结果，内部按支付方式具有不同的实现
 *
 */
public interface PayResult {
}
