/*
 * Shared constants: one module name and five string codes, one for each failure kind: player load,
 * play, decode, image load and payment.
 */
package com.quavivik.hsibusiness.mmp;

/**
 * HSMMPSDK错误常量
 */
public class MMPErrorConstants {
    /**
     * BI错误context
     */
    public static final String MAIN_MODULE_NAME = "com.quavivik.normandy";

    public static final String ERROR_BI_KEY_PLAYER_LOAD_ERROR = "10001";

    public static final String ERROR_BI_KEY_PLAYER_PLAY_ERROR = "10002";

    public static final String ERROR_BI_KEY_PLAYER_DECODE_ERROR = "10003";

    public static final String ERROR_BI_KEY_IMAGE_LOAD_ERROR = "10004";

    public static final String ERROR_BI_KEY_PAY_ERROR = "10005";
}
