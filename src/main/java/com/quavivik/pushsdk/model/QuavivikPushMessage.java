package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as the push channels hand it to the push service: what the notification shows
 * (title, content, icon, image, audio), what a tap opens (action, web url), how it alerts
 * ({@link Flags}), the service's mode for it, and the track id that the analytics report it by.
 */
public class QuavivikPushMessage implements Parcelable {

    /** How a notification alerts the user. */
    public static final class Flags {
        public static final int DEFAULT_MUTE = 0;
        public static final int DEFAULT_SOUND = 1;
        public static final int DEFAULT_VIBRATE = 2;
        public static final int DEFAULT_SOUND_VIBRATE = DEFAULT_SOUND | DEFAULT_VIBRATE;

        private Flags() {
        }
    }

    private String title;
    private String content;
    private String action;
    private String webUrl;
    private String icon;
    private String image;
    private String audio;
    private int flags = Flags.DEFAULT_SOUND_VIBRATE;
    private int mode;
    private String versionCode;
    private String track;

    public QuavivikPushMessage() {
    }

    protected QuavivikPushMessage(Parcel in) {
        title = in.readString();
        content = in.readString();
        action = in.readString();
        webUrl = in.readString();
        icon = in.readString();
        image = in.readString();
        audio = in.readString();
        flags = in.readInt();
        mode = in.readInt();
        versionCode = in.readString();
        track = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
        dest.writeString(webUrl);
        dest.writeString(icon);
        dest.writeString(image);
        dest.writeString(audio);
        dest.writeInt(flags);
        dest.writeInt(mode);
        dest.writeString(versionCode);
        dest.writeString(track);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuavivikPushMessage> CREATOR = new Creator<QuavivikPushMessage>() {
        @Override
        public QuavivikPushMessage createFromParcel(Parcel in) {
            return new QuavivikPushMessage(in);
        }

        @Override
        public QuavivikPushMessage[] newArray(int size) {
            return new QuavivikPushMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    @Override
    public String toString() {
        return "QuavivikPushMessage{title=" + title + ", content=" + content + ", action=" + action
                + ", webUrl=" + webUrl + ", mode=" + mode + ", flags=" + flags + ", track=" + track + "}";
    }
}
