package com.quavivik.pay.method.weixin;

import com.quavivik.common.util.SecurityUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of bytes as 32 lower-case hex digits (WeixinPayAPI's nonce).
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            return SecurityUtils.MD5.to32HexString(MessageDigest.getInstance("MD5").digest(buffer));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
