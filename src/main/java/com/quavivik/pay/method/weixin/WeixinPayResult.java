package com.quavivik.pay.method.weixin;

import com.quavivik.pay.base.PayResult;

/**
 * Result holder for the WeChat SDK, with its codes 0 for success, -1 for failure and -2 for
 * cancel. It adds nothing else to PayResult.
 */
public class WeixinPayResult implements PayResult {

    /** 微信SDK支付成功 */
    public static final int WEIXIN_CODE_SUCCESS = 0;

    /** 微信SDK支付已取消 */
    public static final int WEIXIN_CODE_CANCEL = -2;

    /** 微信SDK支付失败 */
    public static final int WEIXIN_CODE_FAIL = -1;

}
