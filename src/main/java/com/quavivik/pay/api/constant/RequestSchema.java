package com.quavivik.pay.api.constant;

/**
 * 请求地址schema
 *
 */

public interface RequestSchema {

    // 协议
    String PROTOCOL = "https";

    // 正式环境
    String RELEASE_URL = "pay.paysite.example";

    // yz环境
    String BETA_URL = "yzpay.paysite.example";

    // qa环境
    String ALPHA_URL = "qapay.paysite.example";

    //正式环境
    String RELEASE_CC_URL = "pay.classsite.example";

    //yz环境
    String BETA_CC_URL = "yzpay.classsite.example";

    //qa环境
    String ALPHA_CC_URL = "qapay.classsite.example";

    // api v4.ashx
    String PATH_API_V4  = "/api/v4.ashx";

    // 下订单
    String PATH_API_PREORDER = "/api/payment/front/preorder";

    // 收银台
    String PATH_CASHIER_JSON = "/api/cashier.json";

    // 收银台not found
    String PATH_CASHIER_CLOSED = "/app/cashier/closed";

    // 立即支付
    String PATH_IMMEDIATELY_PAY = "/app/pay.json";

    // app h5 重定向
    String PATH_APP_REDIRECT = "/app/redirect.html";

    // 打赏接口
    String PATH_API_REWARD = "/cashier/reward/place";

}
