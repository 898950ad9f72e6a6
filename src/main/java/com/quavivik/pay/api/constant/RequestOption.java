package com.quavivik.pay.api.constant;

/**
 * 请求opt
 *
 */
public interface RequestOption {


    //获取短信验证码
    String OPT_GET_SMS_CODE = "get_sms_code";

    //获取支付记录
    String OPT_GET_PAYRECORD = "get_payrecord";

    //是否需要验证码和密码的opt
    @Deprecated
    String OPT_BALANCEPAY_PWDORCAPTCHA_LESSRULE = "balancepay_pwdorcaptcha_lessrule";

    //需要验证码
    @Deprecated
    String OPT_BALANCEPAY_CAPTCHA_MORERULE = "balancepay_captcha_morerule";

    //需要验证码和密码
    String OPT_BALANCEPAY_ALL_MORERULE = "balancepay_all_morerule";

    // 需要密码
    String OPT_BALANCEPAY_PWD_LESSRULE = "balancepay_pwd_lessrule";

    // 取app余额
    String OPT_GET_APPCASH_BASEINFO = "get_appcash_baseInfo";

    // 取小程序余额
    String OPT_GET_MINICASH_BASEINFO = "get_mincash_baseinfo";

    /***
     * 获取业务侧提供的公告信息
     */
    String OPT_GET_CASH_NOTTICEBOARDS = "get_cash_noticeboards";
}
