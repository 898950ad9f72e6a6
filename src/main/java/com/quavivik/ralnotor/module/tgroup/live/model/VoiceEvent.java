/*
 * Keys for voice recording, upload, download and playback events, with an optional data object.
 * UI-sent keys are small values from 1 to 11. Every other key is BASE plus an offset, so the two
 * ranges cannot collide.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.presenter.Event;

@DoNotStrip
public class VoiceEvent extends Event {

    /**
     * 0x00010000 is 65536. So EVENT_RECORDING is 65537 and EVENT_LIVE_FORCE_CANCEL is 65536 + 0x1F
     * = 65567.
     */
    private static final int BASE = 0x00010000;

    //UI发出的事件
    public static final int EVENT_UI_RECORD = 1;
    public static final int EVENT_UI_CANCELED = 2;
    public static final int EVENT_UI_FINISHED = 3;
    public static final int EVENT_UI_SWITCH_RECORDED = 4;
    public static final int EVENT_UI_PLAYED = 5;
    public static final int EVENT_UI_VOICE_UPLOADED = 6;
    public static final int EVENT_UI_DOWNLOADED_HEAD = 7;
    public static final int EVENT_UI_CACHE_FOUND = 8;
    public static final int EVENT_UI_BI = 9;
    public static final int EVENT_UI_DOWNLOADED_FOOT = 10;
    public static final int EVENT_UI_DOWNLOADED_PRIORITY = 11;


    /**
     * Offsets are not in declaration order. RECORD_STOP takes 0x8 while the upload pair takes 0x6
     * and 0x7, and VOLUME_ADJUST (0x1B) comes after 0x1C and 0x1D. Each offset from 0x1 to 0x1F
     * except 0x5 is used once, so a new key must pick an offset not yet taken.
     */
    public static final int EVENT_RECORDING = BASE + 0x0001;
    public static final int EVENT_CANCELING = BASE + 0x0002;
    public static final int EVENT_AMPLITUDE = BASE + 0x0003;
    public static final int EVENT_RECORD_START = BASE + 0x0004;
    public static final int EVENT_RECORD_STOP = BASE + 0x0008;
    public static final int EVENT_VOICE_UPLOAD_SUCCESS = BASE + 0x0006;
    public static final int EVENT_VOICE_UPLOAD_FAIL = BASE + 0x0007;
    public static final int EVENT_VOICE_SENDED = BASE + 0x0009;
    public static final int EVENT_VOICE_DOWNLOAD = BASE + 0x000A;
    public static final int EVENT_PLAY_COMPLETE = BASE + 0x000B;
    public static final int EVENT_PLAY_ERROR = BASE + 0x000C;
    public static final int EVENT_PLAY_FILE_NOT_EXIT = BASE + 0x000D;
    public static final int EVENT_PLAY_START = BASE + 0x000E;
    public static final int EVENT_PLAY_STOP = BASE + 0x000F;
    public static final int EVENT_DOWNLOAD_SUCCESS = BASE + 0x0010;
    public static final int EVENT_DOWNLOAD_FAIL = BASE + 0x0011;
    public static final int EVENT_NEAR_HEAD_PHONE = BASE + 0x0012;
    public static final int EVENT_FAR_HEAD_PHONE = BASE + 0x0013;
    public static final int EVENT_LAST_TEN_SECOND = BASE + 0x0014;
    public static final int EVENT_RECORD_FAILED = BASE + 0x0015;
    public static final int EVENT_RECORD_MIN_LIMIT = BASE + 0x0016;
    public static final int EVENT_RECORD_FORCE_STOP = BASE + 0x0017;
    public static final int EVENT_RECORD_CANCEL = BASE + 0x0018;
    public static final int EVENT_FIRST_SECOND = BASE + 0x0019;
    public static final int EVENT_VOLUME_LOW = BASE + 0x001A;
    public static final int EVENT_FORCE_CANCEL = BASE + 0x001C;
    public static final int EVENT_AUDIO_MODE_CHANGE = BASE + 0x001D;
    public static final int EVENT_VOLUME_ADJUST = BASE + 0x001B;
    public static final int EVENT_FORCE_CANCEL_RECORD_TOAST = BASE + 0x001E;
    public static final int EVENT_LIVE_FORCE_CANCEL = BASE + 0x001F;

    public VoiceEvent(int key) {
        super(key);
    }

    /**
     * The data goes to the Event superclass. Nothing here checks which object type a given key
     * carries.
     */
    public VoiceEvent(int key, Object data) {
        super(key, data);
    }
}
