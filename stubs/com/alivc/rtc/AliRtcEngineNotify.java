// Stand-in for the Aliyun RTC SDK (com.alivc.rtc, org.webrtc.sdk), which no registry serves: a
// real-time audio and video engine. Only the members that the project calls.
package com.alivc.rtc;

/**
 * The engine's events about remote users and first frames; each does nothing unless overridden.
 */
public abstract class AliRtcEngineNotify {

    public void onRemoteUserOnLineNotify(String uid) {
    }

    public void onRemoteUserOffLineNotify(String uid) {
    }

    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onFirstLocalVideoFrameDrawn() {
    }
}
