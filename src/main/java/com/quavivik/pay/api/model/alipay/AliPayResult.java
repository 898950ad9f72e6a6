/*
 * Holds three text fields under the PayResult type, with no accessors.
 */
package com.quavivik.pay.api.model.alipay;

import com.quavivik.pay.base.PayResult;

import java.io.Serializable;

public class AliPayResult implements PayResult, Serializable {

    private String resultSttus;
    private String result;
    private String memo;

}
