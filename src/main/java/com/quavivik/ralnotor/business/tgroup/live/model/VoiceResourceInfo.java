/*
 * Extends ResourceInfo with a recording duration plus download and playback states, each state
 * convertible to and from an int by its ordinal.
 */
package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class VoiceResourceInfo extends ResourceInfo {

    public long duration;// 录音时长

    public enum DOWNLOADSTATUS {
        Ing, // 正在下载
        Succ, // 下载成功
        Err, // 下载出错
        Del; // 文件被删除

        /**
         * The value is the ordinal, so stored numbers depend on the order of the constants.
         */
        public int getValue() {
            return this.ordinal();
        }

        public static DOWNLOADSTATUS fromValue(int status) {
            // Any out-of-range number, such as 4 or -1, reads back as Err.
            if (status >= DOWNLOADSTATUS.values().length || status < 0) {
                return Err;
            }
            return DOWNLOADSTATUS.values()[status];
        }
    }

    public enum PLAYSTATUS {
        PLAYING, // 正在播放
        PLAY_STOP, // 播放停止
        PALY_COMPLETE, // 播放完成
        PALY_FAIL;// 播放失败

        public int getValue() {
            return this.ordinal();
        }

        public static PLAYSTATUS fromValue(int status) {
            // Out-of-range numbers fall back to PALY_FAIL, just as downloads fall back to Err.
            if (status >= PLAYSTATUS.values().length || status < 0) {
                return PALY_FAIL;
            }
            return PLAYSTATUS.values()[status];
        }
    }

    public PLAYSTATUS   playstatus;
    public DOWNLOADSTATUS downloadstatus;


    @Override
    public String toString() {
        // Leaves out hash, type and both states.
        return "Resource [id:"+id+" key:"+key+" cachePath:"+cachePath+" duration:"+duration+"]";
    }
}
