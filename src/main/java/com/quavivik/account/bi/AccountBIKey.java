/*
 * Holds the string keys and values used when recording account analytics events. These include
 * event names for the login, sign-up, password-recovery, one-key login, binding and
 * account-settings screens, followed by extra-data keys such as type, result and source and a few
 * fixed values for them. Every member is a public static final String set from a literal, so it is
 * a compile-time constant that Java copies into each class that uses it. After a literal changes,
 * those classes must be recompiled or they keep sending the old text.
 */
package com.quavivik.account.bi;

/**
 * 打点工具类
 *
 */
public class AccountBIKey {
    /**
     * The literal, not the constant name, is the text that gets recorded, so renaming a constant
     * changes nothing in the data while editing its literal changes the recorded event name.
     */
    public static final String INITIAL_LOGIN = "initial_login";
    public static final String INITIAL_LOGIN_QUAVIVIK = "initial_login_quavivik";
    public static final String INITIAL_LOGIN_WECHAT = "initial_login_wechat";
    public static final String INITIAL_LOGIN_WEIBO = "initial_login_weibo";
    public static final String INITIAL_LOGIN_QQ = "initial_login_qq";
    public static final String USER_AGREEMENT = "user_agreement";
    /**
     * MAIN_LOGIN and the group below use the login_ prefix, while the group above starts with
     * initial_login; both prefixes are part of the recorded text.
     */
    public static final String MAIN_LOGIN = "main_login";
    public static final String LOGIN_WECHAT = "login_wechat";
    public static final String LOGIN_QQ = "login_qq";
    public static final String LOGIN_WEIBO = "login_weibo";
    public static final String LOGIN_LOGIN = "login_login";
    public static final String LOGIN_FIND_PASSWORD = "login_find_password";
    public static final String LOGIN_SIGNUP = "login_signup";
    public static final String LOGIN_IDLIST = "login_idlist";
    public static final String LOGIN_IDLIST_CLOSE = "login_idlist_close";
    public static final String SIGNUP_LOGIN = "signup_login";
    public static final String SIGNUP_EMAIL_TOMOBILE = "signup_email_tomobile";
    public static final String SIGNUP_EMAIL_PASSWORD = "signup_email_password";
    public static final String SIGNUP_EMAIL_LOGIN = "signup_email_login";
    public static final String SIGNUP_EMAIL_CONFIRM = "signup_email_confirm";
    public static final String SIGNUP_EMAIL_CONFIRM_RESULT = "signup_email_confirm_result";
    public static final String SIGNUP_MOBILE_PIN = "signup_mobile_pin";
    public static final String SIGNUP_MOBILE_PASSWORD = "signup_mobile_password";
    public static final String SIGNUP_MOBILE_TOMAIL = "signup_mobile_tomail";
    public static final String SIGNUP_MOBILE_CONFIRM = "signup_mobile_confirm";
    /**
     * Unlike the signup keys around them, these two literals have no signup_ prefix: the recorded
     * text is mail_signup and mobile_signup.
     */
    public static final String SOURCE_MAIL_SIGNUP = "mail_signup";
    public static final String SOURCE_MOBILE_SIGNUP = "mobile_signup";
    public static final String SIGNUP_MOBILE_PIN_RESULT = "signup_mobile_pin_result";
    public static final String SIGNUP_MOBILE_CONFIRM_RESULT = "signup_mobile_confirm_result";
    public static final String INITIAL_LOGIN_RESULT = "initial_login_result";
    public static final String LOGIN_WECHAT_RESULT = "login_wechat_result";
    public static final String LOGIN_WEIBO_RESULT = "login_weibo_result";
    public static final String LOGIN_QQ_RESULT = "login_qq_result";
    public static final String LOGIN_LOGIN_RESULT = "login_login_result";
    public static final String LOGIN_CONFIRM = "login_confirm";
    public static final String LOGIN_CONFIRM_RESULT = "login_confirm_result";
    public static final String LOGIN_RETURN = "login_return";
    /**
     * The find_password literals name the delivery target inside the text itself, pintoemail or
     * pintomobile, and each target has its own _result entry.
     */
    public static final String FIND_PASSWORD_NEXTSTEP = "find_password_nextstep";
    public static final String FIND_PASSWORD_SETTING_INPUT = "find_password_setting_input";
    public static final String FIND_PASSWORD_PINTOEMAIL = "find_password_pintoemail";
    public static final String FIND_PASSWORD_PINTOEMAIL_LOGIN = "find_password_pintoemail_login";
    public static final String FIND_PASSWORD_PINTOEMAIL_LATER = "find_password_pintoemail_later";
    public static final String FIND_PASSWORD_PINTOEMAIL_RESULT = "find_password_pintoemail_result";
    public static final String FIND_PASSWORD_PINTOMOBILE_CONFIRM = "find_password_pintomobile_confirm";
    public static final String FIND_PASSWORD_PINTOMOBILE_CONFIRM_RESULT = "find_password_pintomobile_confirm_result";
    public static final String FIND_PASSWORD_PINTOMOBILE = "find_password_pintomobile";
    public static final String FIND_PASSWORD_PINTOMOBILE_RESULT = "find_password_pintomobile_result";
    public static final String ONEKEY = "onekey";
    public static final String ONEKEY_INIT_FAIL = "onekey_init_fail";
    public static final String ONEKEY_CAN_LOGIN = "onekey_can_login";
    public static final String ONEKEY_LOGIN_BTN_CLICK = "onekey_login_btn_click";
    public static final String ONEKEY_LOGIN_FAIL = "onekey_login_fail";
    public static final String ONEKEY_PRE_LOGIN_FAIL = "onekey_pre_login_fail";
    public static final String ONEKEY_OTHER_LOGIN_BTN_CLICK = "onekey_other_login_btn_click";
    //配置BI打点KEY
    public static final String CAMERA = "camera";
    /**
     * CAMERA, ALBUM and RETURN_CODE fall under the configuration comment above and hold plain
     * lower-case words rather than screen-prefixed event names.
     */
    public static final String ALBUM = "album";
    public static final String RETURN_CODE = "return_code";

    /**
     * From here down, most members are short words such as type, result and source, alongside
     * fixed values like success, fail and none. AccountBIHelper.addExtData accepts any two
     * strings, so nothing in the code ties a key to its allowed values.
     */
    public static final String TYPE = "type";
    public static final String LOGINTYPE = "logintype";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String NONE = "none";
    public static final String CHANNEL = "channel";
    /**
     * The literal for WECHAT is wexin, which differs from the wechat spelling inside
     * INITIAL_LOGIN_WECHAT and LOGIN_WECHAT; compare against the constant rather than typing
     * either word.
     */
    public static final String WECHAT = "wexin";
    public static final String WEIBO = "weibo";
    public static final String QQ = "qq";
    public static final String HUAWEI = "huawei";

    public static final String RESULT = "result";

    public static final String SOURCE = "source";
    /**
     * Like SOURCE, this is only a key; its value is whatever string the caller passes, and
     * AccountBIHelper drops the pair when that value is empty.
     */
    public static final String THROWABLE_INFO = "throwable_info";

    /**
     * These values do not echo their names: the recorded text is more for
     * SOURCE_BIND_PHONE_HAS_TIP and account for SOURCE_BIND_PHONE_NO_TIP.
     */
    public static final String SOURCE_BIND_PHONE_HAS_TIP = "more";
    public static final String SOURCE_BIND_PHONE_NO_TIP = "account";

    public static final String STATUS = "status";
    public static final String VISIBLE = "visible";
    public static final String INVISIBLE = "invisible";

    /********************绑定手机号 Begin****************************/
    //绑定手机号弹出
    public static final String BI_PHONEBIND_SHOW = "mobile_bind_show";
    //绑定手机号返回
    public static final String BI_PHONEBIND_RETURN = "mobile_bind_return";
    /********************绑定手机号 End**********************/

    /********************认证信息绑定 Begin**********************/
    //手机认证信息绑定状态点击进入
    public static final String ACCOUNT_MOBILE_BIND = "account_mobile_bind";
    //手机认证-发送验证码点击
    public static final String MOBILE_BIND_VERTIFY = "mobile_bind_vertify";
    //手机认证-验证码验证点击（认证按钮）
    public static final String MOBILE_BIND_SIGN_CODE = "mobile_bind_sign_code";
    //认证信息绑定点击
    public static final String CERTIFICATION_CLICK = "certification_click";
    //管理设备点击
    public static final String ACCOUNT_DEVICE_MANAGE = "account_device_manage";
    //安全与设置点击
    public static final String SECURITY_SETTING_CLICK = "security_setting_click";
    //支付密码设置点击
    public static final String PAYPW_CLICK = "paypw_click";

    //三方账号绑定
    public static final String ACCOUNT_THIRDPARTY_BIND = "account_thirdparty_bind";
    /**
     * The literal keeps the constant name's thirdpaty spelling exactly, so matching text must use
     * it too.
     */
    public static final String IS_THIRDPATY_FIRST_LOGIN = "is_thirdpaty_first_login";

    //成长中心（修改用户名、修改密码、修改头像、修改可见性、退出登录等）
    public static final String ACCOUNT_MODIFY_USERNAME = "account_modify_username";
    public static final String ACCOUNT_PASSWORD = "account_password";
    public static final String ACCOUNT_PASSWORD_MODIFY = "account_password_modify";
    public static final String ACCOUNT_IMG = "account_img";
    /**
     * As above, the recorded text keeps the name's spelling, here visiable.
     */
    public static final String ACCOUNT_VISIABLE = "account_visiable";
    public static final String ACCOUNT_LOGOUT = "account_logout";
    public static final String ACCOUNT_LOGOUT_CANCEL = "account_logout_cancel";
    public static final String ACCOUNT_LOGOUT_CONFIRM = "account_logout_confirm";

    /********************认证信息绑定 End**********************/


    public static final String SIGN_UP_EMAIL_ACTIVATION = "signup_email_activation";
    /**
     * These literals use the prefix signup_ while the constant names read SIGN_UP_, so searching
     * by name and by literal needs different spellings.
     */
    public static final String SIGN_UP_EMAIL_ACTIVATION_LATER = "signup_email_activation_later";


    /**
     * 点击确定、用户初次登陆
     */
    public static final String INITIAL_TRIAL = "initial_trial";
    /**
     * 初次新浪微博登陆
     */
    public static final String INITIAL_WEIBO_LOGIN = "initial_weibo_login";
    /**
     * 是否初次登陆新浪微博
     */
    public static final String INITIAL_WEIBO_IS_FIRST_LOGIN = "initial_weibo_is_first_login";
    /**
     * 初次微信登陆
     */
    public static final String INITIAL_WECHAT_LOGIN = "initial_wechat_login";
    /**
     * 是否初次登陆微信
     */
    public static final String INITIAL_WECHAT_IS_FIRST_LOGIN = "initial_wechat_is_first_login";
    /**
     * 初次QQ登陆
     */
    public static final String INITIAL_QQ_LOGIN = "initial_qq_login";
    /**
     * 是否初次登陆QQ
     */
    public static final String INITIAL_QQ_IS_FIRST_LOGIN = "initial_qq_is_first_login";
}
