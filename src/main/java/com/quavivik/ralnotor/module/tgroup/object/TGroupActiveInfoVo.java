/*
 * Holds a live room's activation state as Gson parses it from JSON. This covers which users hold
 * audio, video, desktop, PPT and whiteboard, the control and chat bit masks, mic timing and mode,
 * the lecturer, a live flag and live details.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.model.business.group.TGroupLecturerVo;
import com.quavivik.ralnotor.model.business.group.TGroupLiveInfoVo;

/**
 * 直播间的激活信息VO对象
 *
 */

public class TGroupActiveInfoVo {
    private int active;//0:未开始 1:已经激活
    private int ac_userid;//音频激活用户
    private int vs_userid;//视频激活用户
    private int ds_userid;//桌面分享
    private int ppt_userid;//ppt课件
    private int wb_userid;//白板
    /**
     * Flags combine by OR. For example, 9 is on mic (1) plus on stage (8). Test a flag with a
     * mask, such as (ctrl_mask & 4) != 0 for a raised hand.
     */
    private long ctrl_mask;//1:上麦 2:禁麦 4:举手 8:上台 16:下台
    /**
     * A value of 3 means both chat and flowers are enabled.
     */
    private long chat_mask;//1:聊天 2:送花
    private int mic_time;//默认2 时间 0 此时没有设置 当前默认有个 2秒钟的延时上麦
    private int mic_mode;//默认1有老师控制 2 无老师控制自行录音
    private TGroupLecturerVo lecturer; //讲师信息
    /**
     * The explicit name equals the field name, so the JSON key stays fixed even if the field is
     * renamed.
     */
    @SerializedName(value = "live")
    private boolean live;
    private TGroupLiveInfoVo live_info;

    /**
     * The accessors keep the underscore field names. Gson fills the fields directly by reflection,
     * not through these methods.
     */
    public int getAc_userid() {
        return ac_userid;
    }

    public void setAc_userid(int ac_userid) {
        this.ac_userid = ac_userid;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public long getChat_mask() {
        return chat_mask;
    }

    public void setChat_mask(long chat_mask) {
        this.chat_mask = chat_mask;
    }

    public long getCtrl_mask() {
        return ctrl_mask;
    }

    public void setCtrl_mask(long ctrl_mask) {
        this.ctrl_mask = ctrl_mask;
    }

    public int getDs_userid() {
        return ds_userid;
    }

    public void setDs_userid(int ds_userid) {
        this.ds_userid = ds_userid;
    }

    public TGroupLecturerVo getLecturer() {
        return lecturer;
    }

    public void setLecturer(TGroupLecturerVo lecturer) {
        this.lecturer = lecturer;
    }

    public int getMic_mode() {
        return mic_mode;
    }

    public void setMic_mode(int mic_mode) {
        this.mic_mode = mic_mode;
    }

    public int getMic_time() {
        return mic_time;
    }

    public void setMic_time(int mic_time) {
        this.mic_time = mic_time;
    }

    public int getPpt_userid() {
        return ppt_userid;
    }

    public void setPpt_userid(int ppt_userid) {
        this.ppt_userid = ppt_userid;
    }

    public int getVs_userid() {
        return vs_userid;
    }

    public void setVs_userid(int vs_userid) {
        this.vs_userid = vs_userid;
    }

    public int getWb_userid() {
        return wb_userid;
    }

    public void setWb_userid(int wb_userid) {
        this.wb_userid = wb_userid;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public TGroupLiveInfoVo getLive_info() {
        return live_info;
    }

    public void setLive_info(TGroupLiveInfoVo live_info) {
        this.live_info = live_info;
    }
}
