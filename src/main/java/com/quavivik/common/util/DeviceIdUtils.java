/*
 * Derives a device identifier: identifiers from DeviceUtils are concatenated, hashed with MD5, and
 * cut to a chosen number of hex characters. getDeviceUniqueId builds the source string and picks
 * the length. convertID selects bytes from the digest and trims the hex text. The result is cached
 * in a static field for later calls.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用于获取手机设备的唯一标识
 */
@Deprecated
public class DeviceIdUtils {

    /**
     * Cached for the life of the process. Once it is non-empty, later calls return it whatever
     * length they pass.
     */
    private static String mDeviceUniqueId;

    private static String convertID(String mobileID, int n) {
        if (n <= 0) return "";
        // Bytes needed for n hex characters, rounded up: 23 gives 12 and 40 gives 20.
        int n2 = (n + 1) / 2;
        int rn = n2;
        byte[] byteVal = new byte[rn];
        byte[] bb = null;
        bb = baseEncrypt2md5(mobileID);
        if (n2 <= bb.length) {
            // When n2 fits within the digest, the last n2 bytes are taken. For a length of 23,
            // that is digest bytes 4 to 15.
            System.arraycopy(bb, bb.length - n2, byteVal, 0, n2);
        } else {
            // A longer request copies the whole digest and fills the remaining bytes with zero.
            System.arraycopy(bb, 0, byteVal, 0, bb.length);
            for (int i = 0; i < n2 - bb.length; i++) {
                byteVal[bb.length + i] = 0;
            }
        }
        return StringUtils.toHex(byteVal).substring(0, n);
    }

    private static byte[] baseEncrypt2md5(String inBuf) {
        byte[] bb = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inBuf.getBytes());
            bb = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null when the MD5 algorithm is not available.
        return bb;
    }

    /**
     * get unique device id
     * 获取的设备id，默认长度为23
     */
    @Deprecated
    public static String getDeviceUniqueId(Context context, int... length) {
        if (TextUtils.isEmpty(mDeviceUniqueId)) {
            int newLength;
            String id = DeviceUtils.getOriginalDeviceId(context) + DeviceUtils.getIMEI(context)
                    + DeviceUtils.getWifiMac(context) + DeviceUtils.getSerial(context);
            if (length != null && length.length > 0) {
                // A negative length is clamped to 0, which yields an empty id. An empty value is
                // not treated as cached, so the next call rebuilds it.
                newLength = length[0] < 0 ? 0 : length[0];
            } else {
                newLength = 23;
            }
            mDeviceUniqueId = convertID(id, newLength);
        }
        return mDeviceUniqueId;
    }

}
