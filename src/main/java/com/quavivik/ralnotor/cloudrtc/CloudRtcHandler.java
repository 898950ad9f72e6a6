package com.quavivik.ralnotor.cloudrtc;

/**
 * The callbacks of the cloud RTC engine (CloudRtcService): channel, connection, quality, volume,
 * statistics, video frame and remote user events.
 */
public interface CloudRtcHandler {

    /** One speaker's volume (0-255) in a volume indication. */
    class AudioVolume {
        private final int uid;
        private final int volume;

        public AudioVolume(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }

        public int getUid() {
            return uid;
        }

        public int getVolume() {
            return volume;
        }
    }

    /** The statistics of the current call. */
    class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    void onConnectionInterrupted();

    void onConnectionLost();

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onApiCallExecuted(String api, int error);

    void onLastMileQuality(int quality);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onAudioVolumeIndication(AudioVolume[] speakers, int totalVolume, int speakerNumber);

    void onError(int err);

    void onRtcStats(RtcStats stats);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onLeaveChannel(RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteVideo(int uid, boolean muted);

    void onWarning(int warning);
}
