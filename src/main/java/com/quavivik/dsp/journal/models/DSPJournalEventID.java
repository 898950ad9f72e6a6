package com.quavivik.dsp.journal.models;

import com.quavivik.basejournal.models.BaseEventID;

/**
 * 日志事件ID
 *
 */
public class DSPJournalEventID implements BaseEventID
{
    
    /** 请求广告位标识 **/
    public static final String EVENT_ID_REQ = "req";
    /** 广告内容展示标识 **/
    public static final String EVENT_ID_SHOW = "show";
    /** 广告图片展示标识 **/
    public static final String EVENT_ID_IMG = "img";
    /** ins_img事件标识 **/
    public static final String EVENT_ID_INS_IMG = "ins_img";
    /** 点击标识 **/
    public static final String EVENT_ID_CLICK = "click";
    /** 关闭广告位标识 **/
    public static final String EVENT_ID_CLOSE = "close";
    /** 广告回放标识 **/
    public static final String EVENT_ID_REPLAY = "replay";
    /** 广告跳过标识 **/
    public static final String EVENT_ID_SKIP = "skip";
    /** 下载完成标识 **/
    public static final String EVENT_ID_DOWNLOADED = "downloaded";

    /** 未安装微信标识 **/
    public static final String ENENT_ID_NO_WECHAT = "nowechat";
    
    /** 已选择广告 **/
    public static final String EVENT_ID_SELECTED = "selected";
    /** 未选择广告 **/
    public static final String EVENT_ID_UNSELECTED = "unselected";
}
