package com.quavivik.privacypolicy.option;

/**
 * Title: PrivacyError
 * <p>
 * Description: 错误枚举，视情况定义
 */
public class PrivacyError {

    /**
     * launch type为null
     */
    public static final int ERROR_LAUNCH_TYPE_NULL = 1;
}
