/*
 * Holds the preference key names used by the account code and two helpers that read and write the
 * first-use flag. Both helpers go through PreferenceHelper bound to the application context from
 * RunTimeManager, so they share one store keyed by PREF_IS_FIRST_USE_APP. The flag starts as true
 * and stays true until setIsFirstUseAppSessionFinished writes false.
 */
package com.quavivik.account;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;

public class Prefs {

    public static final String PREF_SEND_TYPE = "send_type";

    // 用户信息
    public static final String PREF_USERINFO = "userinfo";

    /**
     * 默认用户信息
     */
    public static final String PREF_DEFAULT_USERINFO = null;

    /**
     * The string values here are the actual storage keys, so renaming a value makes data saved
     * under the old key unreadable.
     */
    public final static String PREF_IS_HAS_SET_PASSWORD = "isSetPassword";
    public final static String PREF_IS_HAS_PAY_PASSWORD = "isHasPayPassword";
    public final static String PREF_IS_REAL_NAME_SET = "isRealNameSet";
    public final static String AVATAR_TIME_STAMP = "avatar_time_stamp";

    public static final String PREF_THIRD_PARTY = "third_party";

    public static final String PREF_EXPIRE_IN = "expire_in";

    public static final String PREF_ACCOUNT = "account";

    public static final String PREF_PASSWORD = "password";

    public static final String PREF_SMS_CODE = "sms_code";

    public static final String PREF_PREVIOUS_USER_ID = "previous_user_id";

    public static final String PREF_PREVIOUS_USER_NAME = "previous_user_name";

    public static final String PREF_PREVIOUS_USER_PASSWORD = "previous_user_password";

    public static final String PREF_THIRD_PART_ACCESS_TOKEN = "third_part_access_token";

    /**
     * 是否是注册
     */
    public static final String PREF_IS_REGISTER = "is_register";

    /**
     * 是否是第一次使用
     */
    public static final String PREF_IS_FIRST_USE_APP = "is_first_use_app";

    /** 这个标识，用来区分用户是 使用 邮箱／手机号 登录的，还是走第三方登录的(open_id)　*/
    public static final String PREF_IS_HUJIANGE_ACCOUNT_LOGIN = "is_quavivik_account_login";

    /** 授权类型，用来记录用了哪种类型进行授权登录的 */
    public static final String PREF_AUTH_TYPE = "auth_type";
    
    /** 
     * 登录类型
     */
    public static final String PREF_LOGIN_TYPE = "login_type";
    
    /**
     * 用来标识哪种渠道的open_id
     */
    public static final String PREF_SOURCE = "source";
    
    /** 用来存储用户的open Id */
    public static final String PREF_OPEN_ID = "open_id";
    
    /** 上次登录的类型 */
    public static final String LAST_LOGIN_TYPE = "last_login_type";
    
    public static final String PREF_USER_NAME_LIST = "user_name_list";

    /**
     * @return 是否是这个session第一次使用软件
     */
    public static boolean isFirstUseAppSession() {
        // Falls back to true when the key has never been written, so a fresh install counts as a
        // first use without any setup call.
        return PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext())
                .getBoolean(PREF_IS_FIRST_USE_APP, true);
    }

    /**
     * Once false is stored, isFirstUseAppSession returns false until the key is removed or
     * overwritten.
     */
    public static void setIsFirstUseAppSessionFinished() {
        PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext())
                .putBoolean(PREF_IS_FIRST_USE_APP, false);
    }
}
