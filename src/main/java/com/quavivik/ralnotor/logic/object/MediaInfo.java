/*
 * Describes a media session as Gson-mapped parts: a media address plus optional desktop, video,
 * voice and Agora parameter sets, each a nested static class under its own JSON key.
 * mergeMediaInfo overlays the non-null parts of another instance onto this one, so several partial
 * updates can be combined into one description. The public code and mask ints sit beside these
 * parts with no Gson annotations, and the merge never touches them. The outer class and every
 * nested class implement Serializable, so an instance can also go through Java serialization.
 */
package com.quavivik.ralnotor.logic.object;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With the warning suppressed and no serialVersionUID declared, Java derives the version id from
 * the class shape. Adding or removing fields therefore makes earlier serialized instances
 * unreadable.
 */
@SuppressWarnings("serial")
public class MediaInfo implements Serializable {

    /**
     * Each constant is a distinct single bit, so they combine with | and test with &. For example,
     * MASK_VOICE | MASK_DESKTOP is 0x0005, and (0x0005 & MASK_VIDEO) is 0. Nothing in this class
     * reads them.
     */
    public static final int MASK_VOICE = 0x0001;
    public static final int MASK_VIDEO = 0x0002;
    public static final int MASK_DESKTOP = 0x0004;
    public static final int MASK_ADD = 0x0008;
    /**
     * Bit 0x0010 is skipped, so MASK_AGORA sits on the sixth bit rather than the fifth.
     */
    public static final int MASK_AGORA = 0x0020;

    @Expose
    @SerializedName("media_addr")
    private MediaAddress address;

    @Expose
    @SerializedName("desktop_para")
    private DesktopParameter desktopParameter;

    @Expose
    @SerializedName("video_para")
    private VideoParameter videoParameter;

    @Expose
    @SerializedName("voice_para")
    private VoiceParameter voiceParameter;

    @Expose
    @SerializedName("agora_para")
    private AgoraParameter agoraParameter;

    public int code;
    
    public int mask;

    public MediaAddress getAddress() {
        return this.address;
    }

    public void setAddress(MediaAddress address) {
        this.address = address;
    }

    public DesktopParameter getDesktopParameter() {
        return this.desktopParameter;
    }

    public void setDesktopParameter(DesktopParameter desktopParameter) {
        this.desktopParameter = desktopParameter;
    }

    public VideoParameter getVideoParameter() {
        return videoParameter;
    }

    public void setVideoParameter(VideoParameter videoParameter) {
        this.videoParameter = videoParameter;
    }

    public VoiceParameter getVoiceParameter() {
        return voiceParameter;
    }

    public void setVoiceParameter(VoiceParameter voiceParameter) {
        this.voiceParameter = voiceParameter;
    }

    public AgoraParameter getAgoraParameter() {
        return this.agoraParameter;
    }

    public void setAgoraParameter(AgoraParameter agoraParameter) {
        this.agoraParameter = agoraParameter;
    }

    /**
     * Copies only the parts of info that are non-null; a null part keeps the current value.
     * code and mask are never merged. A null info throws NullPointerException.
     * References are assigned directly, so both objects then share the same part instances.
     */
    public void mergeMediaInfo(MediaInfo info) {
        // Each part is checked on its own, so an info carrying only a video parameter replaces
        // videoParameter and leaves the other four untouched.
        if (info.getAddress() != null) {
            address = info.getAddress();
        }
        if (info.getVideoParameter() != null) {
            videoParameter = info.getVideoParameter();
        }
        if (info.getDesktopParameter() != null) {
            desktopParameter = info.getDesktopParameter();
        }
        if (info.getVoiceParameter() != null) {
            voiceParameter = info.getVoiceParameter();
        }
        if (info.getAgoraParameter() != null) {
            agoraParameter = info.getAgoraParameter();
        }
    }

    /**
     * Address part under "media_addr". Every field is a primitive or a String, so it serializes
     * without further types.
     */
    public static class MediaAddress implements Serializable {

        @Expose
        @SerializedName("idc")
        private int idc;

        /**
         * The JSON "ip" value is read into a long, so a number above the int range still fits.
         */
        @Expose
        @SerializedName("ip")
        private long ip;

        @Expose
        @SerializedName("mediachannel")
        private int mediachannel;

        @Expose
        @SerializedName("port")
        private int port;

        /**
         * The two string fields stay null when their keys are absent, while the int and long
         * fields stay 0.
         */
        @Expose
        @SerializedName("channelkey")
        private String channelkey;

        @Expose
        @SerializedName("channelname")
        private String channelname;

        public int getIdc() {
            return this.idc;
        }

        public void setIdc(int idc) {
            this.idc = idc;
        }

        public long getIp() {
            return this.ip;
        }

        public void setIp(long ip) {
            this.ip = ip;
        }

        public int getMediachannel() {
            return this.mediachannel;
        }

        public void setMediachannel(int mediachannel) {
            this.mediachannel = mediachannel;
        }

        public int getPort() {
            return this.port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getChannelkey() {
            return channelkey;
        }

        public void setChannelkey(String channelkey) {
            this.channelkey = channelkey;
        }

        public String getChannelname() {
            return channelname;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }
    }

    /**
     * Agora part under "agora_para"; its single field reads the JSON key "log_upload", not
     * "upload".
     */
    public static class AgoraParameter implements Serializable {

        @Expose
        @SerializedName("log_upload")
        private int upload;

        public int getUpload() {
            return upload;
        }

        public void setUpload(int upload) {
            this.upload = upload;
        }
    }

    /**
     * Voice part under "voice_para", holding one int read from "fidelity".
     */
    public static class VoiceParameter implements Serializable {

        @Expose
        @SerializedName("fidelity")
        private int fidelity;

        public int getFidelity() {
            return fidelity;
        }

        public void setFidelity(int fidelity) {
            this.fidelity = fidelity;
        }
    }

    /**
     * Video part under "video_para". It uses the same five JSON keys as DesktopParameter, which do
     * not clash because each class is bound to its own parent key.
     */
    public static class VideoParameter implements Serializable {

        @Expose
        @SerializedName("codec_index")
        private int codecIndex;

        @Expose
        @SerializedName("resolution_x")
        private int resolutionX;

        @Expose
        @SerializedName("resolution_y")
        private int resolutionY;

        @Expose
        @SerializedName("bit_rate")
        private int bitRate;

        @Expose
        @SerializedName("frame_rate")
        private int frameRate;

        public int getCodecIndex() {
            return this.codecIndex;
        }

        public void setCodecIndex(int codecIndex) {
            this.codecIndex = codecIndex;
        }

        public int getResolutionX() {
            return this.resolutionX;
        }

        public void setResolutionX(int resolutionX) {
            this.resolutionX = resolutionX;
        }

        public int getResolutionY() {
            return this.resolutionY;
        }

        public void setResolutionY(int resolutionY) {
            this.resolutionY = resolutionY;
        }

        public int getBitRate() {
            return this.bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getFrameRate() {
            return this.frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
    }

    /**
     * Desktop part under "desktop_para". It is a separate class from VideoParameter with identical
     * fields, so a change to one is not seen by the other.
     */
    public static class DesktopParameter implements Serializable {

        @Expose
        @SerializedName("codec_index")
        private int codecIndex;

        @Expose
        @SerializedName("resolution_x")
        private int resolutionX;

        @Expose
        @SerializedName("resolution_y")
        private int resolutionY;

        @Expose
        @SerializedName("bit_rate")
        private int bitRate;

        @Expose
        @SerializedName("frame_rate")
        private int frameRate;

        public int getCodecIndex() {
            return this.codecIndex;
        }

        public void setCodecIndex(int codecIndex) {
            this.codecIndex = codecIndex;
        }

        public int getResolutionX() {
            return this.resolutionX;
        }

        public void setResolutionX(int resolutionX) {
            this.resolutionX = resolutionX;
        }

        public int getResolutionY() {
            return this.resolutionY;
        }

        public void setResolutionY(int resolutionY) {
            this.resolutionY = resolutionY;
        }

        public int getBitRate() {
            return this.bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getFrameRate() {
            return this.frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
    }

}
