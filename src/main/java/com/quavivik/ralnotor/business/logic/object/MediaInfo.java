/*
 * Describes a media session sent by the server: Gson fills the exposed sections (address, desktop,
 * video, mobile video, voice and Agora parameters) from their JSON keys, while the public code and
 * mask ints are assigned directly. The MASK_ constants are distinct single bits that can be
 * combined into and tested against mask. mergeMediaInfo lets a later, partial MediaInfo update an
 * earlier one section by section. The outer class and every nested section implement Serializable,
 * so the whole tree can pass through Java serialization.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class MediaInfo implements Serializable {

    // 四个控制位
    public final static int MASK_VOICE = 0x01;
    /**
     * Each mask constant is a separate bit, so several combine with | and are tested with &; for
     * example 0x01 | 0x02 | 0x20 gives 0x23, which has the voice, video and Agora bits set.
     */
    public final static int MASK_VIDEO = 0x02;
    public final static int MASK_DESKTOP = 0x04;
    /**
     * Bit 0x10 is not used between MASK_ADD and MASK_AGORA; any new constant must take an unused
     * single bit or it will overlap an existing flag.
     */
    public final static int MASK_ADD = 0x08;

    // 使用声网的控制位
    public final static int MASK_AGORA = 0x20;

    // 是否使用手机版高清质量
    public final static int MASK_VIDEO_MOBILE = 0x40;
    // 服务器下发的返回码
    public int code = 0;
    // 服务器下发的控制码
    public int mask = 0;
    // 服务器地址信息
    @Expose
    @SerializedName("media_addr")
    private MediaAddress address;
    // 桌面共享参数
    @Expose
    @SerializedName("desktop_para")
    private DesktopParameter desktopParameter;
    // 视频参数
    @Expose
    @SerializedName("video_para")
    private VideoParameter videoParameter;
    // 移动版视频参数
    @Expose
    @SerializedName("video_para_m")
    private VideoParameter videoMobileParameter;
    // 语音参数
    @Expose
    @SerializedName("voice_para")
    private VoiceParameter voiceParameter;
    // 声网参数
    @Expose
    @SerializedName("agora_para")
    private AgoraParameter agoraParameter;

    public MediaAddress getAddress() {
        return address;
    }

    public void setAddress(MediaAddress address) {
        this.address = address;
    }

    public DesktopParameter getDesktopParameter() {
        return desktopParameter;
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
        return agoraParameter;
    }

    public void setAgoraParameter(AgoraParameter agoraParameter) {
        this.agoraParameter = agoraParameter;
    }

    /**
     * Shares the VideoParameter type with video_para; only the JSON key video_para_m and this
     * field tell the two apart.
     */
    public VideoParameter getVideoMobileParameter() {
        return videoMobileParameter;
    }

    public void setVideoMobileParameter(VideoParameter videoMobileParameter) {
        this.videoMobileParameter = videoMobileParameter;
    }

    /**
     * Overlays each non-null section of the argument onto this instance and keeps the current
     * section wherever the argument's is null; code and mask are never copied. Example: this holds
     * address A and video V1, the argument holds no address and video V2, so the result is A with
     * V2. Sections are shared by reference, so later changes to one show in both objects. A null
     * argument throws NullPointerException on the first getter.
     */
    public void mergeMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo.getAddress() != null) {
            this.address = mediaInfo.getAddress();
        }
        if (mediaInfo.getVideoParameter() != null) {
            this.videoParameter = mediaInfo.getVideoParameter();
        }

        if (mediaInfo.getDesktopParameter() != null) {
            this.desktopParameter = mediaInfo.getDesktopParameter();
        }

        if (mediaInfo.getVoiceParameter() != null) {
            this.voiceParameter = mediaInfo.getVoiceParameter();
        }

        if (mediaInfo.getVideoMobileParameter() != null) {
            this.videoMobileParameter = mediaInfo.getVideoMobileParameter();
        }

        if (mediaInfo.getAgoraParameter() != null) {
            this.agoraParameter = mediaInfo.getAgoraParameter();
        }
    }

    /**
     * Server address values plus the channel and Agora connection fields, all read from
     * media_addr; every field is exposed, so a missing key leaves ints and longs at 0 and strings
     * or gslb null.
     */
    public static class MediaAddress implements Serializable {
        @Expose
        @SerializedName("idc")
        private int idc;
        @Expose
        @SerializedName("ip")
        private long ip;
        @Expose
        @SerializedName("mediachannel")
        private int mediachannel;
        @Expose
        @SerializedName("port")
        private int port;
        @Expose
        @SerializedName("channelkey")
        private String channelkey;
        @Expose
        @SerializedName("channelname")
        private String channelname;

        @Expose
        @SerializedName("app_id")
        private String app_id;

        @Expose
        @SerializedName("user_id")
        private int user_id;

        @Expose
        @SerializedName("nonce")
        private String nonce;

        @Expose
        @SerializedName("timestamp")
        private long timestamp;

        /**
         * getGslb and setGslb hand over the array itself, so writing into the returned array
         * changes this address.
         */
        @Expose
        @SerializedName("gslb")
        private String[] gslb;

        @Expose
        @SerializedName("agora_mode")
        private int agora_mode;

        public int getIdc() {
            return idc;
        }

        public void setIdc(int idc) {
            this.idc = idc;
        }

        public long getIp() {
            return ip;
        }

        public void setIp(long ip) {
            this.ip = ip;
        }

        public int getMediachannel() {
            return mediachannel;
        }

        public void setMediachannel(int mediachannel) {
            this.mediachannel = mediachannel;
        }

        public int getPort() {
            return port;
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

        /**
         * Accessors keep the snake_case field names, such as getUser_id and getApp_id.
         */
        public int getUser_id() {
            return user_id;
        }

        public String getNonce() {
            return nonce;
        }

        public String getApp_id() {
            return app_id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String[] getGslb() {
            return gslb;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setGslb(String[] gslb) {
            this.gslb = gslb;
        }

        public int getAgora_mode() {
            return agora_mode;
        }

        public void setAgora_mode(int agora_mode) {
            this.agora_mode = agora_mode;
        }
    }

    /**
     * Same five encoding fields and JSON keys as VideoParameter but a separate type, so
     * desktop_para values stay apart from video ones; this class has no toString.
     */
    public static class DesktopParameter implements Serializable {
        @Expose
        @SerializedName("bit_rate")
        private int bitRate;
        @Expose
        @SerializedName("codec_index")
        private int codecIndex;
        @Expose
        @SerializedName("frame_rate")
        private int frameRate;
        @Expose
        @SerializedName("resolution_x")
        private int resolutionX;
        @Expose
        @SerializedName("resolution_y")
        private int resolutionY;

        public int getBitRate() {
            return bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getCodecIndex() {
            return codecIndex;
        }

        public void setCodecIndex(int codecIndex) {
            this.codecIndex = codecIndex;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public int getResolutionX() {
            return resolutionX;
        }

        public void setResolutionX(int resolutionX) {
            this.resolutionX = resolutionX;
        }

        public int getResolutionY() {
            return resolutionY;
        }

        public void setResolutionY(int resolutionY) {
            this.resolutionY = resolutionY;
        }
    }

    /**
     * Used for both video_para and video_para_m; which one applies depends on the MediaInfo field
     * holding it, not on anything inside.
     */
    public static class VideoParameter implements Serializable {
        @Expose
        @SerializedName("bit_rate")
        private int bitRate;
        @Expose
        @SerializedName("codec_index")
        private int codecIndex;
        @Expose
        @SerializedName("frame_rate")
        private int frameRate;
        @Expose
        @SerializedName("resolution_x")
        private int resolutionX;
        @Expose
        @SerializedName("resolution_y")
        private int resolutionY;

        public int getBitRate() {
            return bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getCodecIndex() {
            return codecIndex;
        }

        public void setCodecIndex(int codecIndex) {
            this.codecIndex = codecIndex;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public int getResolutionX() {
            return resolutionX;
        }

        public void setResolutionX(int resolutionX) {
            this.resolutionX = resolutionX;
        }

        public int getResolutionY() {
            return resolutionY;
        }

        public void setResolutionY(int resolutionY) {
            this.resolutionY = resolutionY;
        }

        /**
         * Lists all five values, for example VideoParameter{bitRate=500, codecIndex=1,
         * frameRate=15, resolutionX=640, resolutionY=480}.
         */
        @Override
        public String toString() {
            return "VideoParameter{" +
                    "bitRate=" + bitRate +
                    ", codecIndex=" + codecIndex +
                    ", frameRate=" + frameRate +
                    ", resolutionX=" + resolutionX +
                    ", resolutionY=" + resolutionY +
                    '}';
        }
    }

    /**
     * Holds only fidelity from voice_para, which is 0 when the key is absent.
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
     * The Java field upload maps to the JSON key log_upload, so the field can be renamed without
     * affecting parsing, while the SerializedName value must keep matching the server key.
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
}
