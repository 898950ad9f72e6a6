/*
 * Names the analytics events and parameter keys used by the download pages and the video player,
 * each as a public static string. Event names start with EVENT_, parameter keys with KEY_, and the
 * KEY_TYPE_VALUE_ entries are values rather than keys. Some constants have near-identical values,
 * such as play_duration and playduration, or count and number. These are distinct strings, so
 * using one in place of the other changes what is sent.
 */
package com.quavivik.ralnotor.content.download.constant;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * Extends BIConstant, so the shared constants declared there can also be reached through this
 * class. It adds only static strings and no methods.
 */
public class ContentOCSDownloadParameterConst extends BIConstant {

    /**
     * 下载页点击下载按钮
     */
    public static final String EVENT_DOWNLOAD_CONFIRM = "Download_Confirm";

    /**
     * 下载页 - 查看下载
     */
    public static final String EVENT_DOWNLOAD_TO_MY_DOWNLOAD = "Download_ToMyDownload";

    /**
     * 下载页全选按钮
     */
    public static final String EVENT_DOWNLOAD_CHOSE_ALL = "Download_ChoseAll";

    /**
     * Download_Close
     */
    public static final String EVENT_DOWNLOAD_CLOSE = "Download_Close";

    /**
     * 视频播放模块: 开启视频
     */
    public static final String EVENT_VODPLAYER_OPENED = "vodplayer_opened";

    /**
     * 视频播放模块: 退出视频
     */
    public static final String EVENT_CLICK_VODPLAYER_QUIT = "click_vodplayer_quit";

    /**
     * 视频播放模块: 暂停视频播放
     */
    public static final String EVENT_CLICK_VODPLAYER_PAUSE = "click_vodplayer_pause";

    /**
     * 视频播放模块: 暂停视频再播放的事件
     */
    public static final String EVENT_CLICK_VODPLAYER_PLAY = "click_vodplayer_play";

    /**
     * 视频播放模块: 视频跳播/idle
     */
    public static final String EVENT_CLICK_VODPLAYER_JUMPPLAY = "click_vodplayer_jumpplay";

    /**
     * 视频播放模块:播放过程中的duration变化
     */
    public static final String KEY_PLAY_DURATION = "play_duration";

    /**
     * 视频播放模块: 停留时长
     */
    public static final String KEY_STAY_DURATION = "stay_duration";

    /**
     * 视频播放模块: 数量
     */
    public static final String KEY_COUNT = "count";

    /**
     * 视频播放模块: courseId
     */
    public static final String KEY_COURSE_ID = "courseid";

    /**
     * 播放时长
     */
    public static final String KEY_PLAYDURATION = "playduration";

    /**
     * 数量
     */
    public static final String KEY_NUMBER = "number";

    /**
     * 视频播放模块: 课程id
     */
    public static final String KEY_VODCLASSID = "vodclassid";

    /**
     * 视频播放模块: 课程名称
     */
    public static final String KEY_VODCLASSNAME = "vodclassname";

    /**
     * 视频播放模块: 课时id
     */
    public static final String KEY_VODLESSONID = "vodlessonid";

    /**
     * 视频播放模块: 课时名称
     */
    public static final String KEY_VODLESSONNAME = "vodlessonname";

    /**
     * 切换到多选状态
     */
    public static final String EVENT_VOD_DOWNLOADING_CLICK_EDIT = "vod_downloading_click_edit";

    /**
     * 下载页面正在下载状态 - 删除
     */
    public static final String EVENT_VOD_DOWNLOADING_CLICK_DELETE = "vod_downloading_click_delete";

    /**
     * 下载页面正在下载状态 - 选中全部
     */
    public static final String EVENT_VOD_DOWNLOADING_EDIT_CLICK_SELECTALL = "vod_downloading_edit_click_selectall";

    /**
     * A value rather than an event name or key, meaning every item was chosen. It pairs with the
     * deselect-all value that follows.
     */
    public static final String KEY_TYPE_VALUE_SELECTALL = "selectall";

    /**
     * 下载页面正在下载取消状态 - 全部取消
     */
    public static final String KEY_TYPE_VALUE_DESELECTALL = "deselectall";

    /**
     * 下载页面正在下载状态 - 暂停下载
     */
    public static final String EVENT_VOD_DOWNLOADING_CLICK_PAUSE = "vod_downloading_click_pause";

    /**
     * 下载页面正在下载状态 - 恢复下载
     */
    public static final String EVENT_VOD_DOWNLOADING_CLICK_RESUME = "vod_downloading_click_resume";

    /**
     * 下载课件页 - 编辑
     */
    public static final String EVENT_VOD_DOWNLOADED_CLICK_EDIT = "vod_downloaded_click_edit";

    /**
     * 下载课件的下载页 - 选中全部
     */
    public static final String EVENT_VOD_DOWNLOADED_CLICK_EDIT_SELECTALL = "vod_downloaded_click_edit_selectall";

    /**
     * 下载页选择全部
     */
    public static final String EVENT_SELECT_ALL = "select_all";

    /**
     * 下载课件的下载页 - 删除
     */
    public static final String EVENT_VOD_DOWNLOADED_CLICK_DELETE = "vod_downloaded_click_delete";

    /**
     * 下载课件的下载页 - 列表播放
     */
    public static final String EVENT_VOD_DOWNLOADED_CLICK_LISTPLAY = "vod_downloaded_click_listplay";

    /**
     * 非WiFi环境下载
     */
    public static final String EVENT_VOD_DL_NOWIFI = "vod_dl_nowifi";


}
