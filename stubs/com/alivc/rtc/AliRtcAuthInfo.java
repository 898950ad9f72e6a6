// Stand-in for the Aliyun RTC SDK (com.alivc.rtc, org.webrtc.sdk), which no registry serves: a
// real-time audio and video engine. Only the members that the project calls.
package com.alivc.rtc;

/**
 * What joining a channel needs: the app, channel (conference) and user, and the signed token.
 */
public class AliRtcAuthInfo {

    private String appid;

    private String nonce;

    private long timestamp;

    private String userId;

    private String[] gslb;

    private String token;

    private String conferenceId;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGslb(String[] gslb) {
        this.gslb = gslb;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
