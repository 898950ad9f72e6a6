// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which no registry serves: a real-time audio and
// video engine. Only the members that the project calls.
package io.agora.rtc;

/**
 * The engine's events; each does nothing unless overridden.
 */
public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {

        public int uid;

        /** 0..255 */
        public int volume;
    }

    public static class RtcStats {

        public int totalDuration;

        public int txBytes;

        public int rxBytes;

        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onConnectionLost() {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
