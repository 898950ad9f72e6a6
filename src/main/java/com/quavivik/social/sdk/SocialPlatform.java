package com.quavivik.social.sdk;

/**
 * The platforms an account can sign in with or bind, with the number the account server knows
 * them by (one-key login is 1006).
 */
public enum SocialPlatform {

    PLATFORM_NULL(0),
    PLATFORM_QQ(1002),
    PLATFORM_WEIXIN(1003),
    PLATFORM_SINA(1004),
    PLATFORM_HUAWEI(1005),
    PLATFORM_ONEKEY(1006);

    private final int value;

    SocialPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The platform of a number; PLATFORM_NULL for an unknown one.
     */
    public static SocialPlatform valueOf(int value) {
        for (SocialPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return PLATFORM_NULL;
    }
}
