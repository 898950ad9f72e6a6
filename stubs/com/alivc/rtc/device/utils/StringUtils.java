// Stand-in for the Aliyun RTC SDK (com.alivc.rtc, org.webrtc.sdk), which no registry serves: a
// real-time audio and video engine. Only the members that the project calls.
package com.alivc.rtc.device.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
