/*
 * Adapts CloudRtcHandler callbacks into calls on a MediaEvenListener. Most events become
 * onLogEvent text entries, and selected ones go to dedicated listener methods: channel entry,
 * connection loss, errors, warnings, volumes, video frames, users and link quality. Every listener
 * call is guarded by a null check, so a handler built with null only writes to logcat. Logcat
 * output goes through android.util.Log and is gated by the debug flag. Two timestamp fields let
 * onLastMileQuality and onRtcStats report at most once per throttling window, and each timestamp
 * moves only when a report actually goes out.
 */
package com.quavivik.medialibrary.mediaImpl.cloudrtc;

import android.util.Log;

import com.quavivik.ralnotor.cloudrtc.CloudRtcHandler;
import com.quavivik.medialibrary.MediaEvenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageHandler implements CloudRtcHandler {

    static final String TAG = "c.h.c.cloudrtc";
    /**
     * May be null; each callback checks it before use, and a null listener also freezes both
     * throttles because their timestamps are only advanced inside that check.
     */
    MediaEvenListener listener;
    /**
     * Epoch milliseconds of the last onRtcStats report; starting at 0 lets the first report pass,
     * since current time minus 0 is far above the threshold.
     */
    long lastRtcTime = 0l;
    /**
     * Same role for onLastMileQuality, kept separate so the two throttles never suppress each
     * other.
     */
    long lastMileQualityTime = 0l;
    /**
     * Hard-wired to true, so every Log call below runs; it has no effect on listener calls.
     */
    boolean debug = true;

    public MessageHandler(MediaEvenListener l){
        this.listener = l;
    }

    @Override
    public void onConnectionInterrupted() {
        // An interruption is only recorded as a level 1 log event; unlike onConnectionLost it
        // triggers no dedicated listener callback.
        if(listener != null ){
            listener.onLogEvent(1,"onConnectionInterrupted");
        }
        if(debug){
            Log.d(TAG," onConnectionInterrupted");
        }
    }

    @Override
    public void onConnectionLost() {
        if(listener != null){
            listener.onLogEvent(1,"onConnectionLost");
            listener.onConnectionLost();
        }
        if(debug){
            Log.d(TAG," onConnectionLost");
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if(debug){
            Log.d(TAG," join channel success channel:" + channel + " uid:" + uid);
        }
        if(listener != null){
            // The listener learns of channel entry before the log entry is written, so
            // onEnterChannel handlers run first.
            listener.onEnterChannel(channel,uid,elapsed);
            listener.onLogEvent(1,"onJoinChannelSuccess channel:" + channel + " uid:" + uid + " elapsed:" + elapsed);
        }
    }

    @Override
    public void onApiCallExecuted(String api, int error) {
        if(listener != null ){
            listener.onLogEvent(1,"onApiCallExecuted api:" + api + " code:" + error);
        }
        if(debug){
            Log.d(TAG," onApiCallExecuted api:" + api + " code:" + error);
        }
    }

    @Override
    public void onLastMileQuality(int quality) {
        if(listener != null ){
            long curTime = System.currentTimeMillis();
            // toSeconds truncates, so at least 201 whole seconds must pass since the last report:
            // 200,999 ms gives 200 and the value is dropped, while 201,000 ms gives 201 and
            // passes. Dropped values are neither logged nor forwarded.
            if(TimeUnit.MILLISECONDS.toSeconds(curTime - lastMileQualityTime) > 200L){
                listener.onLogEvent(1,"onLastMileQuality:" + quality);
                lastMileQualityTime = curTime;
                listener.onLastmileQuality(quality);
            }
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        // A rejoin is only logged; unlike the first join it does not call onEnterChannel.
        if(listener != null ){
            listener.onLogEvent(1,"onRejoinChannelSuccess channel:" + channel + " uid:" + uid + " elapsed:" + elapsed);
        }
        if(debug){
            Log.d(TAG," rejoin channel success channel:" + channel + " uid:" + uid);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolume[] speakers, int totalVolume, int speakerNumber) {

        // speakerNumber is only an initial capacity hint; the list gets one entry per element of
        // speakers regardless, and a negative speakerNumber makes the ArrayList constructor throw.
        List<MediaEvenListener.Volume> volumes = new ArrayList<MediaEvenListener.Volume>(speakerNumber);
        for(AudioVolume audioVolume : speakers){
            MediaEvenListener.Volume volume = new MediaEvenListener.Volume(audioVolume.getUid(),audioVolume.getVolume());
            volumes.add(volume);
        }
        // The list is built even when no listener is set, and is then discarded.
        if(listener != null ){
            listener.onAudioVolume(volumes,speakerNumber);

        }
    }

    @Override
    public void onError(int err) {
        if(listener != null ){
            // Errors use log level 3 and warnings level 2, against level 1 for every other event
            // in this class.
            listener.onLogEvent(3,"onError:" + err);
            listener.onError(err);
        }
        if(debug){
            Log.d(TAG," onError:" + err);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        if(listener != null ){
            long curTime = System.currentTimeMillis();
            // Same truncated 200-second window as onLastMileQuality, so 201,000 ms since
            // lastRtcTime is the first gap that passes; skipped stats are lost and nothing else is
            // forwarded for them.
            boolean acc = TimeUnit.MILLISECONDS.toSeconds(curTime - lastRtcTime) > 200L;
            if(acc){
                // Builds one space-separated key:value line from the stats fields; onLeaveChannel
                // builds the identical format.
                StringBuffer sb = new StringBuffer();
                sb.append("totalDuration:")
                        .append(stats.totalDuration)
                        .append(" txBytes:")
                        .append(stats.txBytes)
                        .append(" rxBytes:")
                        .append(stats.rxBytes)
                        .append(" txKBitRate:")
                        .append(stats.txKBitRate)
                        .append(" rxKBitRate:")
                        .append(stats.rxKBitRate)
                        .append(" txAudioKBitRate:")
                        .append(stats.txAudioKBitRate)
                        .append(" txVideoKBitRate:")
                        .append(stats.txVideoKBitRate)
                        .append(" rxVideoKBitRate:")
                        .append(stats.rxVideoKBitRate)
                        .append(" users:")
                        .append(stats.users)
                        .append(" cpuTotalUsage:")
                        .append(stats.cpuTotalUsage)
                        .append(" cpuAppUsage:")
                        .append(stats.cpuAppUsage);

                listener.onLogEvent(1,"onRtcStats:" + sb.toString());
                lastRtcTime = curTime;
            }
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if(listener != null ){
            // Only elapsed is forwarded; width and height reach the listener solely through the
            // log text.
            listener.onFirstLocalVideoFrame(elapsed);
            listener.onLogEvent(1,"onFirstLocalVideoFrame width:" + width + " height:" + height + " elapsed:" + elapsed);
        }
        if(debug){
            // Logged at error level, as are onFirstRemoteVideoFrame and onUserJoined, while the
            // other callbacks use debug level.
            Log.e(TAG,"onFirstLocalVideoFrame width:" + width + " height:" + height + " elapsed:" + elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if(listener != null ){
            // Decoding of the first remote frame is only logged; the listener's frame callback
            // fires from onFirstRemoteVideoFrame instead.
            listener.onLogEvent(1,"onFirstRemoteVideoDecoded uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if(listener != null ){
            // Only the uid is forwarded; the size and timing go into the log text.
            listener.onFirstRemoteVideoFrame(uid);
            listener.onLogEvent(1,"onFirstRemoteVideoFrame uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed);
        }
        if(debug){
            Log.e(TAG,"onFirstRemoteVideoFrame uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        if(listener != null ){
            // Unlike onRtcStats, the final stats are not throttled, so they are reported on every
            // leave when a listener is set.
            StringBuffer sb = new StringBuffer();
            sb.append("totalDuration:")
                    .append(stats.totalDuration)
                    .append(" txBytes:")
                    .append(stats.txBytes)
                    .append(" rxBytes:")
                    .append(stats.rxBytes)
                    .append(" txKBitRate:")
                    .append(stats.txKBitRate)
                    .append(" rxKBitRate:")
                    .append(stats.rxKBitRate)
                    .append(" txAudioKBitRate:")
                    .append(stats.txAudioKBitRate)
                    .append(" txVideoKBitRate:")
                    .append(stats.txVideoKBitRate)
                    .append(" rxVideoKBitRate:")
                    .append(stats.rxVideoKBitRate)
                    .append(" users:")
                    .append(stats.users)
                    .append(" cpuTotalUsage:")
                    .append(stats.cpuTotalUsage)
                    .append(" cpuAppUsage:")
                    .append(stats.cpuAppUsage);
            listener.onLogEvent(1,"onLeaveChannel:" + sb.toString());
            // The logcat line is nested inside the listener check, so with a null listener leaving
            // the channel produces no output at all.
            if(debug){
                Log.d(TAG," onLeaveChannel:" + sb.toString());
            }
        }

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if(debug){
            Log.e(TAG," onUserJoined:" + uid);
        }
        if(listener != null ){
            listener.onUserJoined(uid,elapsed);

        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if(listener != null ){
            // Forwarded without any log event or logcat line, so departures leave no trace in the
            // log stream.
            listener.onUserOffline(uid,reason);

        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
       /**no-op**/
    }

    @Override
    public void onWarning(int warning) {
        if(listener != null ){
            listener.onLogEvent(2,"onWarning:" + warning);
            listener.onWarn(warning);
        }
        if(debug){
            Log.d(TAG," onWarning:" + warning);
        }
    }
}
